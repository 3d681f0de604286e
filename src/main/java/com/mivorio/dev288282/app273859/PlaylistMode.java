package com.mivorio.dev288282.app273859;

/**
 * Order in which a playlist moves through its tracks.
 */
enum PlaylistMode {
    SEQUENTIAL,
    SHUFFLE
}
