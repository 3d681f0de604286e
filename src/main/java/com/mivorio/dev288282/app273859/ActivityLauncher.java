/*
 * Routes navigation requests to LaunchController, calling prepare before each launch and wrapping
 * the intent in a LegacyIntentLauncher. launchIntent takes a ready intent. launchByName resolves a
 * class name relative to the app package. Classes resolved this way that are not activities are
 * instantiated and driven through reflection instead.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
    public static void launchIntent(Activity context, Intent intent) {
        LaunchController.prepare();
        LaunchController.launch(context, new LegacyIntentLauncher(context, intent));
    }

    // Starts the named activity of this package, or else instantiates the named class and calls its runIntent methods.
    public static void launchByName(Activity context, String packageName, String analyticsTitle) {
        // The name is relative: with package com.example and name settings, the class looked up is
        // com.example.settings. From here on the variable holds the full name, which the warning
        // below reports.
        packageName = context.getPackageName() + "." + packageName;
        try {
            Class cls = Class.forName(packageName);
            if (Activity.class.isAssignableFrom(cls)) {
                final Intent launch = new Intent(context, cls);
                // An existing instance comes forward and the activities above it finish.
                launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LaunchController.prepare();
                LaunchController.launch(context, new LegacyIntentLauncher(context, launch));
            } else {
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException ends the call with no log.
                final Object instance = cls.newInstance();
                for (Method method : cls.getDeclaredMethods()) {
                    // Each declared method named runIntent gets the activity as its only argument.
                    // An exception thrown inside it is swallowed, and the screen is tracked once
                    // per call that returns normally.
                    if (method.getName().equals("runIntent")) {
                        try {
                            method.invoke(instance, context);
                            AnalyticsGate.trackScreen(analyticsTitle);
                        } catch (InvocationTargetException e) {
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.w("ActivityLauncher", String.format("Unknown class '%s' for '%s' activity.", new Object[]{packageName, analyticsTitle}));
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
