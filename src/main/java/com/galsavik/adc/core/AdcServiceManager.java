/*
 * Sends analytics events and data-clear requests to a remote platform service reached through an
 * Android bound-service connection. Each request becomes a PendingCallback held in one static
 * synchronized set. Registering it runs onReady at once when bound and otherwise starts a bind;
 * PlatformConnection then runs onReady on connect and onAbort on disconnect, while a failed bind
 * runs onCancel. The service is found by scanning fixed packages for one whose certificate SHA-1
 * matches a fixed value or the system package's, and that package's resources supply the enabled
 * flag and two delays.
 */
package com.galsavik.adc.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.Resources;

import com.galsavik.adc.core.model.ADCOptions;
import com.galsavik.adc.core.model.EventPriority;
import com.galsavik.adc.core.model.Parameters;
import com.galsavik.adc.core.model.WriteEventRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logger;
import unnamed.SafeJSONObject;

public class AdcServiceManager {
	/**
	 * Packages are searched in this order, and the first one whose service passes the signature
	 * check is used.
	 */
	private static final List<String> platformPackages = Arrays.asList("com.galsavik.services.adc.client.test", "com.galsavik.adc.embedded");

	public static volatile AdcServiceManager instance;

	private final Logger logger = AdcCore.getLogger();

	private final Context mContext;
	public ExecutorService executor;
	public Timer timer;

	/**
	 * bindLock guards creating and tearing down the connection; serviceLock guards the cached
	 * serviceInfo lookup.
	 */
	private final Object bindLock = new Object();
	private final Object serviceLock = new Object();

	private IADCService remoteService;
	private ServiceConnection connection;
	/**
	 * Set true only by PlatformConnection on connect, and false on any unbind, refused bind or
	 * binding death; registerCallback reads it to choose between running a callback now and
	 * binding.
	 */
	private boolean bound;

	private ServiceInfo serviceInfo;

	/**
	 * resourceEnabled comes from the host's ADC_PB resource; the other three are read from the
	 * platform package in getServiceInfo, with defaults false, -1 and 10000 ms.
	 */
	private boolean resourceEnabled;
	private boolean permEnabled;
	private long permDelay;
	private long rebindDelay;

	private TimerTask redoBindTask;
	private RebindChecker rebindCheckTask;
	private TimerTask callbackCheckTask;

	/**
	 * Static, so every request waiting for the service shares one set; entries are removed before
	 * onReady runs and re-added on a retry.
	 */
	private static final SynchronizedSet<PendingCallback> callbacks = new SynchronizedSet<PendingCallback>();

	/**
	 * Runnable run on the executor that wraps one WriteEventRequest in a retrying PendingCallback
	 * and registers it.
	 */
	public final class EventWriter implements Runnable {
		public WriteEventRequest request;

		private EventWriter(final WriteEventRequest request) {
			this.request = request;
		}

		@Override
		public final void run() {
			// Allows four retries in total across abort, cancel and write failures, and each retry
			// re-registers the callback, which runs onReady again at once if bound or starts a
			// bind. After a successful write or the last failed one, active is cleared so later
			// calls only log a warning.
			PendingCallback callback = new PendingCallback() {
				private final Object lock = new Object();
				private boolean active = true;
				private int retries = 0;

				@Override
				public final void onAbort() {
					if (active) {
						synchronized (lock) {
							if (active) {
								if (retries < 4) {
									retries += 1;
									logger.debugFormat("Retrying Event: %s", formatEvent(EventWriter.this));
									AdcServiceManager.registerCallback(AdcServiceManager.this, this);
								}
							}
						}
					}
				}

				@Override
				public final void onCancel() {
					if (active) {
						synchronized (lock) {
							if (active) {
								if (retries < 4) {
									retries += 1;
									logger.debugFormat("Retrying Event: %s", formatEvent(EventWriter.this));
									AdcServiceManager.registerCallback(AdcServiceManager.this, this);
								}
							}
						}
					}
				}

				@Override
				public final void onReady() {
					if (active) {
						synchronized (lock) {
							if (active) {
								logger.debugFormat("PROCESSING EVENT: %s", formatEvent(EventWriter.this));
								try {
									// Example: a write that throws four times re-registers after
									// each failure, with retries going from 1 to 4; on a fifth
									// failure retries is 4, so the callback is unregistered and
									// deactivated.
									remoteService.writeEvent(request);
									active = false;
									AdcServiceManager.unregisterCallback(AdcServiceManager.this, this);
									logger.verboseFormat("Event Written: %s", formatEvent(EventWriter.this));
								} catch (Exception e) {
									logger.errorThrowableFormat("Failed to write event: %s", e, formatEvent(EventWriter.this));
									if (retries < 4) {
										retries += 1;
										logger.debugFormat("Retrying Event: %s", formatEvent(EventWriter.this));
										AdcServiceManager.registerCallback(AdcServiceManager.this, this);
									} else {
										AdcServiceManager.unregisterCallback(AdcServiceManager.this, this);
										active = false;
									}
								}
							} else {
								logger.warnFormat("NOT PROCESSING EVENT: %s", formatEvent(EventWriter.this));
							}
						}
					} else {
						logger.warnFormat("NOT PROCESSING EVENT: %s", formatEvent(EventWriter.this));
					}
				}
			};

			AdcServiceManager.registerCallback(AdcServiceManager.this, callback);
		}

