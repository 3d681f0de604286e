package com.mivorio.dev288282.app273859;

/**
 * Receives the tags MetadataTask or StreamInfoTask read.
 */
public interface MetadataResultListener {
    void onMetadataResult(MetadataResult result);
}
