/*
 * Connects the Radio54270 activity to the bound AudioService. On connect it stores the service,
 * marks it bound, refreshes the playback UI and reconciles the two playlists. On disconnect it
 * clears only the bound flag.
 */
package com.mivorio.dev288282.app273859;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection
    implements ServiceConnection
{
    final Radio54270 radio;

    AudioServiceConnection(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        this.radio.audioService = ((AudioService)((CacheBinder)binder).getService());
        this.radio.serviceBound = true;
        this.radio.updatePlaybackUi();
        // Restarts the repeating task when playback counts as active but the service reports
        // Paused.
        if ((this.radio.audioService != null) && (this.radio.isPlaybackActive()) && (this.radio.audioService.getState() == PlayerState.Paused))
            this.radio.startRepeatingTask();
        if ((this.radio.playlist != null) && (this.radio.audioService != null))
        {
            Playlist servicePlaylist = this.radio.audioService.getPlaylist();
            // When the service already holds a non-empty playlist, the activity adopts the
            // service's instance only if the two match, and the list adapter is pointed at it; a
            // mismatch leaves both unchanged.
            if ((servicePlaylist != null) && (servicePlaylist.size() != 0))
            {
                if (this.radio.playlist.matches(servicePlaylist))
                {
                    this.radio.playlist = servicePlaylist;
                    this.radio.audioService.refreshPlaylist();
                    this.radio.audioService.setContinuousPlay(Radio54270.continuousPlay);
                    PlaylistAdapter adapter = (PlaylistAdapter)this.radio.getListAdapter();
                    if (adapter != null)
                        adapter.setPlaylist(servicePlaylist);
                }
            }
            else
            {
                // An empty or missing service playlist is replaced by the activity's, which is
                // then refreshed and given the continuous-play setting.
                this.radio.audioService.setPlaylist(this.radio.playlist);
                this.radio.audioService.refreshPlaylist();
                this.radio.audioService.setContinuousPlay(Radio54270.continuousPlay);
            }
            if (this.radio.pendingListRefresh)
            {
                this.radio.refreshList(this.radio.getListView());
                this.radio.updatePlaybackUi();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        this.radio.serviceBound = false;
    }
}
