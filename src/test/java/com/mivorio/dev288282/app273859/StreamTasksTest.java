/*
 * Robolectric tests of the app's background stream tasks, run against a loopback HTTP server.
 * StreamMetadataTask reads a stream's status page or resolves an m3u or pls playlist to its first
 * stream. StreamInfoTask follows a URL through redirects and reads its tags, and MetadataTask
 * reads tags from a file descriptor. Every test gets a fresh server in setUp and stops it in
 * tearDown. Each task's listener drops its result into got, and await pumps the main looper until
 * that result arrives. The tags come from ShadowMediaMetadataRetriever, looked up by the exact
 * data source the task opens.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class StreamTasksTest {

    /** A loopback HTTP server: path -> body, "redirect:path" answers 302, a missing path 404. */
    static final class Loopback {
        /**
         * The server's handler threads read this map while the test thread fills it, hence a
         * concurrent map.
         */
        final Map<String, String> pages = new ConcurrentHashMap<String, String>();
        final HttpServer server;

        Loopback() throws Exception {
            // Port 0 lets the system choose a free port, and url() reads back the port it actually
            // bound.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", (HttpExchange exchange) -> {
                String body = pages.get(exchange.getRequestURI().getPath());
                if (body != null && body.startsWith("redirect:")) {
                    // The "redirect:" prefix is 9 characters, so "redirect:/files/song.mp3" gives
                    // the Location of that server's /files/song.mp3.
                    exchange.getResponseHeaders().add("Location", url(body.substring(9)));
                    // A length of -1 sends the 302 with no body.
                    exchange.sendResponseHeaders(302, -1);
                } else {
                    byte[] bytes = (body != null ? body : "missing").getBytes("UTF-8");
                    // An unknown path answers 404 with the body "missing", so tasks see a real
                    // HTTP error rather than a dropped connection.
                    exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                exchange.close();
            });
            server.start();
        }

        String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }
    }

    /**
     * Runs the main looper, 10 ms of its clock a round, until the condition holds: AsyncTasks work
     * on a background thread.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 1000 rounds, about ten seconds. idleFor moves the looper clock
        // forward and runs the callbacks due, such as a task's result delivery, and the sleep
        // gives the background thread real time to work.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // If the condition never held, this fails the test instead of letting it go on without a
        // result.
        assertTrue(condition.call());
    }

    private Loopback web;
    /**
     * Slot 0 takes result objects and slot 1 takes the two-string playlist callbacks. Lambdas may
     * write array elements but not local variables.
     */
    private final Object[] got = new Object[2];

    @Before
    public void setUp() throws Exception {
        web = new Loopback();
    }

    @After
    public void tearDown() {
        web.server.stop(0);
    }

    private StreamResult status(String url) throws Exception {
        // Clearing the slot first keeps an earlier result from satisfying await.
        got[0] = null;
        new StreamMetadataTask((StreamResult result) -> got[0] = result).execute(url);
        await(() -> got[0] != null);
        return (StreamResult) got[0];
    }

    @Test
    public void statusPageIsReadIntoStreamResult() throws Exception {
        // The status page is served at /7.html, not at the stream's own path /live. The fields map
        // to current 12, peak 40, max 100, unique 9 and bitrate 128, and the title keeps its own
        // comma.
        web.pages.put("/7.html", "<html><body>12,1,40,100,9,128,Artist - Song, Live</body></html>");
        StreamResult r = status(web.url("/live"));
        assertTrue(r.isOnline());
        assertEquals(web.url("/live") + " 12 40 100 9 128 Artist - Song, Live", r.getStreamUrl() + " " + r.getCurrentListeners() + " "
                + r.getPeakListeners() + " " + r.getMaxListeners() + " " + r.getUniqueListeners() + " " + r.getBitrate() + " " + r.getStreamTitle());
    }

    @Test
    public void playlistFilesResolveToTheirFirstStream() throws Exception {
        web.pages.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,Station\n" + web.url("/live") + "\n");
        web.pages.put("/station.pls", "[playlist]\nNumberOfEntries=1\nFile1=" + web.url("/other") + "\nTitle1=Station\n");
        web.pages.put("/empty.pls", "[playlist]\nNumberOfEntries=0\n");
        // Without a status page a resolved playlist still names its stream, offline.
        StreamResult result = status(web.url("/list.m3u"));
        assertEquals(web.url("/live"), result.getStreamUrl());
        assertTrue(!result.isOnline());
        // A plain stream without a status page gives the shared empty marker.
        assertSame(StreamResult.empty(), status(web.url("/live")));

        // This listener form receives the resolved stream URL followed by the playlist URL that
        // was asked for.
        new StreamMetadataTask((String url, String original) -> got[1] = url + " " + original).execute(web.url("/station.pls"));
        await(() -> got[1] != null);
        assertEquals(web.url("/other") + " " + web.url("/station.pls"), got[1]);
        got[1] = null;
        // A playlist with no entries resolves to an empty URL, so the brackets enclose nothing.
        new StreamMetadataTask((String url, String original) -> got[1] = "[" + url + "]").execute(web.url("/empty.pls"));
        await(() -> got[1] != null);
        assertEquals("[]", got[1]);
    }

    @Test
    public void streamInfoTaskHandsTheTagsAndTheFoundUrlToItsListener() throws Exception {
        web.pages.put("/song.mp3", "redirect:/files/song.mp3");
        web.pages.put("/files/song.mp3", "ID3");
        // The tags are keyed on the URL after the redirect, so the artist is found only if the
        // task follows the 302, and getUrl reports that final URL.
        ShadowMediaMetadataRetriever.addMetadata(web.url("/files/song.mp3"), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist");
        new StreamInfoTask((MetadataResult result) -> got[0] = result).execute(web.url("/song.mp3"));
        await(() -> got[0] != null);
        MetadataResult result = (MetadataResult) got[0];
        assertEquals("Artist", result.getArtist());
        assertEquals(web.url("/files/song.mp3"), result.getUrl());

        got[0] = null;
        // A 404 path gives the shared empty result, checked by identity.
        new StreamInfoTask((MetadataResult r) -> got[0] = r).execute(web.url("/gone.mp3"));
        await(() -> got[0] != null);
        assertSame(MetadataResult.empty(), got[0]);
    }

    @Test
    public void metadataTaskReadsAFileAndFallsBackToTheAlbumArtist() throws Exception {
        File file = File.createTempFile("track", ".mp3");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[64]);
        out.close();
        AssetFileDescriptor afd = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, 64);
        // This DataSource uses the same descriptor, offset and length as the AssetFileDescriptor
        // passed to the task, so the shadow finds these tags under the key the task uses.
        DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), 0, 64);
        // Only the album artist is set, so getArtist can only return "Band" by falling back to it.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "1999");
        new MetadataTask((MetadataResult result) -> got[0] = result).execute(afd);
        await(() -> got[0] != null);
        assertEquals("Band", ((MetadataResult) got[0]).getArtist());
        assertEquals("1999", ((MetadataResult) got[0]).getYear());
    }
}
