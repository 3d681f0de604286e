/*
 * Lists the items stored for one feed through an adapter over ItemTable, and keeps the list
 * current with a receiver that is registered in onCreate and removed in onDestroy. refresh sends
 * the feed address and channel id to RssService; a FEED_STARTING broadcast shows the refreshing
 * state, and a FEED_PROCESSED broadcast ends it and swaps in a fresh cursor. Tapping an item
 * either opens its link in a browser or starts the detail screen with the channel id, the
 * position, the display mode and an intent back to this screen.
 */
package com.mivorio.dev288282.app273859;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * A feed screen: lists the items RssService stored for the screen's feed, fetches the feed on the
 * first open in the process and on pull or menu, opens an item and offers its options. The
 * screens give the feed, the row layout, the list and how to show refreshing.
 */
public abstract class RSSActivityBase extends SherlockActivity
{
   static final String FEED_STARTING = "com.mivorio.dev288282.app273859.intent.action.FEED_STARTING";
   static final String FEED_PROCESSED = "com.mivorio.dev288282.app273859.intent.action.FEED_PROCESSED";
   /**
    * These are the extra keys the content screen reads back; EXTRA_LINK_ACTION carries a
    * LinkAction ordinal, not the enum itself.
    */
   static final String EXTRA_CHANNEL_ID = "CHANNEL_ID";
   static final String EXTRA_POSITION = "POSITION";
   static final String EXTRA_LINK_ACTION = "LINK_ACTION";
   static final String EXTRA_PARENT_INTENT = "PARENT_INTENT";

   /**
    * Read once in onCreate and reused by onStart; it is -1 until onCreate runs.
    */
   private int themeStyle = -1;

   private final BroadcastReceiver feedReceiver = new BroadcastReceiver()
   {
      @Override
      public void onReceive(Context context, Intent intent)
      {
         // The filter registers only these two actions, so any broadcast that is not FEED_STARTING
         // is FEED_PROCESSED.
         if(FEED_STARTING.equals(intent.getAction()))
         {
            startRefreshing();
         }
         else
         {
            stopRefreshing();
            RssAdapter adapter = getListAdapter();
            if(adapter != null)
            {
               // changeCursor closes the previous cursor, and the new query shows the items as
               // they are stored now.
               adapter.changeCursor(queryItems(RSSActivityBase.this, getChannelId()));
            }
         }
      }
   };

   protected abstract LinkAction getDisplayMode();

   protected abstract void setListAdapter(RssAdapter adapter);

   protected abstract String getFeedUrl();

   protected abstract boolean isContentEnabled();

   protected abstract boolean isMediaEnabled();

   protected abstract int getRowLayout();

   protected abstract ListView getRefreshableListView();

   protected abstract RssAdapter getListAdapter();

   /** The name the screen reports its views under. */
   protected abstract String getFeedName();

   protected abstract void startRefreshing();

   protected abstract void stopRefreshing();

   protected abstract Class getDetailActivity();

   /** Whether the list was loaded before in this process; from then on it counts as loaded. */
   protected abstract boolean isListCached();

   /** Brings this screen back; the content screen goes up to it. */
   protected abstract Intent createRestartIntent();

   /** The feed's items are stored under a channel id made from its address. */
   final long getChannelId()
   {
      // String.hashCode gives an int that is widened to long, so the id can be negative; the same
      // address always gives the same id, which is how a later launch finds the stored items.
      return getFeedUrl().hashCode();
   }

   static Cursor queryItems(Context context, long channelId)
   {
      // Items come back in ID order, and the positions used by showArticle and the content screen
      // index this same order.
      return context.getContentResolver().query(ItemTable.CONTENT_URI, null,
            ItemTable.CHANNEL_ID + " = ?", new String[] { String.valueOf(channelId) }, ItemTable.ID);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      themeStyle = IntentFactory.getThemeStyle(this);
      ActionBar actionBar = getSupportActionBar();
      if(actionBar != null)
      {
         IntentFactory.setupActionBar(actionBar, false, false);
         IntentFactory.applyActionBarStyle(this, actionBar, themeStyle);
      }
      ListView list = getRefreshableListView();
      if(list != null)
      {
         TextView empty = new TextView(this);
         empty.setText(R.string.rss_empty);
         empty.setGravity(android.view.Gravity.CENTER);
         list.setEmptyView(empty);
      }
      IntentFilter filter = new IntentFilter(FEED_STARTING);
      filter.addAction(FEED_PROCESSED);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      // The receiver is registered before the first refresh so that refresh's FEED_STARTING
      // broadcast is not missed.
      registerReceiver(feedReceiver, filter);
      setListAdapter(new RssAdapter(this, getRowLayout(), queryItems(this, getChannelId()),
            isContentEnabled()));
      // The feed is fetched only on the first open in the process; later opens show the stored
      // items until the user refreshes.
      if(!isListCached())
      {
         refresh();
      }
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      IntentFactory.applyActionBarTheme(getSupportActionBar(), themeStyle);
      AnalyticsGate.reportScreenView(this, getFeedName());
   }

