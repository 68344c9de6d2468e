package com.galsavik.messages.rcs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.galsavik.messages.job.RCSClientJobService
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTelephony
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
import unnamed.ChatEvent
import unnamed.EventBus
import unnamed.RcsRegistrationManager

/**
 * The RCS tests' phone (the start's SIM of MCC 405 on LTE): this app is the default SMS app with the phone
 * permissions, mobile data is the validated default network with addresses of this machine (IPv4 and IPv6), and the SIM
 * answers for its subscription (number, IMSI, IMEI). [simOperator] puts another operator's SIM in. The
 * registration state lives in RcsRegistrationManager's companion, which outlives a test: it starts stopped, with RCS on.
 */
fun rcsPhone(simOperator: String = "405857") {
    val app = RuntimeEnvironment.getApplication()
    ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
    shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
    val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    shadowOf(telephony).apply {
        setSimOperator(simOperator)
        setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        setLine1Number("+919876500001")
        setSubscriberId(simOperator + "0000000001")
        setImei("356938035643809")
        setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony)
    }
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val mobileData = connectivity.activeNetwork
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).apply {
        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(mobileData, capabilities)
    shadowOf(connectivity).setLinkProperties(mobileData, LinkProperties().apply {
        addLinkAddress(LinkAddress(InetAddress.getLoopbackAddress(), 8))
        addLinkAddress(LinkAddress(InetAddress.getByAddress(ByteArray(16) { if (it == 15) 1 else 0 }), 128))
    })
    RcsRegistrationManager.rcsState = 0
    RcsRegistrationManager.rcsEnabled = true
    RcsRegistrationManager.sipRegistered = false
}

/**
 * The phone boots: the app's boot receiver schedules the RCS client job (id 6), which JobScheduler runs; the
 * stack's answers arrive on the main looper.
 */
fun bootAndRunRcsClientJob() {
    val app = RuntimeEnvironment.getApplication()
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
    shadowOf(Looper.getMainLooper()).idle()
    val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as android.app.job.JobScheduler
    assertNotNull(scheduler.getPendingJob(6))
    Robolectric.buildService(RCSClientJobService::class.java).create().get().onStartJob(null)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Counts the "sent" reports stored from now on. A sent file has two, the uploader's and the stack's, from threads of their
 * own; each is counted inside its write transaction, which the next write waits for, so once both are counted the clock can
 * move to the delivery without a late "sent" overwriting it.
 */
fun countSentReports(): AtomicInteger = AtomicInteger().also { sent ->
    EventBus.listen(ChatEvent::class.java).filter { it.getStatus() == "Sent" }.subscribe { sent.incrementAndGet() }
}
