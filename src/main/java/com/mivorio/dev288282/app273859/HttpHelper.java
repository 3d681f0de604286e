package com.mivorio.dev288282.app273859;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Locale;

/**
 * HTTP downloads for FileDownloader.
 */
final class HttpHelper {

    /** Progress is broadcast after every this many bytes, and once at the end. */
    private static final int PROGRESS_STEP = 64 * 1024;

    private HttpHelper() {
    }

    /** An HTTP(S) connection, not yet connected, with the given Accept and User-Agent headers (each when not null) and timeouts in ms. */
    static HttpURLConnection openConnection(String url, String acceptHeader, String userAgent, int connectTimeout, int readTimeout) throws IOException {
        URLConnection conn = new URL(url).openConnection();
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP URL: " + url);
        }
        if (acceptHeader != null) {
            conn.setRequestProperty("Accept", acceptHeader);
        }
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return (HttpURLConnection) conn;
    }

    /** Whether the response's MIME type, parameters and case aside, is one of the given types. */
    static boolean isUnacceptableContentType(HttpURLConnection conn, Collection<String> types) {
        String type = conn.getContentType();
        if (type == null) {
            return false;
        }
        type = type.split(";")[0].trim().toLowerCase(Locale.US);
        for (String t : types) {
            if (type.equals(t.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the response body to the file, broadcasting progress through the task's downloader.
     * A cancelled task or a failed copy leaves no file; an HTTP error status throws.
     */
    static void downloadToFile(HttpURLConnection conn, File to, DownloadTask task) throws IOException {
        long total = conn.getContentLength(); // the long form needs API 24; the app runs from 14
        long done = 0;
        long reported = 0;
        boolean complete = false;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while (!task.cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (done - reported >= PROGRESS_STEP) {
                    reported = done;
                    task.downloader.broadcastProgress(task.url, done, total);
                }
            }
            complete = !task.cancelled;
        } finally {
            conn.disconnect();
            if (!complete) {
                to.delete();
            }
        }
        if (done != reported) {
            task.downloader.broadcastProgress(task.url, done, total);
        }
    }
}
