/*
 * Tests that ShareActionProvider builds its share submenu from the activities Robolectric's
 * package manager resolves for a send intent, and that picking one records it and moves that
 * target to the top. Six targets are registered, so the submenu shows four of them plus a see-all
 * item whose own submenu lists all six. The pick is checked through the started intent and the
 * history file it leaves.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActionProviderTest {

	@Test
	public void submenuListsFourThenSeeAllAndAPickStartsTheTargetFirstNextTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "now playing");
		// Six targets are more than the four the submenu shows directly.
		for (int i = 1; i <= 6; ++i) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "org.example.share" + i;
			info.activityInfo.name = "org.example.share" + i + ".Send";
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
			info.nonLocalizedLabel = "Target " + i;
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, info);
		}

		ShareActionProvider provider = new ShareActionProvider(activity);
		// A separate history file name keeps this test's picks apart from any other history.
		provider.setShareHistoryFileName("share_history_test.xml");
		provider.setShareIntent(share);
		SubMenu menu = new MenuBuilder(activity).addSubMenu("Share");
		provider.onPrepareSubMenu(menu);

		// Five items: four targets plus see-all.
		assertEquals(5, menu.size());
		for (int i = 0; i < 4; ++i) {
			assertEquals("Target " + (i + 1), menu.getItem(i).getTitle().toString());
		}
		assertEquals(activity.getString(R.string.activity_chooser_view_see_all), menu.getItem(4).getTitle());
		SubMenu seeAll = menu.getItem(4).getSubMenu();
		assertEquals(6, seeAll.size());
		assertEquals("Target 6", seeAll.getItem(5).getTitle().toString());

		// Identifier 5 picks the sixth entry, Target 6, which is confirmed by the started
		// component.
		assertTrue(seeAll.performIdentifierAction(5, 0));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName("org.example.share6", "org.example.share6.Send"), started.getComponent());
		assertEquals(Intent.ACTION_SEND, started.getAction());
		assertEquals("now playing", started.getStringExtra(Intent.EXTRA_TEXT));

		// the chosen target now weighs most, and the history file keeps it for the next share
		provider.setShareIntent(share);
		provider.onPrepareSubMenu(menu);
		assertEquals("Target 6", menu.getItem(0).getTitle().toString());
		// Target 1 drops to second place behind the picked target.
		assertEquals("Target 1", menu.getItem(1).getTitle().toString());
		assertTrue(activity.getFileStreamPath("share_history_test.xml").exists());
	}
}
