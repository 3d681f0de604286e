/*
 * Each run shows or hides the current-time view according to blinkVisible and then flips the flag,
 * so repeated runs make the time blink; with no view it does nothing.
 */
package com.mivorio.dev288282.app273859;

import android.view.View;

final class BlinkTimeRunnable
    implements Runnable
{
    final Radio54270 radio;

    BlinkTimeRunnable(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void run()
    {
        if (this.radio.currentTimeView != null)
        {
            if (this.radio.blinkVisible)
                this.radio.currentTimeView.setVisibility(View.VISIBLE);
            else
                this.radio.currentTimeView.setVisibility(View.INVISIBLE);
            this.radio.blinkVisible = !this.radio.blinkVisible;
        }
    }
}
