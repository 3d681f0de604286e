package com.mivorio.dev288282.app273859;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once the animation that slides it away has ended.
 */
final class ViewHidingListener implements Animation.AnimationListener {
	private final View view;

	ViewHidingListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
