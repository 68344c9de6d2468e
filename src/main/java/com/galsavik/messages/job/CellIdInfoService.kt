/*
 * Obtains an auth token and opens a WebSocket subscription that delivers the cell ID. onHandleWork
 * starts RetrofitClient.requestAuth with this service as the listener. onAuthSucceeded builds a
 * SocketClient that shares the token and client holders, and onAuthFailed logs the failure type
 * and calls requestRetry. requestRetry advances the persisted retry counter and, within the limit,
 * has scheduleWork queue a one-time CellIDWorker run, which keeps the retry loop going until
 * SocketClient resets the counter on success.
 */
package com.galsavik.messages.job

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.app.JobIntentService

import com.galsavik.messages.BuildConfig
import com.galsavik.messages.model.AuthResponse
import com.galsavik.messages.util.EventTracker2 as AnalyticsHelper
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.RetrofitClient

import java.net.URI

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import unnamed.AppPrefs
import unnamed.AuthResponseListener
import androidx.core.content.ContextCompat as ColorResources
import dagger.android.AndroidInjection
import unnamed.PreferencesFactory
import unnamed.RcsRegistrationManager
import unnamed.WebSocketConnection

class CellIdInfoService : JobIntentService(), AuthResponseListener {

    @Inject
    lateinit var rCSClient: RcsRegistrationManager
    /**
     * Counts auth attempts for the current fetch: onHandleWork sets it to 1, and SocketClient
     * raises it on each 401 until it reaches 3.
     */
    var unauthorizedCount = 0

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    /**
     * type selects which failure result is logged: timeout, EmptyResponse, or any other value as a
     * generic failure. All three then request a retry.
     */
    override fun onAuthFailed(exception: String?, type: String) {
        if (type == "timeout") {
            RcsRegistrationManager.getWaiLogTag()
            "Timeout Fail Exception : $exception"
            analyticsHelper.logRegistrationStatus(false, EventTracker.RegistrationResult.WhereAmIFailureTimeout.name)
        } else if (type == "EmptyResponse") {
            RcsRegistrationManager.getWaiLogTag()
            "EmptyResponse Exception : $exception"
            analyticsHelper.logRegistrationStatus(false, EventTracker.RegistrationResult.WhereAmIFailureEmptyResponse.name)
        } else {
            RcsRegistrationManager.getWaiLogTag()
            "Other Fail Exception: $exception"
            analyticsHelper.logRegistrationStatus(false, EventTracker.RegistrationResult.WhereAmIFailure.name)
        }
        requestRetry(applicationContext)
    }

    override fun onHandleWork(intent: Intent) {
        try {
            RcsRegistrationManager.getWaiLogTag()
            if (RcsRegistrationManager.isNetworkAvailableNoAirplane(applicationContext)) {
                // Without network, or in airplane mode, nothing is requested, no retry is
                // scheduled and the work simply ends.
                unauthorizedCount = 1
                RetrofitClient.requestAuth(this)
            }
        } catch (e: Exception) {
        }
    }

    override fun onAuthSucceeded(response: AuthResponse?) {
        try {
            // The token lives in a Ref so that SocketClient reads it through the same holder when
            // the socket opens.
            val token = Ref.ObjectRef<String?>()
            response?.let {
                RcsRegistrationManager.getWaiLogTag()
                token.element = it.token
                RcsRegistrationManager.getWaiLogTag()
                "Token : ${token.element}"
            } ?: run {
                RcsRegistrationManager.getWaiLogTag()
                analyticsHelper.logRegistrationStatus(false, EventTracker.RegistrationResult.WhereAmIFailure.name)
            }
            // A null response and an empty token both end here with a retry instead of a
            // connection attempt.
            if (TextUtils.isEmpty(token.element)) {
                RcsRegistrationManager.getWaiLogTag()
                requestRetry(applicationContext)
                return
            }
            // Replacing the first "http" turns an https base into wss and an http base into ws.
            // The subscribe path is appended with no separator added.
            val uri = URI(BuildConfig.SERVER_URL.replaceFirst("http", "ws") + "WhereAmI/subscribe")
            // The socket gets the holder of its own reference so that it can close itself and
            // clear that reference from its callbacks.
            val client = Ref.ObjectRef<WebSocketConnection?>()
            client.element = SocketClient(uri, this@CellIdInfoService, token, client)
            client.element?.setConnectTimeout(10 * 1000)
            client.element?.setReadTimeout(60 * 1000)
            client.element?.connect()
        } catch (e: Exception) {
            RcsRegistrationManager.getWaiLogTag()
            "CellIdInfoService Exception : ${e.message}"
        }
    }

