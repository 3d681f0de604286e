/*
 * Posted to the loader's handler for an icon already cached. It rereads the drawable there and
 * passes it to the request's target, and does nothing if the target is null or the entry is gone.
 */
package com.mivorio.dev288282.app273859;

import android.graphics.drawable.Drawable;

final class DeliverCachedTask implements Runnable {
    final IconQueueRunner runner;
    final IconRequest request;

    DeliverCachedTask(IconQueueRunner queueRunner, IconRequest task) {
        runner = queueRunner;
        request = task;
    }

    @Override
    public final void run() {
        if (request.target != null) {
            Drawable drawable = runner.loader.cache.get(request.iconId);
            if (drawable != null) {
                request.target.onDrawableLoaded(drawable);
            }
        }
    }
}
