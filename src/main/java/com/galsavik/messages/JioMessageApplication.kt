/*
 * Sets up the application process at startup and tracks whether any activity is visible. It also
 * routes Dagger injection for activities, receivers and services. In onCreate it sets appContext,
 * starts an ANR watchdog and creates the shared single-thread executor, then configures Realm with
 * a migration and compact-on-launch. After that it initializes injection, which has to come before
 * the injected use case is executed, and queues an idle-time Realm compaction. Started and stopped
 * activities are counted to drive the foreground flag, which callers read through
 * isAppInForeground in the companion.
 */
package com.galsavik.messages

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.preference.PreferenceManager.getDefaultSharedPreferences
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import com.galsavik.adc.core.model.ADCOptions
import com.galsavik.messages.job.RealmCompactWorker
import com.galsavik.messages.messager.SmsSentReceiver
import com.galsavik.messages.service.AlarmReceiver
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.realm.exceptions.RealmException
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import unnamed.AppInjector
import unnamed.AppPrefs
import unnamed.ComponentHolder
import unnamed.ContactPhotoProvider
import unnamed.DatabaseMigration
import unnamed.ResetComposeStatusUseCase
import unnamed.RcsRegistrationManager
import com.galsavik.adc.core.AdcCore
import com.github.anrwatchdog.ANRError
import androidx.work.WorkManager
import com.github.anrwatchdog.ANRWatchDog
import unnamed.PreferencesFactory
import unnamed.initializeBackgroundWork
import androidx.work.Configuration
import androidx.work.Constraints
import unnamed.startLogcat

