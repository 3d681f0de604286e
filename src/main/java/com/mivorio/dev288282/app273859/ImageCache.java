/*
 * Drawable store keyed by int, used by the icon loading pipeline.
 */
package com.mivorio.dev288282.app273859;

import android.graphics.drawable.Drawable;

public interface ImageCache {
    Drawable get(int itemId);

    void put(int itemId, Drawable drawable);

    boolean contains(int itemId);
}
