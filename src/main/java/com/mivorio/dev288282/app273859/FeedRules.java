package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

import java.util.ArrayList;

/**
 * Rules shared by the feed formats.
 */
final class FeedRules {
   private FeedRules() {
   }

   /** Adds a rule that sets key on the current item to the text of each element at path. */
   static void addTextRule(ArrayList rules, String key, String path) {
      rules.add(new TextRule(key, path));
   }

   static final class TextRule extends Rule {
      private final String key;

      TextRule(String key, String path) {
         super(RuleType.TEXT, path);
         this.key = key;
      }

      @Override
      public final void onValue(int index, String value, Object entry) {
         ((FeedItem)entry).set(this.key, value);
      }
   }
}
