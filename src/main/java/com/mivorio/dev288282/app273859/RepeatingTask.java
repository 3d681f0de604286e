/*
 * Holds a task, its self-reposting runner and a Handler bound to the constructing thread's Looper;
 * repeats default to every 500 ms.
 */
package com.mivorio.dev288282.app273859;

import android.os.Handler;

public final class RepeatingTask {
    
    Handler handler;
    Runnable task;
    Runnable repeater;
    int intervalMillis = 500;
    boolean running;
    
    public RepeatingTask(Runnable task) {
        if (task != null) {
            this.task = task;
            repeater = new RepeatRunnable(this);
        }
        handler = new Handler();
    }

}
