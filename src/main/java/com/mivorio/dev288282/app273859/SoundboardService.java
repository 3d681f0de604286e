/*
 * Soundboard variant of AudioService. onStartCommand maps each action string returned by the
 * get...Action methods, plus a URL action, to a playback call, and asks not to be restarted if the
 * process is killed. Once a player is prepared it sets the Playing state, adds a playing note to
 * the notification title and starts the player. Event logging and the playback start, pause, stop
 * and completion callbacks do nothing here. Playing a sound that is already playing seeks back to
 * zero before the normal play handling runs.
 */
package com.mivorio.dev288282.app273859;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundboardService extends AudioService {

   public IBinder onBind(Intent intent) {
      return new CacheBinder(this);
   }

   public int onStartCommand(Intent intent, int flags, int startId) {
      // A null intent is ignored, and so is an action that matches none of the strings below.
      if(intent != null) {
         String action = intent.getAction();
         if(this.getPlayAction().equals(action)) {
            this.handlePlay(intent);
         } else if(this.getPauseAction().equals(action)) {
            this.pause(true);
         } else if(this.getNextAction().equals(action)) {
            this.skip();
         } else if(this.getStopAction().equals(action)) {
            this.stopPlayback();
         } else if(this.getRewindAction().equals(action)) {
            this.rewind();
         } else if("com.mivorio.dev288282.app273859.soundboard.action.URL".equals(action)) {
            this.playUrl(intent);
         }
      }

      // START_NOT_STICKY: the system does not recreate the service after killing it unless new
      // start intents are pending.
      return Service.START_NOT_STICKY;
   }

   public void onPrepared(MediaPlayer mp) {
      this.setPlayerState(PlayerState.Playing);
      // Example: a current title of "Bell" gives "Bell (" followed by the playing string and ")".
      String title = this.getCurrentTitle() + " (" + this.getString(R.string.audio_notification_playing) + ")";
      this.updateNotification(title);
      this.startPlayer();
   }

   @Override
   final void tryToGetAudioFocus() {
      // Returns early when focus is already held, no helper exists or the request is refused;
      // audioFocus becomes Focused only after a granted request.
      if(this.audioFocus == AudioFocusState.Focused || this.audioFocusHelper == null || !this.audioFocusHelper.requestFocus(3)) {
         return;
      }

      this.audioFocus = AudioFocusState.Focused;
   }

   @Override
   protected final void logEvent(String event) {
   }

   @Override
   protected final void logEvent(String event, long value) {
   }

   @Override
   final int getNotificationId() {
      return 1;
   }

   @Override
   final int getRequestCode() {
      return 2;
   }

   @Override
   public final String getPlayAction() {
      return "com.mivorio.dev288282.app273859.soundboard.action.PLAY";
   }

   @Override
   public final String getPauseAction() {
      return "com.mivorio.dev288282.app273859.soundboard.action.PAUSE";
   }

   @Override
   public final String getStopAction() {
      return "com.mivorio.dev288282.app273859.soundboard.action.STOP";
   }

   @Override
   public final String getNextAction() {
      return "com.mivorio.dev288282.app273859.soundboard.action.SKIP";
   }

   @Override
   public final String getRewindAction() {
      return "com.mivorio.dev288282.app273859.soundboard.action.REWIND";
   }

   @Override
   protected final void onPlaybackStarted() {
   }

   @Override
   protected final void onPlaybackPaused() {
   }

   @Override
   protected final void onPlaybackStopped() {
   }

   @Override
   protected final void onPlaybackCompleted() {
   }

   @Override
   final void handlePlay(Intent intent) {
      // a sound that is already playing restarts from the beginning
      if(this.playerState == PlayerState.Playing && this.player != null && this.player.supports(PlayerFeature.SEEK_TO)) {
         this.player.seekTo(0);
      }

      super.handlePlay(intent);
   }
}
