package com.vallelia.android.juiceinterface;

/**
 * Start, stop, suspend and resume results of the native stack (notify types 5 to 12). An abstract
 * class, not an interface: the app extends it with a constructor call.
 */
public abstract class JuiceSystemEventListener {

	public abstract void onStartSuccess(int sysId);

	public abstract void onStartFailure(int sysId);

	public abstract void onStopSuccess(int sysId);

	public abstract void onStopFailure(int sysId);

	public abstract void onSuspendSuccess(int sysId);

	public abstract void onSuspendFailure(int sysId);

	public abstract void onSysResumeSuccess(int sysId);

	public abstract void onSysResumeFailure(int sysId);

	public abstract void onStopCalled();
}
