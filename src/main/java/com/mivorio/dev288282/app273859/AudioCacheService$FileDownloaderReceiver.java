package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps FileDownloader broadcasts onto cache states and forwards them as AudioCache broadcasts.
 * service.cache is used unchecked, relying on onCreate setting it before registering and onDestroy
 * unregistering before clearing it.
 */
public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver
{
    public AudioCacheService$FileDownloaderReceiver(AudioCacheService audiocacheservice)
    {
        super();
        service = audiocacheservice;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();

        boolean bAutoPlay;

        // Events for keys not in the current cache, e.g. after another cache file was loaded, are
        // ignored.
        if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADING".equals(s)) {
            // Ignore broadcasts for URIs that are not in the cache.

            String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
            if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                String to = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.TO_PATH");
                service.cache.putEntry(from, CacheState.DOWNLOADING);
                service.broadcastDownloading(from, to);
            }
        }

        // The branches test distinct actions, so at most one runs even though this starts a new
        // if.
        if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.DOWNLOADED".equals(s)) {
            // Ignore broadcasts for URIs that are not in the cache.

            String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
            if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                String to = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.TO_PATH");
                // This flag is the one deleteItem sets back to false when the file is gone.
                service.cache.putBoolean(from, true);
                service.cache.putEntry(from, CacheState.DOWNLOADED);
                bAutoPlay = intent.getBooleanExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", false);
                service.broadcastDownloaded(from, to, bAutoPlay);
            }
        } else if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.CANCELLED".equals(s)) {
            String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
            if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                // Cancellation only updates the state; no broadcast is sent on.
                service.cache.putEntry(from, CacheState.CANCELLED);
            }
        } else if ("com.mivorio.dev288282.app273859.FileDownloader.broadcast.ERROR".equals(s)) {
            String from = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FROM_URI");
            if ((from != null) && (from.length() > 0) && service.cache.contains(from)) {
                service.cache.putEntry(from, CacheState.ERROR);
                String message = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.ERROR_MESSAGE");
                // Without a message, the error goes out with an empty FILE extra.
                if ((message != null) && (message.length() > 0)) {
                    service.broadcastErrorFor(message);
                } else {
                    service.broadcastError();
                }
            }
        }
    }

    final AudioCacheService service;
}
