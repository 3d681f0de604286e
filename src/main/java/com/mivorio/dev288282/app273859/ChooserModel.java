package com.mivorio.dev288282.app273859;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The activities that take an intent, most often chosen first. One model per history file: the
 * file (in the app's private files) counts how often each activity was chosen, and that count is
 * each entry's weight.
 */
final class ChooserModel {
	private static final Map<String, ChooserModel> MODELS = new HashMap<>();

	private Context context;
	private final String historyFile;
	private final Properties history = new Properties();
	private final List<WeightedResolveInfo> activities = new ArrayList<>();
	private Intent intent;
	private ChooseActivityListener listener;

	private ChooserModel(Context context, String historyFile) {
		this.context = context;
		this.historyFile = historyFile;
		try (FileInputStream in = context.openFileInput(historyFile)) {
			history.loadFromXML(in);
		} catch (IOException e) {
			// no history yet: every weight is 0
		}
	}

	static ChooserModel get(Context context, String historyFile) {
		synchronized (MODELS) {
			ChooserModel model = MODELS.get(historyFile);
			if (model == null) {
				model = new ChooserModel(context, historyFile);
				MODELS.put(historyFile, model);
			}
			model.context = context.getApplicationContext();
			return model;
		}
	}

	synchronized void setIntent(Intent intent) {
		this.intent = intent;
		activities.clear();
		if (intent != null) {
			for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
				activities.add(new WeightedResolveInfo(this, info));
			}
		}
		sort();
	}

	void setOnChooseActivityListener(ChooseActivityListener listener) {
		this.listener = listener;
	}

	synchronized int getActivityCount() {
		return activities.size();
	}

	synchronized ResolveInfo getActivity(int index) {
		return activities.get(index).resolveInfo;
	}

	/**
	 * Counts the choice in the history and answers the intent aimed at the chosen activity, or null
	 * when the listener took care of it.
	 */
	synchronized Intent chooseActivity(int index) {
		ActivityInfo chosen = activities.get(index).resolveInfo.activityInfo;
		ComponentName name = new ComponentName(chosen.packageName, chosen.name);
		Intent choice = new Intent(intent).setComponent(name);
		String key = name.flattenToString();
		history.setProperty(key, String.valueOf(Integer.parseInt(history.getProperty(key, "0")) + 1));
		try (FileOutputStream out = context.openFileOutput(historyFile, Context.MODE_PRIVATE)) {
			history.storeToXML(out, null);
		} catch (IOException e) {
			// the choice still counts for this run
		}
		sort();
		if (listener != null && listener.onChooseActivity(this, new Intent(choice))) {
			return null;
		}
		return choice;
	}

	private void sort() {
		for (WeightedResolveInfo entry : activities) {
			ActivityInfo info = entry.resolveInfo.activityInfo;
			String key = new ComponentName(info.packageName, info.name).flattenToString();
			entry.weight = Integer.parseInt(history.getProperty(key, "0"));
		}
		Collections.sort(activities);
	}
}