open class JioMessageApplication : Application(), HasAndroidInjector,
    Application.ActivityLifecycleCallbacks, Configuration.Provider {
    /**
     * Filled by ComponentHolder.component.inject(this) in onCreate; being lateinit, reading any of
     * these before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var dispatchingBroadcastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver>
    @Inject
    lateinit var dispatchingServiceInjector: DispatchingAndroidInjector<Service>
    @Inject
    lateinit var resetComposingEvent: ResetComposeStatusUseCase
    /**
     * Number of activities started but not yet stopped; a value of 0 means none is visible.
     */
    private var startedActivityCount = 0
    /**
     * Remembers whether the last stopped activity stopped for a configuration change. On rotation,
     * the stop sets this true and the count goes 1 to 0 with foreground left true; the new
     * instance then starts with the count going 0 to 1 and the flag still true, so foreground is
     * not set again.
     */
    private var wasChangingConfigurations = false

    /**
     * AndroidInjection.inject hands activities, receivers and services here; each goes to the
     * injector of its kind.
     */
    override fun androidInjector(): AndroidInjector<Any> = AndroidInjector {
        // The when has no else branch, so an injection target of any other type is ignored.
        when (it) {
            is Activity -> dispatchingActivityInjector.inject(it)
            is BroadcastReceiver -> dispatchingBroadcastReceiverInjector.inject(it)
            is Service -> dispatchingServiceInjector.inject(it)
        }
    }

    // WorkManager starts with this configuration: its JobScheduler job ids count from 1000, clear
    // of the app's own fixed job ids (5, 6 and 7)
    override fun getWorkManagerConfiguration() =
        Configuration.Builder().setJobSchedulerJobIdRange(1000, Int.MAX_VALUE).build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivityPaused(p0: Activity) {
    }

    override fun onActivityResumed(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityStarted(p0: Activity) {
        // Pre-increment, so only the first start after the count was 0 can flip the flag.
        if (++startedActivityCount == 1 && !wasChangingConfigurations) {
            foreground = true

            RcsRegistrationManager.getLogTagBot()
        }
    }

    override fun onActivityStopped(p0: Activity) {
        // The flag is read before the decrement so that a configuration-change stop never clears
        // foreground.
        wasChangingConfigurations = p0.isChangingConfigurations()
        val configureChange = wasChangingConfigurations
        --startedActivityCount
        if (startedActivityCount == 0 && !configureChange) {
            foreground = false

            RcsRegistrationManager.getLogTagBot()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate() {
        super.onCreate()
        // Set first so that code run later in onCreate can already use the companion's appContext.
        appContext = this


        // Each ANRError the watchdog reports goes to logAnrError, which logs its message.
        ANRWatchDog().setANRListener {
            logAnrError(it)
        }.start();

        // Must run before any getExecutor call, since mExecutor is lateinit; setExecutor can
        // replace it later.
        mExecutor = Executors.newSingleThreadExecutor()
        registerActivityLifecycleCallbacks(this)
        var contactAssistant = ContactPhotoProvider(applicationContext)
        contactAssistant.asyncContact()
        // Realm.init must come before the configuration is built and set as default below.
        Realm.init(this)
        val config = RealmConfiguration.Builder()
            .compactOnLaunch()
            .schemaVersion(33)// schema version; DatabaseMigration handles upgrades
            .migration(DatabaseMigration())
            .build();

        try {
            // A RealmException gets one retry after Realm.getInstance(config) is opened and closed. A second
            // failure is only logged. Any other exception is dropped without a retry, and startup
            // continues either way.
            Realm.setDefaultConfiguration(config)
        } catch (ex: Exception) {

            if (ex is RealmException) {
                try {
                    // Opening and closing one instance with the same config comes before the
                    // second setDefaultConfiguration attempt.
                    Realm.getInstance(config).close()
                    Realm.setDefaultConfiguration(config)
                } catch (e: Exception) {
                    RcsRegistrationManager.getLogTagBot()

                }
            }
        }

        RcsRegistrationManager.getLogTagBot()

        AdcCore.init(
            this,
            ADCOptions.Builder().withPrivacyProtectionsEnabled(false)
                .withUploadDisabled(false)
                .withTrackAppLifecycleEnabled(false).build()
        )
        // AppInjector.initialize runs before ComponentHolder.component is used on the next call.
        AppInjector.initialize(this)


        // Only OutOfMemoryError is caught; any other exception propagates out of onCreate.
        try {
            ComponentHolder.component.inject(this)
        } catch (e: OutOfMemoryError) {
            RcsRegistrationManager.getLogTagBot()
        }

        //get the prefs
        val pref = PreferencesFactory.create(
            getDefaultSharedPreferences(
                applicationContext
            )
        );
        var lastSync = AppPrefs(pref).lastSync.get().toLong()

        // Background work starts only when hasRcsBlocked() is true and lastSync is non-zero; a
        // lastSync of 0 skips it.
        if (RcsRegistrationManager.hasRcsBlocked() && lastSync != 0L) {
            initializeBackgroundWork(applicationContext)
        }

        startLogcat(applicationContext)
        try {
            resetComposingEvent.execute(Unit)
        } catch (e: OutOfMemoryError) {
            RcsRegistrationManager.getLogTagBot()
        }
            // Every process start begins with RCS registration marked false.
            RcsRegistrationManager.setRcsRegistered(false)

    // The device-idle constraint needs API 23, which is why onCreate carries @RequiresApi(M).
    val constraints = Constraints.Builder().setRequiresDeviceIdle(true).build();

    val workRequestCompact: WorkRequest = OneTimeWorkRequest.Builder(RealmCompactWorker::class.java).setConstraints(constraints).build();


        // This is a plain enqueue rather than a unique one, so each process start adds another
        // compaction request.
        WorkManager.getInstance(applicationContext).enqueue( workRequestCompact as OneTimeWorkRequest)
        // Arms the store size and cleanup alarm: its first DB_SIZE comes 5 minutes from now
        sendBroadcast(Intent(this, AlarmReceiver::class.java))

        // Registered on the Application and not unregistered here, so the receiver lasts as long
        // as the process; it only logs the idle-mode change.
        val filter = IntentFilter()
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        this.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                Log.e(RcsRegistrationManager.getLogTagBot(),"RealmCompactWorker: onReceive = ${intent.data?.getBooleanQueryParameter("isDeviceIdleMode", false)}")
            }
        }, filter)


    // Log uncaught exceptions, then hand them to the previous handler

        val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is captured first so the new one can chain to it; it is null if
        // none was set.
        Thread.setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler { t, e ->
            logUncaughtException(
                defaultUncaughtExceptionHandler,
                t,
                e
            )
        })

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of SmsSentReceiver.
        ContextCompat.registerReceiver(this, SmsSentReceiver(), IntentFilter("com.galsavik.messages.android.SMS_SENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws.
         */
        lateinit var appContext: Context

        /**
         * Written only by onActivityStarted and onActivityStopped, and read through
         * isAppInForeground.
         */
        private var foreground = false
        private lateinit var mExecutor: ExecutorService

        fun getExecutor(): ExecutorService {
            return mExecutor
        }

        fun setExecutor(instance: ExecutorService) {
            mExecutor = instance
        }
        private fun logAnrError(it: ANRError){
            Log.e(RcsRegistrationManager.getLogTagBot(),"ANRWatchDog : ${it.message}")
        }

        /**
         * The finally block makes sure the previous handler still receives the crash even if the
         * logging step throws; with a null handler nothing further happens.
         */
        private fun logUncaughtException(defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler?, t: Thread, e: Throwable) {
            try {
                RcsRegistrationManager.getLogTagBot()
                "Main Crashed : ${e.message}, ${e.printStackTrace()}, ${e.cause}"
            }finally {
                    defaultUncaughtExceptionHandler?.uncaughtException(t, e)
            }
        }
        val isAppInForeground: Boolean get() = foreground;
    }

}
