/*
 * Covers Playlist on its own: matching versus identity, sequential and shuffle moves under each
 * repeat mode, index lookups, and a write and load round trip through PlaylistFile. The last test
 * renders PlaylistAdapter rows inside an unstarted Radio54270 and reads which icon marks each row.
 * Tracks are built by helpers whose id and URL are the same string, so the URL identifies each
 * item.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Id and URL share the string and the title is "t " plus the URL. Two items built from the
     * same URL are equal in content but are distinct objects.
     */
    private static AudioItem item(String url) {
        AudioItemBuilder builder = new AudioItemBuilder();
        builder.id = url;
        builder.url = url;
        builder.title = "t " + url;
        return builder.build();
    }

    private static Playlist playlist(String id, String... urls) {
        List<AudioItem> tracks = new ArrayList<AudioItem>();
        for (String url : urls) {
            tracks.add(item(url));
        }
        // The folder "folder" is what the round trip test expects to get back.
        return new Playlist(id, "name", "folder", 0, tracks, 0);
    }

    @Test
    public void matchesComparesContentAndIsSameAsIdentity() {
        Playlist a = playlist("p", "u0", "u1");
        // matches compares content (id and track URLs), while isSameAs is true only for the very
        // same object. A different id, a different URL or a missing track each break matches, and
        // null never matches.
        assertTrue(a.matches(playlist("p", "u0", "u1")));
        assertFalse(a.isSameAs(playlist("p", "u0", "u1")));
        assertTrue(a.isSameAs(a));
        assertFalse(a.matches(playlist("q", "u0", "u1")));
        assertFalse(a.matches(playlist("p", "u0", "x")));
        assertFalse(a.matches(playlist("p", "u0")));
        assertFalse(a.matches(null));
    }

    @Test
    public void sequentialMovesStopOrWrapAtTheEnds() {
        Playlist p = playlist("p", "u0", "u1", "u2");
        // With the starting repeat mode, nothing lies before the first track, so moveBack fails
        // and the position stays 0.
        assertFalse(p.moveBack());
        assertEquals(0, p.getPosition());
        assertTrue(p.advance(AdvanceMode.MANUAL));
        assertTrue(p.advance(AdvanceMode.MANUAL));
        // At the last track an automatic advance with no repeat stops: it returns false and stays
        // on 2.
        assertFalse(p.advance(AdvanceMode.AUTOMATIC));
        assertEquals(2, p.getPosition());

        p.setRepeatMode(RepeatMode.ONE_TRACK);
        // ONE_TRACK replays the current track on an automatic advance, yet a manual advance past
        // the end still fails.
        assertTrue(p.advance(AdvanceMode.AUTOMATIC));
        assertEquals(2, p.getPosition());
        assertFalse(p.advance(AdvanceMode.MANUAL));

        p.setRepeatMode(RepeatMode.ALL_TRACKS);
        // ALL_TRACKS wraps both ways: forward from 2 to 0 and back from 0 to 2.
        assertTrue(p.advance(AdvanceMode.AUTOMATIC));
        assertEquals(0, p.getPosition());
        assertTrue(p.moveBack());
        assertEquals(2, p.getPosition());

        // A position of -1, before the first track, advances to 0.
        p.setPosition(-1);
        assertTrue(p.advance(AdvanceMode.MANUAL));
        assertEquals(0, p.getPosition());
    }

    @Test
    public void shuffleVisitsEveryTrackOnceFromTheCurrentOne() {
        Playlist p = playlist("p", "u0", "u1", "u2", "u3", "u4");
        p.setPosition(3);
        p.setPlaylistMode(PlaylistMode.SHUFFLE);
        Set<Integer> seen = new HashSet<Integer>();
        seen.add(p.getPosition());
        // Shuffle from track 3 gives an unseen position on each manual advance until all five are
        // visited, then returns false.
        while (p.advance(AdvanceMode.MANUAL)) {
            assertTrue(seen.add(p.getPosition()));
        }
        assertEquals(5, seen.size());
        int last = p.getPosition();
        // Stepping back and forward again lands on the same shuffled track, so shuffle history is
        // kept.
        assertTrue(p.moveBack());
        assertTrue(p.advance(AdvanceMode.MANUAL));
        assertEquals(last, p.getPosition());

        p.setRepeatMode(RepeatMode.ALL_TRACKS);
        // With ALL_TRACKS the next shuffled round starts again at 3, the track the shuffle began
        // from.
        assertTrue(p.advance(AdvanceMode.MANUAL));
        assertEquals(3, p.getPosition());

        p.setPlaylistMode(PlaylistMode.SEQUENTIAL);
        // Back in sequential mode, the next track follows the current one by index: 3 to 4.
        assertTrue(p.advance(AdvanceMode.MANUAL));
        assertEquals(4, p.getPosition());
    }

    @Test
    public void indexOfFindsTheItemIndexOfUriItsAddress() {
        Playlist p = playlist("p", "u0", "u1", "u1");
        // indexOf finds the exact object (index 2, although index 1 has the same URL) and misses
        // an equal copy. indexOfUri returns the first URL match.
        assertEquals(2, p.indexOf(p.getItem(2)));
        assertEquals(-1, p.indexOf(item("u1")));
        assertEquals(1, p.indexOfUri("u1"));
        assertEquals(-1, p.indexOfUri("x"));
        // An index past the end gives null rather than throwing, and -1 is not playable.
        assertEquals(null, p.getItem(3));
        assertFalse(p.isPlayableAt(-1));
    }

    @Test
    public void writeAndLoadRoundTrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Playlist p = playlist("p", "u0", "u1");
        p.setPosition(1);
        PlaylistFile out = new PlaylistFile(p);
        DataOutputStream stream = new DataOutputStream(app.openFileOutput("f", 0));
        out.write(stream);
        stream.close();

        PlaylistFile in = new PlaylistFile();
        in.load(app, "f");
        // A complete load ends in DONE and keeps the timestamp the writer stamped.
        assertEquals(TaskState.DONE, in.state);
        assertEquals(out.timestamp, in.timestamp);
        Playlist loaded = new Playlist(in, app);
        assertTrue(loaded.matches(p));
        // The position, the folder and each track survive the round trip, besides the content that
        // matches compares.
        assertEquals(1, loaded.getPosition());
        assertEquals("folder", loaded.getFolder());
        assertTrue(AudioItem.isSameItem(p.getItem(1), loaded.getItem(1)));
    }

    @Test
    public void rowsMarkTheCurrentAndTheDownloadedTracks() throws Exception {
        // The activity is created but not set up; the adapter only needs it as a context and as a
        // holder of the cache service.
        Radio54270 radio = Robolectric.buildActivity(Radio54270.class).get();
        radio.audioCacheService = Robolectric.buildService(AudioCacheService.class).create().get();
        Playlist p = playlist("p", "http://example.com/a.mp3", "http://example.com/b.mp3", "http://example.com/c.mp3");
        File cached = new File(radio.getFilesDir(), "c.mp3");
        assertTrue(cached.createNewFile());
        // Registers a real file for the third URL, which marks that row as downloaded.
        radio.audioCacheService.putString(p.getUriAt(2), cached.getPath());
        PlaylistAdapter adapter = new PlaylistAdapter(radio, p);
        FrameLayout parent = new FrameLayout(radio);
        int[] marks = new int[3];
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, parent);
            ImageView icon = (ImageView) row.findViewById(R.id.row_icon);
            // Records the resource id each row's icon was created from, or 0 when the row has no
            // icon.
            marks[i] = icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
        }
        // Position 0 is the current track and gets the play icon, the middle row gets none, and
        // the cached row gets the download-done icon.
        assertEquals(android.R.drawable.ic_media_play, marks[0]);
        assertEquals(0, marks[1]);
        assertEquals(android.R.drawable.stat_sys_download_done, marks[2]);
        View row = adapter.getView(1, null, parent);
        assertEquals("t http://example.com/b.mp3", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
    }
}
