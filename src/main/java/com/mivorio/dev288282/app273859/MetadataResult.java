package com.mivorio.dev288282.app273859;

/**
 * The tags of a file that its readers show or use (artist, album, year), and the url they were
 * read from.
 */
public final class MetadataResult {
    private static final MetadataResult EMPTY = new MetadataResultBuilder().build();

    final String artist, album, year, url;

    MetadataResult(MetadataResultBuilder builder) {
        artist = builder.artist;
        album = builder.album;
        year = builder.year;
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
