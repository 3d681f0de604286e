/*
 * Builds one RSSContentFragment per cursor row for a pager. It reads the title, link, content and
 * publication date from the row and passes along the activity's content settings.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class RssPagerAdapter
      extends CursorPagerAdapter
{
   final RSSClassicContentActivity activity;

   public RssPagerAdapter(RSSClassicContentActivity activity, Context ctx,
         FragmentManager fm, Cursor cursor)
   {
      super(ctx, fm, cursor);
      this.activity = activity;
   }

   @Override
   public final Fragment getFragment(Cursor cursor)
   {
      // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, so the
      // query must include title, link and pubdate.
      String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
      String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
      String content = RSSClassicContentActivity.getContent(cursor);
      String pubDate = "";
      String pubdate_string = cursor.getString(cursor
            .getColumnIndexOrThrow("pubdate"));
      // A null, empty or unparseable date leaves pubDate empty. Otherwise it becomes relative text
      // measured against the moment the fragment is built.
      if(pubdate_string != null && !pubdate_string.equals(""))
      {
         Date pubdate = RssDateUtils.parseDate(pubdate_string);
         Date now = new Date();

         if(pubdate != null)
         {
            pubDate = RssDateUtils.formatRelative(pubdate, now);
         }
      }
      return RSSContentFragment.newInstance(title, link, content, pubDate,
            activity.contentSettings);
   }
}
