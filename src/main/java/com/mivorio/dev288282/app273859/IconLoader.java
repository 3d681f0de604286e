/*
 * Holds the shared state of an icon loading pipeline: a request queue, an image cache and a
 * Handler bound to the constructing thread's looper for delivery. It also keeps weak references to
 * the context and to a TypedArray from R.array.activity_000_icons. IconQueueRunner drains the
 * queue, reading these fields directly, and calls reloadIcons once the weakly held array has been
 * collected.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader {
    final Handler handler;
    final IconQueueRunner loadRunnable;
    final ImageCache cache;
    final ArrayList queue;
    WeakReference contextRef;
    WeakReference iconsRef;
    Thread loaderThread;
    private int iconsResId;

    IconLoader(ImageCache imageCache, Context context) {
        handler = new Handler();
        loadRunnable = new IconQueueRunner(this);
        contextRef = null;
        iconsRef = null;
        iconsResId = 0;
        loaderThread = new Thread(loadRunnable);
        cache = imageCache;
        queue = new ArrayList();
        iconsResId = R.array.activity_000_icons;
        contextRef = new WeakReference(context);
        Resources res = context.getResources();
        if (res != null) {
            iconsRef = new WeakReference(res.obtainTypedArray(R.array.activity_000_icons));
        }
    }

    /**
     * Recycles only while the weakly held array is still reachable; the reference itself is left
     * in place.
     */
    public final void recycleIcons() {
        if (iconsRef != null) {
            TypedArray ia = (TypedArray) iconsRef.get();
            if (ia != null) {
                ia.recycle();
            }
        }
    }

    /**
     * A null Resources leaves the old, now recycled, reference as it was.
     */
    public final void reloadIcons(Resources res) {
        recycleIcons();
        if (res != null) {
            iconsRef = new WeakReference(res.obtainTypedArray(iconsResId));
        }
    }
}
