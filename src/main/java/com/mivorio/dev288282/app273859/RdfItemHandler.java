/*
 * Builds the XML paths of an RDF item's fields, where each step is a bracketed namespace URI
 * followed by the local name.
 */
package com.mivorio.dev288282.app273859;

import java.util.HashMap;
import java.util.Map;

/**
 * Field paths for RDF (RSS 1.0) items that sit directly under the rdf:RDF root, beside the channel.
 */
class RdfItemHandler extends FeedEntries {
   static final String RDF = "/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/";
   static final String RSS = "[http://purl.org/rss/1.0/]";

   @Override
   public String getBasePath() {
      return RDF + RSS + "item";
   }

   @Override
   public final Map getFieldPaths() {
      // Every path starts from getBasePath, so a subclass that moves the item moves every field
      // with it; for example, title becomes the base, "/", RSS and "title".
      String base = this.getBasePath() + "/";
      Map map = new HashMap();
      map.put("title", base + RSS + "title");
      map.put("link", base + RSS + "link");
      map.put("description", base + RSS + "description");
      map.put("pubdate", base + "[http://purl.org/dc/elements/1.1/]date");
      map.put("encoded", base + "[http://purl.org/rss/1.0/modules/content/]encoded");
      map.put("ITEM", this.getBasePath());
      return map;
   }
}
