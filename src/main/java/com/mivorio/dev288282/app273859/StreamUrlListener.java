package com.mivorio.dev288282.app273859;

/**
 * Receives the stream url a station url resolved to (empty when it did not), with the station url.
 */
public interface StreamUrlListener {
    void onStreamUrl(String url, String originalUrl);
}
