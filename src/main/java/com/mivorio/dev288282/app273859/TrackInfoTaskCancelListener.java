/*
 * On dialog cancel, stops the running track info task with cancel(true), clears the task and item
 * references and closes dialog 3; with no task, nothing happens.
 */
package com.mivorio.dev288282.app273859;

import android.content.DialogInterface;

final class TrackInfoTaskCancelListener
    implements DialogInterface.OnCancelListener
{
    final Radio54270 radio;

    TrackInfoTaskCancelListener(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (this.radio.trackInfoTask != null)
        {
            this.radio.trackInfoTask.cancel(true);
            this.radio.trackInfoTask = null;
            this.radio.trackInfoItem = null;
            this.radio.removeDialog(3);
        }
    }
}
