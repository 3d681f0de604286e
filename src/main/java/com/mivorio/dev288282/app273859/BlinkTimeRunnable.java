package com.mivorio.dev288282.app273859;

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
                this.radio.currentTimeView.setVisibility(0);
            else
                this.radio.currentTimeView.setVisibility(4);
            this.radio.blinkVisible = !this.radio.blinkVisible;
        }
    }
}
