/*
 * Downloads one feed for each intent it is handed and writes the parsed items through a
 * FeedContentHandler that uses the ContentResolver. Each run broadcasts FEED_STARTING, stores the
 * refresh time under the channel id, fetches the URL with HttpClient and unzips gzip bodies. For
 * ordinary feeds it then peeks at the first bytes to choose RDF, RSS or Atom element handlers;
 * Flickr feeds always use RSS 2.0 handlers. Afterwards it may delete items that were missing from
 * the feed, and it broadcasts FEED_PROCESSED once serviceCount is back to zero. Errors become
 * messages posted through a Handler; the static activeParser lets onDestroy stop a parse that is
 * still running.
 */
package com.mivorio.dev288282.app273859;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.feed.parser.FeedParseException;
import com.feed.parser.FeedParser;
import com.feed.parser.handler.ElementHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Background service that downloads a feed and stores its items.
 */
public class RssService extends IntentService {
   private long channelId = -1L;
   private String feedUrl = "";
   /**
    * Static so onDestroy can reach the parser that onHandleIntent is running; it is cleared at the
    * end of every run that had extras.
    */
   private static FeedParser activeParser = null;
   private Handler handler = null;
   private FeedContentHandler contentSink = null;
   private FeedHandlerBuilder feedBuilder = new FeedHandlerBuilder();
   /**
    * Incremented when a run starts and decremented after the fetch, whatever its result.
    */
   private static int serviceCount = 0;

   public RssService() {
      super("RssService");
   }

   /**
    * onHandleIntent runs on a worker thread, so messages are posted to the handler created in
    * onCreate rather than shown directly; before onCreate, handler is null and the message is
    * dropped.
    */
   private void showMessage(final String message) {
      if(this.handler != null) {
         this.handler.post(new ShowMessageRunnable(this, message));
      }

   }

   public void onCreate() {
      super.onCreate();
      // onCreate runs on the main thread, so this Handler delivers posted messages there.
      this.handler = new Handler();
   }

   public void onDestroy() {
      if(activeParser != null) {
         // Stops a parse still in progress when the service is torn down.
         activeParser.stop();
         activeParser = null;
      }

      super.onDestroy();
   }

