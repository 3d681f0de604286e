/*
 * Receives media metadata for one AudioItem and turns it into the activity's track info state: it
 * closes dialog 3, fills title, artist, album and year, uses the item URL as description, resets
 * the scroll offset, marks the info as showing, clears the pending task and opens dialog 2.
 */
package com.mivorio.dev288282.app273859;

final class MetadataInfoCallback
    implements MetadataResultListener
{
    final Radio54270 radio;
    final AudioItem item;

    MetadataInfoCallback(Radio54270 radio, AudioItem item)
    {
        this.radio = radio;
        this.item = item;
    }

    @Override
    public final void onMetadataResult(MetadataResult result)
    {
        this.radio.removeDialog(3);
        this.radio.trackInfoItem = null;
        this.radio.trackInfoTitle = this.item.getTitle();
        if (result != null)
        {
            this.radio.trackInfoArtist = result.getArtist();
            this.radio.trackInfoAlbum = result.getAlbum();
            this.radio.trackInfoYear = result.getYear();
        }
        else
        {
            // A null result still opens the dialog, with empty artist, album and year.
            this.radio.trackInfoArtist = "";
            this.radio.trackInfoAlbum = "";
            this.radio.trackInfoYear = "";
        }
        this.radio.trackInfoShoutcast = "";
        this.radio.trackInfoDescription = this.item.getUrl();
        this.radio.trackInfoScrollY = 0;
        this.radio.showingTrackInfo = true;
        this.radio.trackInfoTask = null;
        this.radio.showDialog(2);
        AnalyticsGate.trackCustomEvent("Radio", "Show Track Info", "MediaMetadata");
    }
}
