/*
 * Queries the items of the channel named in the starting intent and pages through them, starting
 * at the intent's position and handing the display mode to every page. The cursor lives as long as
 * the activity and is closed in onDestroy. The up button starts the intent the list screen sent,
 * then finishes.
 */
package com.mivorio.dev288282.app273859;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Pages through a feed's items, one RSSContentFragment each, starting at the item that was tapped.
 */
public class RSSClassicContentActivity extends SherlockFragmentActivity
{
   /** The list screen's display mode (a LinkAction ordinal), handed to every page. */
   int contentSettings;
   private Cursor cursor;

   /** The item's full content when the feed gives it, else its description. */
   static String getContent(Cursor cursor)
   {
      String content = RssAdapter.text(cursor, ItemTable.ENCODED);
      // text turns a null column into "", so a missing or empty encoded body falls back to the
      // description.
      return content.length() > 0 ? content : RssAdapter.text(cursor, ItemTable.DESCRIPTION);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.rss_classic_content);
      Intent intent = getIntent();
      // If the list screen sent no mode, the feed's content is shown.
      contentSettings = intent.getIntExtra(RSSActivityBase.EXTRA_LINK_ACTION,
            LinkAction.SHOW_RSS_CONTENT.ordinal());
      ActionBar actionBar = getSupportActionBar();
      if(actionBar != null)
      {
         IntentFactory.setupActionBar(actionBar, true, false);
      }
      cursor = RSSActivityBase.queryItems(this,
            intent.getLongExtra(RSSActivityBase.EXTRA_CHANNEL_ID, -1L));
      WebViewPager pager = (WebViewPager)findViewById(R.id.pager);
      pager.setAdapter(new RssPagerAdapter(this, this, getSupportFragmentManager(), cursor));
      pager.setCurrentItem(intent.getIntExtra(RSSActivityBase.EXTRA_POSITION, 0));
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      if(item.getItemId() == android.R.id.home)
      {
         Intent parent = getIntent().getParcelableExtra(RSSActivityBase.EXTRA_PARENT_INTENT);
         if(parent != null)
         {
            // With no parent intent, the screen only finishes.
            startActivity(parent);
         }
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      if(cursor != null)
      {
         cursor.close();
      }
   }
}
