/*
 * Drives Radio54270_PlaylistManager by handing intents straight to onStartCommand while its worker
 * looper is paused, then running the worker dry. Results are read three ways: the broadcasts the
 * service sent, reduced to short strings; the status saved through readStatus; and the static
 * current playlist. The static current playlist is shared by all tests and is cleared before each
 * one. Expanding with save writes the playlist file that the load, cancel and PlaylistFile tests
 * then reuse.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    /**
     * A name in the app's private files directory; intent() puts it in every request.
     */
    private static final String FILE = "Radio54270_playlist.json";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The current playlist is static, so without this reset one test's playlist would leak
        // into the next.
        Radio54270_PlaylistManager.setCurrentPlaylist(null);
    }

    /** The playlist Radio54270.expandPlaylist builds from the bundled asset. */
    private Playlist bundled() {
        return new PlaylistExpander(app).setFileName("Radio54270/radio_playlist_273859_288282_54270")
                .setExpandMode(ExpandMode.AUTOMATIC).setPlaylistMode(PlaylistMode.SEQUENTIAL)
                .setRepeatMode(RepeatMode.OFF).setOwner("Radio54270").build();
    }

    private Intent intent(String action) {
        // An explicit intent for the manager class with the given action and the file name extra.
        return new Intent(action, null, app, Radio54270_PlaylistManager.class)
                .putExtra(Radio54270_PlaylistManager.EXTRA_FILENAME, FILE);
    }

    /** Starts the service with the intents in order, as startService does, and lets its worker finish. */
    private void start(Intent... intents) {
        Radio54270_PlaylistManager service = Robolectric.buildService(Radio54270_PlaylistManager.class).create().get();
        // The worker looper sits in a private field, so it is read by reflection.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        // Pausing queues the work, so every intent below is enqueued before any of it runs. The
        // cancel test depends on this, since its CANCEL must arrive while LOAD and EXPAND are
        // still waiting.
        shadowOf(worker).pause();
        for (int i = 0; i < intents.length; i++) {
            // Start ids count up from 1 in the order the intents are given, as the system would
            // number them.
            service.onStartCommand(intents[i], 0, i + 1);
        }
        // Runs the queued requests in the order they were started.
        shadowOf(worker).idle();
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            String status = b.getStringExtra(Radio54270_PlaylistManager.EXTRA_STATUS);
            // Keeps the part of the action after its last dot, plus any status extra. For example,
            // an action ending in ".ERROR" with status ERROR_SAVING becomes "ERROR ERROR_SAVING".
            actions.add(b.getAction().substring(b.getAction().lastIndexOf('.') + 1) + (status != null ? " " + status : ""));
        }
        // Clearing means each call reports only what was sent since the previous call, which is
        // why tests call it just to discard.
        shadowOf(app).clearBroadcastIntents();
        return actions;
    }

    private LoadStatus status() {
        return Radio54270_PlaylistManager.readStatus(app);
    }

    private void expandAndSave() {
        // Expanding starts from the current playlist, so one must be set first. The track arrays
        // are passed as resource ids, and the save flag makes one request send both the expanded
        // and the saved broadcast.
        Radio54270_PlaylistManager.setCurrentPlaylist(bundled());
        start(intent(Radio54270_PlaylistManager.ACTION_EXPAND)
                .putExtra(Radio54270_PlaylistManager.EXTRA_FILES_RES_ID, R.array.Radio54270_track_files)
                .putExtra(Radio54270_PlaylistManager.EXTRA_TITLES_RES_ID, R.array.Radio54270_track_titles)
                .putExtra(Radio54270_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, R.array.Radio54270_track_descriptions)
                .putExtra(Radio54270_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, R.array.Radio54270_track_types)
                .putExtra(Radio54270_PlaylistManager.EXTRA_SAVE_AFTER_EXPANDING, true));
    }

    @Test
    public void expandAppendsTheArraysAndSaves() {
        Playlist before = bundled();
        expandAndSave();
        assertEquals("[PLAYLIST_EXPANDED, PLAYLIST_SAVED]", broadcasts().toString());
        assertEquals(LoadStatus.SAVED, status());
        Playlist expanded = Radio54270_PlaylistManager.getCurrentPlaylist();
        String[] files = app.getResources().getStringArray(R.array.Radio54270_track_files);
        // Every resource track is appended after the bundled ones: the size is the sum, the first
        // URI is unchanged, and the last one is the last file. The id is kept and the appended
        // item is a stream.
        assertEquals(before.size() + files.length, expanded.size());
        assertEquals(before.getUriAt(0), expanded.getUriAt(0));
        assertEquals(files[files.length - 1], expanded.getUriAt(expanded.size() - 1));
        assertEquals(before.getId(), expanded.getId());
        assertEquals(SourceType.STREAM, expanded.getItem(expanded.size() - 1).getSourceType());
        assertTrue(app.getFileStreamPath(FILE).exists());
    }

    @Test
    public void loadGivesFreshStaleNotFoundOrError() throws Exception {
        expandAndSave();
        Playlist saved = Radio54270_PlaylistManager.getCurrentPlaylist();
        broadcasts();
        // The file was written moments ago, so a 60000 ms limit finds it FRESH.
        start(intent(Radio54270_PlaylistManager.ACTION_LOAD)
                .putExtra(Radio54270_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 60000L));
        assertEquals("[PLAYLIST_LOADED]", broadcasts().toString());
        assertEquals(LoadStatus.FRESH, status());
        Playlist loaded = Radio54270_PlaylistManager.getCurrentPlaylist();
        // Loading builds a new playlist object whose content matches the saved one.
        assertNotSame(saved, loaded);
        assertTrue(loaded.matches(saved));

        PlaylistFile old = new PlaylistFile(saved);
        // Rewrites the file two days older (2 * 86400000 ms). A load without a maximum age extra
        // then reports STALE, so the default limit is shorter than two days.
        old.timestamp -= 2 * 86400000L;
        DataOutputStream out = new DataOutputStream(app.openFileOutput(FILE, 0));
        old.write(out);
        out.close();
        start(intent(Radio54270_PlaylistManager.ACTION_LOAD));
        assertEquals("[PLAYLIST_NOT_LOADED STALE]", broadcasts().toString());

        app.deleteFile(FILE);
        start(intent(Radio54270_PlaylistManager.ACTION_LOAD));
        assertEquals("[PLAYLIST_NOT_LOADED NOT_FOUND]", broadcasts().toString());

        // An empty file name fails as ERROR_LOADING and leaves the current playlist untouched.
        start(intent(Radio54270_PlaylistManager.ACTION_LOAD).putExtra(Radio54270_PlaylistManager.EXTRA_FILENAME, ""));
        assertEquals("[ERROR ERROR_LOADING]", broadcasts().toString());
        assertEquals(loaded, Radio54270_PlaylistManager.getCurrentPlaylist());
    }

    @Test
    public void saveWithoutPlaylistFailsAndCancelStopsQueuedWork() {
        // setUp cleared the current playlist, so there is nothing to save.
        start(intent(Radio54270_PlaylistManager.ACTION_SAVE));
        assertEquals("[ERROR ERROR_SAVING]", broadcasts().toString());
        assertEquals(LoadStatus.ERROR_SAVING, status());

        expandAndSave();
        broadcasts();
        Playlist current = Radio54270_PlaylistManager.getCurrentPlaylist();
        // All three requests are queued before any runs. Cancel makes the load and the expand each
        // report their own cancelled error, and the playlist stays as it was.
        start(intent(Radio54270_PlaylistManager.ACTION_LOAD), intent(Radio54270_PlaylistManager.ACTION_EXPAND),
                intent(Radio54270_PlaylistManager.ACTION_CANCEL));
        List<String> sent = broadcasts();
        assertEquals("ERROR CANCELLED_LOADING", sent.get(0));
        assertEquals("ERROR CANCELLED_EXPANDING", sent.get(1));
        assertEquals(current, Radio54270_PlaylistManager.getCurrentPlaylist());
    }

    @Test
    public void cancelledExpanderAndFileGiveNothing() throws Exception {
        PlaylistExpander expander = new PlaylistExpander(app).setFileName("Radio54270/radio_playlist_273859_288282_54270");
        // A new expander is pending; once cancelled, build returns null. A file name with no asset
        // behind it also builds null.
        assertTrue(expander.isPending());
        expander.cancel();
        assertNull(expander.build());
        assertNull(new PlaylistExpander(app).setFileName("Radio54270/none").build());

        expandAndSave();
        PlaylistFile file = new PlaylistFile();
        // A file already marked CANCELLED before load reads no tracks, even though the saved file
        // has some.
        file.state = TaskState.CANCELLED;
        file.load(app, FILE);
        assertEquals(0, file.tracks.size());
    }
}