    /**
     * The counter is incremented and saved before the limit check, so it keeps growing past
     * noOfRetry. Example: with noOfRetry 3, a stored count of 2 becomes 3 and schedules a retry,
     * while a stored 3 becomes 4 and schedules nothing.
     */
    fun requestRetry(applicationContext: Context) {
        val mPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val appPrefs = AppPrefs(PreferencesFactory.create(mPrefs))
        val currentRetry = appPrefs.currentRetryCount.get().toLong() + 1
        val retryCount = appPrefs.noOfRetry.get().toLong()
        RcsRegistrationManager.getWaiLogTag()
        "requestRetry trigered : $currentRetry, max retry - $retryCount"
        appPrefs.currentRetryCount.set(currentRetry)
        if (currentRetry <= retryCount) {
            val fetchFrequency = appPrefs.fetchFrequency.get()
            val retryFrequency = appPrefs.retryFrequency.get()
            // Passing true makes scheduleWork queue a one-time retry delayed by retryFrequency
            // rather than restart the periodic work.
            scheduleWork(fetchFrequency.toLong(), applicationContext, true, retryFrequency.toLong())
        }
    }

    /**
     * Applies the same connection, permission, network-type and country-code checks as
     * CellIDWorker before touching WorkManager. When they pass, it queues a one-time retry or a
     * periodic schedule; when the connection or network type fails, the "WAI" periodic work is
     * cancelled. Missing capabilities or a missing permission return without any change.
     */
    fun scheduleWork(fetchFrequency: Long, context: Context,
                     scheduleOneTimeRetry: Boolean, retryFrequency: Long) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm.activeNetwork
        } else null
        val activeNetwork = cm.getNetworkCapabilities(net) ?: run {
            RcsRegistrationManager.getLogTag()
            return
        }
        val has_internet = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val internet_validated = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        RcsRegistrationManager.getLogTag()
        "Capabilities - Net : $has_internet,Validation : $internet_validated"
        if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && has_internet && internet_validated) {
            var mcc: Int
            var mnc: Int
            val simOperator: String?
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            mcc = context.resources.configuration.mcc
            mnc = context.resources.configuration.mnc
            simOperator = tm.simOperator
            // Only an operator string longer than three characters is split: for "12345", mcc
            // becomes 123 and mnc becomes 45.
            simOperator?.takeIf { it.length > 3 }?.let {
                it.substring(0, 3)?.let { m ->
                    mcc = m.toInt()
                }
                it.substring(3)?.let { n ->
                    mnc = n.toInt()
                }
            }
            RcsRegistrationManager.getLogTag()
            "MCC : $mcc, MNC : $mnc, State : ${RcsRegistrationManager.getRegistrationState()}"
            if (ColorResources.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                RcsRegistrationManager.getLogTag()
                return
            }
            if (((tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) || (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR)) && 405 == mcc) {
                if (scheduleOneTimeRetry) {
                    CellIDWorker.scheduleOneTimeRetry(retryFrequency.toInt())
                    return
                } else if (fetchFrequency > 0) {
                    CellIDWorker.schedulePeriodicWork(fetchFrequency)
                    return
                }
            }
        }
        CellIDWorker.cancelWork()
        RcsRegistrationManager.getWaiLogTag()
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must finish here, before onHandleWork or the auth callbacks use rCSClient or
        // analyticsHelper.
        AndroidInjection.inject(this)
        RcsRegistrationManager.getLogTag()
    }
}
