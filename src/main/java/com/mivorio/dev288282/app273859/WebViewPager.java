/*
 * ViewPager that lets an ExtendedWebView child keep a horizontal drag while it still has room to
 * scroll that way, instead of turning the page.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WebViewPager extends ViewPager {
   public WebViewPager(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   @Override
   protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
      boolean finalCanScroll;
      if(v instanceof ExtendedWebView) {
         // A true result keeps the page from turning; -dx follows ViewPager's own check, which
         // asks children whether they can scroll horizontally by -dx.
         finalCanScroll = ((ExtendedWebView)v).hasHorizontalScrollRoom(-dx);
      } else {
         finalCanScroll = super.canScroll(v, checkV, dx, x, y);
      }

      return finalCanScroll;
   }
}
