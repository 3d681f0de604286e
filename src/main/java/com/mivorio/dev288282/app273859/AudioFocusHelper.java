/*
 * Requests and releases audio focus for the music stream and turns the system's focus-change
 * callbacks into gained or lost events for one AudioFocusListener; the helper itself is the
 * registered callback, so the same instance must be used to abandon focus.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	AudioManager mAudioManager;
	AudioFocusListener listener;

	public AudioFocusHelper(Context ctx, AudioFocusListener listener) {
		mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	/**
	 * True only when AudioManager answers that the request was granted.
	 */
	public final boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
	}

	/**
	 * The duration value is passed as the focus gain type; true only if AudioManager grants the
	 * request.
	 */
	public final boolean requestFocus(int duration) {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, duration);
	}
	
	@Override
	public final void onAudioFocusChange(int focusChange) {
	    if (listener != null) {
			switch (focusChange) {			
			case AudioManager.AUDIOFOCUS_GAIN:
				listener.onFocusGained();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				listener.onFocusLost(false);
				break;
			// A ducking loss reports true, while full and transient losses above report false.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			    listener.onFocusLost(true);
			default:
				break;
			}	
	    }
	}
	
}
