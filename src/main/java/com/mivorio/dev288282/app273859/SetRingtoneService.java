/*
 * Handles each intent on the IntentService worker thread. It reads the track, the playlist folder
 * and the sound type from extras keyed with PREFIX, copies the track into a new media store entry
 * of that type, and makes that entry the device default. The outcome goes out as a broadcast whose
 * action is PREFIX plus RINGTONE_SET or ERROR, with no extras.
 */
package com.mivorio.dev288282.app273859;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies a playlist track to the shared ringtone, notification or alarm folder, adds it to the
 * media store and makes it the default sound of that type. Broadcasts RINGTONE_SET when done and
 * ERROR when the track cannot be copied or set.
 */
public class SetRingtoneService extends IntentService {
    /**
     * Shared prefix of the extra keys read here and of the two broadcast actions sent.
     */
    static final String PREFIX = "com.mivorio.dev288282.app273859.SetRingtoneService.";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
        String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
        // A missing type extra means a phone ringtone.
        int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
        // Starts as the failure action, so any exception caught below leaves ERROR as the
        // broadcast.
        String result = PREFIX + "ERROR";
        try {
            String url = item.getUrl();
            // Alarm and notification types get their own shared folders; every other type value
            // lands in the ringtones folder.
            String dirName = type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS
                    : type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES;
            String name = url.substring(url.lastIndexOf('/') + 1);
            // Bundled tracks resolve against the playlist folder, as the track info dialog reads them.
            String asset = folder != null && folder.length() > 0 ? folder + "/" + url : url;
            // Local items are read from the app's assets by the folder-joined path, others by
            // opening the URL.
            InputStream in = item.isLocalFile() ? getAssets().open(asset) : new URL(url).openStream();
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            // Only the flag matching the type is true; a type other than these three leaves all of
            // them false.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            Uri uri;
            OutputStream out;
            if (Build.VERSION.SDK_INT >= 29) {
                // Scoped storage: the media store places the file and hands out a stream to fill it.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirName);
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                out = resolver.openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(dirName);
                dir.mkdirs();
                File file = new File(dir, name);
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                out = new FileOutputStream(file);
                // Before Android 10 the file's absolute path goes into the DATA column, and the
                // row is inserted into the media store table chosen for that path.
                uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
            }
            // The finally block closes both streams whether or not the copy fails, before any
            // exception reaches the outer catch.
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The default is switched only after the whole file is written, so a failed copy is
            // never made the device sound.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            result = PREFIX + "RINGTONE_SET";
        } catch (IOException | RuntimeException ex) {
            ex.printStackTrace();
        }
        Intent broadcast = new Intent(result);
        sendBroadcast(broadcast);
    }
}
