/*
 * Handles the parsed playlist for the playback service: the pending playlist task is cleared, then
 * either the source item's own url is prepared directly or the parsed stream url becomes the
 * current item and playback starts after a network-dependent delay.
 */
package com.mivorio.dev288282.app273859;

final class PlaylistLoadListener implements StreamResultListener {

    final AudioService service;

    PlaylistLoadListener(AudioService service) {
        this.service = service;
    }

    @Override
    public final void onStreamResult(StreamResult value) {
        service.clearPlaylistTask();

        // No result, or the shared empty() marker compared by identity, falls back to preparing the
        // source URL directly.
        if (value == null || value == StreamResult.empty()) {
            if (service.sourceItem != null) {
                service.preparePlayback(service.sourceItem.getUrl());
            }
        } else {
            String parsedUrl = value.getStreamUrl();
            // An empty parsed url is treated like no result.
            if (parsedUrl == null || "".equals(parsedUrl)) {
                if (service.sourceItem != null) {
                    service.preparePlayback(service.sourceItem.getUrl());
                }
            } else {
                // Only a changed url rebuilds the item and notification, so repeated results cause
                // no redundant updates.
                if (service.currentItem == null || !parsedUrl.equals(service.currentItem.getUrl())) {
                    AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
                    builder.url = parsedUrl;
                    service.currentItem = builder.build();
                    service.updateNotification(service.buildNotification());
                    service.notifyItemChanged();
                }

                // Wi-Fi start delay unless no Wi-Fi connection is found, which selects the mobile
                // delay.
                long delay = AudioService.WIFI_START_DELAY;
                if (NetworkUtils.isWifiConnected(service)) {
                    delay = AudioService.WIFI_START_DELAY;
                } else {
                    delay = AudioService.MOBILE_START_DELAY;
                }

                service.startPlaybackDelayed(service.currentItem.getId(), delay);
            }
        }
    }

}
