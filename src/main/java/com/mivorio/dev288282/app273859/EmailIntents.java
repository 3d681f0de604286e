/*
 * Builds intents that hand an e-mail draft or a link to another app, and starts both through one
 * helper that supplies a task when the caller's context is not an activity.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents handed to other apps: composing an e-mail, opening a link.
 */
final class EmailIntents {
    private EmailIntents() {
    }

    static void sendEmail(Context context, String address, String subject, String text) {
        // The address goes both into the mailto URI and into EXTRA_EMAIL as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent);
    }

    /** Throws ActivityNotFoundException when no app opens url. */
    static void openLink(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity there is no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
