package com.galsavik.messages

/**
 * Build constants of the app, as the Android build would generate them: the package name, the
 * build type (release: the debug-only pcap and logcat capture stay off) and the version.
 */
object BuildConfig {
    const val DEBUG = false
    const val APPLICATION_ID = "com.galsavik.messages"
    const val BUILD_TYPE = "release"
    const val VERSION_CODE = 1
    const val VERSION_NAME = "1.0"
    // Host of the app's CDN config, sticker and auth servers: the setting messages.server, this machine by default.
    val SERVER_URL: String get() = System.getProperty("messages.server", "http://localhost:8080/")
}
