/*
 * When the network is available, fetches bot information from the configured chatbot directory URL
 * using the stored config username and password. Any exception is caught and logged under the bot
 * store log tag.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.galsavik.messages.util.RetrofitClient
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.RcsRegistrationManager
import dagger.android.AndroidInjection

class BotStoreServiceReceiver : BroadcastReceiver() {

    @Inject
    lateinit var preferences: AppPrefs

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must run before the lateinit preferences is read. Otherwise that read throws
        // UninitializedPropertyAccessException, which the catch below would not see because it
        // happens outside the try.
        AndroidInjection.inject(this, context)
        try {
            RcsRegistrationManager.getBotStoreLogTag()
            // With no network available the receiver does nothing and there is no later retry
            // here.
            if (RcsRegistrationManager.isNetworkAvailable(context)) {
                RetrofitClient.fetchBotInfo(preferences.chatbotDirectoryUrl.get(), preferences.configUsername.get(), preferences.configPassword.get())
            }
        } catch (pException: Exception) {
            Log.e(RcsRegistrationManager.getBotStoreLogTag(), "Exception BotStoreServiceReceiver()$pException")
        }

    }
}
