package com.mivorio.dev288282.app273859;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the audio cache: list position, whether its file was downloaded, its state and
 * the path of its file. Immutable; change it through CacheItemBuilder(item).
 */
public final class CacheItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CacheItemCreator();

    private static final CacheItem EMPTY = new CacheItemBuilder().build();

    final int position;
    final boolean loaded;
    final CacheState state;
    final String path;

    CacheItem(CacheItemBuilder builder) {
        position = builder.position;
        loaded = builder.loaded;
        state = builder.state;
        path = builder.path;
    }

    CacheItem(Parcel in) {
        position = in.readInt();
        loaded = in.readInt() != 0;
        String name = in.readString();
        state = (name == null ? null : CacheState.valueOf(name));
        path = in.readString();
    }

    /** The shared entry with no state, position 0 and an empty path. */
    public static CacheItem empty() {
        return EMPTY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(loaded ? 1 : 0);
        dest.writeString(state == null ? null : state.name());
        dest.writeString(path);
    }
}
