package com.mivorio.dev288282.app273859;

/**
 * Where an audio item's url leads: a live STREAM, or a URI naming a file (remote or in assets).
 */
public enum SourceType {
    STREAM,
    URI;

    /** Only a stream is live: it has no file to download, cache or set as a ringtone. */
    public boolean isLive() {
        return this == STREAM;
    }
}
