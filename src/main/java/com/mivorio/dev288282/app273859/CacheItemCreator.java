/*
 * Parcelable creator that rebuilds a CacheItem through its Parcel constructor and allocates typed
 * CacheItem arrays.
 */
package com.mivorio.dev288282.app273859;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheItemCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new CacheItem[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CacheItem(source);
    }

}
