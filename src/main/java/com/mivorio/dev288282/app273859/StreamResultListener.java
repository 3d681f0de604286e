package com.mivorio.dev288282.app273859;

/**
 * Receives what StreamMetadataTask read from a stream server's status page.
 */
public interface StreamResultListener {
    void onStreamResult(StreamResult result);
}
