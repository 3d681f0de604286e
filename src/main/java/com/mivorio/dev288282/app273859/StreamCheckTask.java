package com.mivorio.dev288282.app273859;

/**
 * Runs the service's stream check for the item with the given id.
 */
final class StreamCheckTask implements Runnable {
    final AudioService service;
    final String id;

    StreamCheckTask(AudioService service, String id) {
        this.service = service;
        this.id = id;
    }

    @Override
    public final void run() {
        service.checkStream(id);
    }

}
