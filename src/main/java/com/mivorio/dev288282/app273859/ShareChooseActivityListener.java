package com.mivorio.dev288282.app273859;

import android.content.Intent;

/**
 * Passes a choice in the provider's ChooserModel on to its ShareTargetSelectedListener; the chosen
 * activity is started either way.
 */
final class ShareChooseActivityListener implements ChooseActivityListener {
	private final ShareActionProvider provider;

	ShareChooseActivityListener(ShareActionProvider provider) {
		this.provider = provider;
	}

	@Override
	public boolean onChooseActivity(ChooserModel model, Intent intent) {
		if (provider.shareTargetSelectedListener != null) {
			provider.shareTargetSelectedListener.onShareTargetSelected(provider, intent);
		}
		return false;
	}
}
