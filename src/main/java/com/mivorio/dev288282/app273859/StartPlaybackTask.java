package com.mivorio.dev288282.app273859;

/**
 * Runnable that starts playback of the given path.
 */
final class StartPlaybackTask implements Runnable {
    final AudioService service;
    final String path;

    /**
     * Captures the path so startPlayback can run later, on whatever thread runs this.
     */
    StartPlaybackTask(AudioService service, String path) {
        this.service = service;
        this.path = path;
    }

    @Override
    public final void run() {
        service.startPlayback(path);
    }

}
