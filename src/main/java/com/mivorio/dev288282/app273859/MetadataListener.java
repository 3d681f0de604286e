/*
 * Applies a metadata lookup to the playback service: a real result replaces the current item's url
 * and refreshes the notification and listeners, and the service is told the lookup finished in
 * every case.
 */
package com.mivorio.dev288282.app273859;

final class MetadataListener implements MetadataResultListener {

    final AudioService service;

    MetadataListener(AudioService service) {
        this.service = service;
    }

    @Override
    public final void onMetadataResult(MetadataResult metadata) {
        if (metadata != null && metadata != MetadataResult.empty()) {
            AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
            builder.url = metadata.getUrl();
            service.currentItem = builder.build();
            service.updateNotification(service.buildNotification());
            service.notifyItemChanged();
        }
        service.onMetadataHandled();
    }

}
