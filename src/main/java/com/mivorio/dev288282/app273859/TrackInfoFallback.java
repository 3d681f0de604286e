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
        Radio54270.access$4200(this.radio);
        Radio54270.access$5000(this.radio);
        this.radio.trackInfoTitle = this.item.getTitle();
        this.radio.trackInfoArtist = "";
        this.radio.trackInfoAlbum = "";
        this.radio.trackInfoYear = "";
        this.radio.trackInfoShoutcast = "";
        this.radio.trackInfoUri = this.item.getUri();
        Radio54270.access$4600(this.radio);
        this.radio.showingTrackInfo = true;
        this.radio.showDialog(2);
        AnalyticsGate.trackCustomEvent("Radio", "Show Track Info", "Error (AssetFileDescriptor)");
    }
}
