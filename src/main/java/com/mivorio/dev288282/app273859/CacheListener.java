/*
 * Callback receiving the media URI and its new CacheState when an entry changes.
 */
package com.mivorio.dev288282.app273859;

public interface CacheListener {
    void onEntryChanged(String mediaUri, CacheState cacheState);
}
