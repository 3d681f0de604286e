/*
 * Handles a resolved stream url for the playback service and schedules the next lookup. A usable
 * url updates the current item and tells the service it resolved; a missing or unspecified one
 * falls back to the original url when usable and counts a retry. Another lookup is scheduled only
 * while the retry count stays below the current network's limit, and the service data is always
 * invalidated last.
 */
package com.mivorio.dev288282.app273859;

final class StreamRetryListener implements StreamUrlListener {

    final AudioService service;

    StreamRetryListener(AudioService service) {
        this.service = service;
    }

    @Override
    public final void onStreamUrl(String url, String originalUrl) {
        long delay = AudioService.MOBILE_CHECK_INTERVAL;
        final boolean wifi = NetworkUtils.isWifiConnected(service);
        if (wifi) {
            delay = AudioService.WIFI_CHECK_INTERVAL;
        } else {
            delay = AudioService.MOBILE_CHECK_INTERVAL;
        }
        // The regular check interval is at least 10 s; an interval of 5000 ms would become 10000.
        if (delay < 10000) {
            delay = 10000;
        }
        if (url == null || "".equals(url) || "unspecified".equalsIgnoreCase(url)) {
            if (originalUrl != null && !"".equals(originalUrl) && !"unspecified".equalsIgnoreCase(originalUrl)) {
                if (service.currentItem == null || !originalUrl.equals(service.currentItem.getUrl())) {
                    AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
                    builder.url = originalUrl;
                    service.currentItem = builder.build();
                    service.updateNotification(service.buildNotification());
                    service.notifyItemChanged();
                }
            }

            if (wifi) {
                delay = AudioService.WIFI_RETRY_INTERVAL;
            } else {
                delay = AudioService.MOBILE_RETRY_INTERVAL;
            }
            // Retry intervals are capped at 60 s, so 90000 ms becomes 60000.
            if (delay > 60000) {
                delay = 60000;
            }

            ++service.retryCount;
        } else {
            if (service.currentItem == null || !url.equals(service.currentItem.getUrl())) {
                AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
                builder.url = url;
                service.currentItem = builder.build();
                service.updateNotification(service.buildNotification());
                service.notifyItemChanged();
            }
            service.onStreamUrlResolved();
        }

        // The previous check task is cleared before a new one may be scheduled.
        service.clearStreamCheckTask();

        int retries = wifi ? AudioService.WIFI_MAX_RETRIES : AudioService.MOBILE_MAX_RETRIES;
        if (service.retryCount < retries) {
            service.scheduleStreamCheck(service.currentItem.getId(), delay);
        }

        service.invalidateData();
    }

}
