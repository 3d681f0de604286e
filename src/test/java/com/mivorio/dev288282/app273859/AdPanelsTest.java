/*
 * Robolectric tests of AdPanel on an xhdpi screen, where one dp is two pixels. setUp puts a
 * ViewStub with a fixed id into the activity's content. The test Panel inflates a system list row
 * into that stub and then accepts or rejects the inflated layout. Further tests cover animated
 * showing, the null and disabled panels, and how AdFallbackListener handles a successful and a
 * failed load.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdPanelsTest {
	/**
	 * The id the test panel asks for, given to the stub in setUp.
	 */
	private static final int STUB_ID = 0x7f7f0001;

	/** An enabled panel, as an ad panel that shows would be. */
	static final class Panel extends AdPanel {
		/**
		 * What onInflated returns; false makes the panel reject its layout.
		 */
		boolean accept = true;
		View inflated;

		@Override
		protected int getStubId() {
			return STUB_ID;
		}

		@Override
		protected int getLayoutId() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		protected boolean isEnabled() {
			return true;
		}

		@Override
		protected boolean onInflated(Activity activity, View layout) {
			inflated = layout;
			return accept;
		}
	}

	private Activity activity;
	private FrameLayout content;
	private ViewStub stub;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = new FrameLayout(activity);
		stub = new ViewStub(activity);
		stub.setId(STUB_ID);
		content.addView(stub);
		activity.setContentView(content);
	}

	@Test
	public void showInflatesTheStubOnceAtFiftyDpAndHidesARejectedPanel() {
		Panel panel = new Panel();
		assertTrue(panel.show(activity));
		assertSame(panel.inflated, content.getChildAt(0));
		// The minimum height of 100 px is 50 dp at xhdpi's density of 2.
		assertEquals(100, panel.inflated.getMinimumHeight());
		// The first show replaced the stub with the layout, so a second show finds nothing to
		// inflate and returns false.
		assertFalse(panel.show(activity));

		// A fresh activity and stub for the rejecting panel.
		setUp();
		Panel rejecting = new Panel();
		rejecting.accept = false;
		assertFalse(rejecting.show(activity));
		assertEquals(View.GONE, rejecting.inflated.getVisibility());
	}

	@Test
	public void showAnimatedAddsThePanelAndSlidesItAwayAfterTwentySeconds() {
		Panel panel = new Panel();
		assertTrue(panel.showAnimated(activity, content, AdRequestOptions.UP));
		// The animated panel is added after the stub, at child index 1.
		assertSame(panel.inflated, content.getChildAt(1));

		// At 19 s the slide-out has not begun.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertNull(panel.inflated.getAnimation());
		assertEquals(View.VISIBLE, panel.inflated.getVisibility());
		// the slide starts at 20 s and takes 500 ms; at its end the panel is hidden
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, panel.inflated.getVisibility());
	}

	@Test
	public void nullPanelsNeverShow() {
		AdPanel[] panels = { new NullBannerAd(), new NullInterstitialAd(), new NullNativeAd(),
				new NullRewardedAd(), new DisabledStub() };
		for (AdPanel panel : panels) {
			assertFalse(panel.show(activity));
			assertFalse(panel.showAnimated(activity, content, AdRequestOptions.DOWN));
		}
		// None of the panels added a child: the content still holds only the stub.
		assertEquals(1, content.getChildCount());
		assertSame(stub, content.getChildAt(0));
	}

	@Test
	public void adFallbackListenerShowsALoadedPanelAndHidesAFailedAd() {
		final Object[] calls = new Object[3];
		AdFallbackCallback callback = new AdFallbackCallback() {
			@Override
			public void onAdLoaded() {
				calls[0] = "loaded";
			}

			@Override
			public void onAdFailed(Activity failedIn, View panelView) {
				calls[1] = failedIn;
				calls[2] = panelView;
			}
		};
		View ad = new View(activity);
		ad.setId(STUB_ID + 1);
		content.addView(ad);
		// The container starts hidden so that the load callback's effect on it can be seen.
		content.setVisibility(View.GONE);
		AdFallbackListener listener = new AdFallbackListener(activity, content, STUB_ID + 1, callback);

		listener.onAdLoaded();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals("loaded", calls[0]);

		// Error code 3 is passed in; the view with the id given to the listener is hidden, and the
		// callback receives the activity and the container.
		listener.onAdFailedToLoad(3);
		assertEquals(View.GONE, ad.getVisibility());
		assertSame(activity, calls[1]);
		assertSame(content, calls[2]);
	}
}
