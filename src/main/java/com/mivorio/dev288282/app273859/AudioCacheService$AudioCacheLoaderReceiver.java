package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies AudioCacheLoader results to the service. Results whose file name isn't the one currently
 * loading are dropped, so a superseded load cannot replace the cache.
 */
public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver
{
    public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService audiocacheservice)
    {
        super();
        service = audiocacheservice;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();

        if ("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.LOADED".equals(s)) {
            String s1 = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((s1 != null) && (s1.equals(service.loadingFileName))) {
                service.cacheFileName = s1;
                // The loaded map replaces the whole cache, and cacheFileName now names the file
                // that later saves go to.
                service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev288282.app273859.extra.AUDIO_CACHE");
                if (s1.equals(service.pendingLoadFileName)) {
                    service.pendingLoadFileName = "";
                }
                
                // The replacement map is a new object, so a listener is attached to it here.
                service.cache.addListener(new CacheLoadForwarder(this));

                service.broadcastLoaded(s1);
                service.loading = false;
                service.loadingFileName = "";
            }
        } else if ("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.CANCELLED".equals(s)) {
            String s1 = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((s1 != null) && (s1.equals(service.loadingFileName))) {
                service.broadcastCancelled(s1);
                service.loading = false;
                service.loadingFileName = "";
            }
        } else if ("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast.ERROR".equals(s)) {
            String s1 = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((s1 != null) && (s1.equals(service.loadingFileName))) {
                // The error goes out with an empty FILE extra; cache and cacheFileName keep their
                // previous values.
                service.broadcastError();
                service.loading = false;
                service.loadingFileName = "";
            }
        }
    }

    final AudioCacheService service;
}
