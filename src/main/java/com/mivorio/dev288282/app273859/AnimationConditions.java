package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether AdPanel may slide a panel away: not when the user turned animations off.
 */
final class AnimationConditions {
	private AnimationConditions() {
	}

	static boolean canAnimate(Activity activity) {
		// Settings.Global (API 17) holds the scale; older platforms have no such setting
		if (Build.VERSION.SDK_INT < 17) {
			return true;
		}
		return Settings.Global.getFloat(activity.getContentResolver(),
				Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
	}
}
