/*
 * Tests the feed list screens and the content pager under Robolectric, using a local HTTP server
 * that serves a generated RSS feed. Each test opens a screen and takes the RssService start that
 * the screen requested. It runs that service again with its URL extra pointed at the loopback
 * address, then idles the main looper so broadcasts and list updates land before the asserts. The
 * before-method resets the static list caches and starts the server, and the after-method stops
 * it. Every request returns the shared body, so serve must run before the service does.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RssScreensTest {
   /**
    * Robolectric's application, used to read started services and activities, send broadcasts and
    * reach the content resolver.
    */
   private final Application app = RuntimeEnvironment.getApplication();
   private HttpServer server;
   /**
    * The server's handler thread reads this while the test thread writes it, so it is volatile. It
    * stays null until serve runs.
    */
   private volatile byte[] body;

   @Before
   public void startServer() throws Exception {
      // Each screen class keeps one static ListCache for the process: start each test uncached.
      for (Class<?> screen : new Class<?>[] {Rss61890.class, Rss39691.class, Rss39692.class}) {
         // Fields are found by type, so the cache field's name does not matter, and fields of
         // other types are left alone.
         for (java.lang.reflect.Field field : screen.getDeclaredFields()) {
            if (field.getType() == ListCache.class) {
               field.setAccessible(true);
               // The null target works only because the field is static. Each screen class gets an
               // empty cache before every test.
               field.set(null, new ListCache());
            }
         }
      }
      // Port 0 lets the system pick a free port, which tests read back through
      // getAddress().getPort(). Backlog 0 takes the system default.
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      // A context at "/" matches every path, so the "/feed" address the service is given is
      // answered here.
      server.createContext("/", exchange -> {
         // If serve has not been called, body is null and the handler fails before any headers are
         // sent.
         exchange.sendResponseHeaders(200, body.length);
         try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
         }
      });
      server.start();
   }

   @After
   public void stopServer() {
      server.stop(0);
   }

   /**
    * Formats the instant millisAgo before now in the RSS pubDate pattern. Locale.US keeps English
    * day and month names whatever the default locale is; for example, 3600000 yields a time one
    * hour back.
    */
   static String rfc822(long millisAgo) {
      return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(System.currentTimeMillis() - millisAgo));
   }

   /** Serves an RSS feed with the given titles, item i dated i+1 hours ago, linking to http://site/i. */
   private void serve(String... titles) {
      // The content namespace is declared so that each item's content:encoded element parses.
      StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>F</title>");
      for (int i = 0; i < titles.length; i++) {
         xml.append("<item><title>").append(titles[i]).append("</title><link>http://site/").append(i)
               .append("</link><description>About ").append(titles[i]).append("</description><pubDate>")
               .append(rfc822((i + 1) * 3600_000L)).append("</pubDate><content:encoded><![CDATA[<p>Body ")
               .append(titles[i]).append("</p>]]></content:encoded></item>");
      }
      // The whole body is replaced, so the next request sees only the newest feed.
      body = xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
   }

   private static void idle() {
      // Runs the tasks queued on the main looper, such as broadcast deliveries and posted list
      // updates.
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Runs the RssService the screen started, with its feed address pointed at the loopback server. */
   private Intent runStartedService() {
      // Pops the oldest recorded service start. If the screen started none, intent is null and the
      // next line throws.
      Intent intent = shadowOf(app).getNextStartedService();
      assertEquals(RssService.class.getName(), intent.getComponent().getClassName());
      // The copy keeps the screen's other extras and only swaps the URL. The original is returned
      // so tests can check the URL the screen itself chose.
      Intent local = new Intent(intent).putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/feed");
      RssService service = Robolectric.buildService(RssService.class, local).create().get();
      // The fetch runs synchronously on the test thread, so it is complete before the looper is
      // idled.
      service.onHandleIntent(local);
      idle();
      return intent;
   }

   private static ListView list(RSSActivityBase activity) {
      return activity.getRefreshableListView();
   }

   /**
    * A null convertView makes the adapter inflate a fresh row. The position counts the
    * pull-to-refresh header row at 0.
    */
   private static String rowText(ListView list, int position, int id) {
      View row = list.getAdapter().getView(position, null, list);
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   private static PullToRefreshListView refreshView(RSSActivityBase activity) {
      return (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
   }

   private <T extends RSSActivityBase> T openWithItems(Class<T> screen, String... titles) {
      // setup runs the lifecycle through resume, and during that the screen records its service
      // start. Serving afterwards is enough, because nothing is fetched until runStartedService.
      T activity = Robolectric.buildActivity(screen).setup().get();
      serve(titles);
      runStartedService();
      return activity;
   }

   @Test
   public void openingFetchesTheFeedAndListsItsItems() {
      Rss39691 activity = Robolectric.buildActivity(Rss39691.class).setup().get();
      PullToRefreshListView refresh = refreshView(activity);
      // Sends the starting broadcast before any fetch, so the header's refreshing state is checked
      // on its own.
      app.sendBroadcast(new Intent(RSSActivityBase.FEED_STARTING).addCategory(Intent.CATEGORY_DEFAULT));
      idle();
      assertEquals(PullToRefreshBase.REFRESHING, refresh.state);
      assertEquals(View.VISIBLE, refresh.header.findViewById(R.id.pull_to_refresh_progress).getVisibility());

      serve("First", "Second");
      Intent started = runStartedService();
      // The screen's own URL is checked because runStartedService returns the intent before the
      // address was swapped.
      assertEquals("http://feeds.example.com/blog.xml", started.getStringExtra("URL"));
      assertEquals(PullToRefreshBase.RESET, refresh.state);
      ListView list = list(activity);
      // Position 0 is the pull-to-refresh header row.
      assertEquals(3, list.getAdapter().getCount());
      assertEquals("First", rowText(list, 1, R.id.title));
      assertEquals("1 hour ago", rowText(list, 1, R.id.date));
      assertEquals("Second", rowText(list, 2, R.id.title));
      assertEquals("2 hours ago", rowText(list, 2, R.id.date));

      // A second screen of the same class finds the list cached and does not fetch.
      Robolectric.buildActivity(Rss39691.class).setup();
      // The first start was already popped, so null here means the second screen requested none.
      assertNull(shadowOf(app).getNextStartedService());
   }

   private static void touch(View view, int action, float y) {
      // Builds a single-pointer event at x 50 with no meta state; it is recycled after dispatch.
      MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
   }

   private static void pull(View view, float distance) {
      // Presses at y 10 and releases at y 10 + distance after a move to y 40; a distance of 60
      // releases at y 70.
      touch(view, MotionEvent.ACTION_DOWN, 10);
      touch(view, MotionEvent.ACTION_MOVE, 40);
      touch(view, MotionEvent.ACTION_MOVE, 10 + distance);
      touch(view, MotionEvent.ACTION_UP, 10 + distance);
   }

   @Test
   public void pullingAndTheMenuFetchAgain() {
      Rss39692 activity = openWithItems(Rss39692.class, "One");
      PullToRefreshListView refresh = refreshView(activity);

      // A pull shorter than the header springs back without refreshing.
      pull(refresh, refresh.headerHeight / 2f);
      idle();
      assertEquals(PullToRefreshBase.RESET, refresh.state);
      assertNull(shadowOf(app).getNextStartedService());

      // Three times the header height is past the threshold, so the refresh starts and a service
      // start is recorded.
      pull(refresh, refresh.headerHeight * 3f);
      assertEquals(PullToRefreshBase.REFRESHING, refresh.state);
      // With rows listed, the list's own header row shows refreshing.
      assertEquals(View.VISIBLE, refresh.loadingView.getVisibility());
      serve("One", "Two");
      runStartedService();
      assertEquals(View.GONE, refresh.loadingView.getVisibility());
      // Three rows: the header plus One and Two.
      assertEquals(3, list(activity).getAdapter().getCount());

      // The refresh menu item records another service start. The feed is served after the click
      // because the fetch only runs in runStartedService.
      shadowOf(activity).clickMenuItem(R.id.refresh);
      serve("Three");
      assertEquals("http://feeds.example.com/podcasts.xml", runStartedService().getStringExtra("URL"));
      // Two rows: the header plus Three. Items that are not in the new feed are no longer listed.
      assertEquals(2, list(activity).getAdapter().getCount());
      assertEquals("Three", rowText(list(activity), 1, R.id.title));
   }

   private static String pageHtml(RSSClassicContentActivity content, WebViewPager pager, int index) {
      RSSContentFragment page = (RSSContentFragment) content.getSupportFragmentManager()
            .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
      // The page's HTML is the data from its WebView's last loadDataWithBaseURL call.
      return shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
   }

   @Test
   public void tappingARowOpensTheContentPagerAtThatItem() {
      Rss61890 activity = openWithItems(Rss61890.class, "A", "B", "C");
      ListView list = list(activity);
      // List position 2 is the second item, under the header row.
      list.performItemClick(null, 2, 0);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(RSSClassicContentActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(1, intent.getIntExtra(RSSActivityBase.EXTRA_POSITION, -1));

      RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
      WebViewPager pager = (WebViewPager) content.findViewById(R.id.pager);
      assertEquals(1, pager.getCurrentItem());
      String html = pageHtml(content, pager, 1);
      // The HTML itself is the failure message. Page 1 shows B's title as link text, B's age and
      // B's encoded body.
      assertTrue(html, html.contains(">B</a>") && html.contains("2 hours ago") && html.contains("<p>Body B</p>"));
      // After idling, the pager has built page 2, so its fragment can be found by tag.
      pager.setCurrentItem(2);
      idle();
      assertTrue(pageHtml(content, pager, 2).contains("<p>Body C</p>"));
   }

   @Test
   public void longPressOffersTheItemsOptions() {
      Rss39691 activity = openWithItems(Rss39691.class, "A", "B");
      ListView list = list(activity);
      // Three long presses, each picking a different option, so each option starts one activity.
      for (int option = 0; option < 3; option++) {
         list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
         AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
         assertEquals(3, shadowOf(dialog).getItems().length);
         shadowOf(dialog).clickOnItem(option);
      }
      // Started activities come back latest first.
      Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      Intent browse = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, browse.getAction());
      assertEquals("http://site/1", browse.getDataString());
      Intent open = shadowOf(activity).getNextStartedActivity();
      assertEquals(RSSClassicContentActivity.class.getName(), open.getComponent().getClassName());
      assertEquals(1, open.getIntExtra(RSSActivityBase.EXTRA_POSITION, -1));
      assertEquals("http://site/1", send.getStringExtra(Intent.EXTRA_TEXT));
   }

   @Test
   public void contentPageLinksLeaveTheAppAsCoded() {
      // The item is inserted straight through the content resolver for channel 5, so no fetch
      // runs.
      android.content.ContentValues item = new android.content.ContentValues();
      item.put("channel_id", 5L);
      // No title: an item needs only a title or a description.
      item.put("link", "http://site/t");
      item.put("description", "<p>Only a description</p>");
      app.getContentResolver().insert(ItemTable.CONTENT_URI, item);
      Intent intent = new Intent(app, RSSClassicContentActivity.class).putExtra(RSSActivityBase.EXTRA_CHANNEL_ID, 5L);
      RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
      WebViewPager pager = (WebViewPager) content.findViewById(R.id.pager);
      assertTrue(pageHtml(content, pager, 0).contains("<p>Only a description</p>"));
      android.webkit.WebView web = (android.webkit.WebView) content.findViewById(R.id.webview);
      org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
      android.webkit.WebViewClient client = shadow.getWebViewClient();
      View progress = content.findViewById(R.id.progress);
      // The progress view shows while a page loads and hides when the load finishes.
      client.onPageStarted(web, "http://site/t", null);
      assertEquals(View.VISIBLE, progress.getVisibility());
      client.onPageFinished(web, "http://site/t");
      assertEquals(View.GONE, progress.getVisibility());

      // A SRC_ANCHOR_TYPE hit test makes the load count as a tapped link.
      shadow.setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
      // Returning true means the WebView does not load the URL; a VIEW intent for it is started
      // instead.
      assertTrue(client.shouldOverrideUrlLoading(web, "http://other/page"));
      Intent view = shadowOf(app).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals("http://other/page", view.getDataString());
      // A tel: link starts a dial intent.
      client.shouldOverrideUrlLoading(web, "tel:123");
      assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
      client.shouldOverrideUrlLoading(web, "mailto:a@example.com");
      assertEquals("mailto:a@example.com", shadowOf(app).getNextStartedActivity().getDataString());
      // An asset file link stays in the WebView and is loaded there.
      client.shouldOverrideUrlLoading(web, "file:///android_asset/help.html");
      assertEquals("file:///android_asset/help.html", shadow.getLastLoadedUrl());
      // A load no tap started (a redirect) stays in the page.
      shadow.setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(0, null));
      client.shouldOverrideUrlLoading(web, "http://site/next");
      assertEquals("http://site/next", shadow.getLastLoadedUrl());
      assertNull(shadowOf(app).getNextStartedActivity());
   }

   @Test
   public void feedDatesAreReadAndShownRelative() {
      // The reference instant is 10:00 GMT.
      long instant = RssDateUtils.parseDate("Mon, 07 Dec 2026 10:00:00 GMT").getTime();
      // Each text is the same instant: 11:00 at +0100, a padded single-digit day, ISO with Z,
      // 12:00 at +02:00 with milliseconds, and 05:00 EST, which is five hours behind GMT.
      for (String text : new String[] {"Mon, 07 Dec 2026 11:00:00 +0100", " 7 Dec 2026 10:00:00 GMT ",
            "2026-12-07T10:00:00Z", "2026-12-07T12:00:00.000+02:00", "Mon, 7 Dec 2026 05:00 EST"}) {
         assertEquals(text, instant, RssDateUtils.parseDate(text).getTime());
      }
      assertNull(RssDateUtils.parseDate("yesterday"));
      // Trailing text after a valid date also gives null, not a partial parse.
      assertNull(RssDateUtils.parseDate("2026-12-07T10:00:00Z and more"));
      Date now = new Date(instant);
      // 300000 ms is five minutes in the past.
      assertEquals("5 minutes ago", RssDateUtils.formatRelative(new Date(instant - 300_000L), now));
      // Three hours in the future is phrased forward.
      assertEquals("In 3 hours", RssDateUtils.formatRelative(new Date(instant + 3 * 3600_000L), now));
   }

   @Test
   public void rowLayoutFollowsTheScreensFlags() {
      // Rss61890 uses the card row layout and Rss39691 the plain row layout.
      Rss61890 cards = Robolectric.buildActivity(Rss61890.class).setup().get();
      assertEquals(R.layout.rss_media_entry_row_card, cards.getRowLayout());
      Rss39691 rows = Robolectric.buildActivity(Rss39691.class).setup().get();
      assertEquals(R.layout.rss_media_entry_row, rows.getRowLayout());
      android.content.ContentValues item = new android.content.ContentValues();
      item.put("channel_id", rows.getChannelId());
      item.put("title", "With thumb");
      item.put("description", "<b>Text</b>");
      item.put("thumb", "http://127.0.0.1:1/t.png");
      app.getContentResolver().insert(ItemTable.CONTENT_URI, item);
      item.put("title", "Without");
      // Without the thumb value, the second row has no thumbnail.
      item.remove("thumb");
      app.getContentResolver().insert(ItemTable.CONTENT_URI, item);
      // A fresh cursor shows the inserted rows without a fetch.
      rows.getListAdapter().changeCursor(RSSActivityBase.queryItems(app, rows.getChannelId()));
      ListView list = list(rows);
      View withThumb = list.getAdapter().getView(1, null, list);
      assertEquals(View.VISIBLE, withThumb.findViewById(R.id.thumbnail).getVisibility());
      // The description's HTML tags are stripped, so "<b>Text</b>" shows as "Text".
      assertEquals("Text", rowText(list, 1, R.id.description));
      assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.thumbnail).getVisibility());
   }
}
