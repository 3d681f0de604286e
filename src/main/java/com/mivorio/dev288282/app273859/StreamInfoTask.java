/*
 * Takes one url string as its parameter. The background step probes the url with
 * HttpURLConnection, then hands the url reached after redirects to MediaMetadataRetriever for the
 * artist, album and year. onPostExecute delivers the result on the main thread unless the task was
 * cancelled, and onCancelled drops the listener.
 */
package com.mivorio.dev288282.app273859;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Reads a remote file's tags with MediaMetadataRetriever into a MetadataResult whose url is where
 * the file was found, after redirects. A file that cannot be reached gives MetadataResult.empty().
 */
public final class StreamInfoTask extends AsyncTask implements CancelableHandle {
    private MetadataResultListener listener;

    public StreamInfoTask(MetadataResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String url = (String) params[0];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading bound how long the probe can block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Asking for the status code sends the request and, by default, follows redirects, so
            // getURL afterwards gives the address that actually answered; a 404 there ends with
            // the empty result.
            int code = connection.getResponseCode();
            String finalUrl = connection.getURL().toString();
            connection.disconnect();
            if (code >= 400) {
                return MetadataResult.empty();
            }
            retriever.setDataSource(finalUrl, new HashMap<String, String>());
            return new MetadataResultBuilder().artist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST))
                    .album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
                    .year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).url(finalUrl).build();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, including the early return.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after one of the caught exceptions.
        return MetadataResult.empty();
    }

    @Override
    protected final void onCancelled() {
        listener = null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!(isCancelled() || listener == null)) {
            listener.onMetadataResult((MetadataResult) result);
        }
    }
}
