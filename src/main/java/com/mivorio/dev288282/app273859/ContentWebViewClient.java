package com.mivorio.dev288282.app273859;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient
      extends WebViewClient
{
   /**
    * The fragment whose loading flag and progress indicator this client drives, and which starts
    * the outside activities.
    */
   final RSSContentFragment fragment;

   ContentWebViewClient(RSSContentFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public void onPageFinished(WebView webview, String url)
   {
      this.fragment.loading = false;
      this.fragment.hideProgress();
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon)
   {
      this.fragment.loading = true;
      this.fragment.showProgress();
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView webview, String url)
   {
      if(url.startsWith("tel:"))
      {
         try
         {
            // User has clicked on a phone number in the RSS content
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            this.fragment.startActivity(intent);
         }
         catch(Exception e)
         {
            webview.loadUrl(url);
         }
      }
      else if(url.startsWith("mailto:") || url.startsWith("geo:")
            || url.startsWith("market://"))
      {
         try
         {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.fragment.startActivity(i);
         }
         catch(Exception e)
         {
            webview.loadUrl(url);
         }
      }
      else
      {
         boolean handled = false;
         // A hit-test type of 0 (WebView.HitTestResult.UNKNOWN_TYPE) means no link or image was
         // under the touch, as with redirects or script navigation, so those addresses stay in the
         // WebView.
         WebView.HitTestResult htr = webview.getHitTestResult();
         if(htr != null && htr.getType() != 0)
         {
            handled = true;
         }
         // Only links the user clicked on are opened outside this view.
         if(handled)
         {
            try
            {
               if(!URLUtil.isAssetUrl(url))
               {
                  try
                  {
                     EmailIntents.openLink(webview.getContext(), url);
                  }
                  catch(ActivityNotFoundException e)
                  {
                     webview.loadUrl(url);
                  }
               }
               else
               // Catch assets...
               {
                  webview.loadUrl(url);
               }
            }
            catch(Exception e)
            {
               webview.loadUrl(url);
            }
         }
         else
         // Catch anything else here...
         {
            webview.loadUrl(url);
         }
      }

      // Always true: every branch above has already started an activity or called loadUrl itself,
      // so the WebView does not load the address a second time.
      return true;
   }
}
