package com.mivorio.dev288282.app273859;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playlist entry: a stream or a file, with its display metadata. Immutable; change a field
 * through AudioItemBuilder(item) and build().
 */
public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AudioItemCreator();

    final String id;
    final String url;
    final String title;
    final SourceType sourceType;
    final String album;
    final String artist;
    final String artwork;
    final int duration;

    AudioItem(AudioItemBuilder builder) {
        id = builder.id;
        url = builder.url;
        title = builder.title;
        sourceType = builder.sourceType;
        album = builder.album;
        artist = builder.artist;
        artwork = builder.artwork;
        duration = builder.duration;
    }

    AudioItem(Parcel in) {
        id = in.readString();
        url = in.readString();
        title = in.readString();
        sourceType = SourceType.valueOf(in.readString());
        album = in.readString();
        artist = in.readString();
        artwork = in.readString();
        duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(sourceType.name());
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(artwork);
        dest.writeInt(duration);
    }

    /**
     * The same entry, even when one of them holds a resolved stream url: equal id, title and
     * source type. Two nulls are the same; null and an item are not.
     */
    public static boolean isSameItem(AudioItem a, AudioItem b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.id.equals(b.id) && a.title.equals(b.title) && a.sourceType == b.sourceType;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    /** The item holds no year (the builder has no such field), so this is always empty. */
    public String getYear() {
        return "";
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    /** A url with a scheme ("http://...") links somewhere; one without names a file in assets. */
    public boolean hasLink() {
        return url.indexOf("://") > 0;
    }

    public boolean isLocalFile() {
        return !hasLink();
    }

    /** Only http and https files can be fetched by FileDownloader. */
    public boolean isDownloadable() {
        String lower = url.toLowerCase(java.util.Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
