package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message of RssService as a toast, posted to the thread that created the service.
 */
final class ShowMessageRunnable implements Runnable {
   private final Context context;
   private final String message;

   ShowMessageRunnable(Context context, String message) {
      this.context = context;
      this.message = message;
   }

   @Override
   public void run() {
      Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
   }
}
