/*
 * Drains the IconLoader's request queue from the front. Each icon is served from the cache when
 * present; otherwise it is loaded from the icon TypedArray, cached, and delivery is posted to the
 * loader's handler. Runs are serialized on this runner's monitor.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconQueueRunner implements Runnable {
    final IconLoader loader;

    IconQueueRunner(IconLoader iconLoader) {
        loader = iconLoader;
    }

    @Override
    public final void run() {
        synchronized (this) {
            while (loader.queue.size() > 0) {
                IconRequest task = (IconRequest) loader.queue.remove(0);
                if (task != null) {
                    // Both checks are needed, because get can return null while contains is true,
                    // for example when MemoryImageCache has lost its context; the icon is then
                    // reloaded.
                    if (loader.cache.contains(task.iconId) && loader.cache.get(task.iconId) != null) {
                        loader.handler.post(new DeliverCachedTask(this, task));
                    } else {
                        Context context = null;
                        if (loader.contextRef != null) {
                            context = (Context) loader.contextRef.get();
                        }
                        TypedArray icons = null;
                        if (loader.iconsRef != null) {
                            icons = (TypedArray) loader.iconsRef.get();
                        }
                        // A collected array is rebuilt from the context's resources. If the
                        // context is gone too, the request is dropped.
                        if (icons == null && context != null) {
                            loader.reloadIcons(context.getResources());
                            if (loader.iconsRef != null) {
                                icons = (TypedArray) loader.iconsRef.get();
                            }
                        }
                        // Loads only for an index inside the array and below the fixed cap.
                        // Out-of-range ids and missing resources drop the request without
                        // notifying the target.
                        if (!(context == null || icons == null || task == null || task.iconId < 0 || task.iconId >= 16777215 || task.iconId >= icons.length())) {
                            try {
                                Drawable drawable = icons.getDrawable(task.iconId);
                                if (drawable != null) {
                                    loader.cache.put(task.iconId, drawable);
                                    loader.handler.post(new DeliverDrawableTask(this, task, drawable));
                                }
                            } catch (Resources.NotFoundException e) {
                            }
                        }
                    }
                }
            }
        }
    }
}
