/*
 * Rebuilds SlidingPanel.SavedState from a parcel and allocates arrays of it, the two calls Android
 * makes through a Parcelable.Creator when restoring saved view state.
 */
package com.mivorio.dev288282.app273859;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads SlidingPanel's saved state back from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator<SlidingPanel.SavedState> {
	@Override
	public SlidingPanel.SavedState createFromParcel(Parcel in) {
		return new SlidingPanel.SavedState(in);
	}

	@Override
	public SlidingPanel.SavedState[] newArray(int size) {
		return new SlidingPanel.SavedState[size];
	}
}
