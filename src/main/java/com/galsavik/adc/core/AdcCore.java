/*
 * Holds process-wide static state for the SDK: the Application, its options, the resolved app
 * name, the logger, the foreground state and the session id. init stores the application and
 * options and resolves the app name, which sets the logger tag. It then registers foreground
 * tracking and, depending on the options, activity lifecycle callbacks, and starts a thread that
 * removes legacy files and creates the AdcServiceManager instance. shutdown reverses this: it
 * unregisters the trackers, detaches the service manager singleton and stops its executor, timer
 * and service binding, optionally after clearing all data.
 */
package com.galsavik.adc.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.galsavik.adc.core.model.ADCOptions;

import java.io.File;
import java.io.FilenameFilter;

import unnamed.LogManager;
import unnamed.Logger;

public final class AdcCore {

    private static Application application;
    private static ADCOptions adcOptions;
    private static String appName = "";
    private static Logger logger;
    private static ActivityLogger lifecycleCallbacks;
    private static Integer foregroundState;
    private static Long sessionId;
    /**
     * Starts true, so isShutdown reports true until init runs.
     */
    private static boolean shutdownRequested = true;
    /**
     * One-shot flag so legacy file cleanup runs once per process rather than on every init.
     */
    private static boolean legacyCleanupPending = true;

    public static Logger getLogger() {
        // The logger is created once and cached, so its tag uses whatever appName holds at the
        // first call; loadAppName must run before that call.
        if ( logger == null ) {
            logger = LogManager.getLogger( appName + "-ADC" );
        }
        return logger;
    }

    // -----------------------------------------------------------------------
    // Resolves the app name used as the logger tag
    private static void loadAppName( Application application ) {

        // labelRes is 0 when the manifest gives no label resource, which selects the fallback
        // branches.
        int appNameRawResourceId = application.getApplicationInfo().labelRes;

        if ( appNameRawResourceId > 0 ) {
            // -::: Extract App Name from raw resource
            appName = application.getString( appNameRawResourceId );
        } else {
            // -::: Fall back to the application class name or package name
            if ( application.getApplicationInfo().name != null ) {
                // Strips the package prefix from the application class name; for example, class
                // com.example.MyApp in package com.example gives MyApp.
                appName = application.getApplicationInfo()
                        .name
                        .replace( application.getPackageName() + ".", "" );
            } else {
                appName = application.getPackageName();
            }
        }

    }

    public static void setLogLevel( Application application, Integer logLevel ) {
        loadAppName( application );
        // Loads the name first so the level is set on the same tag that getLogger builds.
        LogManager.setLevel( appName + "-ADC", logLevel );
    }
    // -----------------------------------------------------------------------

