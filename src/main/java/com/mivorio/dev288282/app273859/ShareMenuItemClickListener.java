package com.mivorio.dev288282.app273859;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

/**
 * Starts the share target picked in ShareActionProvider's submenu: an item's id is its index in
 * the ChooserModel.
 */
final class ShareMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	private final ShareActionProvider provider;

	ShareMenuItemClickListener(ShareActionProvider provider) {
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return start(item.getItemId());
	}

	boolean start(int index) {
		Intent intent = ChooserModel.get(provider.context, provider.shareHistoryFileName).chooseActivity(index);
		if (intent != null) {
			provider.context.startActivity(intent);
		}
		return true;
	}
}
