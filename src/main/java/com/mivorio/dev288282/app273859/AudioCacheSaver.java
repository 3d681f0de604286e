package com.mivorio.dev288282.app273859;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the AUDIO_CACHE map to the app's private file named by FILENAME and broadcasts SAVED, or
 * ERROR when it can't. A save that arrives after the service was stopped is not written and
 * broadcasts CANCELLED.
 */
public class AudioCacheSaver extends IntentService {

    private volatile boolean cancelled;

    public AudioCacheSaver() {
        super("AudioCacheSaver");
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filename = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
        AudioCacheMap map = intent.getParcelableExtra("com.mivorio.dev288282.app273859.extra.AUDIO_CACHE");
        String result = "SAVED";
        if (cancelled) {
            result = "CANCELLED";
        } else {
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)))) {
                map.write(out);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                result = "ERROR";
            }
        }
        Intent done = new Intent("com.mivorio.dev288282.app273859.AudioCacheSaver.broadcast." + result);
        done.addCategory(Intent.CATEGORY_DEFAULT);
        done.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", filename);
        sendBroadcast(done);
    }
}
