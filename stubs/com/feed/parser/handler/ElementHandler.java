package com.feed.parser.handler;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the feed-parsing library's handler type (com.feed.parser.handler.ElementHandler):
 * what FeedParser calls for the elements at one path.
 */
public interface ElementHandler {
   /** The element path, e.g. /rss/channel/item/[http://search.yahoo.com/mrss/]thumbnail. */
   String getPath();

   /** Whether each element at the path is an entry of its own, made by the parse's sink. */
   boolean isEntry();

   /** The element opened; element is positioned on its start tag (attributes readable). */
   void start(XmlPullParser element, Object entry);

   /** The element closed; text is all the text inside it, trimmed. */
   void end(String text, Object entry);
}
