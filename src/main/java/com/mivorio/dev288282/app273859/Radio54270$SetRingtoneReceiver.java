/*
 * Receives the ringtone service's result broadcasts, which the activity registers in onStart. Both
 * the success branch and the error branch are empty, so receiving either one changes nothing.
 */
package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio54270$SetRingtoneReceiver extends BroadcastReceiver {
   final Radio54270 activity;

   public Radio54270$SetRingtoneReceiver(Radio54270 activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.mivorio.dev288282.app273859.SetRingtoneService.RINGTONE_SET".equals(action)) {
      } else if ("com.mivorio.dev288282.app273859.SetRingtoneService.ERROR".equals(action)) {
      }
   }
}
