/*
 * Reacts to the default-SMS-package change broadcast and ignores every other action. When this app
 * is no longer the default, it injects its dependencies and deregisters RCS if
 * RcsRegistrationManager.rcsState is 4 or 5. When it is the default, it only logs the current
 * state.
 */
package com.galsavik.messages.messager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.util.Log
import javax.inject.Inject
import unnamed.RcsRegistrationManager
import unnamed.isDefaultSmsApp
import dagger.android.AndroidInjection

class SmsChangedReceiver : BroadcastReceiver() {

    @Inject lateinit var rcsClient: RcsRegistrationManager

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Telephony.Sms.Intents.ACTION_DEFAULT_SMS_PACKAGE_CHANGED) {
            if (!isDefaultSmsApp(context)) {
                // Injection happens only on this branch, so rcsClient is initialised only when
                // deregistration may be needed.
                AndroidInjection.inject(this, context)
                Log.d(RcsRegistrationManager.tag, "Default sms changed - not our app ${RcsRegistrationManager.rcsState}")
                if ((RcsRegistrationManager.rcsState == 4) || (RcsRegistrationManager.rcsState == 5)) {
                    Log.d(RcsRegistrationManager.tag, "deregisterRcs triggered from SmsChangedReceiver")
                    rcsClient.deregisterRcs()
                }
            }
            else{
                Log.d(RcsRegistrationManager.tag, "Default sms changed - JMsg is the default app ${RcsRegistrationManager.rcsState}")

            }
        }
    }

}
