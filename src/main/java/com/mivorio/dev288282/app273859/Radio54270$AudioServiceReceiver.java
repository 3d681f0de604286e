/*
 * Turns the audio service's broadcasts into changes to the activity's title line, elapsed time,
 * seek bar, play and pause buttons and list rows. A broadcast is acted on only while the
 * activity's playlist matches the one the service holds. The receiver reads and writes the
 * activity's fields directly, and the activity registers it in onStart and unregisters it in
 * onStop. State changes also decide whether the blinking elapsed-time task runs.
 */
package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Radio54270$AudioServiceReceiver extends BroadcastReceiver {
   final Radio54270 activity;

   public Radio54270$AudioServiceReceiver(Radio54270 activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Broadcasts that arrive while the service is playing a different playlist, or while no
      // service or playlist exists, are dropped, so another list's progress is never shown here.
      if (activity.isPlaybackActive()) {
         if ("com.mivorio.dev288282.app273859.broadcast.STATE_CHANGED".equals(action)) {
            String stateName = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.STATE");
            // The STATE extra must hold the exact name of a PlayerState constant, because
            // Enum.valueOf throws on a null or unknown name.
            switch (PlayerState.valueOf(stateName)) {
            case Preparing:
               if (activity.audioService != null) {
                  activity.setTrackTitle(activity.audioService.getCurrentTitle());
               }
               activity.updatePlayPauseButtons(true);
               // Preparing, Stopped and Playing each stop the blinking time, and only Paused
               // starts it, so the time blinks only while paused.
               activity.stopRepeatingTask();
               if (activity.seekBar != null) {
                  activity.seekBar.setProgress(0);
               }
               activity.setElapsedText("0:00");
               break;
            case Stopped:
               // onStop sets seekBar to null, so it is looked up again before it is reset to zero.
               if (activity.seekBar == null) {
                  activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
               }
               if (activity.seekBar != null) {
                  activity.seekBar.setProgress(0);
               }
               activity.setElapsedText("0:00");
               activity.updatePlayPauseButtons(false);
               activity.stopRepeatingTask();
               // The title is blanked only when it is not already the no-track text, so that
               // placeholder stays on screen after a stop.
               if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                  activity.setTrackTitle("");
               }
               break;
            case Playing:
               activity.updatePlaybackUi();
               activity.updatePlayPauseButtons(true);
               activity.stopRepeatingTask();
               break;
            case Paused:
               activity.updatePlayPauseButtons(false);
               activity.startRepeatingTask();
               break;
            default:
               break;
            }
            // The rows are redrawn after every state change so that the adapter can show the new
            // player state.
            BaseAdapter listAdapter = (BaseAdapter)activity.getListAdapter();
            if (listAdapter != null) {
               listAdapter.notifyDataSetChanged();
            }
         } else if ("com.mivorio.dev288282.app273859.broadcast.POSITION_CHANGED".equals(action)) {
            if (activity.seekBar != null) {
               // A missing position extra reads as 0 and shows as the start. The seek bar moves
               // only when it exists, but the time text is updated in both branches.
               final int playbackPosition = intent.getIntExtra("com.mivorio.dev288282.app273859.extra.SEEK_POSITION", 0);
               activity.seekBar.setProgress(playbackPosition);
               activity.setElapsedText(TimeFormat.format(playbackPosition));
            } else {
               final int playbackPosition = intent.getIntExtra("com.mivorio.dev288282.app273859.extra.SEEK_POSITION", 0);
               activity.setElapsedText(TimeFormat.format(playbackPosition));
            }
         } else if ("com.mivorio.dev288282.app273859.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
            String nowPlayingText = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.NOW_PLAYING_TEXT");
            // Empty or missing text falls back to the no-track string. Non-empty text is replaced
            // by blank while the service is stopped, unless the title already shows the no-track
            // string.
            if (nowPlayingText == null || nowPlayingText.length() == 0) {
               nowPlayingText = activity.getString(R.string.no_track);
            } else if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))){
               nowPlayingText = "";
            }
            activity.setTrackTitle(nowPlayingText);
         } else if ("com.mivorio.dev288282.app273859.broadcast.TRACK_CHANGED".equals(action)) {
 
         } else if ("com.mivorio.dev288282.app273859.broadcast.ERROR".equals(action)) {
            // An error replaces the title line only when a message is supplied, and an error
            // without one leaves the title as it was.
            String message = intent.getStringExtra("com.mivorio.dev288282.app273859.extra.ERROR_MESSAGE");
            if (message != null) {
               activity.setTrackTitle(message);
            }
         }
      }
   }
}
