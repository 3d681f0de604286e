/*
 * Reads an address, subject and body from string resources, passes them to EmailIntents.sendEmail
 * with the caller's context, then reports an Email event and screen to AnalyticsGate.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.res.Resources;

public class Email8777 {
    public void runIntent(Context context) {
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        String email = res.getString(R.string.Email8777_address);
        String subject = res.getString(R.string.Email8777_subject);

        EmailIntents.sendEmail(context, email, subject, res.getString(R.string.Email8777_text));
     AnalyticsGate.sendEvent("Email", email, subject);
     AnalyticsGate.trackCustomScreen("Email");
    }
}