		/**
		 * Builds a one-line log text from the event name and, when present, the time formatted as
		 * dd-MM-yy HH:mm:ss:SSS, a tag for MEDIUM or HIGH priority, the non-empty user and system
		 * parameter JSON, the message and the throwable, joined by "; ".
		 */
		public static String formatEvent(final EventWriter writer) {
			StringBuilder event = new StringBuilder();
			event.append(writer.request.getEventName());
			if (writer.request.getTimestamp() != null) {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss:SSS", Locale.US);
				event.append("; TIME: ").append(formatter.format(new Date(writer.request.getTimestamp())));
			}
			if (EventPriority.MEDIUM.equals(writer.request.getPriority())) {
				event.append("; IMPORTANT");
			}
			if (EventPriority.HIGH.equals(writer.request.getPriority())) {
				event.append("; ALERT");
			}
			if (writer.request.getParameters() != null) {
				SafeJSONObject parameters = writer.request.getParameters().getParameters();
				if (parameters.size() > 0) {
					event.append("; PARAMETERS: ").append(parameters.toString());
				}
				parameters = writer.request.getParameters().getSystemParameters();
				if (parameters.size() > 0) {
					event.append("; SYSTEM PARAMETERS: ").append(parameters.toString());
				}
			}
			if (writer.request.getMessage() != null) {
				event.append("; MESSAGE: ").append(writer.request.getMessage());
			}
			if (writer.request.getThrowable() != null) {
				event.append("; EXCEPTION: ").append(writer.request.getThrowable().toString());
			}
			return event.toString();
		}
	}

	/**
	 * Runs on the executor after a teardown: it waits 500 ms, then binds again only if it has not
	 * been replaced by a newer checker and either the service is enabled or callbacks are still
	 * waiting.
	 */
	public final class RebindChecker implements Runnable {
		public boolean active = true;

		@Override
		public final void run() {
			try {
				Thread.sleep(500);
			} catch (Exception e) {}

			if (active) {
				logger.debugFormat("PermEnabled: %s, Callback Count: %s", AdcServiceManager.checkServiceEnabled(AdcServiceManager.this), callbacks.size());
				if (AdcServiceManager.checkServiceEnabled(AdcServiceManager.this) || callbacks.size() > 0) {
					logger.debug("Rebinding...");
					AdcServiceManager.rebindPlatform(AdcServiceManager.this);
				}
			}
		}
	}

	/**
	 * A HashSet whose add, remove, clear, isEmpty and size share one private lock; callers iterate
	 * over snapshot(), because iterating the set itself is not locked.
	 */
	public static final class SynchronizedSet<T> extends HashSet<T> {
		private final Object lock = new Object();

		@Override
		public final boolean add(T value) {
			synchronized (lock) {
				return super.add(value);
			}
		}

		@Override
		public final void clear() {
			synchronized (lock) {
				super.clear();
			}
		}

		@Override
		public final Object clone() {
			return this.snapshot();
		}

		@Override
		public final boolean isEmpty() {
			synchronized (lock) {
				return super.isEmpty();
			}
		}

		public final Set<T> snapshot() {
			synchronized (lock) {
				return new HashSet<T>(this);
			}
		}

		@Override
		public final boolean remove(Object value) {
			synchronized (lock) {
				return super.remove(value);
			}
		}

		@Override
		public final int size() {
			synchronized (lock) {
				return super.size();
			}
		}
	}

	/**
	 * Work waiting for the service: onReady runs once a connection exists, onAbort when the
	 * service disconnects, and onCancel when a bind is refused or no service is found.
	 */
	public interface PendingCallback {
		void onAbort();
		void onCancel();
		void onReady();
	}

