package com.feed.parser.handler;

import com.feed.parser.FeedParser;

/**
 * Stand-in for the feed-parsing library's content sink: what FeedParser.parse hands the entries to.
 */
public interface EntrySink {
   /**
    * A new entry to fill. The first one, made when the parse starts, takes what lies outside every
    * entry element (the channel) and is never ended.
    */
   Object newEntry(FeedParser parser);

   /** An entry element closed: its entry is complete. */
   void endEntry(Object entry);
}
