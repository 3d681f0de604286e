package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies AudioCacheSaver results. Only the file name of the save in progress is accepted; others
 * are ignored.
 */
public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver
{
    public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService audiocacheservice)
    {
        super();
        service = audiocacheservice;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s;
        
        s = intent.getAction();
        if ("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.SAVED".equals(s)) {
            String s1 = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((s1 != null) && (s1.equals(service.savingFileName))) {
                service.broadcastSaved(s1);
                service.saving = false;
                service.savingFileName = "";

                // In case another load (not the same as this save we have just done) is queued up
                if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0)) {
                    service.startLoad(service.pendingLoadFileName);
                    // startLoad clears the pending name only when it starts a load. Clearing it
                    // here also drops it when startLoad skipped it, e.g. because that name is
                    // already loading.
                    service.pendingLoadFileName = "";
                }
            }
        } else if ("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.CANCELLED".equals(s)) {
            String s2 = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((s2 != null) && (s2 .equals(service.savingFileName))) {
                service.broadcastCancelled(s2);
                service.saving = false;
                service.savingFileName = "";

                // In case another load (not the same as this save we have just done) is queued up
                if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0)) {
                    service.startLoad(service.pendingLoadFileName);
                    service.pendingLoadFileName = "";
                }
            }
        } else if ("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast.ERROR".equals(s)) {
            String s3 = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
            if ((s3 != null) && (s3.equals(service.savingFileName))) {
                // The error goes out with an empty FILE extra, not the saved file's name.
                service.broadcastError();
                service.saving = false;
                service.savingFileName = "";

                // In case another load (not the same as this save we have just done) is queued up
                if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0)) {
                    service.startLoad(service.pendingLoadFileName);
                    service.pendingLoadFileName = "";
                }
            }
        }
    }

    final AudioCacheService service;
}
