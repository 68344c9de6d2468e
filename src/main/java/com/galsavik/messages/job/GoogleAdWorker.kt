/*
 * Reads the device's advertising ID in the background and saves it to the googleAdId preference.
 * When the ID is non-empty, it sends an identity profile to CleverTap through
 * AnalyticsEventSender. The client is started, queried and finished before the ID is used.
 */
package com.galsavik.messages.job

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import unnamed.AnalyticsEventSender
import unnamed.AppPrefs
import unnamed.PreferencesFactory
import unnamed.RcsRegistrationManager

class GoogleAdWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): ListenableWorker.Result {
        try {
            val context = applicationContext
            val idInfo: AdvertisingIdClient.Info?
            val advertisingIdClient = AdvertisingIdClient(context)
            advertisingIdClient.start()
            idInfo = advertisingIdClient.info
            advertisingIdClient.zza() // finish(): play-services-ads-identifier ships it under this name
            // A null Info makes the !! throw; that exception, like any other here, is only logged.
            Log.e(RcsRegistrationManager.getLogTag(), "Ad id : " + idInfo!!.id)
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val appPrefs = AppPrefs(PreferencesFactory.create(mPrefs))
            appPrefs.googleAdId.set(idInfo.id!!)
            val instance = CleverTapAPI.getDefaultInstance(context)
            if (idInfo.id != "") {
                val sender = AnalyticsEventSender(advertisingIdClient, instance, appPrefs)
                sender.sendIdentityProfile()
            }
        } catch (ex: Exception) {
            Log.e(RcsRegistrationManager.getLogTag(), "GoogleAdWorker ${ex.message}")
        }
        // Success is returned even after a failure, so WorkManager does not retry this worker.
        return ListenableWorker.Result.success()
    }

}