	/**
	 * Binds during construction only when the host's ADC_PB resource is true and the platform's
	 * PBA flag is also true; otherwise the first registered callback starts the bind.
	 */
	private AdcServiceManager(final Context context) {
		mContext = context.getApplicationContext();
		executor = Executors.newCachedThreadPool();
		timer = new Timer();

		Resources resources = mContext.getResources();
		int id = resources.getIdentifier("ADC_PB", "bool", mContext.getPackageName());
		if (id > 0 && resources.getBoolean(id)) {
			resourceEnabled = true;

			getServiceInfo();

			if (isServiceEnabled()) {
				bindPlatformService();
			}
		}
	}

	private boolean isServiceEnabled() {
		// Requires both the host resource and the platform's PBA flag; this decides the eager bind
		// at construction, whether unregistering schedules the idle check, and whether a redo bind
		// is scheduled on connect.
		return permEnabled && resourceEnabled;
	}

	/**
	 * Replaces any pending idle check with one that fires after rebindDelay. With no callbacks
	 * left it unbinds; otherwise it runs the remaining callbacks if bound, or starts a rebind if
	 * not.
	 */
	private synchronized void scheduleCallbackCheck() {
		if (callbackCheckTask != null) {
			callbackCheckTask.cancel();
		}
		callbackCheckTask = new TimerTask() {
			@Override
			public final void run() {
				if (callbacks.size() == 0) {
					AdcServiceManager.stopBinding(AdcServiceManager.this);
				} else {
					logger.infoFormat("Still have %d callbacks", callbacks.size());
					if (AdcServiceManager.isBound(AdcServiceManager.this)) {
						logger.info("Trying to process remaining callbacks");
						// Each callback is removed before its onReady runs, and a retry adds it
						// back; iterating over the snapshot keeps the loop stable while that
						// happens.
						for (final PendingCallback callback : callbacks.snapshot()) {
							callbacks.remove(callback);
							callback.onReady();
						}
					} else {
						logger.info("Trying to rebind to process remaining callbacks");
						AdcServiceManager.rebindPlatform(AdcServiceManager.this);
					}
				}
			}
		};
		timer.schedule(callbackCheckTask, rebindDelay);
	}

