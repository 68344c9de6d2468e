package com.galsavik.messages

import android.content.ContentProvider
import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Binder
import android.telephony.TelephonyManager
import com.android.internal.telephony.ISms
import com.galsavik.messages.stubs.ContactsProvider
import com.galsavik.messages.stubs.MmsProvider
import com.galsavik.messages.stubs.MmsSmsProvider
import com.galsavik.messages.stubs.SmsProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/**
 * Puts the phone's providers in place under Robolectric: the stand-ins of stubs/ for the SMS, MMS, mms-sms
 * and contacts providers, each registered for its authority. Call it in a Robolectric test (or the start)
 * before the app touches content://sms, content://mms, content://mms-sms or com.android.contacts.
 */
fun installPhoneProviders() {
    register(SmsProvider::class.java, "sms")
    register(MmsProvider::class.java, "mms")
    register(MmsSmsProvider::class.java, "mms-sms")
    register(ContactsProvider::class.java, "com.android.contacts")
}

private fun <T : ContentProvider> register(provider: Class<T>, authority: String) {
    Robolectric.buildContentProvider(provider).create(ProviderInfo().apply {
        this.authority = authority
        name = provider.name
        exported = true
    })
}

/** The phone in the field: a SIM of MCC 405 on LTE. */
fun insertSimOnLte() {
    val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    shadowOf(telephony).apply {
        setSimState(TelephonyManager.SIM_STATE_READY)
        setSimOperator("405857")
        setNetworkOperator("405857")
        setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
    }
}

/** The phone's SMS service, which SmsManager asks for the SIM to divide a message for. */
fun smsServiceInPlace() {
    ShadowServiceManager.addBinderService("isms", ISms::class.java, object : ISms.Default() {
        override fun getPreferredSmsSubscription() = 1
        override fun asBinder() = Binder()
    })
    ShadowServiceManager.setServiceAvailability("isms", true)
}
