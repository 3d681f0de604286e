package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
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

   public SlidingPanel(Context context, AttributeSet attrs) {
      super(context, attrs);
      // The panel starts closed, with a 300 ms default duration.
      this.animationDuration = 300;
      this.isOpen = false;
      this.fadeAnimation = null;
      this.animationListener = new SlidingPanelAnimationListener(this);
      TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SlidingPanel, 0, 0);
      // Index 0 of the SlidingPanel styleable gives the duration. If the attribute is unset, it
      // falls back to 300.
      this.animationDuration = attributes.getInt(0, 300);
      // TypedArray must be recycled once the values are read.
      attributes.recycle();
      this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
      StringBuilder openMessage = (new StringBuilder("SlidingPanel construct isOpen: ")).append(this.isOpen);
   }
}
