/*
 * Runnable that calls the service's update method each time it runs.
 */
package com.mivorio.dev288282.app273859;

final class UpdateTask implements Runnable {

    final AudioService service;

    UpdateTask(AudioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.update();
    }

}
