package com.mivorio.dev288282.app273859;

/**
 * Where AdPanel.showAnimated slides a panel away to: UP, DOWN, or NONE to leave it in place.
 */
public enum AdRequestOptions {
	UP, DOWN, NONE
}
