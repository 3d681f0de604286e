/*
 * Decides how the playback service reacts to a stream check after an error: no result or an
 * offline stream reports an error, while an online stream gets one restart, posted for 100 ms
 * later as the player stops at once; a second failure reports an error.
 */
package com.mivorio.dev288282.app273859;

final class StreamErrorListener implements StreamResultListener {

    final AudioService service;

    StreamErrorListener(AudioService service) {
        this.service = service;
    }

    @Override
    public final void onStreamResult(StreamResult info) {
        if (info == null || info == StreamResult.empty()) {
            service.handleError(service.getString(R.string.error_accessing_audio_file));
        } else if (!info.isOnline()) {
            service.handleError(service.getString(R.string.shoutcast_stream_offline));
        } else {
            if (!service.restartAttempted) {
                service.handler.postDelayed(service.restartRunnable, 100);
                service.player.stop();
                service.playerState = PlayerState.Stopped;
                service.notifyStopped();
            } else {
                service.handleError(service.getString(R.string.error_accessing_audio_file));
            }
        }
    }

}