   protected void onHandleIntent(Intent intent) {
      String refreshDate = null;
      boolean parsed = false;
      Bundle extras = intent.getExtras();
      this.feedUrl = "";
      // An intent without extras does nothing: no broadcasts, no fetch and no change to
      // serviceCount.
      if(extras != null) {
         // A missing CHANNEL_ID reads as 0.
         this.channelId = extras.getLong("CHANNEL_ID");
         this.feedUrl = extras.getString("URL");
         boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
         boolean doFlickr = extras.getBoolean("FLICKR_ACTIVITY", false);
         boolean doUT = extras.getBoolean("YOU_TUBE_FEED", false);
         if(doUT) {
            // YouTube feeds drop media parsing for the handlers, but the content sink below is
            // still created with media on through mediaOrYouTube.
            mediaSupport = false;
         }

         Intent startingIntent = new Intent();
         startingIntent.setAction("com.mivorio.dev288282.app273859.intent.action.FEED_STARTING");
         startingIntent.addCategory("android.intent.category.DEFAULT");
         startingIntent.putExtra("URL", this.feedUrl);
         startingIntent.putExtra("STARTING", true);
         this.sendBroadcast(startingIntent);
         ++serviceCount;
         // Taken before the download starts; the deletion at the end keeps only rows whose
         // last_update is not earlier than this value.
         refreshDate = DateHelper.getCurrentDate();
         String channelKey = String.valueOf(this.channelId);
         SharedPreferences sp = this.getSharedPreferences("com.mivorio.dev288282.app273859.RssRefreshDates", MODE_PRIVATE);
         if(sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if(editor != null) {
               editor.putString(channelKey, refreshDate);
               // commit writes synchronously, which is acceptable here because this is the worker
               // thread.
               editor.commit();
            }
         }

         if(!doFlickr) {
            ContentResolver cr = this.getContentResolver();
            boolean bPinterestFeed = false;
            // The check only looks for the host text anywhere in the URL, and a null or empty URL
            // is never treated as Pinterest.
            if(this.feedUrl != null && !this.feedUrl.equals("") && this.feedUrl.contains("www.pinterest.com")) {
               bPinterestFeed = true;
            }

            boolean mediaOrYouTube = mediaSupport || doUT;
            this.contentSink = new FeedContentHandler(cr, this.channelId, mediaOrYouTube, bPinterestFeed);
            System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev288282.app273859)");
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();

            try {
               HttpGet httpGetRequest = new HttpGet(this.feedUrl);
               String sentUserAgent = "Mozilla/5.0 (com.mivorio.dev288282.app273859)";
               // Socket timeout in milliseconds: a read that waits 10 seconds for data fails with
               // an IOException.
               httpParams.setParameter("http.socket.timeout", new Integer(10000));
               httpParams.setParameter("http.useragent", sentUserAgent);
               // Redirects are followed; any other status than 2xx is an error, and its body is
               // not parsed.
               HttpClientParams.setRedirecting(httpParams, true);
               HttpResponse httpResponse = httpClient.execute(httpGetRequest);
               // The status is divided by 100 to get its class: 200 or 204 gives 2 and passes,
               // while 404 gives 4 and throws an IOException whose message, the status line, is
               // shown.
               if(httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
                  throw new IOException(httpResponse.getStatusLine().toString());
               }
               InputStream inputStream = httpResponse.getEntity().getContent();
               PushbackInputStream parseStream = null;
               Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
               if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                  inputStream = new GZIPInputStream(inputStream);
               }

               try {
                  FeedInputStream cis = new FeedInputStream(inputStream);
                  parseStream = new PushbackInputStream(cis, 1024);
                  // peek at the start of the document to tell the feed format
                  byte[] firstBit = new byte[1024];
                  // read may return fewer than 1024 bytes, or -1 for an empty body, so a root tag
                  // that arrives later is not seen and the fallback below applies.
                  int amountRead = parseStream.read(firstBit);
                  // Decodes the whole 1024-byte array, including the zero bytes after amountRead;
                  // it is only used for the substring checks.
                  String strFirstBit = new String(firstBit);
                  boolean bRDF = strFirstBit.contains("<rdf:RDF");
                  boolean bAtom = strFirstBit.contains("<feed");
                  boolean bRSS = strFirstBit.contains("<rss");
                  if(amountRead > 0) {
                     // Pushes back exactly the bytes read, so the parser sees the document from
                     // its first byte.
                     parseStream.unread(firstBit, 0, amountRead);
                  }

                  if(!bRDF && !bAtom && !bRSS) {
                     // When no root tag is recognised, both RSS and Atom handlers are registered
                     // so that either format can still be parsed.
                     bRSS = true;
                     bAtom = true;
                  }

                  FeedHandlerBuilder builder = this.feedBuilder;
                  ArrayList handlers = new ArrayList();
                  if(bRDF) {
                     builder.addHandlers(handlers, new RdfChannelHandler(), mediaSupport, doUT, true);
                     builder.addHandlers(handlers, new RdfItemHandler(), mediaSupport, doUT, true);
                  }

                  if(bRSS) {
                     builder.addHandlers(handlers, new RSS20Entries(mediaSupport), mediaSupport, doUT, true);
                  }

                  if(bAtom) {
                     builder.addHandlers(handlers, new AtomEntries(), mediaSupport, doUT, true);
                  }

                  ElementHandler[] handlerArray = (ElementHandler[])handlers.toArray(new ElementHandler[handlers.size()]);
                  FeedParser parser = new FeedParser(handlerArray);
                  // Published before parsing so that onDestroy can call stop on it during the
                  // parse.
                  activeParser = parser;
                  parser.parse(parseStream, this.contentSink);
                  // Set only if parse returns without throwing; it gates the deletion of stale
                  // items.
                  parsed = true;
               } catch (FeedParseException e) {
                  this.showMessage(this.getString(R.string.error_parsing_xml));
               } catch (Exception e) {
                  // other parse failures are shown as a failed read too
                  this.showMessage(this.getString(R.string.error_parsing_xml));
               } finally {
                  if(parseStream != null) {
                     parseStream.close();
                  }

                  inputStream.close();
               }
            } catch (UnknownHostException e) {
               this.showMessage(this.getString(R.string.unable_to_resolve_host));
            } catch (IOException e) {
               this.showMessage(e.getMessage());
            } catch (IllegalArgumentException e) {
               this.showMessage(e.getMessage());
            } catch (IllegalStateException e) {
               this.showMessage(this.getString(R.string.invalid_url_unable_to_process_data));
            }
         } else {
            ContentResolver cr = this.getContentResolver();
            // Flickr feeds always get a media-enabled sink and are never treated as Pinterest
            // feeds.
            this.contentSink = new FeedContentHandler(cr, this.channelId, true, false);
            System.setProperty("httpclient.useragent", "com.mivorio.dev288282.app273859");
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();

            try {
               HttpGet httpGetRequest = new HttpGet(this.feedUrl);
               httpParams.setParameter("http.socket.timeout", new Integer(10000));
               HttpClientParams.setRedirecting(httpParams, true);
               HttpResponse httpResponse = httpClient.execute(httpGetRequest);
               if(httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
                  throw new IOException(httpResponse.getStatusLine().toString());
               }
               InputStream inputStream = httpResponse.getEntity().getContent();
               PushbackInputStream parseStream = null;
               Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
               if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                  inputStream = new GZIPInputStream(inputStream);
               }

               try {
                  // Unlike the branch above, nothing is read ahead, so the pushback buffer goes
                  // unused.
                  parseStream = new PushbackInputStream(inputStream, 1024);
                  FeedHandlerBuilder builder = this.feedBuilder;
                  ArrayList handlers = new ArrayList();
                  // Only RSS 2.0 handlers with media support are built, and the last flag is false
                  // here, unlike the other branch.
                  builder.addHandlers(handlers, new RSS20Entries(true), true, false, false);
                  ElementHandler[] handlerArray = (ElementHandler[])handlers.toArray(new ElementHandler[handlers.size()]);
                  (activeParser = new FeedParser(handlerArray)).parse(parseStream, this.contentSink);
                  parsed = true;
               } catch (FeedParseException e) {
                  this.showMessage(this.getString(R.string.error_parsing_xml));
               } catch (Exception e) {
                  // other parse failures are shown as a failed read too
                  this.showMessage(this.getString(R.string.error_parsing_xml));
               } finally {
                  if(parseStream != null) {
                     parseStream.close();
                  }

                  inputStream.close();
               }
            } catch (UnknownHostException e) {
               this.showMessage(this.getString(R.string.unable_to_resolve_host));
            } catch (IOException e) {
               this.showMessage(e.getMessage());
            } catch (IllegalArgumentException e) {
               this.showMessage(e.getMessage());
            } catch (IllegalStateException e) {
               this.showMessage(this.getString(R.string.invalid_url_unable_to_process_data));
            }
         }

         --serviceCount;
         // After a whole parse, rows of this channel whose last_update sorts before refreshDate
         // were not in the feed and are deleted; a failed fetch or parse deletes nothing.
         if(parsed && extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false)) {
            ContentResolver cr = this.getContentResolver();
            String[] whereArgs = {String.valueOf(this.channelId), refreshDate};
            cr.delete(ItemTable.CONTENT_URI, "channel_id= ? AND last_update < ?", whereArgs);
         }

         // Since serviceCount goes up once and down once per run, this broadcast fires when no
         // started run is still counted.
         if(serviceCount == 0) {
            Intent processedIntent = new Intent();
            processedIntent.setAction("com.mivorio.dev288282.app273859.intent.action.FEED_PROCESSED");
            processedIntent.addCategory("android.intent.category.DEFAULT");
            processedIntent.putExtra("URL", this.feedUrl);
            processedIntent.putExtra("STARTING", false);
            this.sendBroadcast(processedIntent);
         }

         if(activeParser != null) {
            activeParser = null;
         }
      }

   }
}
