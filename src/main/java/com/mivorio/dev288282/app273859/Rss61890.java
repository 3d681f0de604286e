/*
 * Shows one feed as a pull-to-refresh list and supplies the feed base class with its URL, row
 * layout, adapter access and refresh indicator control. onCreate inflates the layout, finds the
 * list and wires its listeners before calling super.onCreate, so refreshList is already set if the
 * base class uses these hooks while it is being created. Clicks shift the list position by
 * positionOffset before they reach showArticle or showContextMenu. The list's scroll state is
 * saved in onSaveInstanceState, kept in listState by onRestoreInstanceState and applied in
 * onResume.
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

public class Rss61890 extends RSSActivityBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
   private PullToRefreshListView refreshList;
   /**
    * Static, so every instance of this activity shares the same cache; isListCached asks it about
    * the key "list".
    */
   private static ListCache rssHelper = new ListCache();
   private boolean contentEnabled = true;
   private boolean mediaEnabled = false;
   /**
    * Package-private, so code in the same package can change the mode that getDisplayMode reports.
    */
   LinkAction contentMode = LinkAction.SHOW_RSS_CONTENT;
   /**
    * Holds scroll state between onRestoreInstanceState and onResume; it is null whenever nothing
    * is waiting to be restored.
    */
   private Parcelable listState = null;
   /**
    * Starts at 0 and becomes -1 in onCreate, so the list row at position 1 opens item 0.
    */
   private int positionOffset = 0;
   /**
    * Fixed at 1 here, so getRowLayout picks card rows and onCreate removes the dividers; 0 selects
    * plain rows with a 2-pixel colored divider.
    */
   private int layoutStyle = 1;

   @Override
   protected final LinkAction getDisplayMode() {
      return this.contentMode;
   }

   @Override
   protected final void setListAdapter(RssAdapter rssAdapter) {
      if(this.refreshList != null) {
         ListView listView = this.refreshList.getRefreshableView();
         if(listView != null) {
            listView.setAdapter(rssAdapter);
         }
      }

   }

   @Override
   protected final String getFeedUrl() {
      return this.getString(R.string.Rss61890_rss_feed_url);
   }

   @Override
   protected final boolean isContentEnabled() {
      return this.contentEnabled;
   }

   @Override
   protected final boolean isMediaEnabled() {
      return this.mediaEnabled;
   }

   @Override
   protected final int getRowLayout() {
      int layoutId;
      // Media rows are used when either content or media is enabled. layoutStyle 1 picks the card
      // variant of each row.
      if(!this.contentEnabled && !this.mediaEnabled) {
         if(this.layoutStyle == 1) {
            layoutId = R.layout.rss_entry_row_card;
         } else {
            layoutId = R.layout.rss_entry_row;
         }
      } else if(this.layoutStyle == 1) {
         layoutId = R.layout.rss_media_entry_row_card;
      } else {
         layoutId = R.layout.rss_media_entry_row;
      }

      return layoutId;
   }

   @Override
   protected final ListView getRefreshableListView() {
      ListView listView;
      // Returns null before onCreate has found the view, or if the layout has no
      // pull_refresh_list.
      if(this.refreshList != null) {
         listView = this.refreshList.getRefreshableView();
      } else {
         listView = null;
      }

      return listView;
   }

   @Override
   protected final RssAdapter getListAdapter() {
      RssAdapter adapter = null;
      if(this.refreshList != null) {
         ListView listView = this.refreshList.getRefreshableView();
         if(listView != null) {
            // This assumes the ListView wraps its adapter in a HeaderViewListAdapter, which it
            // does once header or footer views are present, and that setListAdapter has already
            // run.
            adapter = (RssAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
         }
      }

      return adapter;
   }

   @Override
   protected final String getFeedName() {
      return "RSS";
   }

   @Override
   protected final void startRefreshing() {
      if(this.refreshList != null) {
         this.refreshList.setRefreshing();
      }

   }

   @Override
   protected final void stopRefreshing() {
      if(this.refreshList != null) {
         this.refreshList.onRefreshComplete();
      }

   }

   @Override
   protected final Class getDetailActivity() {
      return RSSClassicContentActivity.class;
   }

   @Override
   protected final boolean isListCached() {
      // The answer comes from the shared static cache, not from this instance.
      return rssHelper.isCached(this, "list");
   }

   @Override
   protected final Intent createRestartIntent() {
      return IntentFactory.createIntent(this, Rss61890.class);
   }

   public void onCreate(Bundle savedInstanceState) {
      this.setContentView(R.layout.rss_list_rss61890);
      this.refreshList = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
      // accounts for the header row the pull-to-refresh list adds
      --this.positionOffset;
      if(this.refreshList != null) {
         this.refreshList.setOnRefreshListener(new RssRefreshListener(this));
         ListView listView = this.refreshList.getRefreshableView();
         if(listView != null) {
            listView.setFooterDividersEnabled(false);
            if(this.layoutStyle == 0) {
               listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.list_divider_color)));
               listView.setDividerHeight(2);
            } else if(this.layoutStyle == 1) {
               listView.setDivider(null);
               listView.setDividerHeight(0);
            }

            listView.setOnItemLongClickListener(this);
            listView.setOnItemClickListener(this);
         }
      }

      // Runs last, after the view fields are set.
      super.onCreate(savedInstanceState);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getSupportMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.showArticle(this.positionOffset + position);
   }

   public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      // Uses the same -1 shift as onItemClick, so a long press and a tap on one row refer to the
      // same item.
      this.showContextMenu(position + this.positionOffset);
      // Returning true consumes the long press, so no ordinary click follows it.
      return true;
   }

   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      // The ListView is not restored here; the state is parked until onResume.
      this.listState = savedInstanceState.getParcelable("listState");
      super.onRestoreInstanceState(savedInstanceState);
   }

   protected void onResume() {
      if(this.listState != null) {
         if(this.refreshList != null) {
            ListView listView = this.refreshList.getRefreshableView();
            listView.onRestoreInstanceState(this.listState);
         }

         // Cleared so the saved position is applied once and later resumes keep the current
         // scroll.
         this.listState = null;
      }

      super.onResume();
   }

   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(this.refreshList != null) {
         // Taken from the live view at save time, overwriting any state still waiting in
         // listState.
         this.listState = this.refreshList.getRefreshableView().onSaveInstanceState();
      }

      outState.putParcelable("listState", this.listState);
   }
}
