/*
 * Parcelable creator that rebuilds an AudioCacheMap from a Parcel and allocates typed
 * AudioCacheMap arrays.
 */
package com.mivorio.dev288282.app273859;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCacheMapCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new AudioCacheMap(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AudioCacheMap[size];
    }
}
