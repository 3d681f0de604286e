/*
 * Mutable holder for AudioItem fields, starting as empty strings, a URI source and zero duration;
 * the copying constructor lets callers change one field, such as url, and build a new item.
 */
package com.mivorio.dev288282.app273859;

public final class AudioItemBuilder {

    String id = "";
    String url = "";
    String title = "";
    SourceType sourceType = SourceType.URI;
    String album = "";
    String artist = "";
    String artwork = "";
    int duration = 0;
 
    public AudioItemBuilder() {
        
    }
           
    public AudioItemBuilder(AudioItem item) {
        id = item.id;
        url = item.url;
        title = item.title;
        sourceType = item.sourceType;
        album = item.album;
        artist = item.artist;
        artwork = item.artwork;
        duration = item.duration;
    }
    
    public AudioItem build() {
        return new AudioItem(this);
    }
    
}
