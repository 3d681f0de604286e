/*
 * Robolectric tests that drive the download cache end to end against a local HttpServer.
 * AudioCacheService is started with action intents. Each test then takes the started
 * FileDownloader, AudioCacheSaver or AudioCacheLoader intent and runs that service itself. It
 * waits on the main looper for the resulting broadcasts and entry states. Three server paths serve
 * a 200 KiB audio body, a short HTML page, and a body paused after its first chunk so that a
 * cancel can land mid-download.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The download cache through AudioCacheService, FileDownloader, the saver and the loader. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
    /**
     * Package prefix of every action and extra key the tests build or match.
     */
    static final String P = "com.mivorio.dev288282.app273859.";
    /**
     * The 200 KiB body shared by the /a.mp3 and /slow.mp3 handlers, filled in setUp.
     */
    static final byte[] BODY = new byte[200 * 1024];

    Application app;
    HttpServer server;
    String base;
    /**
     * Counted down by /slow.mp3 once its first 70000 bytes are flushed, so the test knows the
     * download is under way.
     */
    final CountDownLatch firstChunkSent = new CountDownLatch(1);
    /**
     * Holds /slow.mp3 back from sending the rest until the test releases it or 10 seconds pass.
     */
    final CountDownLatch releaseRest = new CountDownLatch(1);
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    volatile String acceptSeen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Byte i is the low eight bits of i*31, for example byte 9 is 279 mod 256 = 23, so a
        // shifted or truncated copy fails the content comparison.
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) (i * 31);
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.mp3", x -> {
            // Records the Accept header the downloader sent, checked in the first test.
            acceptSeen = x.getRequestHeaders().getFirst("Accept");
            x.getResponseHeaders().set("Content-Type", "audio/mpeg");
            x.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = x.getResponseBody()) { out.write(BODY); }
        });
        server.createContext("/page", x -> {
            x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            x.sendResponseHeaders(200, 4);
            try (OutputStream out = x.getResponseBody()) { out.write("<p/>".getBytes()); }
        });
        server.createContext("/slow.mp3", x -> {
            x.getResponseHeaders().set("Content-Type", "audio/mpeg");
            x.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(BODY, 0, 70000);
                out.flush();
                firstChunkSent.countDown();
                // The wait is bounded so that the handler cannot hang if the test never releases
                // it.
                releaseRest.await(10, TimeUnit.SECONDS);
                out.write(BODY, 70000, BODY.length - 70000);
            } catch (Exception e) {
                // the client went away after its cancel
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Releasing the latch first lets a still-waiting /slow.mp3 handler finish before the
        // server stops.
        releaseRest.countDown();
        server.stop(0);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart, about ten seconds in all. Each round runs queued
        // main-looper work so that broadcast receivers can react. It fails if the condition is
        // still false at the end.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // Iterates a copy of the recorded broadcasts and keeps those whose action is P plus the
        // given name.
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ((P + action).equals(i.getAction())) found.add(i);
        }
        return found;
    }

    Intent nextStarted(Class<?> cls) {
        // Takes the next recorded startService intent, failing if there is none or if it targets
        // another class.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent action(String action, String extra, String value) {
        // For example, action("DELETE", "FROM_URI", url) gives P + "AudioCache.action.DELETE" with
        // the url under P + "extra.FROM_URI".
        Intent intent = new Intent(P + "AudioCache.action." + action);
        intent.putExtra(P + "extra." + extra, value);
        return intent;
    }

    List<String> statuses() {
        List<String> found = new ArrayList<>();
        // The STATUS extras of all STATUS_CHANGE broadcasts, in the order they were sent.
        for (Intent i : sent("AudioCache.broadcast.STATUS_CHANGE")) found.add(i.getStringExtra(P + "extra.STATUS"));
        return found;
    }

    @Test
    public void downloadFetchesFileThenAnswersAlreadyInCache() throws Exception {
        ServiceController<AudioCacheService> c = Robolectric.buildService(AudioCacheService.class).create();
        AudioCacheService s = c.get();
        String url = base + "/a.mp3";
        // The download request only queues the url and starts FileDownloader, which the next lines
        // run.
        c.withIntent(action("DOWNLOAD", "FROM_URI", url)).startCommand(0, 1);
        assertEquals(CacheState.QUEUED, s.getEntry(url));

        Robolectric.buildService(FileDownloader.class, nextStarted(FileDownloader.class)).create().startCommand(0, 1);
        await(() -> s.getEntry(url) == CacheState.DOWNLOADED);
        // The downloader asked for any audio type.
        assertEquals("audio/*", acceptSeen);
        // Each state change is broadcast once, in order.
        assertEquals(List.of("QUEUED", "DOWNLOADING", "DOWNLOADED"), statuses());
        assertEquals(1, sent("AudioCache.broadcast.DOWNLOADING").size());
        // The DOWNLOADED broadcast carries the cached path, which must match the entry and hold
        // the whole body.
        String path = sent("AudioCache.broadcast.DOWNLOADED").get(0).getStringExtra(P + "extra.TO_PATH");
        assertEquals(s.getPath(url), path);
        assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));

        // A second request for a cached url answers ALREADY_IN_CACHE with the same path, sets the
        // entry to READY and starts no download.
        c.withIntent(action("DOWNLOAD", "FROM_URI", url)).startCommand(0, 2);
        assertEquals(CacheState.READY, s.getEntry(url));
        assertEquals(path, sent("AudioCache.broadcast.ALREADY_IN_CACHE").get(0).getStringExtra(P + "extra.TO_PATH"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancelDownloadStopsTheRunningDownload() throws Exception {
        ServiceController<AudioCacheService> c = Robolectric.buildService(AudioCacheService.class).create();
        AudioCacheService s = c.get();
        String url = base + "/slow.mp3";
        // download with both flags false returns true and starts FileDownloader, as nextStarted
        // checks.
        assertTrue(s.download(url, false, false));
        ServiceController<FileDownloader> d = Robolectric.buildService(FileDownloader.class, nextStarted(FileDownloader.class));
        d.create().startCommand(0, 1);
        // Waits until the server has sent its first chunk and the entry shows DOWNLOADING, so that
        // the cancel lands mid-transfer.
        assertTrue(firstChunkSent.await(10, TimeUnit.SECONDS));
        await(() -> s.getEntry(url) == CacheState.DOWNLOADING);

        s.cancelDownload(url);
        // The cancel goes out as another FileDownloader intent, delivered here to the same
        // downloader.
        d.withIntent(nextStarted(FileDownloader.class)).startCommand(0, 2);
        // Lets the server finish sending so that its handler ends.
        releaseRest.countDown();
        // the downloader's worker ends its download with nothing left queued (a queued cancel
        // would end in ERROR), and CANCELLED goes out once
        shadowOf((Looper) ReflectionHelpers.getField(d.get(), "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent("FileDownloader.broadcast.CANCELLED").size());
        assertEquals(CacheState.CANCELLED, s.getEntry(url));
        assertTrue(sent("FileDownloader.broadcast.ERROR").isEmpty());
        // The partial file at the entry's path is gone.
        assertFalse(new File(s.getString(url)).exists());
    }

    @Test
    public void fileDownloaderReportsProgressAndRefusesTypesAndBadRequests() throws Exception {
        // a folder as the target gets the file named from the URL
        File to = new File(app.getCacheDir(), "a.mp3");
        // Responses of type text/html are to be refused.
        ArrayList<String> refused = new ArrayList<>(List.of("text/html"));
        Intent ok = new Intent(app, FileDownloader.class).putExtra(P + "extra.FROM_URI", base + "/a.mp3")
                .putExtra(P + "extra.TO_PATH", app.getCacheDir().getPath()).putStringArrayListExtra(P + "extra.UNACCEPTABLE_MIME_TYPES", refused);
        Robolectric.buildService(FileDownloader.class, ok).create().startCommand(0, 1);
        await(() -> sent("FileDownloader.broadcast.DOWNLOADED").size() == 1);
        List<Intent> progress = sent("FileDownloader.broadcast.PROGRESS");
        // A 200 KiB body gives at least three progress broadcasts, and the last one counts every
        // byte of the total.
        assertTrue(progress.size() >= 3);
        Intent last = progress.get(progress.size() - 1);
        assertEquals(BODY.length, last.getLongExtra(P + "extra.PROGRESS_BYTES", 0));
        assertEquals(BODY.length, last.getLongExtra(P + "extra.TOTAL_BYTES", 0));
        // The file was written in the cache folder as a.mp3.
        assertEquals(BODY.length, to.length());
        assertEquals(to.getPath(), sent("FileDownloader.broadcast.DOWNLOADED").get(0).getStringExtra(P + "extra.TO_PATH"));

        File page = new File(app.getCacheDir(), "page.mp3");
        Intent html = new Intent(app, FileDownloader.class).putExtra(P + "extra.FROM_URI", base + "/page")
                .putExtra(P + "extra.TO_PATH", page.getPath()).putStringArrayListExtra(P + "extra.UNACCEPTABLE_MIME_TYPES", refused);
        Robolectric.buildService(FileDownloader.class, html).create().startCommand(0, 1);
        // The HTML reply ends in an error, and no file is left at the target path.
        await(() -> sent("FileDownloader.broadcast.ERROR").size() == 1);
        assertFalse(page.exists());

        // Without a target path the request is rejected with the invalid-parameters message, and
        // no second DOWNLOADED broadcast follows.
        Intent bare = new Intent(app, FileDownloader.class).putExtra(P + "extra.FROM_URI", base + "/a.mp3");
        Robolectric.buildService(FileDownloader.class, bare).create().startCommand(0, 1);
        await(() -> sent("FileDownloader.broadcast.ERROR").size() == 2);
        assertEquals(app.getString(R.string.error_invalid_parameters),
                sent("FileDownloader.broadcast.ERROR").get(1).getStringExtra(P + "extra.ERROR_MESSAGE"));
        assertEquals(1, sent("FileDownloader.broadcast.DOWNLOADED").size());
    }

    @Test
    public void deleteRemovesTheFileAndReturnsTheEntryToReady() throws Exception {
        ServiceController<AudioCacheService> c = Robolectric.buildService(AudioCacheService.class).create();
        AudioCacheService s = c.get();
        String url = base + "/a.mp3";
        // Seeds a finished download by hand: a real file, its path, the expired flag and the
        // DOWNLOADED state.
        File file = new File(app.getCacheDir(), "d.mp3");
        Files.write(file.toPath(), BODY);
        s.putString(url, file.getPath());
        s.putBoolean(url, true);
        s.putEntry(url, CacheState.DOWNLOADED);

        // DELETE removes the file, clears the flag, returns the entry to READY and broadcasts
        // DELETED with the removed path.
        c.withIntent(action("DELETE", "FROM_URI", url)).startCommand(0, 1);
        await(() -> s.getEntry(url) == CacheState.READY);
        assertFalse(file.exists());
        assertFalse(s.isExpired(url));
        assertEquals(file.getPath(), sent("AudioCache.broadcast.DELETED").get(0).getStringExtra(P + "extra.TO_PATH"));
    }

    @Test
    public void saveAndLoadRoundTripAndPlayItemSwitchesFiles() throws Exception {
        ServiceController<AudioCacheService> c = Robolectric.buildService(AudioCacheService.class).create();
        String url = base + "/a.mp3";
        // An entry with position 3, state ERROR and a path is what the save must keep.
        c.get().putEntryAt(url, 3, CacheState.ERROR);
        c.get().putString(url, "/x/a.mp3");
        c.withIntent(action("SAVE_CACHE", "FILENAME", "t.dat")).startCommand(0, 1);
        // SAVE_CACHE starts AudioCacheSaver, which is run here; the first service is destroyed
        // once SAVED is broadcast.
        Robolectric.buildService(AudioCacheSaver.class, nextStarted(AudioCacheSaver.class)).create().startCommand(0, 1);
        await(() -> sent("AudioCache.broadcast.SAVED").size() == 1);
        c.destroy();

        ServiceController<AudioCacheService> c2 = Robolectric.buildService(AudioCacheService.class).create();
        AudioCacheService s = c2.get();
        // A fresh service loads the file through AudioCacheLoader and takes its name as
        // cacheFileName.
        c2.withIntent(action("LOAD_CACHE", "FILENAME", "t.dat")).startCommand(0, 1);
        Robolectric.buildService(AudioCacheLoader.class, nextStarted(AudioCacheLoader.class)).create().startCommand(0, 1);
        await(() -> sent("AudioCache.broadcast.LOADED").size() == 1);
        assertEquals(CacheState.ERROR, s.getEntry(url));
        assertEquals(3, s.getItem(url).position);
        assertEquals("/x/a.mp3", s.getPath(url));
        assertEquals("t.dat", s.cacheFileName);

        // Switching files first saves the current one, t.dat, then loads u.dat, as the order of
        // the started intents shows.
        s.playItem("u.dat");
        Intent save = nextStarted(AudioCacheSaver.class);
        assertEquals("t.dat", save.getStringExtra(P + "extra.FILENAME"));
        Robolectric.buildService(AudioCacheSaver.class, save).create().startCommand(0, 1);
        await(() -> sent("AudioCache.broadcast.SAVED").size() == 2);
        Intent load = nextStarted(AudioCacheLoader.class);
        assertEquals("u.dat", load.getStringExtra(P + "extra.FILENAME"));
        Robolectric.buildService(AudioCacheLoader.class, load).create().startCommand(0, 1);
        await(() -> "u.dat".equals(s.cacheFileName));
        // u.dat was never saved, so after loading it the url is no longer held.
        assertFalse(s.contains(url));
        s.putEntry(url, CacheState.READY);
        // Putting a state still broadcasts STATUS_CHANGE after the switch.
        assertEquals("READY", statuses().get(statuses().size() - 1));
    }

    @Test
    public void receiversIgnoreUrisNotCachedAndFilesNotInProgress() throws Exception {
        ServiceController<AudioCacheService> c = Robolectric.buildService(AudioCacheService.class).create();
        AudioCacheService s = c.get();
        s.putEntry("known", CacheState.READY);
        // Downloader results for a uri that the map does not hold must change nothing.
        for (String result : new String[] {"DOWNLOADING", "DOWNLOADED", "ERROR"}) {
            app.sendBroadcast(new Intent(P + "FileDownloader.broadcast." + result)
                    .addCategory(Intent.CATEGORY_DEFAULT).putExtra(P + "extra.FROM_URI", "other"));
        }
        AudioCacheMap foreign = new AudioCacheMap();
        foreign.putEntry("foreign", CacheState.READY);
        // A LOADED result for a file this service never asked to load, carrying a foreign map, is
        // ignored.
        app.sendBroadcast(new Intent(P + "AudioCacheLoader.broadcast.LOADED").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra(P + "extra.FILENAME", "x.dat").putExtra(P + "extra.AUDIO_CACHE", foreign));
        // So is a SAVED result for that file.
        app.sendBroadcast(new Intent(P + "AudioCacheSaver.broadcast.SAVED").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra(P + "extra.FILENAME", "x.dat"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(s.contains("other"));
        assertTrue(s.contains("known"));
        assertFalse(s.contains("foreign"));
        // The file name stays empty, and none of the service's own result broadcasts went out.
        assertEquals("", s.cacheFileName);
        assertTrue(sent("AudioCache.broadcast.DOWNLOADED").isEmpty());
        assertTrue(sent("AudioCache.broadcast.ERROR").isEmpty());
        assertTrue(sent("AudioCache.broadcast.SAVED").isEmpty());
        assertTrue(sent("AudioCache.broadcast.LOADED").isEmpty());
    }
}
