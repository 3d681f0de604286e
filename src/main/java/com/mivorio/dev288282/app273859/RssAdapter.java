/*
 * Binds each ItemTable row to a row view, filling whichever of title, relative date, plain-text
 * description and thumbnail the layout has; text turns a null column into "". Flags of 0 register
 * no content observer, so new data arrives only when the cursor is swapped with changeCursor.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Date;

/**
 * Rows over a channel's items in ItemTable, in the row layout the screen picks. Each row shows
 * the views its layout has: title, date, the description when content is on, the thumbnail.
 */
final class RssAdapter extends ResourceCursorAdapter
{
   private final boolean showContent;

   RssAdapter(Context context, int layout, Cursor cursor, boolean showContent)
   {
      super(context, layout, cursor, 0);
      this.showContent = showContent;
   }

   @Override
   public void bindView(View view, Context context, Cursor cursor)
   {
      ((TextView)view.findViewById(R.id.title)).setText(text(cursor, ItemTable.TITLE));
      // A date that no pattern reads gives null, and the date field is then left empty.
      Date date = RssDateUtils.parseDate(text(cursor, ItemTable.PUBDATE));
      ((TextView)view.findViewById(R.id.date)).setText(
            date == null ? "" : RssDateUtils.formatRelative(date, new Date()));
      TextView description = (TextView)view.findViewById(R.id.description);
      if(description != null)
      {
         String html = text(cursor, ItemTable.DESCRIPTION);
         // Markup is stripped for the row; the view is hidden when content is off or the
         // description is empty.
         description.setText(Html.fromHtml(html).toString().trim());
         description.setVisibility(showContent && html.length() > 0 ? View.VISIBLE : View.GONE);
      }
      ImageView thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
      if(thumbnail != null)
      {
         String thumb = text(cursor, ItemTable.THUMB);
         Picasso picasso = Picasso.with(context);
         // Row views are recycled, so any pending load for the row's previous item is cancelled
         // and its image cleared before the new one loads.
         picasso.cancelRequest(thumbnail);
         thumbnail.setImageDrawable(null);
         thumbnail.setVisibility(thumb.length() > 0 ? View.VISIBLE : View.GONE);
         if(thumb.length() > 0)
         {
            picasso.load(thumb).into(thumbnail);
         }
      }
   }

   static String text(Cursor cursor, String column)
   {
      // getColumnIndexOrThrow throws when the cursor lacks the column.
      String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
      return value == null ? "" : value;
   }
}
