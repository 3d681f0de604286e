/*
 * Clears showingTrackInfo when a button of the dialog it is attached to is clicked, whichever
 * button was pressed.
 */
package com.mivorio.dev288282.app273859;

import android.content.DialogInterface;

final class TrackInfoDismissListener
    implements DialogInterface.OnClickListener
{
    final Radio54270 radio;

    TrackInfoDismissListener(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.radio.showingTrackInfo = false;
    }
}
