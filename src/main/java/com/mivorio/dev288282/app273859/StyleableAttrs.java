package com.mivorio.dev288282.app273859;

/**
 * The attribute sets that the app's custom views read, from res/values/attrs_panels.xml.
 */
final class StyleableAttrs {
	/** Index 0: android:animationDuration, the panel's animation time in ms. */
	static final int[] SlidingPanel = R.styleable.SlidingPanel;

	private StyleableAttrs() {
	}
}
