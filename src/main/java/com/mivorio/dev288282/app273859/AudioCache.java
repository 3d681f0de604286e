/*
 * Contract for a store of cache state, items, titles and paths keyed by media URI, plus a keyed
 * area for strings, ints and booleans; added listeners are told of entry changes.
 */
package com.mivorio.dev288282.app273859;

public interface AudioCache {
    void addListener(CacheListener cacheListener);

    boolean contains(String mediaUri);

    CacheState getEntry(String mediaUri);

    CacheItem getItem(String mediaUri);

    String getName();

    String getPath(String mediaUri);

    String getString(String key);

    String getTitle(String mediaUri);

    boolean isExpired(String mediaUri);

    void putBoolean(String key, boolean value);

    void putEntry(String mediaUri, CacheState state);

    void putEntryAt(String mediaUri, int index, CacheState state);

    void putInt(String key, int value);

    void putString(String key, String value);
}
