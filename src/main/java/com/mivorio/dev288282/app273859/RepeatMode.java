package com.mivorio.dev288282.app273859;

/**
 * What a playlist does at its ends and when a track finishes.
 */
enum RepeatMode {
    /** Stops at the last track. */
    OFF,
    /** Plays the current track again when it finishes. */
    ONE_TRACK,
    /** Wraps around from the last track to the first and back. */
    ALL_TRACKS
}
