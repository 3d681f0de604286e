/*
 * Gathers tag strings through chained setters, then build() passes itself to MetadataResult, whose
 * constructor copies artist, album, year and url. Title, duration and genre are held here but that
 * constructor does not read them.
 */
package com.mivorio.dev288282.app273859;

public final class MetadataResultBuilder {

    /**
     * Fields start as empty strings rather than null.
     */
    String title = "", artist = "", album = "", year = "", duration = "", genre = "", url = "";

    /**
     * Setters store whatever they are given, null included, replacing the empty-string default.
     */
    public MetadataResultBuilder title(String title) {
        this.title = title;
        return this;
    }

    public MetadataResultBuilder artist(String artist) {
        this.artist = artist;
        return this;
    }

    public MetadataResultBuilder album(String album) {
        this.album = album;
        return this;
    }

    public MetadataResultBuilder year(String year) {
        this.year = year;
        return this;
    }

    public MetadataResultBuilder duration(String duration) {
        this.duration = duration;
        return this;
    }

    public MetadataResultBuilder genre(String genre) {
        this.genre = genre;
        return this;
    }

    public MetadataResultBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Each call makes a new result, so one builder can be changed and built again.
     */
    public MetadataResult build() {
        return new MetadataResult(this);
    }
}
