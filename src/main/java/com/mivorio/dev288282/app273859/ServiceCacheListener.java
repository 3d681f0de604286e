/*
 * Relays each entry change: it first broadcasts the change through the service, then forwards it
 * to the service's own listener when one is set.
 */
package com.mivorio.dev288282.app273859;

final class ServiceCacheListener implements CacheListener {
    final AudioCacheService service;

    ServiceCacheListener(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public final void onEntryChanged(final String mediaUri, final CacheState state) {
        this.service.broadcastStatusChange(mediaUri, state);
        if (this.service.listener != null) {
            this.service.listener.onEntryChanged(mediaUri, state);
        }
    }
}
