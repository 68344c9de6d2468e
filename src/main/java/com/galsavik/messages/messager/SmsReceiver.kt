/*
 * Handles incoming SMS broadcasts by rebuilding the messages from the intent's PDUs. If the first
 * part is class 0 (flash), its body is shown in a Class0Dialog activity when overlays are allowed,
 * and the message is not passed to the receive use case. Otherwise all parts go to the receive use
 * case with the SIM subscription id, which defaults to -1 when the extra is missing.
 */
package com.galsavik.messages.messager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.provider.Telephony
import android.telephony.SmsMessage
import android.util.Log
import com.galsavik.messages.messages.views.Class0Dialog
import javax.inject.Inject
import unnamed.RcsRegistrationManager
import unnamed.ReceiveSmsUseCase2
import dagger.android.AndroidInjection

class SmsReceiver : BroadcastReceiver() {

    @Inject
    lateinit var receiveMessage: ReceiveSmsUseCase2

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)

        Log.d(RcsRegistrationManager.threadTag, "1. Running thread : "+Thread.currentThread().id)

        /*
       Composes SMS from protocol data unit (PDU), which is the protocol
       description of an SMS message in native format
        */
        Telephony.Sms.Intents.getMessagesFromIntent(intent)?.apply {
            Log.d(RcsRegistrationManager.tag, "SmsReceiver messageClass ->${this[0].messageClass}")

            if (this[0].messageClass == SmsMessage.MessageClass.CLASS_0) {

                // Flash SMS. Handle SMS of MessageClass.CLASS_0
                Log.d(RcsRegistrationManager.tag, "SmsReceiver class 0 message")

                // Below API 23 no overlay permission is checked; on newer versions, a flash
                // message received without the permission is not shown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                    val dialogIntent = Intent(context, Class0Dialog::class.java)
                    // Only the first part's body is shown; later parts of a multi-part flash
                    // message are not included.
                    dialogIntent.putExtra("message", this@apply[0].getDisplayMessageBody())
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // receiver context, not from an activity.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(dialogIntent)
                    Log.d(RcsRegistrationManager.tag, "SmsReceiver start DialogActivity")
                }
            } else {
                // Android device can support dual SIM cards. We get the SIM's subscription id
                val subId = intent.extras?.getInt("subscription", -1) ?: -1

                val pendingResult = goAsync()

                Log.d(RcsRegistrationManager.receiveTag, "TID-${Thread.currentThread().id} Receive message started")
                // SmsCompletion only logs; the pending result is finished on the next line, right
                // after execute returns, not by the callback.
                receiveMessage.execute(
                    ReceiveSmsUseCase2.Params(subId, this, context),
                    SmsCompletion
                )
                pendingResult.finish()

            }

        }
    }
}
