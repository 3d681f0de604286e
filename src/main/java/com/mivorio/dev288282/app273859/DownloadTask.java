package com.mivorio.dev288282.app273859;

/**
 * The running download of FileDownloader: its URL, where progress is reported, and the flag that
 * stops the copy.
 */
final class DownloadTask {
    final FileDownloader downloader;
    final String url;
    volatile boolean cancelled;

    DownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }
}
