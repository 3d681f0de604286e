package com.mivorio.dev288282.app273859;

/**
 * Describes callbacks available for accessing playback state.
 */
public interface PlaybackControl {

    /**
     * A minimal playback surface: one start command and one state query.
     */
    void play();
    
    boolean isPlaying();
    
}
