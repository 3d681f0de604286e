package com.mivorio.dev288282.app273859;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the content screen: the item's title (a link to the item), date and content, or
 * the item's own page when the display mode opens links in the app.
 */
public final class RSSContentFragment extends Fragment
{
   /** Whether the web view is loading a page; ContentWebViewClient keeps it. */
   boolean loading;
   private View progress;

   static RSSContentFragment newInstance(String title, String link, String content,
         String pubDate, int contentSettings)
   {
      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("link", link);
      args.putString("content", content);
      args.putString("pubdate", pubDate);
      args.putInt("settings", contentSettings);
      RSSContentFragment fragment = new RSSContentFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
      progress = view.findViewById(R.id.progress);
      ExtendedWebView webView = (ExtendedWebView)view.findViewById(R.id.webview);
      webView.setWebViewClient(new ContentWebViewClient(this));
      Bundle args = getArguments();
      String link = args.getString("link");
      // An item may have no title or link (RSS needs only one of title and description).
      String title = args.getString("title");
      if(args.getInt("settings") == LinkAction.OPEN_LINK_IN_APP.ordinal() && link != null
            && link.length() > 0)
      {
         webView.loadUrl(link);
      }
      else
      {
         String html = "<html><body><h2><a href=\"" + TextUtils.htmlEncode(link == null ? "" : link)
               + "\">" + TextUtils.htmlEncode(title == null ? "" : title) + "</a></h2><p><small>"
               + TextUtils.htmlEncode(args.getString("pubdate")) + "</small></p>"
               + args.getString("content") + "</body></html>";
         // Relative links in the content resolve to the app's assets, which load in this view.
         webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
      }
      return view;
   }

   @Override
   public void onDestroyView()
   {
      progress = null;
      super.onDestroyView();
   }

   void showProgress()
   {
      if(loading && progress != null)
      {
         progress.setVisibility(View.VISIBLE);
      }
   }

   void hideProgress()
   {
      if(!loading && progress != null)
      {
         progress.setVisibility(View.GONE);
      }
   }
}
