package com.feed.parser;

import com.feed.parser.handler.ElementHandler;
import com.feed.parser.handler.EntrySink;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stand-in for the feed-parsing library's parser (com.feed.parser.FeedParser), which can't be had.
 * It walks the document with a namespace-aware pull parser and tracks each element's path, written
 * /rss/channel/item/[namespace-uri]localName (the namespace in brackets only where the element has
 * one). The handlers registered on that path get the element's start and end; an entry handler's
 * element gets a new entry from the sink, handed back to it when the element closes. What lies
 * outside every entry element goes to the first entry, made when the parse starts. stop() ends a
 * running parse at the next element, text or handler call, without an error.
 */
public class FeedParser {
   /** The pull-parser factory every parse uses: namespace-aware. */
   public static final XmlPullParserFactory DEFAULT = newFactory();

   private final Map<String, List<ElementHandler>> handlers = new HashMap<String, List<ElementHandler>>();
   private volatile boolean stopped = false;

   public FeedParser(ElementHandler[] handlers) {
      for (ElementHandler handler : handlers) {
         List<ElementHandler> onPath = this.handlers.get(handler.getPath());
         if (onPath == null) {
            onPath = new ArrayList<ElementHandler>();
            this.handlers.put(handler.getPath(), onPath);
         }
         onPath.add(handler);
      }
   }

   private static XmlPullParserFactory newFactory() {
      try {
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         return factory;
      } catch (XmlPullParserException e) {
         throw new IllegalStateException(e);
      }
   }

   public void stop() {
      this.stopped = true;
   }

   public void parse(InputStream in, EntrySink sink) throws FeedParseException {
      // One slot per open element: its path, its handlers (or null) and its text (or null).
      ArrayList<String> paths = new ArrayList<String>();
      ArrayList<List<ElementHandler>> open = new ArrayList<List<ElementHandler>>();
      ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();
      ArrayList<Object> entries = new ArrayList<Object>();
      entries.add(sink.newEntry(this));
      try {
         XmlPullParser xml = DEFAULT.newPullParser();
         xml.setInput(in, null);
         boolean rooted = false;
         for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (this.stopped) {
               return;
            }
            if (event == XmlPullParser.START_TAG) {
               rooted = true;
               String namespace = xml.getNamespace();
               String parent = paths.isEmpty() ? "" : paths.get(paths.size() - 1);
               String path = parent + "/" + (namespace == null || namespace.length() == 0 ? "" : "[" + namespace + "]") + xml.getName();
               List<ElementHandler> matched = this.handlers.get(path);
               paths.add(path);
               open.add(matched);
               texts.add(matched == null ? null : new StringBuilder());
               if (matched != null) {
                  for (ElementHandler handler : matched) {
                     if (handler.isEntry()) {
                        entries.add(sink.newEntry(this));
                     }
                  }
                  Object entry = entries.get(entries.size() - 1);
                  for (ElementHandler handler : matched) {
                     if (this.stopped) {
                        return;
                     }
                     handler.start(xml, entry);
                  }
               }
            } else if (event == XmlPullParser.TEXT) {
               String text = xml.getText();
               for (StringBuilder builder : texts) {
                  if (builder != null) {
                     builder.append(text);
                  }
               }
            } else if (event == XmlPullParser.END_TAG) {
               int last = paths.size() - 1;
               List<ElementHandler> matched = open.remove(last);
               String text = matched == null ? null : texts.get(last).toString().trim();
               paths.remove(last);
               texts.remove(last);
               if (matched != null) {
                  Object entry = entries.get(entries.size() - 1);
                  for (ElementHandler handler : matched) {
                     if (this.stopped) {
                        return;
                     }
                     handler.end(text, entry);
                  }
                  for (ElementHandler handler : matched) {
                     if (handler.isEntry()) {
                        sink.endEntry(entries.remove(entries.size() - 1));
                     }
                  }
               }
            }
         }
         if (!rooted) {
            throw new FeedParseException("no root element", null);
         }
      } catch (XmlPullParserException e) {
         if (!this.stopped) {
            throw new FeedParseException(e.getMessage(), e);
         }
      } catch (IOException e) {
         if (!this.stopped) {
            throw new FeedParseException(e.getMessage(), e);
         }
      }
   }
}
