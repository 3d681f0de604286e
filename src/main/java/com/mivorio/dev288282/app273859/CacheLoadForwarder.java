/*
 * Relays cache entry changes from the loader to AudioCacheService: each change is broadcast first,
 * then passed to the service's listener if one is set.
 */
package com.mivorio.dev288282.app273859;

final class CacheLoadForwarder implements CacheListener {

    final AudioCacheService.AudioCacheLoaderReceiver receiver;

    CacheLoadForwarder(AudioCacheService.AudioCacheLoaderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onEntryChanged(String url, CacheState state) {
        receiver.service.broadcastStatusChange(url, state);
        if (receiver.service.listener != null) {
            receiver.service.listener.onEntryChanged(url, state);
        }
    }

}
