package com.mivorio.dev288282.app273859;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SlidingPanel$SavedState extends View.BaseSavedState {
   public static final Parcelable.Creator CREATOR = new SavedStateCreator();
   int savedValue;

   private SlidingPanel$SavedState(Parcel parcel) {
      super(parcel);
      // The read order must match writeToParcel: the superclass state first, then one int.
      this.savedValue = parcel.readInt();
   }

   SlidingPanel$SavedState(Parcel parcel, byte unused) {
      this(parcel);
   }

   public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.savedValue);
   }
}
