package com.mivorio.dev288282.app273859;

import android.app.Activity;

/**
 * Whether AdPanel may inflate its panel into an activity.
 */
final class PanelConditions {
	private PanelConditions() {
	}

	/** A panel is only worth inflating into an activity that is not finishing. */
	static boolean canShow(Activity activity) {
		return !activity.isFinishing();
	}
}
