package com.mivorio.dev288282.app273859;

/**
 * Told on the main thread whether BackgroundTask deleted its file.
 */
interface FileDeleteListener {
    void onDeleteResult(boolean result);
}
