package com.a.a.a;

import com.feed.parser.handler.ElementHandler;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the feed-parsing library's rule (shrunk name com.a.a.a.a): an ElementHandler for one
 * path that hands what its type reads to a(index, value, entry). An ATTRIBUTE rule calls a once per
 * attribute it names, in that order, with null for an absent one; an attribute name is "local" or
 * "[namespace-uri]local". A TEXT rule calls a(0, text, entry) when the element closes.
 */
public class a implements ElementHandler {
   private final c type;
   private final String path;
   private final String[] attributes;

   public a(c type, String path, String... attributes) {
      this.type = type;
      this.path = path;
      this.attributes = attributes;
   }

   /** Takes a value the rule read; an ENTRY rule reads none. */
   public void a(int index, String value, Object entry) {
   }

   @Override
   public final String getPath() {
      return this.path;
   }

   @Override
   public final boolean isEntry() {
      return this.type == c.ENTRY;
   }

   @Override
   public final void start(XmlPullParser element, Object entry) {
      if (this.type != c.ATTRIBUTE) {
         return;
      }
      for (int i = 0; i < this.attributes.length; i++) {
         String name = this.attributes[i];
         int close = name.startsWith("[") ? name.indexOf(']') : -1;
         String namespace = close < 0 ? "" : name.substring(1, close);
         this.a(i, element.getAttributeValue(namespace, name.substring(close + 1)), entry);
      }
   }

   @Override
   public final void end(String text, Object entry) {
      if (this.type == c.TEXT) {
         this.a(0, text, entry);
      }
   }
}
