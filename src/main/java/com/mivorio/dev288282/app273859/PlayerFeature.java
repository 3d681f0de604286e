package com.mivorio.dev288282.app273859;

/**
 * What a player may or may not do with its current source: a live stream cannot seek.
 */
enum PlayerFeature {
    SEEK_TO
}
