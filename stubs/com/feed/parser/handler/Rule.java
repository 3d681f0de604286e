package com.feed.parser.handler;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the feed-parsing library's rule: an ElementHandler for one path that hands what its
 * type reads to onValue(index, value, entry). An ATTRIBUTE rule calls onValue once per attribute it
 * names, in that order, with null for an absent one; an attribute name is "local" or
 * "[namespace-uri]local". A TEXT rule calls onValue(0, text, entry) when the element closes.
 */
public class Rule implements ElementHandler {
   private final RuleType type;
   private final String path;
   private final String[] attributes;

   public Rule(RuleType type, String path, String... attributes) {
      this.type = type;
      this.path = path;
      this.attributes = attributes;
   }

   /** Takes a value the rule read; an ENTRY rule reads none. */
   public void onValue(int index, String value, Object entry) {
   }

   @Override
   public final String getPath() {
      return this.path;
   }

   @Override
   public final boolean isEntry() {
      return this.type == RuleType.ENTRY;
   }

   @Override
   public final void start(XmlPullParser element, Object entry) {
      if (this.type != RuleType.ATTRIBUTE) {
         return;
      }
      for (int i = 0; i < this.attributes.length; i++) {
         String name = this.attributes[i];
         int close = name.startsWith("[") ? name.indexOf(']') : -1;
         String namespace = close < 0 ? "" : name.substring(1, close);
         this.onValue(i, element.getAttributeValue(namespace, name.substring(close + 1)), entry);
      }
   }

   @Override
   public final void end(String text, Object entry) {
      if (this.type == RuleType.TEXT) {
         this.onValue(0, text, entry);
      }
   }
}
