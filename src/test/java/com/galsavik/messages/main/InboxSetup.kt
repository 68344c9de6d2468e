package com.galsavik.messages.main

import android.Manifest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import unnamed.ComponentHolder
import unnamed.RealmRepository

/**
 * The inbox tests' phone: this app is the default SMS app with its permissions, the organiser tabs are on
 * and the store is empty. The store keeps its open Realm instances (main thread, other threads) for the
 * process; each test's application has its own Realm file, so the previous test's instances are closed first.
 */
fun defaultSmsAppWithOrganiser() {
    val app = RuntimeEnvironment.getApplication()
    ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
    shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE)
    val prefs = ComponentHolder.component.messageProvider.get()
    prefs.enableOrganiser.set(true)
    prefs.mainSkip.set(true)
    prefs.organiseShow.set(false)
    runCatching { RealmRepository.mainRealm.close() }
    runCatching { RealmRepository.ioRealm.close() }
    RealmRepository.beginTransaction2()
    RealmRepository.deleteAllData()
    RealmRepository.commitTransaction()
}
