/*
 * Handles respond-via-message with no UI: parses recipients from the intent's Uri, finds a thread
 * for them and sends the text through the send use case with SIM id -1.
 */
package com.galsavik.messages.service

import android.app.IntentService
import android.content.Intent
import android.telephony.TelephonyManager
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.ConversationApi
import unnamed.SendMessageUseCase

/**
 * "Respond via message" (TelephonyManager.ACTION_RESPOND_VIA_MESSAGE): sends the given text to
 * the sms:/smsto: recipients of the intent's Uri.
 */
class HeadlessSmsSendService : IntentService("HeadlessSmsSendService") {

    @Inject lateinit var conversationRepository: ConversationApi
    @Inject lateinit var sendSmsUseCase: SendMessageUseCase

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        // Other actions are ignored, as is an intent without text or recipients.
        if (intent?.action != TelephonyManager.ACTION_RESPOND_VIA_MESSAGE) return
        val body = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return
        // For "smsto:123, 456" this yields [123, 456]; blanks are dropped.
        val addresses = intent.data?.schemeSpecificPart?.split(",", ";")?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: return
        // Only the first address picks the thread; with no match, 0 is passed.
        val threadId = conversationRepository.getConversationByName(addresses.first())?.id ?: 0L
        sendSmsUseCase.execute(SendMessageUseCase.Params(-1, threadId, addresses, body))
    }
}
