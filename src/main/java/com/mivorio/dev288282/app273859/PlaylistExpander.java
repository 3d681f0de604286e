package com.mivorio.dev288282.app273859;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Playlist either from a bundled asset (setFileName) or from the tracks of an existing
 * playlist, appending tracks from parallel resource arrays (addResourceTracks). The asset is plain
 * UTF-8 text, one entry a line, fields split by '|': "name|..." and "folder|..." once, then
 * "track|SOURCE_TYPE|address|title|description" a track; '#' starts a comment line. Another thread
 * may cancel(); build() then returns null.
 */
final class PlaylistExpander {
    private Context context;
    private String id;
    private String name;
    private String folder = "";
    private String fileName;
    private String owner;
    private List<AudioItem> tracks = new ArrayList<AudioItem>();
    private int position = -1;
    private int flags;
    private AudioItem currentTrack;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private volatile TaskState state = TaskState.PENDING;

    PlaylistExpander(Context context) {
        this.context = context;
    }

    PlaylistExpander(String id, String name) {
        this.id = id;
        this.name = name;
    }

    PlaylistExpander setContext(Context context) {
        this.context = context;
        return this;
    }

    PlaylistExpander setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** The id of a playlist built from a file is the owner's name and the file's. */
    PlaylistExpander setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    PlaylistExpander setExpandMode(ExpandMode mode) {
        if (mode == ExpandMode.AUTOMATIC) {
            flags |= Playlist.FLAG_AUTO_EXPAND;
        }
        return this;
    }

    PlaylistExpander setPlaylistMode(PlaylistMode mode) {
        playlistMode = mode;
        return this;
    }

    PlaylistExpander setRepeatMode(RepeatMode mode) {
        repeatMode = mode;
        return this;
    }

    PlaylistExpander setTracks(List<AudioItem> tracks) {
        this.tracks = new ArrayList<AudioItem>(tracks);
        return this;
    }

    PlaylistExpander setPosition(int position) {
        this.position = position;
        return this;
    }

    PlaylistExpander setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** The built playlist's position follows this track when it is among the tracks. */
    PlaylistExpander setCurrentTrack(AudioItem track) {
        currentTrack = track;
        return this;
    }

    /** Appends one track per entry of files; the other arrays run in parallel with it. */
    PlaylistExpander addResourceTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
        start();
        for (int i = 0; i < files.length && !isCancelled(); i++) {
            tracks.add(track(types[i], files[i], titles[i], descriptions[i]));
        }
        return this;
    }

    /** Null when cancelled or when the asset cannot be read. */
    Playlist build() {
        start();
        if (fileName != null) {
            try {
                readAsset();
            } catch (IOException ex) {
                ex.printStackTrace();
                state = TaskState.ERROR;
                return null;
            }
            if (id == null) {
                id = owner != null ? owner + ":" + fileName : fileName;
            }
        }
        if (isCancelled()) {
            return null;
        }
        if (currentTrack != null && tracks.contains(currentTrack)) {
            position = tracks.indexOf(currentTrack);
        } else if (position == -1 && !tracks.isEmpty()) {
            position = 0;
        }
        Playlist playlist = new Playlist(id, name != null ? name : "", folder, flags, tracks, position);
        playlist.setPlaylistMode(playlistMode);
        playlist.setRepeatMode(repeatMode);
        state = TaskState.DONE;
        return playlist;
    }

    private void readAsset() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null && !isCancelled()) {
                String[] fields = line.split("\\|", -1);
                if (fields[0].equals("name") && fields.length > 1) {
                    name = fields[1];
                } else if (fields[0].equals("folder") && fields.length > 1) {
                    folder = fields[1];
                } else if (fields[0].equals("track") && fields.length > 4) {
                    tracks.add(track(fields[1], fields[2], fields[3], fields[4]));
                }
            }
        } finally {
            reader.close();
        }
    }

    /** The address is the track's id; the description is kept as its album line. */
    private static AudioItem track(String type, String url, String title, String description) {
        AudioItemBuilder builder = new AudioItemBuilder();
        builder.id = url;
        builder.url = url;
        builder.title = title;
        builder.sourceType = SourceType.valueOf(type.trim());
        builder.album = description;
        return builder.build();
    }

    private void start() {
        if (state == TaskState.PENDING) {
            state = TaskState.RUNNING;
        }
    }

    boolean isPending() {
        return state == TaskState.PENDING;
    }

    boolean isRunning() {
        return state == TaskState.RUNNING;
    }

    void cancel() {
        state = TaskState.CANCELLED;
    }

    boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }
}
