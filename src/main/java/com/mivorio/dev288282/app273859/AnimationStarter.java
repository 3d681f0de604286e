package com.mivorio.dev288282.app273859;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View v, Animation anim) {
        viewRef = new WeakReference<>(v);
        animation = anim;
    }

    @Override
    public final void run() {
        View v = viewRef.get();
        // Skips a collected or GONE view. The weak reference keeps a pending post from holding the
        // view.
        if (v != null && animation != null && v.getVisibility() != View.GONE) {
            v.startAnimation(animation);
        }
    }
}
