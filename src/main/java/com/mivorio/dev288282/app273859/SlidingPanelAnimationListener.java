/*
 * Listens to a SlidingPanel animation and makes the panel visible as soon as the animation starts,
 * so it shows while sliding; ending or repeating changes nothing.
 */
package com.mivorio.dev288282.app273859;

import android.view.View;
import android.view.animation.Animation;

/**
 * SlidingPanel's animation listener: the panel shows while its animation runs.
 */
final class SlidingPanelAnimationListener implements Animation.AnimationListener {
	private final SlidingPanel panel;

	SlidingPanelAnimationListener(SlidingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
