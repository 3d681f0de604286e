/*
 * Turns a stream status result for one AudioItem into the activity's track info: it closes dialog
 * 3, builds the title and a multi-line listener summary, clears artist, album and year, uses the
 * item URL as description, resets scroll, marks the info as showing and opens dialog 2.
 */
package com.mivorio.dev288282.app273859;

final class StreamInfoCallback
    implements StreamResultListener
{
    final Radio54270 radio;
    final AudioItem item;

    StreamInfoCallback(Radio54270 radio, AudioItem item)
    {
        this.radio = radio;
        this.item = item;
    }

    @Override
    public final void onStreamResult(StreamResult result)
    {
        this.radio.removeDialog(3);
        this.radio.trackInfoItem = null;
        // The empty result is compared by reference, so only the instance returned by
        // StreamResult.empty() counts as no data.
        if ((result != null) && (result != StreamResult.empty()))
        {
            String separator = System.getProperty("line.separator");
            // A non-empty stream title goes after a blank line, e.g. title "Jazz" and stream title
            // "Song" give "Jazz", an empty line, then "Song".
            if (result.getStreamTitle().length() > 0)
                this.radio.trackInfoTitle = this.item.getTitle() + separator + separator + result.getStreamTitle();
            else
                this.radio.trackInfoTitle = this.item.getTitle();
            // Any non-zero status reads as online; the summary then lists current and unique
            // listeners, peak, maximum and bitrate, one per line.
            String status = (result.getStatus() != 0) ? this.radio.getString(R.string.metadata_status_online) : this.radio.getString(R.string.metadata_status_offline);
            this.radio.trackInfoShoutcast = status + separator + this.radio.getString(R.string.metadata_current_listeners, new Object[] { Integer.valueOf(result.getCurrentListeners()), Integer.valueOf(result.getUniqueListeners()) }) + separator + this.radio.getString(R.string.metadata_peak_listeners, new Object[] { Integer.valueOf(result.getPeakListeners()) }) + separator + this.radio.getString(R.string.metadata_max_listeners, new Object[] { Integer.valueOf(result.getMaxListeners()) }) + separator + this.radio.getString(R.string.metadata_bitrate, new Object[] { Integer.valueOf(result.getBitrate()) });
        }
        else
        {
            this.radio.trackInfoTitle = this.item.getTitle();
            this.radio.trackInfoShoutcast = "";
        }
        this.radio.trackInfoArtist = "";
        this.radio.trackInfoAlbum = "";
        this.radio.trackInfoYear = "";
        this.radio.trackInfoDescription = this.item.getUrl();
        this.radio.trackInfoScrollY = 0;
        this.radio.showingTrackInfo = true;
        this.radio.trackInfoTask = null;
        this.radio.showDialog(2);
        AnalyticsGate.trackCustomEvent("Radio", "Show Track Info", "7.html");
    }
}
