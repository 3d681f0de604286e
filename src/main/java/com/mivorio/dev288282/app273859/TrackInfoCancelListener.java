/*
 * When the dialog it is attached to is cancelled, clears showingTrackInfo, which the track info
 * callbacks set to true before showDialog(2).
 */
package com.mivorio.dev288282.app273859;

import android.content.DialogInterface;

final class TrackInfoCancelListener
    implements DialogInterface.OnCancelListener
{
    final Radio54270 radio;

    TrackInfoCancelListener(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        this.radio.showingTrackInfo = false;
    }
}
