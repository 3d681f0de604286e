package com.mivorio.dev288282.app273859;

import android.content.Intent;

/**
 * Told by ChooserModel which activity was chosen; answers true when it handled the intent itself.
 */
interface ChooseActivityListener {
	boolean onChooseActivity(ChooserModel model, Intent intent);
}
