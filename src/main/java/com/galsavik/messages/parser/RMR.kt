/*
 * Handles a notification's inline reply: takes the typed text from RemoteInput, looks up the
 * conversation from the "threadId" extra, sends the text to its recipients' addresses on the SIM
 * named by the "subId" extra, then marks the thread read. The companion's keys are shared with the
 * quick-reply screen.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.BroadcastMessageController
import unnamed.ConversationApi
import unnamed.IdSequence
import unnamed.MessageRepository
import unnamed.SendMessageUseCase
import unnamed.SubscriptionManager2
import unnamed.ThreadsCleanupUseCase

/**
 * Inline reply from a message notification: sends the typed text (RemoteInput key "body") to the
 * conversation's recipients, then marks the conversation read.
 */
class RMR : BroadcastReceiver() {

    @Inject lateinit var conversationRepository: ConversationApi
    @Inject lateinit var markReadUseCase: ThreadsCleanupUseCase
    @Inject lateinit var messageRepository: MessageRepository
    @Inject lateinit var sendSmsUseCase: SendMessageUseCase
    @Inject lateinit var contactsReader: SubscriptionManager2
    @Inject lateinit var sendReplyUseCase: BroadcastMessageController
    @Inject lateinit var idSequence: IdSequence

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        // With no RemoteInput results or no "body" entry, the broadcast ends without sending.
        val body = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("body")?.toString() ?: return
        val threadId = intent.getLongExtra("threadId", 0)
        val subId = intent.getIntExtra(simSlotKey(), -1)
        val conversation = conversationRepository.getConversation(threadId) ?: return
        val addresses = conversation.recipients.map { it.address }

        // goAsync keeps the broadcast alive while the send and mark-read callbacks run; finish is
        // called only in the innermost callback, after the thread is marked read.
        val result = goAsync()
        sendSmsUseCase.execute(SendMessageUseCase.Params(subId, threadId, addresses, body)) {
            markReadUseCase.execute(listOf(threadId)) { result.finish() }
        }
    }

    companion object {
        fun archivedKey() = "archived"
        fun simSlotKey() = "subId"
    }
}