   @Override
   protected void onStop()
   {
      AnalyticsGate.reportActivityStop(this);
      super.onStop();
   }

   @Override
   protected void onDestroy()
   {
      // Passing a null cursor to changeCursor closes the last cursor the adapter holds.
      unregisterReceiver(feedReceiver);
      RssAdapter adapter = getListAdapter();
      if(adapter != null)
      {
         adapter.changeCursor(null);
      }
      super.onDestroy();
   }

   /** Asks RssService to fetch the feed again; its broadcasts show and end refreshing. */
   final void refresh()
   {
      // The channel id sent here is the same value that queryItems filters on.
      Intent intent = new Intent(this, RssService.class);
      intent.putExtra("CHANNEL_ID", getChannelId());
      intent.putExtra("URL", getFeedUrl());
      intent.putExtra("MEDIA_SUPPORT", isMediaEnabled());
      intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
      startService(intent);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      IntentFactory.inflateExtraMenu(getSupportMenuInflater(), menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      if(item.getItemId() == R.id.refresh)
      {
         refresh();
         return true;
      }
      // Items not handled here go to IntentFactory first, then to the activity's default handling.
      return IntentFactory.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
   }

   /** The list's row at position, or null when there is none. */
   private Cursor itemAt(int position)
   {
      RssAdapter adapter = getListAdapter();
      Cursor cursor = adapter == null ? null : adapter.getCursor();
      // A negative position, or one past the last row (where moveToPosition returns false), gives
      // null. The result is the adapter's own cursor moved to that row, so it has to be read
      // before anything moves it again.
      return position >= 0 && cursor != null && cursor.moveToPosition(position) ? cursor : null;
   }

   /** Opens the item at position (0 = the first item) as the display mode says. */
   protected void showArticle(int position)
   {
      Cursor cursor = itemAt(position);
      if(cursor == null)
      {
         return;
      }
      LinkAction mode = getDisplayMode();
      // Browser mode needs only the link and never starts the detail screen.
      if(mode == LinkAction.OPEN_LINK_IN_BROWSER)
      {
         EmailIntents.openLink(this, RssAdapter.text(cursor, ItemTable.LINK));
         return;
      }
      Intent intent = new Intent(this, getDetailActivity());
      intent.putExtra(EXTRA_CHANNEL_ID, getChannelId());
      // The content screen opens its pager at this position, which works because both screens run
      // the same ID-ordered query.
      intent.putExtra(EXTRA_POSITION, position);
      intent.putExtra(EXTRA_LINK_ACTION, mode.ordinal());
      // Lets the content screen's up button start this screen again.
      intent.putExtra(EXTRA_PARENT_INTENT, createRestartIntent());
      startActivity(intent);
   }

   /** Offers the item's options: open it, open its link outside, share it. */
   protected void showContextMenu(final int position)
   {
      Cursor cursor = itemAt(position);
      if(cursor == null)
      {
         return;
      }
      // Title and link are copied out now because the click arrives later, when the shared cursor
      // may have moved or been replaced.
      final String title = RssAdapter.text(cursor, ItemTable.TITLE);
      final String link = RssAdapter.text(cursor, ItemTable.LINK);
      new AlertDialog.Builder(this).setTitle(title).setItems(R.array.rss_item_options,
            new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialog, int which)
               {
                  // Choices follow the order of the rss_item_options array: 0 opens the item, 1
                  // opens the link outside, and any other choice shares the title and link as
                  // plain text.
                  if(which == 0)
                  {
                     showArticle(position);
                  }
                  else if(which == 1)
                  {
                     EmailIntents.openLink(RSSActivityBase.this, link);
                  }
                  else
                  {
                     Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                           .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, link);
                     startActivity(Intent.createChooser(send, getString(R.string.rss_share)));
                  }
               }
            }).show();
   }
}
