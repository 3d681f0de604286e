/*
 * Drives the audio playback service under Robolectric by sending it start-command intents and
 * moving the main looper's clock forward, then checks its state, the broadcasts it sent, its
 * notification, its audio focus and the media player it set up. Each test begins from setUp, which
 * routes binds to the cache service onto a live instance, registers fake media for three stream
 * items and hands the service a playlist of them. The durations registered with the shadow media
 * player decide when a track ends, so idleFor calls push preparation, position updates and
 * completion forward in simulated time. Stream tests also run a local HTTP server from
 * StreamTasksTest and poll for background work before idling the looper.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    /**
     * Prefix shared by the service's action, extra and broadcast names; command and extras append
     * "extra." or "broadcast." to it.
     */
    private static final String P = "com.mivorio.dev288282.app273859.";
    private Application app;
    private AudioService service;
    private Playlist playlist;
    private AudioCacheService cache;

    /**
     * The title is "Title " plus the id, which the title and notification assertions below depend
     * on.
     */
    static AudioItem item(String id, String url, SourceType type) {
        AudioItemBuilder builder = new AudioItemBuilder();
        builder.id = id;
        builder.title = "Title " + id;
        builder.url = url;
        builder.sourceType = type;
        return builder.build();
    }

    /**
     * Registers a duration in milliseconds for the URL's data source, with zero preparation delay,
     * so prepare finishes on the next looper idle. The MediaInfo is returned so a test can
     * schedule an error on it. Registering the same URL again, as the track-finish test does,
     * gives it the new duration.
     */
    static MediaInfo media(String url, int duration) {
        MediaInfo info = new MediaInfo(duration, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    /**
     * The items are copied into an ArrayList because the list Arrays.asList returns has a fixed
     * size.
     */
    static Playlist playlist(AudioItem... items) {
        return new Playlist("radio", "Radio", "", 0, new ArrayList<AudioItem>(Arrays.asList(items)), 0);
    }

    /**
     * The cache service is created directly, and any bindService for AudioCacheService gets a
     * CacheBinder around that instance, so entries a test puts in the cache are the ones the audio
     * service sees. Each stream lasts 600000 ms, ten minutes, so no track ends during a test
     * unless it is registered again with a shorter duration.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cache = Robolectric.buildService(AudioCacheService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioCacheService.class),
                new ComponentName(app, AudioCacheService.class), new CacheBinder(cache));
        AudioItem[] items = new AudioItem[3];
        for (int i = 0; i < 3; i++) {
            items[i] = item("" + i, "http://radio.test/" + i, SourceType.STREAM);
            media(items[i].getUrl(), 600000);
        }
        playlist = playlist(items);
        service = start(AudioService.class);
        service.setPlaylist(playlist);
    }

    /**
     * The looper is idled after create so work posted during onCreate, such as the cache bind, has
     * run before the test acts.
     */
    private <T extends AudioService> T start(Class<T> type) {
        T started = Robolectric.buildService(type).create().get();
        idle();
        return started;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A negative index sends no TRACK_INDEX extra, which the pause, stop, next and prev commands
     * use. onStartCommand is called directly with flags 0 and start id 1.
     */
    private void command(AudioService target, String action, int index) {
        Intent intent = new Intent(action);
        if (index >= 0) {
            intent.putExtra(P + "extra.TRACK_INDEX", index);
        }
        target.onStartCommand(intent, 0, 1);
    }

    /**
     * Collects the named extra from every broadcast with the matching action, in the order sent.
     * String.valueOf turns enum states into their names and a missing extra into "null".
     */
    private List<String> extras(String broadcast, String extra) {
        List<String> values = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((P + "broadcast." + broadcast).equals(intent.getAction())) {
                values.add(String.valueOf(intent.getExtras().get(P + "extra." + extra)));
            }
        }
        return values;
    }

    /**
     * Returns null when no notification with that id is posted, which is how the stop checks show
     * it was removed.
     */
    private String notificationText(int id) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void playPauseResumeStopWithBroadcastsFocusAndNotification() {
        // State is Preparing and the now-playing text has been broadcast before the looper runs;
        // only after idle does the zero-delay prepare complete and the state move to Playing.
        command(service, service.getPlayAction(), 1);
        assertEquals(PlayerState.Preparing, service.getState());
        assertEquals(Arrays.asList("Title 1"), extras("NOW_PLAYING_TEXT_CHANGED", "NOW_PLAYING_TEXT"));
        idle();
        assertEquals(Arrays.asList("Preparing", "Playing"), extras("STATE_CHANGED", "STATE"));
        assertEquals(PlayerState.Playing, playlist.getPlayerState());
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        assertSame(service.audioFocusHelper, audio.getLastAudioFocusRequest().listener);
        assertEquals("Title 1 (playing)", notificationText(2));

        // Three seconds of simulated playback must give at least three position broadcasts, the
        // last at 2000 ms or later.
        idleFor(3000);
        List<String> positions = extras("POSITION_CHANGED", "SEEK_POSITION");
        assertTrue(positions.size() >= 3 && Integer.parseInt(positions.get(positions.size() - 1)) >= 2000);

        // Kept so the resume below can prove the same player is reused rather than a new one
        // prepared.
        AudioPlayer player = service.player;
        command(service, service.getPauseAction(), -1);
        assertEquals(PlayerState.Paused, service.getState());
        int pausedAt = service.getPlaybackPosition();
        idleFor(2000);
        assertEquals(pausedAt, service.getPlaybackPosition());
        command(service, service.getPlayAction(), 1);
        assertEquals(PlayerState.Playing, service.getState());
        assertSame(player, service.player);

        // Stop abandons focus with the same listener it requested with, removes notification 2 and
        // reports position -1.
        command(service, service.getStopAction(), -1);
        assertEquals(PlayerState.Stopped, service.getState());
        assertSame(service.audioFocusHelper, audio.getLastAbandonedAudioFocusListener());
        assertNull(notificationText(2));
        assertEquals(-1, service.getPlaybackPosition());
    }

    @Test
    public void nextAndPrevStopOrWrapAtTheEnds() {
        // Index 2 is the last of three tracks, so with repeat off, next leaves track 2 playing.
        command(service, service.getPlayAction(), 2);
        idle();
        command(service, service.getNextAction(), -1);
        assertEquals("Title 2", service.getCurrentTitle());
        assertEquals(PlayerState.Playing, service.getState());

        // With ALL_TRACKS, next from index 2 wraps to 0, and prev from 0 wraps back to 2.
        service.setRepeatMode(RepeatMode.ALL_TRACKS);
        command(service, service.getNextAction(), -1);
        assertEquals(0, playlist.getPosition());
        assertEquals("Title 0", service.getCurrentTitle());
        idle();
        assertEquals(PlayerState.Playing, service.getState());
        command(service, service.getPrevAction(), -1);
        assertEquals("Title 2", service.getCurrentTitle());
    }

    @Test
    public void aFinishedTrackRepeatsAdvancesOrStops() {
        // Every track is cut to 1000 ms so tracks end within a few seconds of idling.
        for (int i = 0; i < 3; i++) {
            media(playlist.getUriAt(i), 1000);
        }
        // With ONE_TRACK, track 1 ends at 1000 ms and is prepared again, so after 1500 ms the
        // position is still 1 and the states show a second Preparing and Playing.
        service.setRepeatMode(RepeatMode.ONE_TRACK);
        command(service, service.getPlayAction(), 1);
        idle();
        idleFor(1500);
        assertEquals(1, playlist.getPosition());
        assertEquals(PlayerState.Playing, service.getState());
        assertEquals(Arrays.asList("Preparing", "Playing", "Preparing", "Playing"), extras("STATE_CHANGED", "STATE"));

        // The restarted track began near 1000 ms and ends near 2000 ms; with repeat off it moves
        // to track 2, and 1200 ms later track 2 ends with no next track, so the service stops.
        service.setRepeatMode(RepeatMode.OFF);
        idleFor(1200);
        assertEquals("Title 2", service.getCurrentTitle());
        assertEquals(PlayerState.Playing, service.getState());
        idleFor(1200);
        assertEquals(PlayerState.Stopped, service.getState());
    }

    @Test
    public void focusLossDucksOrPausesAndGainUndoesOnlyWhatItDid() {
        command(service, service.getPlayAction(), 0);
        idle();
        ShadowMediaPlayer player = shadowOf(service.player.mediaPlayer);
        // Ducking lowers the volume to DUCK_VOLUME while the state stays Playing; the gain after
        // it restores 1.0.
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(AudioService.DUCK_VOLUME, player.getLeftVolume(), 0.001f);
        assertEquals(PlayerState.Playing, service.getState());
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, player.getLeftVolume(), 0.001f);

        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(PlayerState.Paused, service.getState());
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PlayerState.Playing, service.getState());

        // A pause by the user is not undone by the gain after a later focus loss.
        command(service, service.getPauseAction(), -1);
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PlayerState.Paused, service.getState());
    }

    @Test
    public void aStationPlaylistFileIsResolvedBeforePlaying() throws Exception {
        StreamTasksTest.Loopback web = new StreamTasksTest.Loopback();
        try {
            // The item points at a .pls file whose File1 entry names the real stream. The service
            // fetches it in the background and puts that entry in the item's URL, which await
            // polls for.
            web.pages.put("/station.pls", "[playlist]\nFile1=" + web.url("/live") + "\n");
            media(web.url("/live"), 600000);
            service.setPlaylist(playlist(item("s", web.url("/station.pls"), SourceType.STREAM)));
            command(service, service.getPlayAction(), 0);
            StreamTasksTest.await(() -> web.url("/live").equals(service.getCurrentItem().getUrl()));
            // MOBILE_START_DELAY of simulated time passes before the state and data source are
            // checked.
            idleFor(AudioService.MOBILE_START_DELAY);
            assertEquals(PlayerState.Playing, service.getState());
            assertEquals(DataSource.toDataSource(web.url("/live")), shadowOf(service.player.mediaPlayer).getDataSource());
            assertNotNull(service.streamCheck);
        } finally {
            web.server.stop(0);
        }
    }

    @Test
    public void aStreamErrorAsksTheStatusPage() throws Exception {
        StreamTasksTest.Loopback web = new StreamTasksTest.Loopback();
        try {
            // The player raises an error 1000 ms into playback. The status page is served twice:
            // first with the body here, later with one that differs in its second field and a
            // trailing title.
            media(web.url("/live"), 600000).scheduleErrorAtOffset(1000, 1, 0);
            service.setPlaylist(playlist(item("s", web.url("/live"), SourceType.STREAM)));
            // With this page the error is reported as the offline message and the service stops.
            web.pages.put("/7.html", "<html><body>3,0,9,100,2,128,</body></html>");
            command(service, service.getPlayAction(), 0);
            idle();
            idleFor(1500);
            StreamTasksTest.await(() -> !extras("ERROR", "ERROR_MESSAGE").isEmpty());
            assertEquals(Arrays.asList(app.getString(R.string.shoutcast_stream_offline)), extras("ERROR", "ERROR_MESSAGE"));
            assertEquals(PlayerState.Stopped, service.getState());

            // Online: one restart, then the next failure is reported.
            web.pages.put("/7.html", "<html><body>3,1,9,100,2,128,Song</body></html>");
            command(service, service.getPlayAction(), 0);
            idle();
            idleFor(1500);
            StreamTasksTest.await(() -> service.restartAttempted);
            idle();
            assertEquals(PlayerState.Playing, service.getState());
            idleFor(1500);
            // After the single restart, the same error at 1000 ms is reported as a plain access
            // error, the second ERROR broadcast.
            StreamTasksTest.await(() -> extras("ERROR", "ERROR_MESSAGE").size() == 2);
            assertEquals(app.getString(R.string.error_accessing_audio_file), extras("ERROR", "ERROR_MESSAGE").get(1));
        } finally {
            web.server.stop(0);
        }
    }

    @Test
    public void theStreamCheckRetriesWithinTheNetworksLimits() {
        // Play then stop leaves a current item with nothing playing, which the check listener
        // below works on.
        command(service, service.getPlayAction(), 0);
        idle();
        command(service, service.getStopAction(), -1);
        // The retry limit and interval depend on whether the environment reports Wi-Fi.
        boolean wifi = NetworkUtils.isWifiConnected(app);
        int max = wifi ? AudioService.WIFI_MAX_RETRIES : AudioService.MOBILE_MAX_RETRIES;
        long retry = wifi ? AudioService.WIFI_RETRY_INTERVAL : AudioService.MOBILE_RETRY_INTERVAL;
        StreamRetryListener listener = new StreamRetryListener(service);
        for (int i = 1; i <= max; i++) {
            // Each call with no usable URL counts one failed check. Below the limit the next check
            // is scheduled exactly one interval ahead on the main looper, measured as the next
            // task time minus uptime; at the limit streamCheck is cleared.
            listener.onStreamUrl("unspecified", "");
            assertEquals(i, service.retryCount);
            if (i < max) {
                assertNotNull(service.streamCheck);
                assertEquals(retry, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
            } else {
                assertNull(service.streamCheck);
            }
        }

        // A stream found again after it was lost plays again, and checks go on.
        service.retryCount = 0;
        // A found URL that differs from the old one replaces the item's URL and starts playback.
        listener.onStreamUrl("http://radio.test/1", "http://radio.test/0");
        assertEquals("http://radio.test/1", service.getCurrentItem().getUrl());
        idle();
        assertEquals(PlayerState.Playing, service.getState());
        assertNotNull(service.streamCheck);
    }

    @Test
    public void aDownloadedFilePlaysFromItsCopy() {
        String url = "http://files.test/song.mp3";
        // The cache maps the remote URL to a local path marked DOWNLOADED, and media is registered
        // only for that path, so Playing shows the copy was used.
        cache.putString(url, "/cache/song.mp3");
        cache.putEntry(url, CacheState.DOWNLOADED);
        media("/cache/song.mp3", 60000);
        service.setPlaylist(playlist(item("f", url, SourceType.URI)));
        command(service, service.getPlayAction(), 0);
        idle();
        assertEquals(PlayerState.Playing, service.getState());
        assertEquals(DataSource.toDataSource("/cache/song.mp3"), shadowOf(service.player.mediaPlayer).getDataSource());
    }

    @Test
    public void soundboardPlaysRestartsPausesSkipsRewindsAndStops() {
        SoundboardService board = start(SoundboardService.class);
        String sound = "file:///sounds/boom.mp3";
        media(sound, 10000);
        // The soundboard takes its sound from the intent's data URI, and its notification, id 1,
        // shows the URI's file name.
        board.onStartCommand(new Intent(P + "soundboard.action.URL", Uri.parse(sound)), 0, 1);
        idle();
        assertEquals(PlayerState.Playing, board.getState());
        assertEquals("boom.mp3 (playing)", notificationText(1));
        idleFor(3000);
        assertTrue(board.getPlaybackPosition() >= 3000);
        // Play while playing restarts the sound, so the position drops from over 3000 ms to under
        // 500.
        command(board, board.getPlayAction(), -1);
        idle();
        assertTrue(board.getPlaybackPosition() < 500);
        assertEquals(PlayerState.Playing, board.getState());

        idleFor(2000);
        command(board, board.getRewindAction(), -1);
        idle();
        assertTrue(board.getPlaybackPosition() < 500);
        command(board, board.getPauseAction(), -1);
        assertEquals(PlayerState.Paused, board.getState());
        command(board, board.getStopAction(), -1);
        assertEquals(PlayerState.Stopped, board.getState());

        media("file:///sounds/a.mp3", 10000);
        media("file:///sounds/b.mp3", 10000);
        // With a playlist set, the soundboard also moves to the next item.
        board.setPlaylist(playlist(item("a", "file:///sounds/a.mp3", SourceType.URI), item("b", "file:///sounds/b.mp3", SourceType.URI)));
        command(board, board.getPlayAction(), 0);
        idle();
        command(board, board.getNextAction(), -1);
        idle();
        assertEquals("Title b", board.getCurrentTitle());
        assertEquals(PlayerState.Playing, board.getState());
    }
}
