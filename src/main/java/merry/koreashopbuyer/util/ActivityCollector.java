package merry.koreashopbuyer.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that must close together, e.g. the user pages left open behind the login page after the
 * password was changed.
 */
public class ActivityCollector {

	private static ActivityCollector instance;

	private final List<Activity> activities = new ArrayList<>();

	private ActivityCollector() {
	}

	public static ActivityCollector getInstance() {
		if (instance == null) {
			instance = new ActivityCollector();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Finishes every collected page that is still open and empties the list.
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
