/*
 * Reports one event when an activity pauses and another when it resumes, passing the event name
 * and the Activity to a single helper. The helper collects the activity's task id, class, intent
 * URI and flags into a Parameters bundle and hands it to EventReporter. It also adds the title,
 * the caller and the window-mode flags when they are present or the SDK supports them. The other
 * lifecycle callbacks do nothing, and the class keeps no state of its own.
 */
package com.galsavik.adc.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;

import com.galsavik.adc.core.model.Parameters;

import unnamed.EventReporter;

final class ActivityLogger implements Application.ActivityLifecycleCallbacks {
	public ActivityLogger() {}

	/**
	 * Optional entries are added only when the value is non-null or the running API level has the
	 * getter: isImmersive from API 18, and the multi-window and local voice interaction flags from
	 * API 24.
	 */
	private static void logActivity(final String event, final Activity activity) {
		Parameters parameters = new Parameters()
			.addParameter("activity-taskId", Integer.valueOf(activity.getTaskId()))
			.addParameter("activity-activity", activity.getClass().getName())
			.addParameter("activity-intent", activity.getIntent().toUri(0))
			.addParameter("activity-isChild", Boolean.valueOf(activity.isChild()))
			.addParameter("activity-isRestricted", Boolean.valueOf(activity.isRestricted()));
		CharSequence title = activity.getTitle();
		if (title != null) {
			parameters.addParameter("activity-title", title.toString());
		}
		ComponentName component = activity.getCallingActivity();
		if (component != null) {
			parameters.addParameter("activity-callingActivity", component.flattenToShortString());
		}
		if (Build.VERSION.SDK_INT >= 18) {
			parameters.addParameter("activity-isImmersive", Boolean.valueOf(activity.isImmersive()));
		}
		if (Build.VERSION.SDK_INT >= 24) {
			parameters.addParameter("activity-isInMultiWindowMode", Boolean.valueOf(activity.isInMultiWindowMode()))
				.addParameter("activity-isLocalVoiceInteractionSupported", Boolean.valueOf(activity.isLocalVoiceInteractionSupported()));
		}
		EventReporter.reportEvent(event, parameters);
	}

	@Override
	public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {}

	@Override
	public final void onActivityDestroyed(final Activity activity) {}

	@Override
	public final void onActivityPaused(final Activity activity) {
		logActivity("AE13", activity);
	}

	@Override
	public final void onActivityResumed(final Activity activity) {
		logActivity("AE12", activity);
	}

	@Override
	public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {}

	@Override
	public final void onActivityStarted(final Activity activity) {}

	@Override
	public final void onActivityStopped(final Activity activity) {}
}
