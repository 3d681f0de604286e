/*
 * Scrolls the given ScrollView to the saved vertical offset trackInfoScrollY at the left edge; the
 * info callbacks reset that offset to 0.
 */
package com.mivorio.dev288282.app273859;

import android.widget.ScrollView;

final class TrackInfoScroller
    implements Runnable
{
    final Radio54270 radio;
    final ScrollView view;

    TrackInfoScroller(Radio54270 radio, ScrollView view)
    {
        this.radio = radio;
        this.view = view;
    }

    @Override
    public final void run()
    {
        this.view.scrollTo(0, this.radio.trackInfoScrollY);
    }
}
