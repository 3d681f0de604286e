package com.mivorio.dev288282.app273859;

import android.content.Intent;

/**
 * Told by ShareActionProvider which share target was picked, before that target starts.
 */
public interface ShareTargetSelectedListener {
	boolean onShareTargetSelected(ShareActionProvider source, Intent intent);
}
