package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * What the screens share for their action bar, their extra menu and the intents that restart them.
 * The theme style is an index into R.array.theme_actionbar_colors, set by R.integer.theme_style.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    static int getThemeStyle(Context context) {
        return context.getResources().getInteger(R.integer.theme_style);
    }

    static void setupActionBar(ActionBar actionBar, boolean homeAsUp, boolean useLogo) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }

    static void applyActionBarStyle(Context context, ActionBar actionBar, int themeStyle) {
        actionBar.setTitle(getDefaultTitle(context, themeStyle));
    }

    static void applyActionBarTheme(ActionBar actionBar, int themeStyle) {
        if (actionBar != null) {
            TypedArray colors = actionBar.getThemedContext().getResources().obtainTypedArray(R.array.theme_actionbar_colors);
            if (themeStyle >= 0 && themeStyle < colors.length()) {
                actionBar.setBackgroundDrawable(new ColorDrawable(colors.getColor(themeStyle, 0)));
            }
            colors.recycle();
        }
    }

    /** The screen's own title (its label), else the app's name. */
    static String getDefaultTitle(Context context, int themeStyle) {
        if (context instanceof Activity && ((Activity) context).getTitle() != null) {
            return ((Activity) context).getTitle().toString();
        }
        return context.getString(R.string.app_name);
    }

    static void inflateExtraMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.extra_menu, menu);
    }

    /** True when the item was one of the extra menu's, which it then opens. */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
            return true;
        }
        return false;
    }

    /** Opens cls again, bringing an existing instance forward. */
    static Intent createIntent(Context context, Class cls) {
        return new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
