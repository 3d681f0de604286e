/*
 * Receives focus changes; onFocusLost's flag is true only when the loss allows ducking.
 */
package com.mivorio.dev288282.app273859;

public interface AudioFocusListener {

	void onFocusGained();
	
	void onFocusLost(boolean withCanDuck);
}
