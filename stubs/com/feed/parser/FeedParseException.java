package com.feed.parser;

/**
 * Stand-in for the feed-parsing library's parse failure (com.feed.parser.FeedParseException):
 * the document is not well-formed XML or could not be read.
 */
public class FeedParseException extends Exception {
   public FeedParseException(String message, Throwable cause) {
      super(message, cause);
   }
}
