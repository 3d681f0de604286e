package com.mivorio.dev288282.app273859;

/**
 * Calls service.restart() when run: the one restart a stream gets after an error.
 */
final class RestartTask implements Runnable {

    final AudioService service;

    RestartTask(AudioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.restart();
    }

}
