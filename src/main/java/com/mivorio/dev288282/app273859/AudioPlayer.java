package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The playback service's player: one MediaPlayer for one source. A path with a scheme or an
 * absolute path is played as it is, any other path names a file in the app's assets. The service
 * hears when the source is prepared, completes or fails.
 */
final class AudioPlayer implements PlaybackControl, MediaPlayer.OnPreparedListener {
    final MediaPlayer mediaPlayer = new MediaPlayer();
    private final AudioService service;
    private boolean prepared;

    AudioPlayer(AudioService service) {
        this.service = service;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(service);
        mediaPlayer.setOnErrorListener(service);
    }

    final void prepare(Context context, String path) throws IOException {
        if (path.indexOf("://") > 0 || path.startsWith("/")) {
            mediaPlayer.setDataSource(path);
        } else {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        prepared = true;
        service.onPrepared(mp);
    }

    @Override
    public final void play() {
        mediaPlayer.start();
    }

    @Override
    public final boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    final void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Back to an empty player, from any state, a failed one included. */
    final void stop() {
        prepared = false;
        mediaPlayer.reset();
    }

    final void release() {
        prepared = false;
        mediaPlayer.release();
    }

    final void seekTo(int millis) {
        mediaPlayer.seekTo(millis);
    }

    /** A source seeks only once prepared, and only when it has a length: a live stream has none. */
    final boolean supports(PlayerFeature feature) {
        return feature == PlayerFeature.SEEK_TO && prepared && mediaPlayer.getDuration() > 0;
    }

    final int getPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    final void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }
}
