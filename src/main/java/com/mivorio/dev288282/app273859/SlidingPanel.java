/*
 * LinearLayout panel that, when built from XML, reads its animation duration from the
 * android:animationDuration attribute, loads the fade animation and creates its animation
 * listener. SavedState carries one int through a Parcel after the base view state.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * Custom view component for a sliding panel.
 */
public class SlidingPanel extends LinearLayout {
   private int animationDuration;
   private boolean isOpen;
   private Animation fadeAnimation;
   Animation.AnimationListener animationListener;

   /**
    * Defaults are assigned first, then overwritten from the XML attributes.
    */
   public SlidingPanel(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.animationDuration = 300;
      this.isOpen = false;
      this.fadeAnimation = null;
      this.animationListener = new SlidingPanelAnimationListener(this);
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
      // If the duration attribute is unset, it falls back to 300.
      this.animationDuration = attributes.getInt(R.styleable.SlidingPanel_android_animationDuration, 300);
      // The TypedArray must be recycled after its values are read.
      attributes.recycle();
      this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
   }

   /**
    * writeToParcel writes the base state and then savedValue, and the Parcel constructor reads
    * them in that same order; the two must stay in step.
    */
   static class SavedState extends View.BaseSavedState {
      public static final Parcelable.Creator CREATOR = new SavedStateCreator();
      int savedValue;

      SavedState(Parcel parcel) {
         super(parcel);
         this.savedValue = parcel.readInt();
      }

      public void writeToParcel(Parcel out, int flags) {
         super.writeToParcel(out, flags);
         out.writeInt(this.savedValue);
      }
   }
}
