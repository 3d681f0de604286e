package com.mivorio.dev288282.app273859;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.feed.parser.FeedParser;
import com.feed.parser.handler.EntrySink;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parse's sink: writes each finished item to ItemTable for the channel, stamped with
 * last_update, in place of the row it already has for the item's link (or title when it has none),
 * so that the rows' ids follow the feed's order.
 */
final class FeedContentHandler implements EntrySink {
   private static final Pattern IMAGE = Pattern.compile("<img[^>]*\\ssrc=[\"']([^\"']+)", Pattern.CASE_INSENSITIVE);
   private final ContentResolver resolver;
   private final long channelId;
   private final boolean media;
   private final boolean pinterest;
   /** The parse's first entry: what lies outside the items, such as channel_image. */
   private FeedItem channel = null;

   FeedContentHandler(ContentResolver resolver, long channelId, boolean media, boolean pinterest) {
      this.resolver = resolver;
      this.channelId = channelId;
      this.media = media;
      this.pinterest = pinterest;
   }

   @Override
   public Object newEntry(FeedParser parser) {
      FeedItem item = new FeedItem(parser);
      if (this.channel == null) {
         this.channel = item;
      }
      return item;
   }

   @Override
   public void endEntry(Object entry) {
      FeedItem item = (FeedItem)entry;
      ContentValues values = new ContentValues(item.values);
      // Pinterest items carry their picture only in the description's HTML.
      if (this.media && this.pinterest && "".equals(item.thumb)) {
         Matcher image = IMAGE.matcher(item.description);
         if (image.find()) {
            values.put(ItemTable.THUMB, image.group(1));
         }
      }
      String channelImage = this.channel.values.getAsString(ItemTable.CHANNEL_IMAGE);
      if (channelImage != null) {
         values.put(ItemTable.CHANNEL_IMAGE, channelImage);
      }
      values.put(ItemTable.CHANNEL_ID, this.channelId);
      values.put(ItemTable.LAST_UPDATE, DateHelper.getCurrentDate());
      boolean byLink = item.link.length() > 0;
      String[] whereArgs = {String.valueOf(this.channelId), byLink ? item.link : item.title};
      String where = ItemTable.CHANNEL_ID + " = ? AND " + (byLink ? ItemTable.LINK : ItemTable.TITLE) + " = ?";
      this.resolver.delete(ItemTable.CONTENT_URI, where, whereArgs);
      this.resolver.insert(ItemTable.CONTENT_URI, values);
   }
}