    // Deletes stale ADC database, preference and data files
    // found under the given data folder
    private static void deleteOldFiles( File dataFolder ) {
        // Called only so the cached logger exists; the returned value is not used.
        getLogger();

        // -::: Delete stale database files
        File databaseFolder = new File( dataFolder, "databases" );
        if ( databaseFolder.exists() ) {
            File[] items = databaseFolder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( File dir, String name ) {
                    // Matches names that start with adc.db or mqttAndroidService.db, together with
                    // any suffix, such as adc.db-journal.
                    return name.matches( "^adc.db(.*)?|^mqttAndroidService.db(.*)?" );
                }
            } );
            for ( File item : items ) {
                item.delete();
            }
        }

        // -::: Delete stale shared preference files
        File prefFolder = new File( dataFolder, "shared_prefs" );
        if ( prefFolder.exists() ) {
            File[] items = prefFolder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( File dir, String name ) {
                    // Matches any name that ends in p4r5e6f7.xml, or exactly adc-init.xml.
                    return name.matches( ".*p4r5e6f7.xml$|adc-init.xml" );
                }
            } );
            for ( File item : items ) {
                item.delete();
            }
        }

        // -::: Delete stale files in the app files folder
        File innerFilesFolder = new File( dataFolder, "files" );
        if ( innerFilesFolder.exists() ) {
            File[] items = innerFilesFolder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( File dir, String name ) {
                    // Only this exact file name is removed from the files folder.
                    return name.equals( "adc.txt" );
                }
            } );
            for ( File item : items ) {
                item.delete();
            }
        }
    }

    public static void setForegroundState( Integer state ) {
        // Null clears both the state and the session id, so the next 1 or 2 starts a new session.
        if ( state == null ) {
            AdcCore.foregroundState = null;
            sessionId = null;
            return;
        } else if ( state != 1 && state != 2 ) {
            throw new IllegalArgumentException( "State MUST be null, 1 or 2" );
        }

        // A new session id is taken only on a change of state; for example, 1 then 1 keeps the
        // same id, and a following 2 gets a fresh timestamp.
        if ( foregroundState == null || foregroundState != state ) {
            foregroundState = state;
            sessionId = System.currentTimeMillis();
        }
    }

    public static Application getApplication() {
        return application;
    }

    private static synchronized void registerLifecycleCallbacks(
            Application application
    ) {
        // Synchronized with the null check so only one ActivityLogger is ever registered.
        if ( lifecycleCallbacks == null ) {
            application.registerActivityLifecycleCallbacks(
                    lifecycleCallbacks = new ActivityLogger()
            );
        }
    }

    private static synchronized void unregisterLifecycleCallbacks(
            Application application
    ) {
        if ( lifecycleCallbacks != null ) {
            application.unregisterActivityLifecycleCallbacks(
                    lifecycleCallbacks
            );
            // Cleared so that a later init with lifecycle tracking enabled can register again.
            lifecycleCallbacks = null;
        }
    }

    public static void cleanLegacyStorage( Application applcation ) {
        if ( legacyCleanupPending ) {
            // Cleared before the deletion starts, so a failure inside it does not make later calls
            // retry.
            legacyCleanupPending = false;
            try {
                // From API 24 the app has separate credential-protected and device-protected data
                // directories, so both are cleaned, along with the /data/data path. Older versions
                // use the parent of the files folder as the data directory.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                    deleteOldFiles( new File(
                            "/data/data",
                            applcation.getPackageName()
                    ) );
                    deleteOldFiles( applcation.getDataDir() );
                    deleteOldFiles(
                            applcation.createDeviceProtectedStorageContext()
                                    .getDataDir()
                    );
                } else {
                    deleteOldFiles( applcation.getFilesDir().getParentFile() );
                }
            } catch ( Exception exception ) {
                getLogger();
            }
        }

    }

    public static ADCOptions getADCOptions() {
        return adcOptions;
    }

    public static Context getContext() {
        return application;
    }

    public static Integer getForegroundState() {
        return foregroundState;
    }

    public static Long getSessionId() {
        return sessionId;
    }

    public static void init(
            Application application,
            ADCOptions adcOptions
    ) {
        // Reset first so isShutdown is false while the rest of init runs.
        shutdownRequested = false;
        AdcCore.application = application;
        AdcCore.adcOptions = adcOptions;

        // -::: Setup SDK appName and Logger
        loadAppName( application );
        Logger log = getLogger();

        log.info( "Initializing..." );
        ForegroundTracker.register( application );
        // The else branch removes callbacks from an earlier init if tracking is now turned off.
        if ( adcOptions.isTrackAppLifecycle() ) {
            registerLifecycleCallbacks( application );
        } else {
            unregisterLifecycleCallbacks( application );
        }
        // Runs off the calling thread, so "Initialization Complete" can be logged before cleanup
        // and service manager creation finish.
        new Thread() {
            @Override
            public void run() {
                // -::: Delete legacy data parallel to sdk initialization
                cleanLegacyStorage( getApplication() );
                AdcServiceManager.getInstance( application );
            }
        }.start();
        log.info( "Initialization Complete" );
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static boolean isShutdown() {
        return shutdownRequested;
    }

    public static void shutdown(
            Application applciation,
            boolean deleteData
    ) {
        Logger log = getLogger();

        log.info( "Starting Shutdown" );
        shutdownRequested = true;
        ForegroundTracker.unregister( applciation );
        unregisterLifecycleCallbacks( applciation );
        // getInstance returns the existing manager or creates one, so the stop steps always have
        // an instance to act on.
        AdcServiceManager instance
                = AdcServiceManager.getInstance( applciation );
        // Clearing the singleton makes the next getInstance after a new init build a fresh
        // manager.
        AdcServiceManager.instance = null;
        if ( deleteData ) {
            // The teardown waits for the clear, which may first have to bind the service.
            instance.clearAllData( () -> stopServiceManager( instance ) );
        } else {
            stopServiceManager( instance );
        }
    }

    private static void stopServiceManager( AdcServiceManager instance ) {
        try {
            // Failures are swallowed so the timer cancel and service unbind below still run.
            instance.executor.shutdownNow();
        } catch ( Exception exception ) {
            // Ignore failures while stopping the executor
        }

        instance.executor = null;
        instance.timer.cancel();
        instance.timer = null;
        // Unbinding comes last, after the executor and timer have stopped.
        instance.unbindService();
        getLogger().info( "Shutdown Complete" );
    }

}
