/*
 * Robolectric tests of AudioCacheMap and AudioItem. They cover per-uri entries built from separate
 * puts, the listener that hears state changes, titles derived from urls, and round trips through a
 * Parcel.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.*;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the download cache rests on: entries, flags, notifications and parcelling. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheMapTest {

    @Test
    public void putsSetOneFieldAndOnlyStateChangesNotify() {
        AudioCacheMap map = new AudioCacheMap();
        List<String> heard = new ArrayList<>();
        // Each notification is recorded as uri=state so that the order of calls can be compared.
        map.addListener((uri, state) -> heard.add(uri + "=" + state));
        // An unknown uri reads as NONE and as the shared empty item.
        assertFalse(map.contains("u"));
        assertEquals(CacheState.NONE, map.getEntry("u"));
        assertSame(CacheItem.empty(), map.getItem("u"));

        // Each put sets one field of the same entry: position and state, then path, then the
        // expired flag.
        map.putEntryAt("u", 2, CacheState.QUEUED);
        map.putString("u", "/p/u.mp3");
        map.putBoolean("u", true);
        map.putEntry("u", CacheState.DOWNLOADED);
        assertTrue(map.contains("u"));
        assertEquals(2, map.getItem("u").position);
        assertEquals("/p/u.mp3", map.getPath("u"));
        assertTrue(map.isExpired("u"));
        assertEquals(CacheState.DOWNLOADED, map.getEntry("u"));
        // Only the two calls that set a state notified; the path and flag puts stayed silent.
        assertEquals(List.of("u=QUEUED", "u=DOWNLOADED"), heard);
        // Titles for the same file name on different hosts differ, and each begins with the map's
        // name and a slash.
        assertNotEquals(map.getTitle("http://a/x/1.mp3"), map.getTitle("http://b/y/1.mp3"));
        assertTrue(map.getTitle("http://a/x/1.mp3").startsWith(map.getName() + "/"));
    }

    @Test
    public void parcelRoundTripKeepsEntriesAndName() {
        AudioCacheMap map = new AudioCacheMap();
        map.putEntryAt("u", 4, CacheState.CANCELLED);
        map.putString("u", "/p/u.mp3");
        // A flag put on a new uri makes an entry whose state stays null, as the copy shows.
        map.putBoolean("v", true);
        Parcel parcel = Parcel.obtain();
        map.writeToParcel(parcel, 0);
        // The read must start from the beginning of the parcel.
        parcel.setDataPosition(0);
        AudioCacheMap copy = (AudioCacheMap) AudioCacheMap.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(map.getName(), copy.getName());
        assertEquals(CacheState.CANCELLED, copy.getEntry("u"));
        assertEquals(4, copy.getItem("u").position);
        assertEquals("/p/u.mp3", copy.getPath("u"));
        assertTrue(copy.isExpired("v"));
        assertNull(copy.getItem("v").state);
    }

    @Test
    public void audioItemParcelsAndStaysTheSameItemWhenItsUrlResolves() {
        AudioItemBuilder b = new AudioItemBuilder();
        b.id = "7";
        b.title = "Morning";
        b.url = "http://h/list.pls";
        b.sourceType = SourceType.STREAM;
        AudioItem item = b.build();
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AudioItem copy = (AudioItem) AudioItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("http://h/list.pls", copy.getUrl());
        assertEquals(SourceType.STREAM, copy.getSourceType());

        AudioItemBuilder resolved = new AudioItemBuilder(copy);
        resolved.url = "http://h/live.mp3";
        // Changing only the url, as when a playlist url resolves to its stream, keeps the item the
        // same; a different id does not, and null never matches.
        assertTrue(AudioItem.isSameItem(item, resolved.build()));
        resolved.id = "8";
        assertFalse(AudioItem.isSameItem(item, resolved.build()));
        assertFalse(AudioItem.isSameItem(item, null));
    }
}
