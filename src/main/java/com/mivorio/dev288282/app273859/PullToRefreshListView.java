package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The list's first row is a header that shows the refreshing
 * state, so the list can still scroll while a refresh runs; list positions count it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
   View loadingView;
   private View emptyView;

   public PullToRefreshListView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   protected final ListView createRefreshableView(Context context, AttributeSet attrs)
   {
      ListView list = new InternalListView(this, context, attrs);
      // Its own id, not the wrapper's from attrs, so the two keep their saved states apart.
      list.setId(android.R.id.list);
      FrameLayout frame = new FrameLayout(context);
      loadingView = inflateHeader(context, frame);
      frame.addView(loadingView, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, headerHeight));
      setHeaderText(loadingView, R.string.pull_to_refresh_refreshing_label, true);
      loadingView.setVisibility(GONE);
      list.addHeaderView(frame, null, false);
      return list;
   }

   @Override
   protected final boolean isReadyForPull()
   {
      ListView list = getRefreshableView();
      return list.getFirstVisiblePosition() == 0
            && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
   }

   @Override
   protected final void onRefreshing()
   {
      if(getRefreshableView().getAdapter() == null || getRefreshableView().getAdapter().isEmpty())
      {
         // An empty list is hidden behind its empty view, so the pulled header shows refreshing.
         super.onRefreshing();
         return;
      }
      // The list's own header row takes over from the pulled header.
      setHeaderText(R.string.pull_to_refresh_pull_label, false);
      setHeaderScroll(0);
      loadingView.setVisibility(VISIBLE);
      getRefreshableView().setSelection(0);
   }

   @Override
   protected final void onReset()
   {
      loadingView.setVisibility(GONE);
      super.onReset();
   }

   /** Shows emptyView over the list while the list has no rows. */
   public final void setEmptyView(View emptyView)
   {
      if(this.emptyView != null)
      {
         refreshableViewHolder.removeView(this.emptyView);
      }
      this.emptyView = emptyView;
      if(emptyView != null)
      {
         if(emptyView.getParent() instanceof android.view.ViewGroup)
         {
            ((android.view.ViewGroup)emptyView.getParent()).removeView(emptyView);
         }
         refreshableViewHolder.addView(emptyView);
      }
      ((EmptyViewAccessor)getRefreshableView()).applyEmptyView(emptyView);
   }
}
