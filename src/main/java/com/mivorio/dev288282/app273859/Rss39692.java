/*
 * Shows a single RSS feed in a pull-to-refresh list and supplies the feed-specific hooks the base
 * activity calls: feed URL, row layout, display mode, detail activity and refresh start and stop.
 * Taps and long presses on a row become article and context-menu requests through a fixed index
 * offset. The list's scroll state is saved with the instance state and reapplied in onResume,
 * after the base activity has had a chance to set its adapter.
 */
package com.mivorio.dev288282.app273859;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

/**
 * RSS feed list with pull-to-refresh
 */
public class Rss39692 extends RSSActivityBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private boolean     contentEnabled = true;
    private boolean		mediaEnabled = false;
    LinkAction 			displayMode = LinkAction.SHOW_RSS_CONTENT;
    private PullToRefreshListView refreshList;
    private Parcelable  listState = null;
    /**
     * Static, so one cache helper is shared by every instance of this activity.
     */
    private static ListCache listCacheHelper = new ListCache();

    /**
     * onCreate sets this to -1, which turns list positions into article indices; position 3
     * becomes article 2.
     */
    private int listOffset = 0;
    // 0: classic rows, 1: cards
    private int layoutStyle = 0;

	@Override
	protected final LinkAction getDisplayMode() {
		return displayMode;
	}

	@Override
	protected final void setListAdapter(RssAdapter adapter) {
        if (refreshList != null) {
            ListView listView = refreshList.getRefreshableView();
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        }

	}

	@Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss39692_rss_feed_url);
    }
	
	@Override
	protected final boolean isContentEnabled() {
		return contentEnabled;
	}
	
	@Override
	protected final boolean isMediaEnabled() {
		return mediaEnabled;
	}

	@Override
	protected final int getRowLayout() {
		// With the defaults (content enabled, layoutStyle 0), this returns rss_media_entry_row.
		if (contentEnabled || mediaEnabled) {
            if (layoutStyle == 1) {
                return R.layout.rss_media_entry_row_card;
            } else {
                return R.layout.rss_media_entry_row;
            }
		} else {
            if (layoutStyle == 1) {
    			return R.layout.rss_entry_row_card;
            } else {
                return R.layout.rss_entry_row;
            }
		}
	}

	@Override
	protected final ListView getRefreshableListView() {
		return refreshList != null ? refreshList.getRefreshableView() : null;
	}

	@Override
	protected final RssAdapter getListAdapter() {
        if (refreshList != null) {
            ListView listView = refreshList.getRefreshableView();
            if (listView != null) {
                // The ListView wraps the adapter in a HeaderViewListAdapter, so the RssAdapter is
                // taken out of that wrapper.
                HeaderViewListAdapter ha = (HeaderViewListAdapter) listView.getAdapter();
                return (RssAdapter) ha.getWrappedAdapter();
            }
        }
        return null;
	}

	@Override
	protected final String getFeedName() {
        return "RSS";
	}

	@Override
	protected final void startRefreshing() {
		if (refreshList != null) {
			refreshList.setRefreshing();
		}
	}

	@Override
	protected final void stopRefreshing() {
		if (refreshList != null) {
			refreshList.onRefreshComplete();
		}
	}

	@Override
	protected final Class getDetailActivity() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final boolean isListCached() {
		return listCacheHelper.isCached(this, "list");
	}

	@Override
	protected final Intent createRestartIntent() {
		return IntentFactory.createIntent(this, Rss39692.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout, the list and its listeners are set up before super.onCreate, so the base
		// class finds the list ready when it calls the hooks.
		setContentView(R.layout.rss_list_rss39692);
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listOffset = -1;
        if (refreshList != null) {
            refreshList.setOnRefreshListener(new RssRefreshListener(this));
	        ListView list = refreshList.getRefreshableView();
	        if (list != null) {
		        list.setFooterDividersEnabled(false);
                // Classic rows use a 2-pixel colored divider; card rows have no divider.
                if (layoutStyle == 0) {
                    list.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
                    list.setDividerHeight(2);
                } else if (layoutStyle == 1) {
                    list.setDivider(null);
                    list.setDividerHeight(0);
                }
		        list.setOnItemLongClickListener(this);
		        list.setOnItemClickListener(this);
            }
        }
        super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        showArticle(listOffset + position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
        showContextMenu(listOffset + position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The state is only stored here because the list may not have its adapter yet; onResume
        // applies it.
        listState = savedInstanceState.getParcelable("listState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (listState != null) {
			if (refreshList != null) {
				ListView list = refreshList.getRefreshableView();
				list.onRestoreInstanceState(listState);
			}
			// Cleared so that later resumes do not reset the scroll position again.
			listState = null;
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (refreshList != null) {
			ListView list = refreshList.getRefreshableView();
			// When refreshList is null, any state still pending from a restore is saved again as
			// it is.
			listState = list.onSaveInstanceState();
		}
		savedInstanceState.putParcelable("listState", listState);
	}

}
