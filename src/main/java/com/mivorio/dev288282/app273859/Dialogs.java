package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Dialog 0 of the screens: a plain box naming the app, closed with OK.
 */
final class Dialogs {
    private Dialogs() {
    }

    static Dialog create(Activity activity) {
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }

    static void prepare(Dialog dialog) {
        // The box shows fixed text: nothing to refresh before it shows again.
    }
}
