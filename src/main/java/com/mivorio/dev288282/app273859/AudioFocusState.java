package com.mivorio.dev288282.app273859;

/**
 * Three levels of audio focus the player can hold, from none to full.
 */
enum AudioFocusState {
	// we don't have audio focus, and can't duck
	NoFocusNoDuck,
	// we don't have focus, but can play at a low volume
	// ("ducking")
	NoFocusCanDuck,
	// we have full audio focus
	Focused
}
