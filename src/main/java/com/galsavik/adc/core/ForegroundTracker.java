/*
 * Keeps AdcCore's foreground state current from activity lifecycle events. A resume sets it to 1
 * at once, while a pause schedules a timer task that sets it to 2 after 300 ms unless a resume
 * cancels the task first. register creates a single static instance and unregister tears it down
 * under one lock, cancelling pending work, stopping the timer and resetting the state to null.
 */
package com.galsavik.adc.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
	private static final Object lock = new Object();
	private static ForegroundTracker instance = null;

	public Timer timer = new Timer("FG-T");
	public TimerTask backgroundTask;

	private ForegroundTracker() {}

	/**
	 * Does nothing when an instance already exists, so repeated calls register the callbacks only
	 * once.
	 */
	public static void register(final Application application) {
		synchronized (lock) {
			if (instance == null) {
				if (application != null) {
					instance = new ForegroundTracker();
					application.registerActivityLifecycleCallbacks(instance);
					AdcCore.getLogger().debug("Registered");
				} else {
					AdcCore.getLogger().debug("Unable to Register");
				}
			}
		}
	}

	public static void unregister(final Application application) {
		synchronized (lock) {
			if (instance != null) {
				if (application != null) {
					application.unregisterActivityLifecycleCallbacks(instance);
					if (instance.backgroundTask != null) {
						instance.backgroundTask.cancel();
						instance.backgroundTask = null;
					}
					instance.timer.cancel();
					instance.timer = null;
					instance = null;
					AdcCore.setForegroundState(null);
					AdcCore.getLogger().debug("Unregistered");
				} else {
					AdcCore.getLogger().debug("Unable to Unregister");
				}
			}
		}
	}

	@Override
	public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {}

	@Override
	public final void onActivityDestroyed(final Activity activity) {}

	@Override
	public final void onActivityPaused(final Activity activity) {
		// Report background state only if no activity resumes shortly after
		backgroundTask = new TimerTask() {
			@Override public final void run() {
				AdcCore.setForegroundState(2);
			}
		};
		// Example: a pause followed by a resume 100 ms later cancels the task before it fires, so
		// the state stays 1 across an activity switch; with no resume, the state becomes 2 at 300
		// ms.
		timer.schedule(backgroundTask, 300);
	}

	@Override
	public final void onActivityResumed(final Activity activity) {
		if (backgroundTask != null) {
			backgroundTask.cancel();
			backgroundTask = null;
		}
		AdcCore.setForegroundState(1);
	}

	@Override
	public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {}

	@Override
	public final void onActivityStarted(final Activity activity) {}

	@Override
	public final void onActivityStopped(final Activity activity) {}
}
