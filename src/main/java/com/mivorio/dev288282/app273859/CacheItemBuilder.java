/*
 * Mutable holder for CacheItem fields; the copying constructor lets a caller change position,
 * state, loaded flag or path and build a new item.
 */
package com.mivorio.dev288282.app273859;

public final class CacheItemBuilder {

    int position;
    boolean loaded;
    CacheState state;
    String path = "";
    
    public CacheItemBuilder() {
        
    }
           
    public CacheItemBuilder(CacheItem item) {
        position = item.position;
        state = item.state; 
        loaded = item.loaded; 
        path = item.path;
    }
    
    public CacheItem build() {
        return new CacheItem(this);
    }
    
}
