package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.RuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Field paths and extra rules for Atom entries, which all sit under /feed/entry in the Atom
 * namespace. The item link comes from the entry's link elements (EntryLinkRule).
 */
final class AtomEntries extends FeedEntries {
   static final String ATOM = "[http://www.w3.org/2005/Atom]";

   @Override
   public final String getBasePath() {
      return "/" + ATOM + "feed/" + ATOM + "entry";
   }

   @Override
   public final Map getFieldPaths() {
      String base = this.getBasePath() + "/" + ATOM;
      Map map = new HashMap();
      map.put("title", base + "title");
      map.put("guid", base + "id");
      map.put("description", base + "summary");
      map.put("pubdate", base + "updated");
      map.put("encoded", base + "content");
      map.put("ITEM", this.getBasePath());
      return map;
   }

   @Override
   public final void addExtraRules(ArrayList rules) {
      rules.add(new EntryLinkRule(this, RuleType.ATTRIBUTE, this.getBasePath() + "/" + ATOM + "link", "rel", "type", "href"));
   }
}
