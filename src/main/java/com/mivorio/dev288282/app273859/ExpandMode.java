package com.mivorio.dev288282.app273859;

/**
 * How a playlist built by PlaylistExpander is expanded: AUTOMATIC playlists are marked with
 * Playlist.FLAG_AUTO_EXPAND.
 */
enum ExpandMode {
    AUTOMATIC
}
