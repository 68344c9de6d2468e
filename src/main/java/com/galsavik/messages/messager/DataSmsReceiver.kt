package com.galsavik.messages.messager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import android.util.Log
import javax.inject.Inject
import unnamed.RcsRegistrationManager
import unnamed.ReceiveSmsUseCase2
import dagger.android.AndroidInjection

class DataSmsReceiver : BroadcastReceiver() {

    @Inject lateinit var receiveMessage: ReceiveSmsUseCase2

    override fun onReceive(context: Context?, intent: Intent?) {
        AndroidInjection.inject(this, context)

        if (intent?.action != "android.intent.action.DATA_SMS_RECEIVED") {
            return
        }

        val messages = mutableListOf<SmsMessage>()

        /*
       Composes SMS from protocol data unit (PDU), which is the protocol
       description of an SMS message in native format
        */
        Log.d(RcsRegistrationManager.receiveTag, "data message received")
        val pdus = intent.extras!!["pdus"] as Array<Any>

        pdus.forEach { pdu ->
            val smsMessage = SmsMessage.createFromPdu(pdu as ByteArray)
            messages.add(smsMessage)
        }

        // Android device can support dual SIM cards. We get the SIM's subscription id
        val subId = intent.extras?.getInt("subscription", -1) ?: -1

        receiveMessage.execute(
            ReceiveSmsUseCase2.Params(subId, messages.toTypedArray(), context!!),
            DataSmsCompletion
        )
    }

}
