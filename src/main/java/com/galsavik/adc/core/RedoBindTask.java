/*
 * Timer task that, when it fires, logs and then tears down the binding through
 * PlatformConnection.triggerRebind so that a RebindChecker binds again.
 */
package com.galsavik.adc.core;

import java.util.TimerTask;

final class RedoBindTask extends TimerTask {
	public final PlatformConnection connection;

	public RedoBindTask(PlatformConnection platformConnection) {
		this.connection = platformConnection;
	}

	@Override
	public final void run() {
		AdcServiceManager.getLogger(connection.manager).debug("Timer - Redo Binding");
		PlatformConnection.triggerRebind(connection);
	}
}
