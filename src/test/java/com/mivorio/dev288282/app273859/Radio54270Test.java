/*
 * Runs the Radio54270 screen end to end under Robolectric. setUp registers real AudioCacheService
 * and AudioService binders, so binding works as on a device. pump hands each service start the
 * screen makes to the matching service and runs the playlist manager's worker to completion. A
 * local HTTP server answers the track info lookups and Robolectric shadows stand in for media
 * playback, metadata, storage, dialogs and toasts. Tests then read the list, player state, modes,
 * dialogs, shared text, broadcasts and ringtone results.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Radio54270Test {
    private Application app;
    private AudioService service;
    private ActivityController<Radio54270> controller;
    private Radio54270 radio;
    /**
     * The part after the last dot of each playlist manager action, in start order, kept across
     * pump calls.
     */
    private final List<String> managerActions = new ArrayList<String>();
    /**
     * Created only by the track info test; tearDown stops it when set.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Radio54270_PlaylistManager.setCurrentPlaylist(null);
        // Every media source reports 600000 ms of duration with no preparation delay, so playback
        // starts as soon as it is asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The services bind as on a device: each connection gets its service's own binder.
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioCacheService.class),
                new ComponentName(app, AudioCacheService.class), cache.onBind(null));
        service = Robolectric.buildService(AudioService.class).create().get();
        // AudioService is bound through its START action intent. The same instance later receives
        // the started intents in pump, so its state is what the tests read.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivorio.dev288282.app273859.audio.action.START", null, app, AudioService.class),
                new ComponentName(app, AudioService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts the screen as the launcher does and runs the services it starts until all is quiet. */
    private Radio54270 start() {
        controller = Robolectric.buildActivity(Radio54270.class).setup();
        radio = controller.get();
        pump();
        return radio;
    }

    private void restart() {
        // Destroying the old screen makes it unbind, which the first test checks on the old
        // instance, before a new one starts.
        controller.pause().stop().destroy();
        start();
    }

    /** Hands each started service its intent, as the system would, and idles the main looper. */
    private void pump() {
        // The 50-round cap ends the loop even if services keep starting one another.
        for (int round = 0; round < 50; round++) {
            // Idling first lets posted work run and start its services before the queue is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the queue consumes each intent. Intents for any other service are dropped
            // here, so runRingtoneService reads its start right after setAsRingtone, without
            // pumping first.
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                return;
            }
            String cls = next.getComponent().getClassName();
            if (cls.equals(AudioService.class.getName())) {
                // All AudioService intents go to the one instance from setUp, each with start id
                // 1.
                service.onStartCommand(next, 0, 1);
            } else if (cls.equals(Radio54270_PlaylistManager.class.getName())) {
                managerActions.add(next.getAction().substring(next.getAction().lastIndexOf('.') + 1));
                // Each manager intent gets a fresh service whose worker is paused and then run
                // dry, as in PlaylistManagerTest.
                Radio54270_PlaylistManager manager = Robolectric.buildService(Radio54270_PlaylistManager.class).create().get();
                Looper worker = ReflectionHelpers.getField(manager, "mServiceLooper");
                shadowOf(worker).pause();
                manager.onStartCommand(next, 0, 1);
                shadowOf(worker).idle();
            }
        }
    }

    /** Idles until the background task of the track info dialog has answered. */
    private void awaitTask() throws InterruptedException {
        // The screen clears trackInfoTask once the task answers. This polls every 20 ms up to 200
        // times (about 4 s), idling the main looper so results posted there get delivered.
        for (int i = 0; i < 200 && radio.trackInfoTask != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(radio.trackInfoTask);
    }

    private String text(int id) {
        return ((TextView) radio.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        radio.findViewById(id).performClick();
        pump();
    }

    private static RoboMenuItem menuItem(int group, int position) {
        // The item id is the row position and the group picks the action; the tests use group 6
        // for track info and 4 for sharing.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private void contextItem(int group, int position) {
        radio.onContextItemSelected(menuItem(group, position));
        pump();
    }

    private static AudioItem item(String url, String title, SourceType type, String artist, String album) {
        AudioItemBuilder b = new AudioItemBuilder();
        b.id = b.url = url;
        b.title = title;
        b.sourceType = type;
        b.artist = artist;
        b.album = album;
        return b.build();
    }

    private void usePlaylist(AudioItem... items) {
        // Swaps in a hand-made playlist under the screen's folder and rebuilds the list so rows
        // and positions match it.
        radio.playlist = new Playlist("test", "Test", "Radio54270", 0, Arrays.asList(items), 0);
        radio.refreshList(radio.getListView());
    }

    private String shared() {
        // Sharing starts an ACTION_SEND activity; its text extra is what the user would send.
        Intent sent = shadowOf(radio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void stationListIsExpandedSavedAndLoadedOnTheNextStart() {
        start();
        // With no saved file, the first start loads, fails and then expands the bundled playlist,
        // which gives six rows and a saved file.
        assertEquals(Arrays.asList("LOAD", "EXPAND"), managerActions.subList(0, 2));
        assertEquals(6, radio.getListAdapter().getCount());
        assertTrue(new File(app.getFilesDir(), "Radio54270_playlist.json").exists());
        assertEquals("Jazz Lounge", ((AudioItem) radio.getListAdapter().getItem(0)).getTitle());

        assertTrue(radio.cacheServiceBound && radio.audioCacheService != null);
        Radio54270 first = radio;
        managerActions.clear();
        restart();
        assertTrue(!first.cacheServiceBound && first.audioCacheService == null);
        assertTrue(managerActions.contains("LOAD"));
        // On the second start the saved file loads, so no expand is requested and the same six
        // rows appear.
        assertTrue(!managerActions.contains("EXPAND"));
        assertEquals(6, radio.getListAdapter().getCount());
        assertEquals("Folk Radio", ((AudioItem) radio.getListAdapter().getItem(5)).getTitle());
    }

    @Test
    public void rowAndButtonsPlayPauseStopAndStep() {
        start();
        // Tapping row 1 starts it playing and swaps the play button for pause.
        radio.getListView().performItemClick(null, 1, 1);
        pump();
        assertEquals(PlayerState.Playing, service.getState());
        assertEquals("News Hour", text(R.id.track_title));
        assertEquals(View.GONE, radio.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.pause).getVisibility());
        // 2100 ms of playback shows as 0:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(R.id.time_current));

        click(R.id.pause);
        assertEquals(PlayerState.Paused, service.getState());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.play).getVisibility());
        // While paused the elapsed time blinks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, radio.findViewById(R.id.time_current).getVisibility());
        // Next and prev still step through the list while paused.
        click(R.id.next);
        assertEquals("Classic FM", text(R.id.track_title));
        click(R.id.prev);
        assertEquals("News Hour", service.getCurrentTitle());
        click(R.id.stop);
        assertEquals(PlayerState.Stopped, service.getState());
        // Stopping resets the elapsed time to 0:00 and ends the blinking, so it is visible again.
        assertEquals("0:00", text(R.id.time_current));
        assertEquals(View.VISIBLE, radio.findViewById(R.id.time_current).getVisibility());

        click(R.id.play);
        assertEquals(PlayerState.Playing, service.getState());
        // Play after stop resumes the same row, position 1.
        assertEquals(1, radio.playlist.getPosition());
    }

    @Test
    public void shuffleAndRepeatReachPlaylistAndServiceAndSurviveARestart() {
        start();
        radio.getListView().performItemClick(null, 0, 0);
        pump();
        shadowOf(radio).clickMenuItem(R.id.shuffle_mode_on);
        assertEquals(PlaylistMode.SHUFFLE, radio.playlist.getPlaylistMode());
        assertEquals(PlaylistMode.SHUFFLE, service.getPlaylistMode());
        // The shuffle box toggles the mode, and it reaches the service too. The repeat box cycles
        // OFF to ONE_TRACK to ALL_TRACKS, and after the restart a further tap goes back to OFF.
        click(R.id.indicator_shuffle_box);
        assertEquals(PlaylistMode.SEQUENTIAL, service.getPlaylistMode());
        click(R.id.indicator_shuffle_box);
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.ONE_TRACK, service.getPlaylist().getRepeatMode());
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.ALL_TRACKS, radio.playlist.getRepeatMode());

        // Both modes survive destroying and recreating the screen.
        restart();
        assertEquals(PlaylistMode.SHUFFLE, radio.playlist.getPlaylistMode());
        assertEquals(RepeatMode.ALL_TRACKS, radio.playlist.getRepeatMode());
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.OFF, radio.playlist.getRepeatMode());
        shadowOf(radio).clickMenuItem(R.id.repeat_mode_single);
        assertEquals(RepeatMode.ONE_TRACK, service.getPlaylist().getRepeatMode());
    }

    @Test
    public void refreshShowsTheSpinnerUntilThePlaylistIsExpandedAgain() {
        start();
        Playlist before = radio.playlist;
        managerActions.clear();
        shadowOf(radio).clickMenuItem(R.id.refresh);
        com.actionbarsherlock.view.MenuItem refresh = ReflectionHelpers.getField(radio, "refreshMenuItem");
        // The refresh item shows a spinner as its action view from the tap until the expand has
        // run.
        assertNotNull(refresh.getActionView());
        pump();
        assertEquals(Arrays.asList("EXPAND"), managerActions);
        // Expanding again replaces the playlist object, still with six entries.
        assertTrue(radio.playlist != before);
        assertEquals(6, radio.playlist.size());
        assertNull(refresh.getActionView());
    }

    @Test
    public void trackInfoForStreamRemoteFileBundledFileAndFallback() throws Exception {
        // Port 0 picks a free local port. Requests for /7.html get a status line, and every other
        // path gets 64 zero bytes.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/7.html")
                    ? "<html><body>12,1,30,100,9,128,Some Song</body></html>".getBytes("UTF-8") : new byte[64];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        start();
        usePlaylist(item(base + "/stream", "Station", SourceType.STREAM, "", ""),
                item(base + "/song.mp3", "Song", SourceType.URI, "", ""),
                item("chime.mp3", "Bundled", SourceType.URI, "", ""),
                item("missing.mp3", "Missing", SourceType.URI, "", ""));

        String nl = System.getProperty("line.separator");
        // Each result has the form title|server text|artist. For the stream the title block adds a
        // blank line and the song, and there is no artist.
        assertEquals("Station" + nl + nl + "Some Song|Status: online" + nl + "Listeners: 12 (9 unique)" + nl
                + "Peak listeners: 30" + nl + "Maximum listeners: 100" + nl + "Bitrate: 128 kbps|", trackInfo(0));

        // The retriever shadow answers this URL with an artist, which the remote file's dialog
        // shows.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(base + "/song.mp3"), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Band");
        assertEquals("Song||Band", trackInfo(1));

        // A bundled asset is read by a MetadataTask in the background; -1 waits for that task
        // instead of asking again.
        radio.onContextItemSelected(menuItem(6, 2));
        assertTrue(radio.trackInfoTask instanceof MetadataTask);
        assertEquals("Bundled||", trackInfo(-1));

        radio.onContextItemSelected(menuItem(6, 3));
        // A file that is neither bundled nor remote starts no task, and its dialog shows only the
        // title.
        assertNull(radio.trackInfoTask);
        assertEquals("Missing||", trackInfo(-1));
    }

    /** Asks for a row's track info (or waits for the one asked) and reads the dialog's title, station and artist. */
    private String trackInfo(int position) throws InterruptedException {
        // A negative position means the request was already made, so only the wait and the reading
        // remain.
        if (position >= 0) {
            contextItem(6, position);
        }
        awaitTask();
        shadowOf(Looper.getMainLooper()).idle();
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
        String texts = "";
        for (int id : new int[] {R.id.title_text, R.id.shoutcast_text, R.id.artist_text}) {
            TextView view = (TextView) info.findViewById(id);
            // Hidden views contribute an empty part, so the separators always yield three parts.
            texts += (id == R.id.title_text ? "" : "|") + (view.getVisibility() == View.VISIBLE ? view.getText() : "");
        }
        // Robolectric prepares only a dialog it creates; the user's OK leaves it for the next showDialog.
        radio.removeDialog(2);
        return texts;
    }

    @Test
    public void shareSendsListeningToAndGotoCurrentTrackAnswers() {
        start();
        contextItem(4, 0);
        // The shared text is "Listening to" with the title, the description in parentheses and the
        // URL.
        assertEquals("Listening to Jazz Lounge (Smooth jazz around the clock) http://stream.example.com/jazz", shared());
        shadowOf(radio).clickMenuItem(R.id.goto_current_track);
        // With nothing playing, the go-to action only shows a toast.
        assertEquals("No track is playing.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        radio.getListView().performItemClick(null, 3, 3);
        pump();
        shadowOf(radio).clickMenuItem(R.id.goto_current_track);
        shadowOf(Looper.getMainLooper()).idle();
        // Once row 3 is playing, the go-to action selects that row and shows no toast.
        assertEquals(3, radio.getListView().getSelectedItemPosition());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void describeItemForms() {
        start();
        usePlaylist(item("a.mp3", "Song", SourceType.URI, "Band", "Album"),
                item("b.mp3", "Song", SourceType.URI, "", "Album"),
                item("c.mp3", "Plain", SourceType.URI, "", ""),
                item("http://x.example.com/d.mp3", "", SourceType.URI, "Band", ""));
        // Artist and album follow the title in parentheses when set, and an empty part is left
        // out. An empty title falls back to the URL and drops the artist.
        String[] expected = {"Song (Band, Album)", "Song (Album)", "Plain", "http://x.example.com/d.mp3"};
        for (int i = 0; i < expected.length; i++) {
            contextItem(4, i);
            assertEquals("Listening to " + expected[i], shared());
        }
    }

    @Test
    public void receiversIgnoreBroadcastsForAnotherPlaylist() {
        start();
        radio.setTrackTitle("Kept");
        // The service now holds a playlist with another id, so the screen must ignore the state
        // and error broadcasts that follow and keep its title.
        service.setPlaylist(new Playlist("other", "Other", "", 0, Arrays.asList(item("x.mp3", "X", SourceType.URI, "", "")), 0));
        app.sendBroadcast(new Intent("com.mivorio.dev288282.app273859.broadcast.STATE_CHANGED")
                .putExtra("com.mivorio.dev288282.app273859.extra.STATE", "Stopped"));
        app.sendBroadcast(new Intent("com.mivorio.dev288282.app273859.broadcast.ERROR")
                .putExtra("com.mivorio.dev288282.app273859.extra.ERROR_MESSAGE", "Failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kept", text(R.id.track_title));
    }

    @Test
    public void setAsRingtoneRefusesOrCopiesTheTrackAndSetsEachType() throws Exception {
        start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed the request is refused with a toast. The first row is a live
        // stream, so after mounting it is refused for that reason instead.
        setAsRingtone(0, RingtoneManager.TYPE_ALARM);
        assertEquals("Unable to set the alarm sound: no external storage.", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setAsRingtone(0, RingtoneManager.TYPE_NOTIFICATION);
        assertEquals("A live stream cannot be set as notification sound.", ShadowToast.getTextOfLatestToast());
        try {
            // Reflection wraps the handler's IllegalArgumentException for an unknown type in
            // InvocationTargetException.
            setAsRingtone(0, 99);
            throw new AssertionError("an unknown type is refused");
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        usePlaylist(item("chime.mp3", "Chime", SourceType.URI, "", ""), item("missing.mp3", "Missing", SourceType.URI, "", ""));
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        // The length of the bundled asset, which each ringtone copy must match byte for byte.
        long size = app.getAssets().openFd("Radio54270/chime.mp3").getLength();
        for (int i = 0; i < types.length; i++) {
            // Each type gets its own copy of the bundled chime, reached through that type's
            // default ringtone URI.
            assertEquals("RINGTONE_SET", runRingtoneService(0, types[i]));
            InputStream copy = app.getContentResolver().openInputStream(RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
            assertEquals(size, copy.readAllBytes().length);
            copy.close();
        }
        // A track that is not bundled fails in the service with an ERROR broadcast.
        assertEquals("ERROR", runRingtoneService(1, RingtoneManager.TYPE_ALARM));
    }

    /** Starts SetRingtoneService as the screen does, runs it and answers the action it broadcast. */
    private String runRingtoneService(int position, int type) throws Exception {
        setAsRingtone(position, type);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SetRingtoneService.class.getName(), started.getComponent().getClassName());
        shadowOf(app).clearBroadcastIntents();
        // Runs the intent service's work synchronously on this thread.
        Robolectric.buildIntentService(SetRingtoneService.class, started).create().handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the service's answer, reduced to the part after its last dot.
        String action = sent.get(sent.size() - 1).getAction();
        return action.substring(action.lastIndexOf('.') + 1);
    }

    /** The context menu's ringtone entries are switched off in this app; their handler is called as they would. */
    private void setAsRingtone(int position, int type) throws Exception {
        // The handler is private, so reflection opens it to call it directly.
        Method set = Radio54270.class.getDeclaredMethod("setAsRingtone", int.class, int.class);
        set.setAccessible(true);
        set.invoke(radio, position, type);
    }
}
