/*
 * Tests RssService's fetch-and-store path end to end. A local HTTP server returns whatever body,
 * status and gzip flag the test has set, and the service runs synchronously with the extras a feed
 * screen sends. The stored rows are then read back through ItemTable's content URI. Tests cover
 * the field mapping for RSS, Atom and RDF, gzip decoding, how a refetch replaces items, failures
 * and their toasts, redirects, and the pinterest thumbnail rule.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {
   /**
    * The channel image goes onto every stored row, and the media namespace allows media:thumbnail.
    */
   static final String RSS_HEAD = "<?xml version=\"1.0\"?>\n<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
         + " xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Feed</title><image><url>http://img/chan.png</url></image>";
   static final String ITEM_A = "<item><title>First</title><link>http://site/a</link><description>About a</description>"
         + "<pubDate>Mon, 07 Dec 2026 10:00:00 GMT</pubDate><content:encoded><![CDATA[<p>Full a</p>]]></content:encoded>"
         + "<media:thumbnail url=\"http://img/a.jpg\"/></item>";
   /**
    * ITEM_B has no pubDate, encoded or media thumbnail; its thumb comes from the image enclosure.
    */
   static final String ITEM_B = "<item><title>Second</title><link>http://site/b</link><description>About b</description>"
         + "<enclosure type=\"image/png\" url=\"http://img/b.png\" length=\"10\"/></item>";

   private HttpServer server;
   private volatile byte[] body;
   private volatile boolean gzip;
   /**
    * JUnit makes a new instance for each test, so each test starts with status 200.
    */
   private volatile int status = 200;
   private final Application app = RuntimeEnvironment.getApplication();

   @Before
   public void startServer() throws Exception {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
         if (gzip) {
            // The header must be added before sendResponseHeaders, because headers cannot change
            // after it.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
         }
         // With gzip on, the length is the compressed length, because the test sets body to the
         // zipped bytes.
         exchange.sendResponseHeaders(status, body.length);
         try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
         }
      });
      // This more specific context wins over "/" for /moved. It answers 302 with a relative
      // Location, and -1 means no body.
      server.createContext("/moved", exchange -> {
         exchange.getResponseHeaders().add("Location", "/feed");
         exchange.sendResponseHeaders(302, -1);
         exchange.close();
      });
      server.start();
   }

   @After
   public void stopServer() {
      server.stop(0);
   }

   private void serve(String text) {
      body = text.getBytes(StandardCharsets.UTF_8);
   }

   /** Runs the service with the extras a feed screen sends. */
   private void fetch(String url, long channel) {
      // Every fetch turns on media support and removal of items that are not in the feed.
      Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", channel)
            .putExtra("MEDIA_SUPPORT", true).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
      RssService service = Robolectric.buildService(RssService.class, intent).create().get();
      service.onHandleIntent(intent);
      // Runs the main-looper work the service posted, such as broadcasts and toasts.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private void fetch(long channel) {
      fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/feed", channel);
   }

   /** The channel's rows, in insert order, as "column=value" for the given columns. */
   private List<String> rows(long channel, String... columns) {
      List<String> rows = new ArrayList<>();
      try (Cursor c = app.getContentResolver().query(ItemTable.CONTENT_URI, columns, "channel_id = ?",
            new String[] {String.valueOf(channel)}, "_id")) {
         while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
               // A SQL NULL reads back as null and is appended as "null", as in "pubdate=null".
               row.append(i == 0 ? "" : " ").append(columns[i]).append('=').append(c.getString(i));
            }
            rows.add(row.toString());
         }
      }
      return rows;
   }

   @Test
   public void rssFeedIsStoredAndBroadcast() {
      serve(RSS_HEAD + ITEM_A + ITEM_B + "</channel></rss>");
      fetch(7);
      // The pubDate is stored as raw text. ITEM_B's missing fields are null, and its thumb is
      // taken from the enclosure.
      assertEquals(List.of(
            "title=First link=http://site/a description=About a pubdate=Mon, 07 Dec 2026 10:00:00 GMT encoded=<p>Full a</p> thumb=http://img/a.jpg channel_image=http://img/chan.png",
            "title=Second link=http://site/b description=About b pubdate=null encoded=null thumb=http://img/b.png channel_image=http://img/chan.png"),
            rows(7, "title", "link", "description", "pubdate", "encoded", "thumb", "channel_image"));
      List<Intent> sent = shadowOf(app).getBroadcastIntents();
      // The first broadcast marks the start and the last marks processing, with STARTING false.
      assertEquals("com.mivorio.dev288282.app273859.intent.action.FEED_STARTING", sent.get(0).getAction());
      assertEquals("com.mivorio.dev288282.app273859.intent.action.FEED_PROCESSED", sent.get(sent.size() - 1).getAction());
      assertEquals(false, sent.get(sent.size() - 1).getBooleanExtra("STARTING", true));
   }

   @Test
   public void atomAndRdfAreToldApartAndStored() {
      // The alternate link is stored, not the replies link. The id becomes guid, updated becomes
      // pubdate, summary becomes description, and the entity-escaped content becomes encoded as
      // "<b>Long</b>".
      serve("<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title><entry><title>Atom one</title>"
            + "<link rel=\"replies\" type=\"text/html\" href=\"http://site/comments\"/>"
            + "<link rel=\"alternate\" type=\"text/html\" href=\"http://site/atom1\"/>"
            + "<id>urn:1</id><updated>2026-12-07T10:00:00Z</updated><summary>Short</summary><content type=\"html\">&lt;b&gt;Long&lt;/b&gt;</content></entry></feed>");
      fetch(8);
      assertEquals(List.of("title=Atom one link=http://site/atom1 guid=urn:1 pubdate=2026-12-07T10:00:00Z description=Short encoded=<b>Long</b>"),
            rows(8, "title", "link", "guid", "pubdate", "description", "encoded"));
      // In RDF the items sit outside the channel element, and dc:date supplies pubdate.
      serve("<?xml version=\"1.0\"?><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>R</title></channel>"
            + "<item><title>Rdf one</title><link>http://site/rdf1</link><description>D</description><dc:date>2026-12-07</dc:date></item></rdf:RDF>");
      fetch(9);
      assertEquals(List.of("title=Rdf one link=http://site/rdf1 description=D pubdate=2026-12-07"),
            rows(9, "title", "link", "description", "pubdate"));
   }

   @Test
   public void gzipResponseIsRead() throws Exception {
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
         out.write((RSS_HEAD + ITEM_B + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
      }
      // The body is set directly to the zipped bytes, bypassing serve.
      body = zipped.toByteArray();
      gzip = true;
      fetch(10);
      assertEquals(List.of("title=Second"), rows(10, "title"));
   }

   @Test
   public void refetchDropsMissingItemsAndUpdatesTheRest() {
      serve(RSS_HEAD + ITEM_A + ITEM_B + "</channel></rss>");
      fetch(11);
      // A new item on top of the feed is listed first; the stored one is kept once, updated.
      serve(RSS_HEAD + "<item><title>Third</title><link>http://site/c</link></item>"
            + ITEM_B.replace("About b", "Changed b") + "</channel></rss>");
      fetch(11);
      // ITEM_A is gone, Third comes first and Second appears once with the new description.
      assertEquals(List.of("title=Third description=null", "title=Second description=Changed b"),
            rows(11, "title", "description"));
   }

   @Test
   public void failedFetchKeepsTheStoredItemsAndARedirectIsFollowed() {
      serve(RSS_HEAD + ITEM_A + "</channel></rss>");
      fetch(14);
      serve("this is not a feed");
      // A body that is not a feed, and then a 500 status, both leave the stored item untouched.
      fetch(14);
      status = 500;
      serve("<html><body>Server error</body></html>");
      fetch(14);
      // The toast shows the HTTP status line.
      assertEquals("HTTP/1.1 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
      assertEquals(List.of("title=First"), rows(14, "title"));
      status = 200;
      serve(RSS_HEAD + ITEM_B + "</channel></rss>");
      // /moved redirects to /feed, and the feed found there replaces the stored item.
      fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/moved", 14);
      assertEquals(List.of("title=Second"), rows(14, "title"));
   }

   @Test
   public void pinterestThumbComesFromTheDescriptionImage() {
      // The description holds an escaped img tag whose src is expected as the thumb.
      serve(RSS_HEAD + "<item><title>Pin</title><link>http://site/p</link><description>&lt;a href=\"x\"&gt;&lt;img alt=\"\" src=\"http://img/p.jpg\"&gt;&lt;/a&gt;</description></item></channel></rss>");
      fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/www.pinterest.com/feed.rss", 13);
      assertEquals(List.of("thumb=http://img/p.jpg"), rows(13, "thumb"));
   }

   @Test
   public void errorsAreShown() {
      serve("this is not a feed");
      // An unparseable body shows the XML error and stores nothing.
      fetch(12);
      assertEquals(app.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
      assertTrue(rows(12, "title").isEmpty());
      // The .invalid domain never resolves, so the host lookup fails.
      fetch("http://feed.invalid/rss", 12);
      assertEquals(app.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
   }
}
