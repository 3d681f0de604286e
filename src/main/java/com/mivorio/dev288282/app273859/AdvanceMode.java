package com.mivorio.dev288282.app273859;

/**
 * Why a playlist advances: the user asked for the next track, or the current one finished.
 */
enum AdvanceMode {
    MANUAL,
    AUTOMATIC
}
