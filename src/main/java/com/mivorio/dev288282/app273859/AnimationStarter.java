package com.mivorio.dev288282.app273859;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference viewRef;

    public AnimationStarter(View v, Animation anim) {
        viewRef = new WeakReference(v);
        animation = anim;
    }

    @Override
    public final void run() {
        View v = (View) viewRef.get();
        Animation anim = animation;
        // Skips a collected or GONE view. The weak reference keeps a pending post from holding the
        // view.
        if (v != null && anim != null && v.getVisibility() != View.GONE) {
            v.startAnimation(anim);
        }
    }
}
