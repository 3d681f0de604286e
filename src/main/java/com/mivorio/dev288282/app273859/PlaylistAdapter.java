/*
 * Turns a Playlist into list rows, recycling row views through a tag-held holder. The adapter asks
 * the playlist for count, items and the current position, and asks the radio screen whether a
 * track's address is downloaded. setPlaylist swaps the source and redraws.
 */
package com.mivorio.dev288282.app273859;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The radio list's rows: a track's title and description, with a play mark on the playlist's
 * current track and a download mark on tracks the cache holds.
 */
final class PlaylistAdapter extends BaseAdapter {
    /**
     * Used both as the inflater's context and to ask which addresses are downloaded.
     */
    private final Radio54270 radio;
    private final LayoutInflater inflater;
    /**
     * May be null; then getCount is 0, so getView is never called without a playlist.
     */
    private Playlist playlist;

    PlaylistAdapter(Radio54270 radio, Playlist playlist) {
        this.radio = radio;
        this.inflater = LayoutInflater.from(radio);
        this.playlist = playlist;
    }

    void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlist != null ? playlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return playlist != null ? playlist.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids shift when tracks move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated only once; recycled views carry their holder as the tag, saving
        // the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.radio_list_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.row_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.row_icon);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.row_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AudioItem item = playlist.getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getAlbum());
        // The play mark wins over the download mark: with position 2 current and downloaded, row 2
        // shows play.
        if (position == playlist.getPosition()) {
            holder.iconView.setImageResource(android.R.drawable.ic_media_play);
        } else if (radio.isDownloaded(item.getUrl())) {
            holder.iconView.setImageResource(android.R.drawable.stat_sys_download_done);
        } else {
            // A recycled view may still show a mark from an earlier row, so it is cleared here.
            holder.iconView.setImageDrawable(null);
        }
        return convertView;
    }
}
