package com.mivorio.dev288282.app273859;

import android.app.Activity;

/**
 * Lifecycle hooks of the radio screen. They forward to the ad panel's hooks where AdPanel
 * has one (created, resumed, detached); the other steps have no panel hook.
 */
final class ActivityHooks {
    static AdPanel adPanel = new NullBannerAd();

    private ActivityHooks() {
    }

    static void onCreate(Activity activity) {
        adPanel.onCreated(activity);
    }

    static void onResume(Activity activity) {
        adPanel.onResumed(activity);
    }

    static void onDestroy(Activity activity) {
        adPanel.onDetached(activity);
    }

    static void onStart(Activity activity) {
    }

    static void onPause(Activity activity) {
    }

    static void onStop(Activity activity) {
    }

    static void onBackPressed(Activity activity) {
    }

    static void onRestart() {
    }
}
