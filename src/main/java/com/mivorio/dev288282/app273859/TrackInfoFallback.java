/*
 * Shows track info for an AudioItem when no details could be fetched: after closing dialog 3 and
 * clearing the pending item and task, it fills only the title and URL, blanks the other fields,
 * resets scroll and opens dialog 2, logging an error-labelled analytics event.
 */
package com.mivorio.dev288282.app273859;

final class TrackInfoFallback
    implements Runnable
{
    final Radio54270 radio;
    final AudioItem item;

    TrackInfoFallback(Radio54270 radio, AudioItem item)
    {
        this.radio = radio;
        this.item = item;
    }

    @Override
    public final void run()
    {
        this.radio.removeDialog(3);
        this.radio.trackInfoItem = null;
        this.radio.trackInfoTask = null;
        this.radio.trackInfoTitle = this.item.getTitle();
        this.radio.trackInfoArtist = "";
        this.radio.trackInfoAlbum = "";
        this.radio.trackInfoYear = "";
        this.radio.trackInfoShoutcast = "";
        this.radio.trackInfoDescription = this.item.getUrl();
        this.radio.trackInfoScrollY = 0;
        this.radio.showingTrackInfo = true;
        this.radio.showDialog(2);
        AnalyticsGate.trackCustomEvent("Radio", "Show Track Info", "Error (AssetFileDescriptor)");
    }
}
