/*
 * Saves and restores a playlist snapshot as binary fields in the app's private files, with write
 * and load keeping the same field order. The Playlist constructor copies a playlist's data and
 * time; load fills the fields back in, moving state from PENDING or RUNNING to DONE, ERROR or
 * CANCELLED.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist as stored in the app's private files: the time it was taken, the playlist's id, name,
 * folder, flags and position, then each track's fields. A load can be cancelled between tracks by
 * setting state to CANCELLED from another thread.
 */
final class PlaylistFile {
    /**
     * Volatile so a cancel set on another thread is seen by the loop in load.
     */
    volatile TaskState state = TaskState.PENDING;
    /** When the playlist was taken for saving, in ms since the epoch. */
    long timestamp;
    String id = "";
    String name = "";
    String folder = "";
    int flags;
    int position = -1;
    List<AudioItem> tracks = new ArrayList<AudioItem>();

    PlaylistFile() {
    }

    PlaylistFile(Playlist playlist) {
        timestamp = System.currentTimeMillis();
        id = playlist.getId();
        name = playlist.getName();
        folder = playlist.getFolder();
        flags = playlist.getFlags();
        position = playlist.getPosition();
        // A new list, so later adds or removes on the playlist leave this snapshot's track list
        // unchanged.
        tracks = new ArrayList<AudioItem>(playlist.getTracks());
    }

    boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    /**
     * The order here must match the reads in load exactly; both run header, track count, then
     * eight fields per track.
     */
    void write(DataOutputStream out) throws IOException {
        out.writeLong(timestamp);
        out.writeUTF(id);
        out.writeUTF(name);
        out.writeUTF(folder);
        out.writeInt(flags);
        out.writeInt(position);
        out.writeInt(tracks.size());
        for (AudioItem item : tracks) {
            out.writeUTF(item.id);
            out.writeUTF(item.url);
            out.writeUTF(item.title);
            out.writeUTF(item.sourceType.name());
            out.writeUTF(item.album);
            out.writeUTF(item.artist);
            out.writeUTF(item.artwork);
            out.writeInt(item.duration);
        }
    }

    /** Throws FileNotFoundException when no such file exists. */
    void load(Context context, String filename) throws IOException {
        // A load cancelled before it starts returns without opening the file.
        if (state == TaskState.CANCELLED) {
            return;
        }
        state = TaskState.RUNNING;
        DataInputStream in = new DataInputStream(new BufferedInputStream(context.openFileInput(filename)));
        try {
            timestamp = in.readLong();
            id = in.readUTF();
            name = in.readUTF();
            folder = in.readUTF();
            flags = in.readInt();
            position = in.readInt();
            int count = in.readInt();
            // The stored count only sizes the list; the loop still reads exactly count tracks.
            tracks = new ArrayList<AudioItem>(count);
            for (int i = 0; i < count; i++) {
                // A cancel stops between tracks: the header fields are already replaced and tracks
                // holds only those read so far.
                if (state == TaskState.CANCELLED) {
                    return;
                }
                AudioItemBuilder builder = new AudioItemBuilder();
                builder.id = in.readUTF();
                builder.url = in.readUTF();
                builder.title = in.readUTF();
                builder.sourceType = SourceType.valueOf(in.readUTF());
                builder.album = in.readUTF();
                builder.artist = in.readUTF();
                builder.artwork = in.readUTF();
                builder.duration = in.readInt();
                tracks.add(builder.build());
            }
            // Only RUNNING becomes DONE, so a cancel that lands after the last track keeps
            // CANCELLED.
            if (state == TaskState.RUNNING) {
                state = TaskState.DONE;
            }
        } catch (IOException ex) {
            // A truncated file ends in an EOFException here; state records ERROR before the
            // exception goes on to the caller.
            state = TaskState.ERROR;
            throw ex;
        } finally {
            // Runs on the cancel returns as well, so the stream is closed on every way out.
            in.close();
        }
    }
}
