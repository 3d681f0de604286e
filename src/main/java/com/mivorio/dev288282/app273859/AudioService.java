package com.mivorio.dev288282.app273859;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Started and bound service that plays the items of a playlist through an AudioPlayer. It holds
 * audio focus through AudioFocusHelper, plays the downloaded copy that AudioCacheService holds for
 * an item, resolves a station's playlist file to its stream, checks streams and restarts them,
 * shows a notification and reports to the radio screen through broadcasts. SoundboardService plays
 * single sounds through the same machinery.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioFocusListener {

    /** Delay between resolving a station's stream and preparing it. */
    static final long WIFI_START_DELAY = 500L, MOBILE_START_DELAY = 1500L;
    /** Delay between two checks of a station's stream. */
    static final long WIFI_CHECK_INTERVAL = 60000L, MOBILE_CHECK_INTERVAL = 120000L;
    /** Delay before a check is retried when the stream was not found. */
    static final long WIFI_RETRY_INTERVAL = 10000L, MOBILE_RETRY_INTERVAL = 30000L;
    static final int WIFI_MAX_RETRIES = 10, MOBILE_MAX_RETRIES = 5;
    static final float DUCK_VOLUME = 0.1f;
    private static final String PREFIX = "com.mivorio.dev288282.app273859.";

    final Handler handler = new Handler();
    AudioPlayer player;
    PlayerState playerState = PlayerState.Stopped;
    AudioFocusHelper audioFocusHelper;
    AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;
    Playlist playlist;
    /** The item as the playlist lists it, and the same item with the url it was resolved to. */
    AudioItem sourceItem, currentItem;
    AudioCacheService cacheService;
    boolean cacheServiceBound;
    private CacheServiceConnection cacheConnection;
    boolean restartAttempted;
    int retryCount;
    final Runnable restartRunnable = new RestartTask(this);
    private final Runnable updateTask = new UpdateTask(this);
    Runnable startTask, streamCheck;
    private StreamMetadataTask playlistTask, streamCheckTask, errorTask;
    private StreamInfoTask metadataTask;
    /** continuousPlay: a finished track is followed by the next one. autoPlay: a pause that focus
     * loss made is undone when focus comes back. */
    private boolean continuousPlay = true, autoPlay;
    private int playerType;

    @Override
    public void onCreate() {
        super.onCreate();
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        cacheConnection = new CacheServiceConnection(this);
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        unbindService(cacheConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CacheBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (getPlayAction().equals(action)) {
            handlePlay(intent);
        } else if (getPauseAction().equals(action)) {
            pause(true);
        } else if (getStopAction().equals(action)) {
            stopPlayback();
        } else if (getNextAction().equals(action)) {
            skip();
        } else if (getPrevAction().equals(action)) {
            previous();
        } else if (getRewindAction().equals(action)) {
            rewind();
        }
        return START_NOT_STICKY;
    }

    public String getPlayAction() {
        return PREFIX + "audio.action.PLAY";
    }

    public String getPauseAction() {
        return PREFIX + "audio.action.PAUSE";
    }

    public String getStopAction() {
        return PREFIX + "audio.action.STOP";
    }

    /** Skips to the next track. */
    public String getNextAction() {
        return PREFIX + "audio.action.NEXT";
    }

    /** Goes back to the previous track. */
    public String getPrevAction() {
        return PREFIX + "audio.action.PREVIOUS";
    }

    /** Seeks the current track back to its start. */
    public String getRewindAction() {
        return PREFIX + "audio.action.REWIND";
    }

    int getNotificationId() {
        return 2;
    }

    int getRequestCode() {
        return 1;
    }

    /**
     * Plays the playlist's TRACK_INDEX (default: its position). The paused item resumes, and the
     * item already playing or preparing goes on.
     */
    void handlePlay(Intent intent) {
        playerType = intent.getIntExtra(PREFIX + "extra.PLAYER_TYPE", playerType);
        int index = intent.getIntExtra(PREFIX + "extra.TRACK_INDEX", playlist != null ? playlist.getPosition() : -1);
        boolean listed = playlist != null && playlist.isValidIndex(index);
        boolean sameItem = sourceItem != null && (!listed || AudioItem.isSameItem(playlist.getItem(index), sourceItem));
        if (sameItem && playerState == PlayerState.Paused) {
            autoPlay = false;
            resume();
        } else if (!sameItem || playerState == PlayerState.Stopped) {
            if (listed) {
                playlist.setPosition(index);
                play(playlist.getItem(index));
            } else if (sourceItem != null) {
                play(sourceItem);
            }
        }
    }

    /** Plays the url in the intent's data as a sound of its own, outside any playlist. */
    final void playUrl(Intent intent) {
        if (intent.getData() != null) {
            AudioItemBuilder builder = new AudioItemBuilder();
            builder.id = builder.url = intent.getDataString();
            builder.title = intent.getData().getLastPathSegment() != null ? intent.getData().getLastPathSegment() : builder.url;
            playlist = null;
            play(builder.build());
        }
    }

    /**
     * Starts an item from the beginning: a station's playlist file is resolved first, a remote
     * file's tags are read first, anything else is prepared at once.
     */
    final void play(AudioItem item) {
        clearPending();
        clearStreamCheckTask();
        releasePlayer();
        sourceItem = currentItem = item;
        retryCount = 0;
        restartAttempted = false;
        setPlayerState(PlayerState.Preparing);
        sendNowPlaying();
        updateNotification(buildNotification());
        String url = item.getUrl();
        if (StreamMetadataTask.isPlaylistFile(url)) {
            playlistTask = new StreamMetadataTask(new PlaylistLoadListener(this));
            playlistTask.execute(url);
        } else if (item.isDownloadable() && !item.getSourceType().isLive() && getCachedPath(url) == null) {
            metadataTask = new StreamInfoTask(new MetadataListener(this));
            metadataTask.execute(url);
        } else {
            startTask = new PreparePlaybackTask(this, url);
            handler.post(startTask);
        }
    }

    private String getCachedPath(String url) {
        if (cacheServiceBound && cacheService != null && cacheService.getEntry(url) == CacheState.DOWNLOADED) {
            return cacheService.getPath(url);
        }
        return null;
    }

    /** Prepares a url (or the downloaded copy of it) on a new player; onPrepared starts it. */
    final void preparePlayback(String url) {
        startTask = null;
        releasePlayer();
        if (playerState != PlayerState.Preparing) {
            setPlayerState(PlayerState.Preparing);
        }
        tryToGetAudioFocus();
        String path = getCachedPath(url);
        if (path == null) {
            path = url;
            String folder = playlist != null ? playlist.getFolder() : null;
            if (path.indexOf("://") < 0 && !path.startsWith("/") && folder != null && folder.length() > 0) {
                path = folder + "/" + path;
            }
        }
        player = new AudioPlayer(this);
        try {
            player.prepare(this, path);
        } catch (IOException e) {
            handleError(getString(R.string.error_accessing_audio_file));
        } catch (RuntimeException e) {
            handleError(getString(R.string.error_accessing_audio_file));
        }
    }

    final void startPlaybackDelayed(String id, long delay) {
        clearPending();
        startTask = new StartPlaybackTask(this, id);
        handler.postDelayed(startTask, delay);
    }

    /** Prepares the current item if it is still the one with this id, and keeps its stream checked. */
    final void startPlayback(String id) {
        startTask = null;
        if (currentItem != null && currentItem.getId().equals(id)) {
            if (streamCheck == null && streamCheckTask == null) {
                scheduleStreamCheck(id, NetworkUtils.isWifiConnected(this) ? WIFI_CHECK_INTERVAL : MOBILE_CHECK_INTERVAL);
            }
            preparePlayback(currentItem.getUrl());
        }
    }

    final void restart() {
        restartAttempted = true;
        if (currentItem != null) {
            preparePlayback(currentItem.getUrl());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayerState(PlayerState.Playing);
        updateNotification(buildNotification());
        startPlayer();
    }

    /** Starts or goes on playing at the volume focus allows; without focus it pauses instead. */
    final void startPlayer() {
        if (player == null) {
            return;
        }
        if (audioFocus == AudioFocusState.NoFocusNoDuck) {
            pause(false);
            return;
        }
        player.setVolume(audioFocus == AudioFocusState.NoFocusCanDuck ? DUCK_VOLUME : 1.0f);
        if (!player.isPlaying()) {
            player.play();
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
            onPlaybackStarted();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(updateTask);
        onPlaybackCompleted();
        if (continuousPlay && playlist != null && playlist.advance(AdvanceMode.AUTOMATIC)) {
            play(playlist.getItem(playlist.getPosition()));
        } else {
            stopPlayback();
        }
    }

    /** A stream that fails asks its status page what happened; any other item reports the error. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(updateTask);
        if (currentItem != null && currentItem.getSourceType().isLive()) {
            errorTask = new StreamMetadataTask(new StreamErrorListener(this));
            errorTask.execute(currentItem.getUrl());
        } else {
            handleError(getString(R.string.error_accessing_audio_file));
        }
        return true;
    }

    /** pause(true) is the user's; pause(false) is focus loss, undone when focus comes back. */
    final void pause(boolean byUser) {
        if (playerState == PlayerState.Playing && player != null) {
            player.pause();
            handler.removeCallbacks(updateTask);
            autoPlay = !byUser;
            setPlayerState(PlayerState.Paused);
            updateNotification(buildNotification());
            onPlaybackPaused();
        }
    }

    final void resume() {
        if (player != null) {
            tryToGetAudioFocus();
            setPlayerState(PlayerState.Playing);
            updateNotification(buildNotification());
            startPlayer();
        }
    }

    final void skip() {
        if (playlist != null && playlist.advance(AdvanceMode.MANUAL)) {
            play(playlist.getItem(playlist.getPosition()));
        }
    }

    final void previous() {
        if (playlist != null && playlist.moveBack()) {
            play(playlist.getItem(playlist.getPosition()));
        }
    }

    final void rewind() {
        if (player != null && player.supports(PlayerFeature.SEEK_TO)) {
            player.seekTo(0);
        }
    }

    /**
     * Stops playback and every pending start or check; focus and notification are given up, and
     * the service ends once no screen is bound to it.
     */
    final void stopPlayback() {
        clearPending();
        clearStreamCheckTask();
        autoPlay = false;
        if (playerState != PlayerState.Stopped || player != null) {
            halt();
        }
        stopSelf();
    }

    final void handleError(String message) {
        clearPending();
        halt();
        Intent intent = newBroadcast("ERROR");
        intent.putExtra(PREFIX + "extra.ERROR_MESSAGE", message);
        sendBroadcast(intent);
    }

    private void halt() {
        handler.removeCallbacks(updateTask);
        releasePlayer();
        playerState = PlayerState.Stopped;
        notifyStopped();
        giveUpAudioFocus();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getNotificationId());
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    final void notifyStopped() {
        sendState();
        onPlaybackStopped();
    }

    /** Cancels what is waiting to start: a delayed start or prepare, a restart, a lookup. */
    final void clearPending() {
        if (startTask != null) {
            handler.removeCallbacks(startTask);
            startTask = null;
        }
        handler.removeCallbacks(restartRunnable);
        clearPlaylistTask();
        if (metadataTask != null) {
            metadataTask.cancel(true);
            metadataTask = null;
        }
        if (errorTask != null) {
            errorTask.cancel(true);
            errorTask = null;
        }
    }

    final void clearPlaylistTask() {
        if (playlistTask != null) {
            playlistTask.cancel(true);
            playlistTask = null;
        }
    }

    final void scheduleStreamCheck(String id, long delay) {
        clearStreamCheckTask();
        streamCheck = new StreamCheckTask(this, id);
        handler.postDelayed(streamCheck, delay);
    }

    /** Resolves the current station's url again; StreamRetryListener takes the answer. */
    final void checkStream(String id) {
        streamCheck = null;
        if (sourceItem != null && currentItem != null && currentItem.getId().equals(id)) {
            streamCheckTask = new StreamMetadataTask(new StreamRetryListener(this));
            streamCheckTask.execute(sourceItem.getUrl());
        }
    }

    final void clearStreamCheckTask() {
        if (streamCheck != null) {
            handler.removeCallbacks(streamCheck);
            streamCheck = null;
        }
        if (streamCheckTask != null) {
            streamCheckTask.cancel(true);
            streamCheckTask = null;
        }
    }

    /** A station found again after it was lost is played again. */
    final void onStreamUrlResolved() {
        if (playerState == PlayerState.Stopped && currentItem != null) {
            startPlayback(currentItem.getId());
        }
    }

    final void onMetadataHandled() {
        metadataTask = null;
        if (playerState == PlayerState.Preparing && currentItem != null) {
            preparePlayback(currentItem.getUrl());
        }
    }

    /** Broadcasts the position while playing, once a second. */
    final void update() {
        if (playerState == PlayerState.Playing && player != null) {
            Intent intent = newBroadcast("POSITION_CHANGED");
            intent.putExtra(PREFIX + "extra.SEEK_POSITION", player.getPosition());
            sendBroadcast(intent);
            handler.postDelayed(updateTask, 1000L);
        }
    }

    void tryToGetAudioFocus() {
        if (audioFocus == AudioFocusState.Focused || audioFocusHelper == null || !audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
            return;
        }
        audioFocus = AudioFocusState.Focused;
    }

    final void giveUpAudioFocus() {
        if (audioFocus == AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.abandonFocus()) {
            audioFocus = AudioFocusState.NoFocusNoDuck;
        }
    }

    @Override
    public void onFocusGained() {
        audioFocus = AudioFocusState.Focused;
        if (playerState == PlayerState.Playing) {
            startPlayer();
        } else if (playerState == PlayerState.Paused && autoPlay) {
            autoPlay = false;
            resume();
        }
    }

    @Override
    public void onFocusLost(boolean withCanDuck) {
        audioFocus = withCanDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
        if (playerState == PlayerState.Playing) {
            startPlayer();
        }
    }

    /** The notification's text: the title and what the player does with it. */
    final String buildNotification() {
        int state = playerState == PlayerState.Playing ? R.string.audio_notification_playing
                : playerState == PlayerState.Paused ? R.string.audio_notification_paused : R.string.audio_notification_preparing;
        return getCurrentTitle() + " (" + getString(state) + ")";
    }

    final void updateNotification(String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("playback", getString(R.string.audio_notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "playback");
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = new Intent(this, Radio54270.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(getString(R.string.app_name)).setContentText(text)
                .setOngoing(true).setContentIntent(PendingIntent.getActivity(this, getRequestCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(getNotificationId(), builder.build());
    }

    final void notifyItemChanged() {
        sendBroadcast(newBroadcast("TRACK_CHANGED"));
    }

    /** The screen reads the now playing text again. */
    final void invalidateData() {
        sendNowPlaying();
    }

    final void setPlayerState(PlayerState state) {
        playerState = state;
        sendState();
    }

    private void sendState() {
        if (playlist != null) {
            playlist.setPlayerState(playerState);
        }
        Intent intent = newBroadcast("STATE_CHANGED");
        intent.putExtra(PREFIX + "extra.STATE", playerState.name());
        intent.putExtra(PREFIX + "extra.PLAYER_TYPE", playerType);
        sendBroadcast(intent);
    }

    private void sendNowPlaying() {
        Intent intent = newBroadcast("NOW_PLAYING_TEXT_CHANGED");
        intent.putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", getCurrentTitle());
        sendBroadcast(intent);
    }

    private Intent newBroadcast(String name) {
        Intent intent = new Intent(PREFIX + "broadcast." + name);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(getPackageName());
        return intent;
    }

    protected void logEvent(String event) {
        AnalyticsGate.sendEvent("AudioService", event, getCurrentTitle());
    }

    protected void logEvent(String event, long value) {
        AnalyticsGate.sendEvent("AudioService", event, String.valueOf(value));
    }

    protected void onPlaybackStarted() {
        logEvent("Play");
    }

    protected void onPlaybackPaused() {
        logEvent("Pause", getPlaybackPosition());
    }

    protected void onPlaybackStopped() {
        logEvent("Stop");
    }

    protected void onPlaybackCompleted() {
        logEvent("Complete");
    }

    public PlayerState getState() {
        return playerState;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /** The playlist takes the player's state, so its list shows what plays. */
    public void refreshPlaylist() {
        if (playlist != null) {
            playlist.setPlayerState(playerState);
        }
    }

    public void setContinuousPlay(boolean continuousPlay) {
        this.continuousPlay = continuousPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRepeatMode(RepeatMode mode) {
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
    }

    public PlaylistMode getPlaylistMode() {
        return playlist != null ? playlist.getPlaylistMode() : PlaylistMode.SEQUENTIAL;
    }

    public boolean hasTrack() {
        return currentItem != null;
    }

    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public String getCurrentTitle() {
        return currentItem != null ? currentItem.getTitle() : "";
    }

    public boolean isPlaying() {
        return playerState == PlayerState.Playing;
    }

    public boolean isPreparing() {
        return playerState == PlayerState.Preparing;
    }

    public boolean isActive() {
        return playerState != PlayerState.Stopped;
    }

    /** Milliseconds into the track, or -1 with nothing playing or paused. */
    public int getPlaybackPosition() {
        return player != null && (playerState == PlayerState.Playing || playerState == PlayerState.Paused) ? player.getPosition() : -1;
    }
}
