package com.galsavik.messages

import androidx.startup.InitializationProvider
import com.galsavik.adc.core.AdcCore
import com.galsavik.messages.adc.installAdcPlatformService
import org.robolectric.Robolectric
import unnamed.RealmRepository

/**
 * Robolectric boots this in place of JioMessageApplication (the Test-prefixed name of the manifest's
 * Application). A phone creates the manifest's content providers before Application.onCreate; Robolectric
 * creates them only when first queried, so the startup provider is created here first, with
 * the phone's SMS, MMS and contacts providers and its SIM. Robolectric keeps statics from test to test: the
 * Realm instances RealmRepository keeps are of the last test's store, so they are closed and this app opens its own;
 * the analytics core of the last test's app is shut down, so this app's init binds from this app. The phone has
 * the platform's analytics service.
 */
class TestJioMessageApplication : JioMessageApplication() {
    override fun onCreate() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        installPhoneProviders()
        insertSimOnLte()
        installAdcPlatformService()
        AdcCore.getApplication()?.let { AdcCore.shutdown(it, false) }
        for (realm in listOf(runCatching { RealmRepository.mainRealm }, runCatching { RealmRepository.ioRealm })) {
            realm.getOrNull()?.let { while (!it.isClosed) it.close() }
        }
        super.onCreate()
    }
}
