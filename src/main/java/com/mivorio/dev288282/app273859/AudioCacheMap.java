/*
 * Holds the cache's per-URI entries and converts them to and from a Parcel, used for intent
 * extras, and a DataOutputStream file, which AudioCacheSaver writes and AudioCacheLoader reads.
 * Each put copies the URI's current item, or CacheItem.empty() when absent, into a
 * CacheItemBuilder, changes one or two fields and stores what build returns. Reads of an unknown
 * URI fall back to CacheItem.empty() and add nothing to the map. Of the put methods, only putEntry
 * and putEntryAt notify the listener.
 */
package com.mivorio.dev288282.app273859;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The audio cache as a map from media URI to CacheItem, plus the folder its files go to (its
 * name). The put methods set one field of the URI's entry: putString its file path, putInt its
 * position, putBoolean whether its file was downloaded. State changes go to the one listener.
 */
public class AudioCacheMap implements AudioCache, Parcelable {

    public static final AudioCacheMap EMPTY = new AudioCacheMap();

    public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();

    /**
     * Insertion order fixes the order that write and writeToParcel emit entries in; putting an
     * existing key again keeps its place.
     */
    private final Map<String, CacheItem> entries = new LinkedHashMap<>();
    private String name;
    /**
     * Holds at most one listener; addListener replaces any earlier one.
     */
    private CacheListener listener;

    /** An empty cache whose files go to the shared Podcasts folder. */
    public AudioCacheMap() {
        name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).getPath();
    }

    AudioCacheMap(Parcel in) {
        name = in.readString();
        // Reads in writeToParcel's order: name, count, then a key and an item per entry. A count
        // of zero or less reads no entries.
        for (int n = in.readInt(); n > 0; n--) {
            entries.put(in.readString(), new CacheItem(in));
        }
    }

    /** Reads what write(out) wrote: the cache file of AudioCacheLoader and AudioCacheSaver. */
    AudioCacheMap(DataInputStream in) throws IOException {
        name = in.readUTF();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            CacheItemBuilder builder = new CacheItemBuilder();
            // Fields must be read in the order write puts them: position, loaded, state, path.
            builder.position = in.readInt();
            builder.loaded = in.readBoolean();
            String state = in.readUTF();
            // An empty string reads back as a null state. Any other text must name a CacheState
            // constant, or valueOf throws IllegalArgumentException, which AudioCacheLoader catches
            // and reports as ERROR.
            builder.state = (state.length() == 0 ? null : CacheState.valueOf(state));
            builder.path = in.readUTF();
            entries.put(key, builder.build());
        }
    }

    final void write(DataOutputStream out) throws IOException {
        // writeUTF takes no null, so name and every item's path must be non-null when saving.
        out.writeUTF(name);
        out.writeInt(entries.size());
        for (Map.Entry<String, CacheItem> e : entries.entrySet()) {
            CacheItem item = e.getValue();
            out.writeUTF(e.getKey());
            out.writeInt(item.position);
            out.writeBoolean(item.loaded);
            out.writeUTF(item.state == null ? "" : item.state.name());
            out.writeUTF(item.path);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(entries.size());
        for (Map.Entry<String, CacheItem> e : entries.entrySet()) {
            dest.writeString(e.getKey());
            e.getValue().writeToParcel(dest, flags);
        }
    }

    @Override
    public void addListener(CacheListener cacheListener) {
        listener = cacheListener;
    }

    @Override
    public boolean contains(String mediaUri) {
        return entries.containsKey(mediaUri);
    }

    @Override
    public CacheState getEntry(String mediaUri) {
        CacheState state = getItem(mediaUri).state;
        // Entries without a state, unknown URIs among them if their empty item has none, read as
        // NONE.
        return (state == null ? CacheState.NONE : state);
    }

    @Override
    public CacheItem getItem(String mediaUri) {
        CacheItem item = entries.get(mediaUri);
        return (item == null ? CacheItem.empty() : item);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath(String mediaUri) {
        return getItem(mediaUri).path;
    }

    /**
     * The key is taken as a media URI, so this returns the same path as getPath.
     */
    @Override
    public String getString(String key) {
        return getItem(key).path;
    }

    /** The path a download of mediaUri is stored at: its file name in this cache's folder. */
    @Override
    public String getTitle(String mediaUri) {
        String file = URLUtil.guessFileName(mediaUri, null, null);
        // The hex hash keeps two URIs with the same file name apart. When guessFileName gives
        // ep.mp3 and the hashCode is 255, the result is name + "/ff_ep.mp3"; a negative hashCode
        // gives eight hex digits.
        return new File(name, Integer.toHexString(mediaUri.hashCode()) + "_" + file).getPath();
    }

    /** Whether the entry's file was downloaded (putBoolean true), so it may be on disk. */
    @Override
    public boolean isExpired(String mediaUri) {
        return getItem(mediaUri).loaded;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        CacheItemBuilder builder = new CacheItemBuilder(getItem(key));
        builder.loaded = value;
        // No listener call here, unlike a state change.
        entries.put(key, builder.build());
    }

    @Override
    public void putEntry(String mediaUri, CacheState state) {
        CacheItemBuilder builder = new CacheItemBuilder(getItem(mediaUri));
        builder.state = state;
        putState(mediaUri, builder);
    }

    @Override
    public void putEntryAt(String mediaUri, int index, CacheState state) {
        CacheItemBuilder builder = new CacheItemBuilder(getItem(mediaUri));
        builder.position = index;
        builder.state = state;
        putState(mediaUri, builder);
    }

    private void putState(String mediaUri, CacheItemBuilder builder) {
        // The map is updated before the listener hears, so a listener reading this cache sees the
        // new state.
        entries.put(mediaUri, builder.build());
        if (listener != null) {
            listener.onEntryChanged(mediaUri, builder.state);
        }
    }

    @Override
    public void putInt(String key, int value) {
        CacheItemBuilder builder = new CacheItemBuilder(getItem(key));
        builder.position = value;
        entries.put(key, builder.build());
    }

    @Override
    public void putString(String key, String value) {
        CacheItemBuilder builder = new CacheItemBuilder(getItem(key));
        builder.path = value;
        entries.put(key, builder.build());
    }
}
