package com.mivorio.dev288282.app273859;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host, run by name (see README): Robolectric starts the launcher through its whole
 * start, and this prints what its screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StartActivity activity = StartTest.start();
        ListView list = activity.getListView();
        String[] names = activity.getClassNamesArray(activity);
        System.out.println(activity.getTitle() + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewHolder row = (ViewHolder) list.getChildAt(i).getTag();
            int icon = shadowOf(row.iconView.getDrawable()).getCreatedFromResId();
            System.out.println("  " + row.titleView.getText() + " (" + names[i] + ", icon "
                    + activity.getResources().getResourceEntryName(icon) + ")");
        }
    }
}
