package com.mivorio.dev288282.app273859;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {

    final AudioService service;

    CacheServiceConnection(AudioService service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        // The binder must be a CacheBinder. cacheServiceBound turns true only after cacheService
        // is set.
        service.cacheService = (AudioCacheService) ((CacheBinder) binder).getService();
        service.cacheServiceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Both fields are reset, so a check of either one finds no service.
        service.cacheServiceBound = false;
        service.cacheService = null;
    }

}
