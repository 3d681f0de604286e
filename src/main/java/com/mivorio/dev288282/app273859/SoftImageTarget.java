/*
 * Delivers a drawable to an ImageView only while the view is reachable and its tag still holds
 * this target's Integer id. A view retagged with another id is left alone. The tag is cleared on
 * delivery, so later deliveries for the same id are ignored.
 */
package com.mivorio.dev288282.app273859;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class SoftImageTarget implements ImageTarget {
    private final int requestId;
    private final SoftReference viewRef;

    public SoftImageTarget(ImageView view, int itemId) {
        viewRef = new SoftReference(view);
        requestId = itemId;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        ImageView view = (ImageView) viewRef.get();
        if (view != null) {
            Object attached = view.getTag();
            if (attached != null && (attached instanceof Integer)) {
                if (((Integer) attached).intValue() == requestId) {
                    view.setTag(null);
                    view.setImageDrawable(drawable);
                }
            }
        }
    }
}
