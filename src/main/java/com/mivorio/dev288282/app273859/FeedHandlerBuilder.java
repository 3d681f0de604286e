package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a feed format's FeedEntries into the parser's rules.
 */
final class FeedHandlerBuilder {
   /**
    * Adds a text rule for each field path (the "ITEM" path makes each element there an item), the
    * media rules when media is on (with the group thumbnail and media:content rules when
    * mediaContent is on), the YouTube group rules when youTube is on, and the format's extra rules.
    */
   void addHandlers(ArrayList rules, FeedEntries entries, boolean media, boolean youTube, boolean mediaContent) {
      for (Iterator it = entries.getFieldPaths().entrySet().iterator(); it.hasNext(); ) {
         Map.Entry field = (Map.Entry)it.next();
         if ("ITEM".equals(field.getKey())) {
            rules.add(new Rule(RuleType.ENTRY, (String)field.getValue()));
         } else {
            FeedRules.addTextRule(rules, (String)field.getKey(), (String)field.getValue());
         }
      }
      if (media) {
         entries.addMediaRules(rules, mediaContent, mediaContent);
      }
      if (youTube) {
         entries.addGroupRules(rules);
      }
      entries.addExtraRules(rules);
   }
}
