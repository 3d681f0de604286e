/*
 * Receiver for a loaded icon, called from tasks posted to the loader's handler.
 */
package com.mivorio.dev288282.app273859;

import android.graphics.drawable.Drawable;

public interface ImageTarget {
    void onDrawableLoaded(Drawable drawable);
}
