package com.mivorio.dev288282.app273859;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves the header from startScroll to endScroll over DURATION ms, re-posting itself every 16 ms.
 */
final class HeaderScrollAnimator implements Runnable {

    /**
     * The duration of the animation, in milliseconds
     * Specifies the time of how long the animation should happen
     */
    private static final int DURATION = 190;

    /**
     * Used to animate the translation of the header
     */
    private final Interpolator interpolator;
    final PullToRefreshBase pullToRefresh;

    private final int startScroll;
    private final int endScroll;

    private boolean running;
    private long startTime = -1;
    private int currentScroll = -1;

    private final Handler handler;

    /**
     * Starts in the running state; posting it to the handler is left to the caller.
     */
    public HeaderScrollAnimator(PullToRefreshBase pullToRefresh, Handler handler, int startScroll, int endScroll) {
        this.pullToRefresh = pullToRefresh;
        this.running = true;
        this.handler = handler;
        this.startScroll = startScroll;
        this.endScroll = endScroll;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Clears the flag so a run already in progress does not re-post, and drops any run already
     * queued.
     */
    public final void cancel() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // The first run only records the start time and moves nothing; currentScroll stays -1, so
        // it re-posts.
        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            /**
             * The normalized time value
             * We normalize it between 0 and 1
             * we use 1000 instead of 1 to avoid the floating point
             */
            long normalizedTime = (1000L * (System.currentTimeMillis() - this.startTime)) / DURATION;
            // Clamping to 1000 makes the last frame land exactly on endScroll, which ends the
            // loop. Example: 95 ms elapsed gives 1000 * 95 / 190 = 500, so interpolation input
            // 0.5.
            normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

            final int deltaY = Math.round((this.startScroll - this.endScroll) * this.interpolator.getInterpolation(normalizedTime / 1000F));
            this.currentScroll = this.startScroll - deltaY;
            this.pullToRefresh.setHeaderScroll(this.currentScroll);
        }

        if ((this.running) && (this.endScroll != this.currentScroll)) {
            this.handler.postDelayed(this, 16L);
        }
    }
}
