/*
 * Shows an ad layout in an activity in one of two ways. show fills a ViewStub in the activity's
 * layout, but only when the subclass is enabled and PanelConditions allows it, and lets onInflated
 * decide whether the panel counts as shown. showAnimated inflates the layout on its own and
 * appends it to a given parent. For the UP or DOWN option it also schedules a slide out of view
 * after a fixed delay.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AdPanel {
	
	AdFallbackCallback fallbackCallback;

    boolean shown = false;
    private boolean enabled = false;
    
    protected abstract int getStubId();

    protected abstract int getLayoutId();

    protected abstract boolean isEnabled();

    protected void onCreated(Activity activity) {
    }
    
    protected void onDetached(Activity activity) {
    }
    
    /**
     * Hook for the subclass to fill the inflated layout; in show its return value decides the
     * result and whether the stub is hidden, while showAnimated ignores it.
     */
    protected abstract boolean onInflated(Activity activity, View layout);
    
	protected void onResumed(Activity activity) {
    }
    
    public boolean show(Activity activity) {
		boolean result = false;

		if (isEnabled() && activity != null) {
            ViewStub stub = (ViewStub) activity.findViewById(getStubId());
    		if (activity != null && stub != null) {
    		    if (PanelConditions.canShow(activity)) {
                    float density = activity != null ? activity.getResources()
                            .getDisplayMetrics().density : 1;
                    // Minimum height of 50 dp in pixels, rounded to nearest: density 1.5 gives
                    // 75.5, truncated to 75; density 2 gives 100.5, truncated to 100.
                    int minHeight =  (int) (50 * density + 0.5f);
                    stub.setLayoutResource(getLayoutId());
                    // With NO_ID the inflated root keeps the id declared in its own layout instead
                    // of taking a new one.
                    stub.setInflatedId(View.NO_ID);
    
                    // Inflation replaces the stub in its parent with the layout, so a given stub
                    // can be inflated only once.
                    View inflated = stub.inflate();
                    if (inflated != null) {
                        if (minHeight > 0) {
                            inflated.setMinimumHeight(minHeight);
                        }
    
                        result = onInflated(activity, inflated);
                    } 
                }
	            // Reached when conditions forbid the panel or onInflated rejects it; after
	            // inflation ViewStub passes this visibility on to the inflated layout, so a
	            // rejected layout is hidden too.
	            if (!result) {
	                stub.setVisibility(View.GONE);
	            }
    		}
		} 

		return result;
    }
        
    public boolean showAnimated(Activity activity, ViewGroup parent, AdRequestOptions options) {
        boolean result = false;
        
        if (activity != null && parent != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            int layoutId = getLayoutId();
            
            View view = null;
            if (isEnabled() && inflater != null) {
                // A null root means the layout's own layout_ attributes are not applied; addView
                // later gives the view the parent's default parameters.
                view = inflater.inflate(layoutId, null);
                if (view != null) {
                    onInflated(activity, view);
                }
            }
            
            if (view != null) {
                parent.addView(view);
                
                // Options other than UP and DOWN leave the view in place with no animation.
                switch (options) {
                case UP:
                    if (AnimationConditions.canAnimate(activity)) {
                        Handler handler = new Handler();
                        final Animation translateAnim = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                        translateAnim.setDuration(500);
                        translateAnim.setInterpolator(new AccelerateInterpolator(1));

                        translateAnim.setAnimationListener(new ViewHidingListener(view));
                        
                        // The panel stays fully visible for 20 seconds before the 500 ms slide
                        // starts; the Handler posts to the calling thread's Looper.
                        long delay = 20000;

                        handler.postDelayed(new AnimationStarter(view, translateAnim), delay);
                        result = true;
                    }
                    break;
                case DOWN:
                    if (AnimationConditions.canAnimate(activity)) {
                        Handler handler = new Handler();
                        final Animation translateAnim = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                        translateAnim.setDuration(500);
                        translateAnim.setInterpolator(new AccelerateInterpolator(1));

                        translateAnim.setAnimationListener(new ViewHidingListener(view));
                        
                        long delay = 20000;

                        handler.postDelayed(new AnimationStarter(view, translateAnim), delay);
                        result = true;
                    }
                    break;
                }
                
                // Any added view counts as success, whether or not an animation was scheduled.
                result = true;
            }
        }

        return result;
    }
 
}
