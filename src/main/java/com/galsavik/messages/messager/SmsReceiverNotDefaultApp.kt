package com.galsavik.messages.messager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.ReceiveSmsUseCase2
import unnamed.isDefaultSmsApp
import dagger.android.AndroidInjection

/**
 * Receiver for incoming SMS while this app is not the default SMS app
 */
class SmsReceiverNotDefaultApp : BroadcastReceiver() {

    @Inject
    lateinit var receiveMessage: ReceiveSmsUseCase2
    @Inject
    lateinit var preferences: AppPrefs

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)

        if (!isDefaultSmsApp(context)) {

            // Nothing to do until a first sync has completed
            if(preferences.lastSync.get() == 0L){
                return
            }
            /*
           Composes SMS from protocol data unit (PDU), which is the protocol
           description of an SMS message in native format
            */
            Telephony.Sms.Intents.getMessagesFromIntent(intent)?.let {
                receiveMessage.execute(ReceiveSmsUseCase2.Params(intent.extras?.getInt("subscription", -1) ?: -1, it, context), SmsCompletion)
            }
        }

    }

}
