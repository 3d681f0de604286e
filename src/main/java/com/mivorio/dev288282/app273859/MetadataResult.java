package com.mivorio.dev288282.app273859;

/**
 * A file's tags, as MetadataResultBuilder collected them, and the url they were read from.
 */
public final class MetadataResult {
    private static final MetadataResult EMPTY = new MetadataResultBuilder().build();

    final String title, artist, album, year, duration, genre, url;

    MetadataResult(MetadataResultBuilder builder) {
        title = builder.title;
        artist = builder.artist;
        album = builder.album;
        year = builder.year;
        duration = builder.duration;
        genre = builder.genre;
        url = builder.url;
    }

    /** The one shared result of a failed read; compare with == . */
    public static MetadataResult empty() {
        return EMPTY;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    public String getUrl() {
        return url;
    }
}