	/**
	 * Double-checked locking means only the first caller's context builds the manager, and
	 * contexts passed in later calls are ignored.
	 */
	public static AdcServiceManager getInstance(final Context context) {
		if (instance == null) {
			synchronized (AdcServiceManager.class) {
				if (instance == null) {
					instance = new AdcServiceManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Builds the request on the calling thread, using the current time when no timestamp is given,
	 * then hands it to the cached thread pool; nothing is queued when the options disable upload.
	 */
	public final void writeEvent(final String eventName, final Parameters parameters, final Long timestamp, final String message, final Throwable exception, final EventPriority priority) {
		ADCOptions options = AdcCore.getADCOptions();
		if (!options.isUploadDisabled()) {

			long time = (timestamp != null) ? timestamp : System.currentTimeMillis();

			WriteEventRequest request = new WriteEventRequest(eventName, exception, message, parameters, time, options, 2111022144L, "4.0.48-L", AdcCore.getForegroundState(), AdcCore.getSessionId(), priority, mContext.getPackageName());
			EventWriter writer = new EventWriter(request);
			executor.execute(writer);
		} else {
			logger.warn("DISABLED! Event not written");
		}
	}

	/** Clears the host's data on the platform service (binding it when unbound); then, done or failed, runs {@code then}. */
	public final void clearAllData(final Runnable then) {
		executor.execute(new Runnable() {
			@Override public final void run() {
				PendingCallback callback = new PendingCallback() {
					@Override public final void onAbort() {
						logger.warn("Failed Clearing Data");
						then.run();
					}
					@Override public final void onCancel() {
						logger.warn("Failed Clearing Data");
						then.run();
					}
					@Override public final void onReady() {
						logger.warn("Clearing Data");
						try {
							remoteService.writeEventName(mContext.getPackageName());
						} catch (Exception e) {
							logger.errorThrowable("Failed to clear data", e);
						}
						AdcServiceManager.unregisterCallback(AdcServiceManager.this, this);
						then.run();
					}
				};
				AdcServiceManager.registerCallback(AdcServiceManager.this, callback);
			}
		});
	}

	// CALLBACK

	public static void registerCallback(final AdcServiceManager manager, final PendingCallback callback) {
		// The callback is added to the set before the bound check, so a bind started here finds it
		// and PlatformConnection runs it on connect; when already bound, onReady runs on the
		// caller's thread.
		callbacks.add(callback);
		if (manager.bound) {
			callback.onReady();
		} else {
			manager.bindPlatformService();
		}
	}

	public static void unregisterCallback(final AdcServiceManager manager, final PendingCallback callback) {
		// When the service is not enabled, each unregister restarts the idle check, so the binding
		// is released rebindDelay after the last callback leaves.
		callbacks.remove(callback);
		if (!manager.isServiceEnabled()) {
			manager.scheduleCallbackCheck();
		}
	}

	// ACCESSORS

	public static RebindChecker setRebindCheckTask(final AdcServiceManager manager, final RebindChecker task) {
		manager.rebindCheckTask = task;
		return task;
	}

	public static IADCService setRemoteService(final AdcServiceManager manager, final IADCService service) {
		manager.remoteService = service;
		return service;
	}

	public static TimerTask setRedoBindTask(final AdcServiceManager manager, final TimerTask task) {
		manager.redoBindTask = task;
		return task;
	}

	public static Logger getLogger(final AdcServiceManager manager) {
		return manager.logger;
	}

	public static boolean setBound(final AdcServiceManager manager, final boolean bound) {
		manager.bound = bound;
		return bound;
	}

	public static Context getContext(final AdcServiceManager manager) {
		return manager.mContext;
	}

	public static TimerTask getRedoBindTask(final AdcServiceManager manager) {
		return manager.redoBindTask;
	}

	public static Object getServiceLock(final AdcServiceManager manager) {
		return manager.serviceLock;
	}

	public static ServiceInfo clearServiceInfo(final AdcServiceManager manager) {
		manager.serviceInfo = null;
		return null;
	}

	public static ServiceInfo fetchServiceInfo(final AdcServiceManager manager) {
		return manager.getServiceInfo();
	}

	public static boolean checkServiceEnabled(final AdcServiceManager manager) {
		return manager.isServiceEnabled();
	}

	public static long getPermDelay(final AdcServiceManager manager) {
		return manager.permDelay;
	}

	public static SynchronizedSet<PendingCallback> getCallbacks() {
		return callbacks;
	}

	public static Timer getTimer(final AdcServiceManager manager) {
		return manager.timer;
	}

	public static RebindChecker getRebindCheckTask(final AdcServiceManager manager) {
		return manager.rebindCheckTask;
	}

	public static Object getBindLock(final AdcServiceManager manager) {
		return manager.bindLock;
	}

	public static ServiceConnection getConnection(final AdcServiceManager manager) {
		return manager.connection;
	}

	public static ServiceConnection clearConnection(final AdcServiceManager manager) {
		manager.connection = null;
		return null;
	}

	public static ExecutorService getExecutor(final AdcServiceManager manager) {
		return manager.executor;
	}

	public static void stopBinding(final AdcServiceManager manager) {
		manager.unbindService();
	}

	public static boolean isBound(final AdcServiceManager manager) {
		return manager.bound;
	}

	public static void rebindPlatform(final AdcServiceManager manager) {
		manager.bindPlatformService();
	}

	// HELPER
	private String getPlatformSignature() {
		// Returns the SHA-1 of the system package's single signing certificate, or null when it
		// cannot be read.
		String signature = null;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
			signature = computeCertificateSha1(packageInfo);
		} catch (Exception e) {
			AdcCore.getLogger();
		}
		return signature;
	}

	private static String computeCertificateSha1(final PackageInfo packageInfo) {
		String signature = null;
		try {
			if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length == 1) {
				byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
				InputStream input = new ByteArrayInputStream(signatureBytes);
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
				X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(input);
				// Digests the re-encoded X.509 certificate and formats the result as
				// colon-separated uppercase hex; a package with no signatures, or with several,
				// yields null.
				signature = toHexString(MessageDigest.getInstance("SHA-1").digest(x509Certificate.getEncoded()));
			}
		} catch (Exception e) {
			AdcCore.getLogger();
		}
		return signature;
	}

	final static private char[] hexArray = "0123456789ABCDEF".toCharArray();

	private static String toHexString(final byte[] bytes) {
		char[] hexChars = hexArray;
		// The capacity allows two hex digits per byte plus a colon between bytes, so 20 SHA-1
		// bytes give 59 characters.
		StringBuilder sb = new StringBuilder(bytes.length * 3 - 1);
		for (final byte b : bytes) {
			// Masking turns the signed byte into the range 0 to 255; for example, byte -1 gives v
			// = 255, both nibbles are 15, and "FF" is appended.
			final int v = b & 0xFF;
			if (sb.length() > 0) {
				sb.append(":");
			}
			sb.append(hexChars[v >>> 4]);
			sb.append(hexChars[v & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Finds and caches the service with double-checked locking on serviceLock; when nothing
	 * matches, the cache stays null and every later call scans the packages again.
	 */
	public final ServiceInfo getServiceInfo() {
		if (serviceInfo == null) {
			synchronized (serviceLock) {
				if (serviceInfo == null) {
					PackageManager manager = mContext.getPackageManager();
					for (final String platformPackage : platformPackages) {
						try {
							PackageInfo packageInfo = manager.getPackageInfo(platformPackage, PackageManager.GET_SERVICES | PackageManager.GET_SIGNATURES);
							if (packageInfo.services != null) {
								for (final ServiceInfo info : packageInfo.services) {
									if (info.name.equals("com.galsavik.adc.core.aidl.ADCRemoteService")) {
										String appSha1 = computeCertificateSha1(packageInfo);
										String platformSha1 = getPlatformSignature();
										// Accept the service only when signed with the known key or with the platform key
										if ("E2:E9:7E:B9:A3:D3:87:DC:FB:85:4E:68:79:90:95:F6:41:C9:07:F5".equals(appSha1) || (appSha1 != null && appSha1.equals(platformSha1))) {
											serviceInfo = info;
											break;
										}
									}
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
						}
						if (serviceInfo != null) {
							break;
						}
					}
					// Defaults are reset on each lookup and are kept when no service is found or
					// its resources lack PBA, PBD or UBTO: not enabled, no redo bind (only a
					// positive delay schedules one), and a 10000 ms idle delay.
					permEnabled = false;
					permDelay = -1;
					rebindDelay = 10000;
					try {
						if (serviceInfo != null) {
							Resources resources = mContext.getPackageManager().getResourcesForApplication(serviceInfo.packageName);
							if (resources != null) {
								int id = resources.getIdentifier("PBA", "bool", serviceInfo.packageName);
								if (id > 0) {
									permEnabled = resources.getBoolean(id);
								}
								id = resources.getIdentifier("PBD", "integer", serviceInfo.packageName);
								if (id > 0) {
									permDelay = resources.getInteger(id);
								}
								id = resources.getIdentifier("UBTO", "integer", serviceInfo.packageName);
								if (id > 0) {
									rebindDelay = resources.getInteger(id);
								}
							}
						}
					} catch (Exception e) {}
					logger.debugFormat("Resource Values: %s, %d, %d", permEnabled, permDelay, rebindDelay);
				}
			}
		}
		return serviceInfo;
	}

	// BIND

	private void bindPlatformService() {
		// A non-null connection means a bind is already in progress or established, so repeated
		// calls return without binding again.
		if (connection == null) {
			synchronized (bindLock) {
				if (connection == null) {
					ServiceInfo info = getServiceInfo();
					if (info != null) {
						logger.debug("Starting Bind");
						connection = new PlatformConnection(this);
						String name = info.name;
						String packageName = info.packageName;
						Intent intent = new Intent();
						intent.setClassName(packageName, name);
						// BIND_AUTO_CREATE starts the remote service if needed; a true result only
						// means the request was accepted, and bound becomes true later in
						// onServiceConnected.
						if (mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
							logger.debug("Binding...");
						} else {
							logger.error("Cannot Bind to Platform Service");
							// When the bind is refused, all binding state is reset and the cached
							// service info dropped, so the next attempt scans again. Each queued
							// callback is then removed and cancelled, which lets EventWriter
							// callbacks re-register and retry.
							try {
								bound = false;
								mContext.unbindService(connection);
							} catch (Exception e) {
							}
							synchronized (serviceLock) {
								serviceInfo = null;
							}
							connection = null;
							remoteService = null;
							for (final PendingCallback callback : callbacks.snapshot()) {
								callbacks.remove(callback);
								callback.onCancel();
							}
						}
					} else {
						logger.error("Platform Service not available");
						bound = false;
						for (final PendingCallback callback : callbacks.snapshot()) {
							callbacks.remove(callback);
							callback.onCancel();
						}
					}
				}
			}
		}
	}

	/**
	 * Releases the binding and drops the remote interface; the cached service info is cleared only
	 * when the host resource is enabled, which forces a fresh lookup on the next bind.
	 */
	public final void unbindService() {
		if (connection != null) {
			synchronized (bindLock) {
				if (connection != null) {
					logger.debug("Unbinding");

					try {
						bound = false;
						mContext.unbindService(connection);
					} catch (Exception e) {
					}
					connection = null;
					remoteService = null;

					if (resourceEnabled) {
						synchronized (serviceLock) {
							serviceInfo = null;
						}
					}
				}
			}
		}
	}
}
