package com.galsavik.jioads.adinterfaces

import android.content.Context
import unnamed.EventRegistry

/**
 * The SDK's process-wide entry: log level, init and release, and the request params shared by
 * every ad view.
 */
class JioAds private constructor() {

    /** Log level. */
    enum class b {
        NONE, ERROR, DEBUG
    }

    /** Media type an ad may carry or cache. */
    enum class c {
        IMAGE, VIDEO, AUDIO, ALL
    }

    /** Server environment the ad requests go to. */
    enum class Environment {
        PROD, SIT
    }

    private var logLevel = b.NONE
    private var appContext: Context? = null
    private var environment = Environment.PROD

    /** Sets the log level. */
    fun J(level: b) {
        logLevel = level
    }

    /** Returns the log level. */
    fun A(): b = logLevel

    /** Initialises the SDK with the application context. */
    fun E(context: Context) {
        appContext = context.applicationContext ?: context
        L.getInstance().t(context)
    }

    /** Releases the SDK: every ad view hears "release", and the context and params are dropped. */
    fun I() {
        EventRegistry.getInstance()?.post("release")
        appContext = null
        L.getInstance().clear()
    }

    fun getEnvironment(): Environment = environment

    /** The application context given at init, or null before init and after release. */
    fun getContext(): Context? = appContext

    /**
     * Request params shared by every ad view: the publisher's static params and the predefined
     * device params read once from the context.
     */
    class L private constructor() {
        private val requestParams = HashMap<String, String>()
        private val predefinedParams = HashMap<String, String>()

        /** Reads the device params once; later calls keep them. */
        fun t(context: Context?) {
            if (context == null || predefinedParams.isNotEmpty()) return
            predefinedParams["pkg"] = context.packageName
            predefinedParams["lang"] = java.util.Locale.getDefault().language
        }

        /** The static request params. */
        fun z(): Map<String, String>? = if (requestParams.isEmpty()) null else HashMap(requestParams)

        /** A fresh, mutable copy of the predefined device params. */
        fun D(): HashMap<String, String> = HashMap(predefinedParams)

        fun clear() {
            requestParams.clear()
            predefinedParams.clear()
        }

        companion object {
            private var instance: L? = null

            @Synchronized
            fun getInstance(): L {
                if (instance == null) instance = L()
                return instance!!
            }
        }
    }

    companion object {
        private var instance: JioAds? = null

        @Synchronized
        fun getInstance(): JioAds {
            if (instance == null) instance = JioAds()
            return instance!!
        }
    }
}
