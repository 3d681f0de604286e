/*
 * Robolectric tests of the launcher screen. start() builds StartActivity through its whole start
 * and waits for its icons, and every test begins with it. The tests then check the list rows, what
 * each row click starts, the settings menu with its analytics checkbox, and
 * ActivityLauncher.launchByName. Started intents are read back from the activity's shadow one at a
 * time, so each one is checked right after the action that started it.
 */
package com.mivorio.dev288282.app273859;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * StartApp also calls this. join waits for the icon loader's background thread to finish, and
     * idling the main looper then runs the work queued there, so the rows carry their icons before
     * anyone reads them.
     */
    static StartActivity start() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.iconLoader.loaderThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheFiveScreensWithIconsAndATapOpensEach() throws Exception {
        StartActivity activity = start();
        ListView list = activity.getListView();
        // getChildCount counts the row views laid out, so this checks that all five rows are on
        // screen.
        assertEquals(5, list.getChildCount());
        StringBuilder titles = new StringBuilder();
        // Each row's drawable is compared with the matching entry of this array by the resource id
        // it was created from.
        android.content.res.TypedArray icons = activity.getResources().obtainTypedArray(R.array.activity_000_icons);
        for (int i = 0; i < 5; i++) {
            ViewHolder holder = (ViewHolder) list.getChildAt(i).getTag();
            titles.append(holder.titleView.getText()).append(';');
            assertEquals(icons.getResourceId(i, 0), shadowOf(holder.iconView.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Radio;News;Blog;Podcasts;E-mail us;", titles.toString());

        // Row i starts the class named screens[i] in the app's package, for the first four rows.
        // The fifth row sends an e-mail instead.
        String[] screens = {"Radio54270", "Rss61890", "Rss39691", "Rss39692"};
        for (int i = 0; i < screens.length; i++) {
            // getNextStartedActivity takes the oldest intent not yet read, so each click is
            // checked before the next one is made.
            shadowOf(list).performItemClick(i);
            assertEquals(activity.getPackageName() + "." + screens[i],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The e-mail intent's data names the recipient in its scheme-specific part, and the same
        // address is repeated in EXTRA_EMAIL.
        shadowOf(list).performItemClick(4);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("contact@example.com", email.getData().getSchemeSpecificPart());
        assertArrayEquals(new String[]{"contact@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello from the app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,\n\n", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void extraMenuOpensSettingsWhereUntickingStoresAnalyticsOff() throws Exception {
        StartActivity activity = start();
        // The menu item is made from its id alone and handed straight to the handler, so no menu
        // is inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        assertTrue(((android.preference.CheckBoxPreference) settings.findPreference("enable_analytics")).isChecked());
        // The default for enable_analytics is true, so a stored false can only come from the click
        // on the first row unticking the box.
        shadowOf(list).performItemClick(0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("enable_analytics", true));
    }

    @Test
    public void launchByNameStartsAnActivityRunsARunIntentClassAndIgnoresUnknownNames() throws Exception {
        StartActivity activity = start();
        ActivityLauncher.launchByName(activity, "SettingsActivity", "Settings");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Only the CLEAR_TOP bit is masked out, so any other flags the launcher sets do not matter
        // here.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // This name stands for a class that runs an intent rather than an activity, so what
        // arrives is a SENDTO intent with no component to check.
        ActivityLauncher.launchByName(activity, "Email8777", "Email");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        // An unknown name starts nothing, which leaves no intent to take.
        ActivityLauncher.launchByName(activity, "NoSuchScreen", "None");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
