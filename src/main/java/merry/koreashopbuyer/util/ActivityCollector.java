/*
 * Tracks the pages added to it so they can all be finished at once. On the first add it registers
 * one lifecycle callback on the application that drops each destroyed page from the list.
 * finishAll then finishes whatever is still open.
 */
package merry.koreashopbuyer.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that must close together, e.g. the user pages left open behind the login page after the
 * password was changed.
 */
public class ActivityCollector {

	private static ActivityCollector instance;

	private final List<Activity> activities = new ArrayList<>();

	private boolean destroyWatchRegistered;

	private ActivityCollector() {
	}

	public static ActivityCollector getInstance() {
		// Lazy creation with no locking; calls are expected on the main thread, where activities
		// live.
		if (instance == null) {
			instance = new ActivityCollector();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// The callback is registered only once, on the first added page's application, so later
		// adds do not stack duplicate callbacks.
		if (!destroyWatchRegistered) {
			destroyWatchRegistered = true;
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity a) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivityStopped(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
					// Removing destroyed pages keeps the list from holding finished activities;
					// removing a page that is not in the list does nothing.
					activities.remove(a);
				}
			});
		}
		// The contains check makes adding the same page twice harmless.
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
		// The list is cleared after the loop, not inside it, which would throw
		// ConcurrentModificationException.
		activities.clear();
	}
}
