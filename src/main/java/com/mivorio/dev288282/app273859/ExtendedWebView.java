/*
 * A WebView that tells whether horizontal scrolling is still possible in one direction, using the
 * protected scroll offset, range and extent measures.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {
	
	public ExtendedWebView(Context context) {
		super(context);
	}
	
    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean hasHorizontalScrollRoom(int offset) {
        int totalPixels = computeHorizontalScrollOffset();
        int hRange = computeHorizontalScrollRange();
        int viewWidth = computeHorizontalScrollExtent();

        // leftOver is the largest reachable offset; with range 1000 and extent 400 it is 600.
        int leftOver = hRange - viewWidth;
        if (leftOver == 0) {
            return false;
        }

        // Only the sign of offset counts: negative asks about the left edge, zero or positive
        // about the right.
        if (offset < 0) {
            if (totalPixels <= 0) {
                return false;
            }
        } else {
            // With leftOver 600, a rightward check already fails at offset 599.
            if (totalPixels >= leftOver-1) {
                return false;
            }
        }
        return true;
    }
}
