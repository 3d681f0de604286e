/*
 * Refreshes the elapsed time, and the seek bar when one exists, from the service's playback
 * position. It then reposts the activity's elapsedUpdater one second later while the service is
 * still playing, so the loop stops on its own once playback halts.
 */
package com.mivorio.dev288282.app273859;

final class ProgressUpdater
    implements Runnable
{
    final Radio54270 radio;

    ProgressUpdater(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void run()
    {
        if (this.radio.audioService != null)
        {
            if (this.radio.seekBar != null)
            {
                int position = this.radio.audioService.getPlaybackPosition();
                // A position of -1 is shown as "0:00" instead of being formatted.
                if (position != -1)
                {
                    this.radio.seekBar.setProgress(position);
                    this.radio.setElapsedText(TimeFormat.format(position));
                }
                else
                {
                    this.radio.seekBar.setProgress(position);
                    this.radio.setElapsedText("0:00");
                }
                if (this.radio.audioService.isPlaying())
                    this.radio.seekBar.postDelayed(this.radio.elapsedUpdater, 1000L);
            }
            else
            {
                // Without a seek bar only the text is updated, and the current-time view carries
                // the repost.
                int position = this.radio.audioService.getPlaybackPosition();
                if (position != -1)
                    this.radio.setElapsedText(TimeFormat.format(position));
                else
                    this.radio.setElapsedText("0:00");
                if (this.radio.audioService.isPlaying())
                    this.radio.currentTimeView.postDelayed(this.radio.elapsedUpdater, 1000L);
            }
        }
    }
}
