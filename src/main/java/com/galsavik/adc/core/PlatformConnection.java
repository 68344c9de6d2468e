/*
 * Receives the binding callbacks for the platform service and drives AdcServiceManager's
 * pending-callback set through its static accessors. On connect it stores the remote interface,
 * marks the manager bound and runs each queued callback's onReady. If the service is enabled and
 * the delay is positive, it also schedules a RedoBindTask. On disconnect it fires onAbort on each
 * queued callback, and a rebind tears down the binding under the bind lock and starts a fresh
 * RebindChecker on the executor.
 */
package com.galsavik.adc.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlatformConnection implements ServiceConnection {
	public final AdcServiceManager manager;

	public PlatformConnection(final AdcServiceManager manager) {
		this.manager = manager;
	}

	public static void triggerRebind(PlatformConnection platformConnection) {
		platformConnection.rebindService();
	}

	/**
	 * Deactivating the previous checker first stops an older pending rebind from firing alongside
	 * the new one.
	 */
	private void rebindService() {
		if (AdcServiceManager.getRebindCheckTask(manager) != null) {
			AdcServiceManager.getRebindCheckTask(manager).active = false;
		}
		synchronized (AdcServiceManager.getBindLock(manager)) {
			try {
				AdcServiceManager.setBound(manager, false);
				AdcServiceManager.getContext(manager).unbindService(AdcServiceManager.getConnection(manager));
			} catch (Exception e) {
			}
			AdcServiceManager.clearConnection(manager);
			AdcServiceManager.setRemoteService(manager, null);
			AdcServiceManager.setRebindCheckTask(manager, manager.new RebindChecker());
			AdcServiceManager.getExecutor(manager).execute(AdcServiceManager.getRebindCheckTask(manager));
		}
	}

	@Override
	public final void onBindingDied(final ComponentName componentName) {
		AdcServiceManager.setBound(manager, false);
		AdcServiceManager.getLogger(manager).error("Binding Died");
		if (AdcServiceManager.getRedoBindTask(manager) != null) {
			AdcServiceManager.getRedoBindTask(manager).cancel();
		}

		// Clearing and re-reading under the service lock repeats the package lookup and reloads
		// the PBA, PBD and UBTO values before the rebind.
		synchronized (AdcServiceManager.getServiceLock(manager)) {
			AdcServiceManager.clearServiceInfo(manager);
			AdcServiceManager.fetchServiceInfo(manager);
		}

		rebindService();
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
		AdcServiceManager.getLogger(manager).debug("Connected");
		AdcServiceManager.setRemoteService(manager, IADCService.Stub.asInterface(binder));
		AdcServiceManager.setBound(manager, true);

		// Iterating over a snapshot lets each callback remove itself or re-register during the
		// loop without changing the set being walked.
		for (final AdcServiceManager.PendingCallback callback : AdcServiceManager.getCallbacks().snapshot()) {
			AdcServiceManager.getCallbacks().remove(callback);
			callback.onReady();
		}

		if (AdcServiceManager.getRedoBindTask(manager) != null) {
			AdcServiceManager.getRedoBindTask(manager).cancel();
		}
		if (AdcServiceManager.checkServiceEnabled(manager) && AdcServiceManager.getPermDelay(manager) > 0) {
			AdcServiceManager.setRedoBindTask(manager, new RedoBindTask(PlatformConnection.this));
			AdcServiceManager.getTimer(manager).schedule(AdcServiceManager.getRedoBindTask(manager), AdcServiceManager.getPermDelay(manager));
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
		AdcServiceManager.getLogger(manager).debug("Disconnected");
		AdcServiceManager.setBound(manager, false);
		for (final AdcServiceManager.PendingCallback callback : AdcServiceManager.getCallbacks().snapshot()) {
			AdcServiceManager.getCallbacks().remove(callback);
			callback.onAbort();
		}
	}
}
