package com.mivorio.dev288282.app273859;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Reads a stream server's status page ("7.html" at the stream's host and port) into a
 * StreamResult. A station url naming a playlist file (.pls, .m3u) is first resolved to the first
 * stream it lists. With a StreamUrlListener only that resolution is done: the listener gets the
 * stream url, empty when none was found, and the station url.
 */
public final class StreamMetadataTask extends AsyncTask implements CancelableHandle {
    private StreamResultListener listener;
    private StreamUrlListener urlListener;
    private String sourceUrl;

    public StreamMetadataTask(StreamResultListener listener) {
        this.listener = listener;
    }

    public StreamMetadataTask(StreamUrlListener urlListener) {
        this.urlListener = urlListener;
    }

    static boolean isPlaylistFile(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".pls") || path.endsWith(".m3u") || path.endsWith(".m3u8");
    }

    /** A .pls gives its first FileN= entry, an .m3u its first line that is not a comment. */
    static String resolveStreamUrl(String url) {
        if (!isPlaylistFile(url)) {
            return url;
        }
        boolean pls = url.toLowerCase(Locale.US).split("\\?")[0].endsWith(".pls");
        try {
            for (String line : readText(url, null).split("\r?\n")) {
                line = line.trim();
                if (pls ? line.toLowerCase(Locale.US).matches("file\\d+=.+") : line.length() > 0 && !line.startsWith("#")) {
                    return pls ? line.substring(line.indexOf('=') + 1).trim() : line;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    static String readText(String url, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0 && out.size() < 65536; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        sourceUrl = (String) params[0];
        String streamUrl = resolveStreamUrl(sourceUrl);
        if (urlListener != null) {
            return streamUrl;
        }
        if (streamUrl == null || streamUrl.length() == 0) {
            return StreamResult.empty();
        }
        try {
            URL stream = new URL(streamUrl);
            // The status page is served to browsers only, so the request names one.
            String page = readText(new URL(stream.getProtocol(), stream.getHost(), stream.getPort(), "/7.html").toString(), "Mozilla/5.0");
            String[] fields = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
            if (fields.length == 7) {
                return new StreamResult(streamUrl, Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()),
                        Integer.parseInt(fields[2].trim()), Integer.parseInt(fields[3].trim()), Integer.parseInt(fields[4].trim()),
                        Integer.parseInt(fields[5].trim()), fields[6].trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Without a status page a resolved playlist still hands on its stream, reported offline.
        return streamUrl.equals(sourceUrl) ? StreamResult.empty() : new StreamResult(streamUrl, 0, 0, 0, 0, 0, 0, "");
    }

    @Override
    protected final void onCancelled() {
        listener = null;
        urlListener = null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (isCancelled()) {
            return;
        }
        if (urlListener != null) {
            urlListener.onStreamUrl((String) result, sourceUrl);
        } else if (listener != null) {
            listener.onStreamResult((StreamResult) result);
        }
    }
}
