/*
 * Closes dialog 3 and shows a long toast saying track info is unavailable; unlike
 * TrackInfoFallback, it opens no info dialog.
 */
package com.mivorio.dev288282.app273859;

import android.widget.Toast;

final class TrackInfoErrorToast
    implements Runnable
{
    final Radio54270 radio;

    TrackInfoErrorToast(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void run()
    {
        this.radio.removeDialog(3);
        Toast.makeText(this.radio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
