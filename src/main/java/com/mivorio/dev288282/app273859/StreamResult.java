package com.mivorio.dev288282.app273859;

/**
 * A stream server's status page ("7.html": current listeners, status, peak listeners, max
 * listeners, unique listeners, bitrate, song title) and the stream url it was read for.
 */
public final class StreamResult {
    private static final StreamResult EMPTY = new StreamResult("", 0, 0, 0, 0, 0, 0, "");

    private final String streamUrl, streamTitle;
    private final int currentListeners, status, peakListeners, maxListeners, uniqueListeners, bitrate;

    StreamResult(String streamUrl, int currentListeners, int status, int peakListeners, int maxListeners,
            int uniqueListeners, int bitrate, String streamTitle) {
        this.streamUrl = streamUrl;
        this.currentListeners = currentListeners;
        this.status = status;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.streamTitle = streamTitle;
    }

    /** The one shared result of a failed read; compare with == . */
    public static StreamResult empty() {
        return EMPTY;
    }

    /** The server reports a source connected to the stream. */
    public boolean isOnline() {
        return status != 0;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getStreamTitle() {
        return streamTitle;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentListeners() {
        return currentListeners;
    }

    public int getUniqueListeners() {
        return uniqueListeners;
    }

    public int getPeakListeners() {
        return peakListeners;
    }

    public int getMaxListeners() {
        return maxListeners;
    }

    public int getBitrate() {
        return bitrate;
    }
}
