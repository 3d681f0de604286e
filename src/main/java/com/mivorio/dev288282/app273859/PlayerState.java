package com.mivorio.dev288282.app273859;

/**
 * Enumeration of the playback states of the audio service.
 */
enum PlayerState {
    /** Playback stopped. */
    Stopped,

    /** Preparing an item. */
    Preparing,

    /** Playing current item. */
    Playing,

    /** Playback paused. */
    Paused
}
