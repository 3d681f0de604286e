package com.mivorio.dev288282.app273859;

/**
 * Runnable that prepares the given media for playback.
 */
final class PreparePlaybackTask implements Runnable {
    final AudioService service;
    final String path;

    /**
     * Captures the path so preparePlayback can run later, on whatever thread runs this.
     */
    PreparePlaybackTask(AudioService service, String path) {
        this.service = service;
        this.path = path;
    }

    @Override
    public final void run() {
        service.preparePlayback(path);
    }

}
