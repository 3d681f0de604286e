/*
 * Handles result broadcasts from the playlist manager service. A loaded or expanded playlist
 * replaces the activity's playlist, takes the repeat and shuffle modes stored in preferences, is
 * synced to the audio service and is shown in the list. A loaded playlist is also saved back and
 * the playback UI refreshed. When no saved playlist exists, an expansion is started, and both an
 * expansion result and an expansion error end the refresh progress indicator.
 */
package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio54270$PlaylistManagerReceiver extends BroadcastReceiver {
   final Radio54270 activity;

   public Radio54270$PlaylistManagerReceiver(Radio54270 activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
         // This is computed before activity.playlist is replaced. The service counts as following
         // this screen when it has no playlist or one that matches the old list, and only then is
         // the new list handed to it again below.
         boolean serviceTracked = (activity.audioService != null && (activity.audioService.getPlaylist() == null
                 || activity.audioService.getPlaylist().matches(activity.playlist)));
         // The modes saved in preferences are put on the incoming playlist, replacing whatever
         // modes it carried.
         RepeatMode repeatMode = activity.getRepeatMode();
         PlaylistMode playlistMode = activity.getPlaylistMode();
         Playlist playlist = Radio54270_PlaylistManager.getCurrentPlaylist();
         if (playlist != null) {
            activity.playlist = playlist;
            activity.playlist.setRepeatMode(repeatMode);
            activity.playlist.setPlaylistMode(playlistMode);
            activity.syncServicePlaylist(activity.playlist);
            activity.refreshList(activity.getListView());
            // A loaded list is written straight back through the manager after it is shown, which
            // leads to a PLAYLIST_SAVED broadcast.
            activity.savePlaylist();
            if (serviceTracked) {
               activity.audioService.setPlaylist(activity.playlist);
               activity.audioService.refreshPlaylist();
            }
            activity.updatePlaybackUi();
            // A paused service restarts the blinking elapsed time after the UI refresh.
            if (activity.audioService != null && activity.isPlaybackActive()) {
               if (activity.audioService.getState() == PlayerState.Paused) {
                  activity.startRepeatingTask();
               }
            }
         }
      } else if ("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
         // When no saved playlist exists, a new one is built from resources, and its result comes
         // back as PLAYLIST_EXPANDED or ERROR.
         activity.expandPlaylist();
      } else if ("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
         boolean serviceTracked = (activity.audioService != null && (activity.audioService.getPlaylist() == null
                 || activity.audioService.getPlaylist().matches(activity.playlist)));
         RepeatMode repeatMode = activity.getRepeatMode();
         PlaylistMode playlistMode = activity.getPlaylistMode();
         Playlist playlist = Radio54270_PlaylistManager.getCurrentPlaylist();
         if (playlist != null) {
            activity.playlist = playlist;
            activity.playlist.setRepeatMode(repeatMode);
            activity.playlist.setPlaylistMode(playlistMode);
            activity.syncServicePlaylist(activity.playlist);
            activity.refreshList(activity.getListView());
            if (serviceTracked) {
               activity.audioService.setPlaylist(activity.playlist);
               activity.audioService.refreshPlaylist();
            }
         }
         // The progress indicator is hidden even when the manager holds no playlist.
         activity.hideRefreshProgress();
      } else if ("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
      } else if ("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.ERROR".equals(action)) {
         String statusText = intent.getStringExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.STATUS");

         if (statusText != null) {
            // The STATUS extra must name a LoadStatus constant, and only an expansion error ends
            // the progress indicator.
            LoadStatus status = LoadStatus.valueOf(statusText);
            switch (status) {
            case ERROR_EXPANDING:
               activity.hideRefreshProgress();
               break;
            default:
               break;
            }
         }
      }
   }
}
