/*
 * Receives AudioCacheService's binder and stores the service and a bound flag on whichever owner
 * the connection was built for.
 */
package com.mivorio.dev288282.app273859;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds AudioCacheService for the playback service (field service) or for the radio screen (field
 * radio); the other field stays null.
 */
final class CacheServiceConnection implements ServiceConnection {

    final AudioService service;
    final Radio54270 radio;

    CacheServiceConnection(AudioService service) {
        this.service = service;
        this.radio = null;
    }

    CacheServiceConnection(Radio54270 radio)
    {
        this.service = null;
        this.radio = radio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        if (this.radio != null) {
            // The cast assumes a local binding, where the binder is the cache service's own
            // CacheBinder.
            this.radio.audioCacheService = ((AudioCacheService)((CacheBinder)binder).getService());
            this.radio.cacheServiceBound = true;
            // Once bound, the radio owner immediately starts its fixed cache file; returning keeps
            // the service branch from running with a null service.
            this.radio.audioCacheService.playItem("Radio54270_cache.dat");
            return;
        }
        // The playback-service owner only stores the reference; nothing is started here.
        service.cacheService = (AudioCacheService) ((CacheBinder) binder).getService();
        service.cacheServiceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        if (this.radio != null) {
            // cacheServiceBound is cleared before the service reference.
            this.radio.cacheServiceBound = false;
            this.radio.audioCacheService = null;
            return;
        }
        service.cacheServiceBound = false;
        service.cacheService = null;
    }

}
