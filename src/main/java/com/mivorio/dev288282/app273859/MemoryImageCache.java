/*
 * Keeps icons as bitmaps in a Picasso LruCache keyed by the decimal string of the item id,
 * converting between drawables and bitmaps on the way in and out. get wraps the bitmap in a new
 * BitmapDrawable on each call, using the resources of a weakly held context.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class MemoryImageCache implements ImageCache {
    private final LruCache lruCache;
    private WeakReference contextRef = null;

    public MemoryImageCache(Context context) {
        lruCache = new LruCache(context);
        contextRef = new WeakReference(context);
    }

    @Override
    public final Drawable get(int itemId) {
        Bitmap bitmap = (Bitmap) lruCache.get(Integer.toString(itemId));
        Resources res = null;
        if (contextRef != null) {
            Context context = (Context) contextRef.get();
            if (context != null) {
                res = context.getResources();
            }
        }
        // A missing bitmap and a collected context both give null, so a caller sees a miss even
        // when contains reports the key present.
        if (bitmap == null || res == null) {
            return null;
        }
        return new BitmapDrawable(res, bitmap);
    }

    @Override
    public final void put(int itemId, Drawable drawable) {
        int height = 1;
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are drawn into a bitmap at their intrinsic size, with zero or
            // negative sizes clamped to 1. A ColorDrawable reports -1 for both, so it becomes a
            // 1x1 bitmap.
            int width = drawable.getIntrinsicWidth();
            if (width <= 0) {
                width = 1;
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > 0) {
                height = intrinsicHeight;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        if (bitmap != null) {
            lruCache.set(Integer.toString(itemId), bitmap);
        }
    }

    @Override
    public final boolean contains(int itemId) {
        return lruCache.get(Integer.toString(itemId)) != null;
    }
}
