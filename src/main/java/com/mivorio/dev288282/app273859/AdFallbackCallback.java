package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.view.View;

/**
 * Told by AdFallbackListener whether the ad in a panel loaded or failed.
 */
public interface AdFallbackCallback {
	void onAdLoaded();

	void onAdFailed(Activity activity, View panelView);
}
