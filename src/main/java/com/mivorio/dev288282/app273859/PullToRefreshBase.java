/*
 * Stacks a header row over a FrameLayout holding the subclass's view, and moves its own scroll so
 * the header slides into view as the user drags down. Both touch callbacks share the drag fields
 * and call checkDragStart; once a drag runs, pullEvent moves the header and switches the state
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release the view either enters REFRESHING and
 * calls the listener, or goes back to RESET. Subclasses can override onRefreshing and onReset to
 * change how those states look.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view with a header above it: pulling the view down past the header's height and releasing
 * starts a refresh. c() shows the refreshing state, d() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
   public interface OnRefreshListener
   {
      void onRefresh();
   }

   /**
    * The values held in state; while it is REFRESHING no new drag can start until
    * onRefreshComplete returns it to RESET.
    */
   static final int RESET = 0;
   static final int PULL_TO_REFRESH = 1;
   static final int RELEASE_TO_REFRESH = 2;
   static final int REFRESHING = 3;

   final T refreshableView;
   final FrameLayout refreshableViewHolder;
   final View header;
   /**
    * 56 dp converted to pixels once, at construction; at density 2.0 this is 112 px.
    */
   final int headerHeight;
   int state = RESET;
   private OnRefreshListener onRefreshListener;
   /**
    * The no-argument constructor binds it to the looper of the thread that built the view, so
    * header animations run there.
    */
   private final Handler handler = new Handler();
   private HeaderScrollAnimator animator;
   private final int touchSlop;
   /**
    * initialY stays at the down point for the whole gesture, so the pull distance includes the
    * slop travelled before the drag began; lastY and lastX hold the down point until then.
    */
   private float initialY;
   private float lastY;
   private float lastX;
   private boolean dragging;

   public PullToRefreshBase(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      setOrientation(VERTICAL);
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      headerHeight = Math.round(56 * getResources().getDisplayMetrics().density);
      header = inflateHeader(context, this);
      addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
      refreshableView = createRefreshableView(context, attrs);
      refreshableViewHolder = new FrameLayout(context);
      refreshableViewHolder.addView(refreshableView, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      // A height of 0 with weight 1 makes the holder fill whatever height the header leaves.
      addView(refreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
      // The header sits above the top edge until the view is scrolled down by its height.
      setPadding(0, -headerHeight, 0, 0);
   }

   static View inflateHeader(Context context, android.view.ViewGroup parent)
   {
      return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, parent, false);
   }

   protected abstract T createRefreshableView(Context context, AttributeSet attrs);

   /** Whether the wrapped view is scrolled to its top, so a downward drag pulls the header. */
   protected abstract boolean isReadyForPull();

   public final T getRefreshableView()
   {
      return refreshableView;
   }

   public final void setOnRefreshListener(OnRefreshListener listener)
   {
      onRefreshListener = listener;
   }

   /** Shows the refreshing state, without calling the listener. */
   public final void setRefreshing()
   {
      if(state != REFRESHING)
      {
         state = REFRESHING;
         onRefreshing();
      }
   }

   /** Ends the refreshing state and hides the header. */
   public final void onRefreshComplete()
   {
      if(state != RESET)
      {
         state = RESET;
         onReset();
      }
   }

   protected void onRefreshing()
   {
      setHeaderText(R.string.pull_to_refresh_refreshing_label, true);
      // Scrolling to minus the header height cancels the negative top padding, which brings the
      // whole header into view.
      smoothScrollTo(-headerHeight);
   }

   protected void onReset()
   {
      setHeaderText(R.string.pull_to_refresh_pull_label, false);
      smoothScrollTo(0);
   }

   final void setHeaderText(int resId, boolean progress)
   {
      setHeaderText(header, resId, progress);
   }

   static void setHeaderText(View header, int resId, boolean progress)
   {
      ((TextView)header.findViewById(R.id.pull_to_refresh_text)).setText(resId);
      header.findViewById(R.id.pull_to_refresh_progress).setVisibility(progress ? VISIBLE : GONE);
   }

   final void setHeaderScroll(int y)
   {
      scrollTo(0, y);
   }

   final void smoothScrollTo(int y)
   {
      // The running animation is cancelled first so that two animations never move the scroll at
      // once.
      if(animator != null)
      {
         animator.cancel();
      }
      // If the scroll already equals y, no new animation is posted.
      if(getScrollY() != y)
      {
         animator = new HeaderScrollAnimator(this, handler, getScrollY(), y);
         handler.post(animator);
      }
   }

   /** Starts a drag once the pointer moved down past the touch slop with the view at its top. */
   private boolean checkDragStart(MotionEvent event)
   {
      // Until a drag starts, lastY stays at the down point, so dy is measured from there. With a
      // 16 px slop, a move 20 px down and 5 px sideways starts a drag; 20 px down and 25 px
      // sideways does not, so sideways gestures stay with the child.
      if(!dragging && state != REFRESHING && isReadyForPull())
      {
         float dy = event.getY() - lastY;
         if(dy > touchSlop && dy > Math.abs(event.getX() - lastX))
         {
            lastY = event.getY();
            dragging = true;
         }
      }
      return dragging;
   }

   private void touchDown(MotionEvent event)
   {
      dragging = false;
      initialY = lastY = event.getY();
      lastX = event.getX();
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event)
   {
      // Returning true on ACTION_MOVE takes the gesture from the child, so later moves arrive in
      // onTouchEvent. Every other action, including up and cancel, clears dragging and does not
      // intercept.
      switch(event.getAction())
      {
         case MotionEvent.ACTION_DOWN:
            touchDown(event);
            return false;
         case MotionEvent.ACTION_MOVE:
            return checkDragStart(event);
         default:
            dragging = false;
            return false;
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event)
   {
      switch(event.getAction())
      {
         case MotionEvent.ACTION_DOWN:
            touchDown(event);
            // The down event is claimed only when a pull could start, so that the following moves
            // come here when no child took the touch.
            return state != REFRESHING && isReadyForPull();
         case MotionEvent.ACTION_MOVE:
            if(checkDragStart(event))
            {
               lastY = event.getY();
               pullEvent();
               return true;
            }
            return false;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            if(dragging)
            {
               dragging = false;
               // Only a release past the full header height starts a refresh, and setRefreshing
               // runs first so the listener already sees REFRESHING. A shorter pull goes through
               // onRefreshComplete, which scrolls the header back.
               if(state == RELEASE_TO_REFRESH)
               {
                  setRefreshing();
                  if(onRefreshListener != null)
                  {
                     onRefreshListener.onRefresh();
                  }
               }
               else
               {
                  onRefreshComplete();
               }
               return true;
            }
            return false;
      }
      return false;
   }

   /**
    * Moves the header with the drag, easing out so it follows the finger at first and pulls
    * harder the further it comes, up to twice its height.
    */
   private void pullEvent()
   {
      // The finger travel is clamped to between 0 and six header heights, which is 0 to 672 px
      // with a 112 px header. The eased value, not the raw travel, is compared with headerHeight
      // to pick the state.
      float maxPull = 6f * headerHeight;
      float pulled = Math.min(Math.max(lastY - initialY, 0f), maxPull);
      int scroll = Math.round(EasingMath.easeOutCubic(pulled, maxPull / 3f, maxPull));
      setHeaderScroll(-scroll);
      int newState = scroll >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
      if(newState != state)
      {
         state = newState;
         setHeaderText(newState == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
               : R.string.pull_to_refresh_pull_label, false);
      }
   }
}
