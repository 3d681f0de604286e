/*
 * Builds the parser's rules with FeedHandlerBuilder.addHandlers for a chosen entry type and the
 * media and youTube flags, then feeds small inline RSS or Atom documents through FeedParser. Each
 * closed entry arrives as a FeedItem through an EntrySink and is checked field by field. Fields
 * set by a rule are read from the item's values, or from its title, link and thumb fields. A value
 * a rule never set reads as null.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.feed.parser.FeedParseException;
import com.feed.parser.FeedParser;
import com.feed.parser.handler.ElementHandler;
import com.feed.parser.handler.EntrySink;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules as RssService builds them, run through the parser on small documents. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
   /**
    * Declares every prefix the test documents use. m2 is bound to the media namespace URI without
    * its trailing slash, and the first test expects an m2:thumbnail to set the thumb as well.
    */
   static final String NS = " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:m2=\"http://search.yahoo.com/mrss\""
         + " xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:c=\"http://purl.org/rss/1.0/modules/content/\""
         + " xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"";

   /**
    * Returns the items in the order the parser ended them, so index i in a test is the i-th entry
    * in the document.
    */
   private List<FeedItem> run(FeedParser parser, String body) throws FeedParseException {
      final List<FeedItem> ended = new ArrayList<>();
      parser.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), new EntrySink() {
         // The parser asks the sink for a new entry object as each entry opens and hands that same
         // object back to endEntry.
         public Object newEntry(FeedParser p) {
            return new FeedItem(p);
         }

         public void endEntry(Object entry) {
            // The sink deals in Object, so the cast relies on newEntry always creating a FeedItem.
            ended.add((FeedItem)entry);
         }
      });
      return ended;
   }

   private List<FeedItem> parse(FeedEntries entries, boolean media, boolean youTube, String body) throws FeedParseException {
      ArrayList rules = new ArrayList();
      new FeedHandlerBuilder().addHandlers(rules, entries, media, youTube, true);
      // Passing a typed empty array makes toArray return an ElementHandler[], so the cast cannot
      // fail.
      return run(new FeedParser((ElementHandler[])rules.toArray(new ElementHandler[0])), body);
   }

   private static String rss(String items) {
      // The channel title sits outside any item, so it must not show up on an item.
      return "<rss" + NS + "><channel><title>Chan</title>" + items + "</channel></rss>";
   }

   private static String atom(String entries) {
      return "<feed xmlns=\"http://www.w3.org/2005/Atom\"" + NS + ">" + entries + "</feed>";
   }

   private static String get(FeedItem item, String key) {
      return item.values.getAsString(key);
   }

   @Test
   public void mediaRulesSetThumbAndMediaLinkByType() throws Exception {
      // Nine items, one case each: an image enclosure, an audio enclosure, a thumbnail beside
      // image content, video content, an m2 thumbnail, a thumbnail nested in image content, a
      // thumbnail in a group, an atom enclosure link beside a related link, and a channel-style
      // image block inside the item.
      List<FeedItem> items = parse(new RSS20Entries(false), true, false, rss(
            "<item><enclosure type=\"image/jpeg\" url=\"e1\"/></item>"
            + "<item><enclosure type=\"audio/mpeg\" url=\"e2\"/></item>"
            + "<item><media:thumbnail url=\"t3\"/><media:content url=\"c3\" type=\"image/jpeg\"/></item>"
            + "<item><media:content url=\"c4\" type=\"video/mp4\"/></item>"
            + "<item><m2:thumbnail url=\"t5\"/></item>"
            + "<item><media:content url=\"c6\" type=\"image/png\"><media:thumbnail url=\"t6\"/></media:content></item>"
            + "<item><media:group><media:thumbnail url=\"g7\"/></media:group></item>"
            + "<item><atom:link rel=\"enclosure\" type=\"image/jpeg\" href=\"a8\"/><atom:link rel=\"related\" href=\"r8\"/></item>"
            + "<item><image><url>i9</url></image></item>"));
      // Index-aligned with the nine items. Only image types become a media_link; audio and video
      // leave both keys unset.
      String[] thumbs = {"e1", null, "t3", null, "t5", "t6", "g7", "a8", "i9"};
      String[] mediaLinks = {null, null, "c3", null, null, "c6", null, "a8", null};
      for (int i = 0; i < thumbs.length; i++) {
         assertEquals("thumb " + i, thumbs[i], get(items.get(i), "thumb"));
         assertEquals("media_link " + i, mediaLinks[i], get(items.get(i), "media_link"));
      }
      // The atom link with rel="related" must not become the item's link.
      assertNull(get(items.get(7), "link"));
   }

   @Test
   public void itemMediaContentRuleSetsOnlyImageMediaLinks() throws Exception {
      // With media off, RSS20Entries(true) still sets media_link from image content. It ignores
      // audio content and never sets thumb.
      List<FeedItem> items = parse(new RSS20Entries(true), false, false, rss(
            "<item><media:content url=\"c1\" type=\"image/jpeg\"/></item><item><media:content url=\"c2\" type=\"audio/mpeg\"/></item>"));
      assertEquals("c1", get(items.get(0), "media_link"));
      assertNull(get(items.get(0), "thumb"));
      assertNull(get(items.get(1), "media_link"));
   }

   @Test
   public void youTubeGroupRulesTakeFormatFiveAndTheGroupFields() throws Exception {
      // From the three content elements only the one with format 5 is taken. The group's
      // thumbnail, description and upload time fill thumb, description and updated.
      List<FeedItem> items = parse(new AtomEntries(), false, true, atom("<entry><media:group>"
            + "<media:content url=\"rtsp1\" yt:format=\"1\"/><media:content url=\"swf5\" yt:format=\"5\"/>"
            + "<media:content url=\"rtsp6\" yt:format=\"6\"/><media:thumbnail url=\"g\"/>"
            + "<media:description>Group text</media:description><yt:uploaded>2026-12-01</yt:uploaded></media:group></entry>"));
      FeedItem item = items.get(0);
      assertEquals("swf5", get(item, "media_link"));
      assertEquals("g", item.thumb);
      assertEquals("Group text", get(item, "description"));
      assertEquals("2026-12-01", get(item, "updated"));
   }

   @Test
   public void atomLinkIsChosenByRelAndType() throws Exception {
      // Of two links the alternate HTML one wins over replies. A link without rel is taken. A self
      // feed link and an image enclosure leave the link empty, and the enclosure fills media_link
      // and thumb instead.
      List<FeedItem> items = parse(new AtomEntries(), false, false, atom(
            "<entry><link rel=\"replies\" type=\"text/html\" href=\"r1\"/><link rel=\"alternate\" type=\"text/html\" href=\"a1\"/></entry>"
            + "<entry><link href=\"plain2\"/></entry>"
            + "<entry><link rel=\"self\" type=\"application/atom+xml\" href=\"x3\"/></entry>"
            + "<entry><link rel=\"enclosure\" type=\"image/png\" href=\"img4\"/></entry>"));
      assertEquals("a1", items.get(0).link);
      assertEquals("plain2", items.get(1).link);
      // When no link is chosen the field is the empty string, not null.
      assertEquals("", items.get(2).link);
      assertEquals("", items.get(3).link);
      assertEquals("img4", get(items.get(3), "media_link"));
      assertEquals("img4", items.get(3).thumb);
   }

   @Test
   public void pathsMatchByNamespaceUriNotPrefix() throws Exception {
      // x:title lives in another namespace and the unprefixed encoded has none. Only the plain
      // title and the encoded element bound to the content module URI may match.
      List<FeedItem> items = parse(new RSS20Entries(false), false, false, "<rss xmlns:x=\"urn:other\"><channel><title>Chan</title>"
            + "<item><x:title>Wrong</x:title><title>Right</title><encoded>Plain</encoded>"
            + "<e:encoded xmlns:e=\"http://purl.org/rss/1.0/modules/content/\">Body</e:encoded></item>"
            + "<image><url>chan.png</url></image></channel></rss>");
      assertEquals(1, items.size());
      assertEquals("Right", items.get(0).title);
      assertEquals("Body", get(items.get(0), "encoded"));
      // The channel image comes after the item has closed, so the item gets no channel_image.
      assertNull(get(items.get(0), "channel_image"));
   }
}
