/*
 * Placeholder AdPanel for native ad slots. Every hook returns false and both id getters return 0,
 * so the panel stays disabled and never inflates, shows or animates into a content view.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullNativeAd extends AdPanel {
	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean onInflated(final Activity activity, final View rootView) {
		return false;
	}

	@Override
	public final boolean show(final Activity activity) {
		return false;
	}

	@Override
	public final boolean showAnimated(final Activity activity, final ViewGroup contentView, final AdRequestOptions options) {
		return false;
	}

	@Override
	protected final int getLayoutId() {
		return 0;
	}

	@Override
	protected final int getStubId() {
		return 0;
	}
}
