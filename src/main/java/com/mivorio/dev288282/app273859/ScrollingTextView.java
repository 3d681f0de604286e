/*
 * TextView that always reports that it has focus, so its marquee keeps scrolling; focus and
 * window-focus changes reach TextView only when focus is gained, never when it is lost.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A class required to get the marquee to scroll.
 */
public class ScrollingTextView extends TextView {
   public ScrollingTextView(Context context) {
      super(context);
   }

   public ScrollingTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Marquee text scrolls only in a focused view, so reporting focus all the time keeps it
    * running.
    */
   public boolean isFocused() {
      return true;
   }

   protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
      // Losing focus is not passed on, so TextView never stops the marquee because of it.
      if(focused) {
         super.onFocusChanged(focused, direction, previouslyFocusedRect);
      }

   }

   public void onWindowFocusChanged(boolean focused) {
      if(focused) {
         super.onWindowFocusChanged(focused);
      }

   }
}
