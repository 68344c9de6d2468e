package com.galsavik.messages

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/**
 * Robolectric boots this in place of JioMessageApplication (the Test-prefixed name of the manifest's
 * Application). A phone creates the manifest's content providers before Application.onCreate; Robolectric
 * creates them only when first queried, so the startup provider (WorkManager) is created here first, with
 * the phone's SMS, MMS and contacts providers and its SIM.
 */
class TestJioMessageApplication : JioMessageApplication() {
    override fun onCreate() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        installPhoneProviders()
        insertSimOnLte()
        super.onCreate()
    }
}
