/*
 * Copies an OTP passed in the intent extras to the clipboard, records a screen-view event and
 * shows a toast. An empty or absent OTP only shows the not-copied toast. createEventTracker builds
 * a new tracker, with its own preferences, CleverTap instance and advertising ID client, on every
 * call.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.galsavik.messages.R
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import unnamed.AnalyticsEventSender
import unnamed.AppPrefs
import unnamed.ClipboardHelper
import unnamed.PreferencesFactory

class CopyOtpAct : BroadcastReceiver() {
    /**
     * Builds EventTracker2 by hand from the default SharedPreferences, since this receiver has no
     * injected fields. Each call creates a new object graph.
     */
    fun createEventTracker(context : Context) : EventTracker2 {
        val cleverTap = CleverTapAPI.getDefaultInstance(context)
        val advertisingIdClient = AdvertisingIdClient(context)
        val preferences = AppPrefs(
            PreferencesFactory.create(
                PreferenceManager.getDefaultSharedPreferences(
                    context
                )
            )
        )
        return EventTracker2(
            EventTracker(
                preferences
            ),
            AnalyticsEventSender(
                advertisingIdClient,
                cleverTap,
                preferences
            )
        )
    }
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync is paired with finish at the end of onReceive. Everything between them runs
        // synchronously, so the broadcast is released as soon as onReceive returns.
        val result = goAsync()
        val threadId = intent.getLongExtra("threadId", 0)
        val otp = intent.getStringExtra("otp")
        // TextUtils.isEmpty is true for both null and "", so inside this branch otp is non-null
        // and the !! below holds.
        if (!TextUtils.isEmpty(otp)) {
            createEventTracker(context).trackScreenView(EventTracker2.ScreenName.OTP_COPIED_FROM_NOTIFICATION.name)
            ClipboardHelper.copyToClipboard(context, otp!!)
            Toast.makeText(context,context.getString(R.string.otp_copied_to_clipboard),Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(context,context.getString(R.string.otp_not_copied_to_clipboard),Toast.LENGTH_SHORT).show()
        }
        result.finish()
    }

}
