/*
 * A broadcast receiver that holds an activity field; its onReceive body is empty, so every
 * broadcast it gets has no effect.
 */
package com.mivorio.dev288282.app273859;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio54270$AudioCacheServiceReceiver extends BroadcastReceiver {
   Radio54270 activity;

   @Override
   public void onReceive(Context context, Intent intent) {
   }
}
