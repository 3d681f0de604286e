package com.mivorio.dev288282.app273859;

/**
 * A feed screen's pull-to-refresh listener: a pull past the header fetches the feed again.
 */
final class RssRefreshListener implements PullToRefreshBase.OnRefreshListener
{
   final RSSActivityBase activity;

   RssRefreshListener(RSSActivityBase activity)
   {
      this.activity = activity;
   }

   @Override
   public void onRefresh()
   {
      activity.refresh();
   }
}
