package com.mivorio.dev288282.app273859;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the cache map named by the FILENAME extra from the app's private files and broadcasts it
 * with LOADED; a file not written yet loads as an empty map. A read failure broadcasts ERROR, a
 * stop during the read CANCELLED.
 */
public class AudioCacheLoader extends IntentService {

    private volatile boolean cancelled;

    public AudioCacheLoader() {
        super("AudioCacheLoader");
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filename = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.FILENAME");
        AudioCacheMap map;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(filename)))) {
            map = new AudioCacheMap(in);
        } catch (FileNotFoundException e) {
            map = new AudioCacheMap();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            broadcast("ERROR", filename, null);
            return;
        }
        broadcast(cancelled ? "CANCELLED" : "LOADED", filename, map);
    }

    private void broadcast(String result, String filename, AudioCacheMap map) {
        Intent intent = new Intent("com.mivorio.dev288282.app273859.AudioCacheLoader.broadcast." + result);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev288282.app273859.extra.FILENAME", filename);
        if (map != null) {
            intent.putExtra("com.mivorio.dev288282.app273859.extra.AUDIO_CACHE", map);
        }
        sendBroadcast(intent);
    }
}
