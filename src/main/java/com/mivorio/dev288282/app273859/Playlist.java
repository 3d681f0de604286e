package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of tracks with a current position, shared by the radio screen and the audio
 * service. Position -1 means no current track. In SHUFFLE mode the position moves along a shuffled
 * order of all tracks that starts at the track that was current when shuffle was turned on.
 */
final class Playlist {
    /** Set on playlists built with ExpandMode.AUTOMATIC. */
    static final int FLAG_AUTO_EXPAND = 1;

    private final String id;
    private final String name;
    private final String folder;
    private final int flags;
    private final List<AudioItem> tracks;
    private int position;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlayerState playerState = PlayerState.Stopped;
    /** Track indices in shuffled play order; null while sequential. */
    private List<Integer> order;

    Playlist(String id, String name, String folder, int flags, List<AudioItem> tracks, int position) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.flags = flags;
        this.tracks = tracks;
        this.position = position;
    }

    Playlist(PlaylistFile file, Context context) {
        this(file.id, file.name, file.folder, file.flags, file.tracks, file.position);
    }

    /** The radio playlist can be expanded when the app ships tracks to append. */
    static boolean isExpandable(Context context) {
        return context.getResources().getStringArray(R.array.Radio54270_track_files).length > 0;
    }

    /** Playlists handed between the screen and the service are changed on the main thread only. */
    static void checkState() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Playlist used off the main thread");
        }
    }

    /** The same playlist content: same id and the same track addresses in the same order. */
    boolean matches(Playlist other) {
        if (other == null || !id.equals(other.id) || tracks.size() != other.tracks.size()) {
            return false;
        }
        for (int i = 0; i < tracks.size(); i++) {
            if (!tracks.get(i).getUrl().equals(other.tracks.get(i).getUrl())) {
                return false;
            }
        }
        return true;
    }

    /** The very same object, not merely the same content. */
    boolean isSameAs(Playlist other) {
        return this == other;
    }

    String getId() {
        return id;
    }

    String getName() {
        return name;
    }

    /** Asset folder that local track addresses are relative to. */
    String getFolder() {
        return folder;
    }

    int getFlags() {
        return flags;
    }

    List<AudioItem> getTracks() {
        return tracks;
    }

    int size() {
        return tracks.size();
    }

    boolean isValidIndex(int index) {
        return index >= 0 && index < tracks.size();
    }

    AudioItem getItem(int index) {
        return isValidIndex(index) ? tracks.get(index) : null;
    }

    String getUriAt(int index) {
        AudioItem item = getItem(index);
        return item != null ? item.getUrl() : null;
    }

    /** A track stands at the index and has an address to play. */
    boolean isPlayableAt(int index) {
        AudioItem item = getItem(index);
        return item != null && item.getUrl().length() > 0;
    }

    /** Index of this very item, or -1. */
    int indexOf(AudioItem item) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first track with this address, or -1. */
    int indexOfUri(String uri) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getUrl().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    AudioItem getCurrentItem() {
        return getItem(position);
    }

    AudioItem getCurrentTrack() {
        return getCurrentItem();
    }

    /**
     * Moves to the next track in play order. A finished track (AUTOMATIC) is played again under
     * ONE_TRACK. At the last track only ALL_TRACKS wraps to the first; otherwise the position stays
     * and false is returned. With no current track it moves to the first.
     */
    boolean advance(AdvanceMode mode) {
        if (mode == AdvanceMode.AUTOMATIC && repeatMode == RepeatMode.ONE_TRACK && isValidIndex(position)) {
            return true;
        }
        return step(1);
    }

    /** Moves to the previous track in play order; at the first only ALL_TRACKS wraps to the last. */
    boolean moveBack() {
        return step(-1);
    }

    private boolean step(int direction) {
        int count = tracks.size();
        if (count == 0) {
            return false;
        }
        int next = isValidIndex(position) ? playIndexOf(position) + direction : 0;
        if (next < 0 || next >= count) {
            if (repeatMode != RepeatMode.ALL_TRACKS) {
                return false;
            }
            next = (next + count) % count;
        }
        position = order != null ? order.get(next) : next;
        return true;
    }

    private int playIndexOf(int index) {
        return order != null ? order.indexOf(index) : index;
    }

    PlaylistMode getPlaylistMode() {
        return playlistMode;
    }

    /** Turning shuffle on draws a new order that starts at the current track. */
    void setPlaylistMode(PlaylistMode mode) {
        if (mode == PlaylistMode.SHUFFLE && (playlistMode != PlaylistMode.SHUFFLE || order == null)) {
            order = new ArrayList<Integer>();
            for (int i = 0; i < tracks.size(); i++) {
                order.add(i);
            }
            Collections.shuffle(order);
            if (isValidIndex(position)) {
                order.remove(Integer.valueOf(position));
                order.add(0, position);
            }
        } else if (mode != PlaylistMode.SHUFFLE) {
            order = null;
        }
        playlistMode = mode;
    }

    RepeatMode getRepeatMode() {
        return repeatMode;
    }

    void setRepeatMode(RepeatMode mode) {
        repeatMode = mode;
    }

    PlayerState getPlayerState() {
        return playerState;
    }

    void setPlayerState(PlayerState state) {
        playerState = state;
    }
}
