/*
 * Posted to the loader's handler with a freshly loaded drawable, so the target receives it on the
 * handler's thread; a null target drops the result.
 */
package com.mivorio.dev288282.app273859;

import android.graphics.drawable.Drawable;

final class DeliverDrawableTask implements Runnable {
    final Drawable drawable;
    final IconQueueRunner runner;
    final IconRequest request;

    DeliverDrawableTask(IconQueueRunner queueRunner, IconRequest task, Drawable icon) {
        runner = queueRunner;
        request = task;
        drawable = icon;
    }

    @Override
    public final void run() {
        if (request.target != null) {
            request.target.onDrawableLoaded(drawable);
        }
    }
}
