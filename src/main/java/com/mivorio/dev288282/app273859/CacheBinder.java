package com.mivorio.dev288282.app273859;

import android.app.Service;
import android.os.Binder;

/**
 * Local binder of AudioCacheService, AudioService and SoundboardService: hands the bound client
 * the service itself.
 */
public class CacheBinder extends Binder {
    private final Service service;

    public CacheBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
