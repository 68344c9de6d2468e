/*
 * Provides direct-share targets to the Android share sheet. When the system asks for targets, the
 * service reads conversations from the injected repository, keeps the first three, and turns each
 * into a ChooserTarget that opens SMSActivity with the thread id. onCreate must inject the
 * repository before any target request arrives.
 */
package com.galsavik.messages.utility.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.service.chooser.ChooserTarget
import android.service.chooser.ChooserTargetService

import androidx.core.os.bundleOf

import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity

import javax.inject.Inject

import unnamed.ComponentHolder
import unnamed.Conversation
import unnamed.ConversationApi

/**
 * ChooserTargetService exists only from API 23, so the lint warning about newer APIs is suppressed
 * here.
 */
@SuppressLint("NewApi")
class RecentListService: ChooserTargetService() {

    @Inject
    lateinit var conversationRepo: ConversationApi

    override fun onGetChooserTargets(
        componentName: ComponentName?,
        matchedFilter: IntentFilter?
    ): List<ChooserTarget> {
        // Keeps the repository's order and returns fewer than three targets, or none at all, when
        // there are fewer conversations.
        return conversationRepo.getAllConversations().take(3).map {
            it.toChooserTarget()
        }
    }

    override fun onCreate() {
        // Injection runs before super.onCreate so that the lateinit repository is set. Reading it
        // unset would throw UninitializedPropertyAccessException.
        ComponentHolder.component.inject(this)
        super.onCreate()
    }

    /**
     * A score of 1f is the top of ChooserTarget's 0 to 1 range. The bundle carries the
     * conversation id under "threadId" for the activity that is launched.
     */
    fun Conversation.toChooserTarget() = ChooserTarget(
        title,
        if (recipients.size == 1) {
            Icon.createWithResource(this@RecentListService, R.drawable.group_message_icon)
        } else {
            Icon.createWithResource(this@RecentListService, R.drawable.group_message_icon)
        },
        1f,
        ComponentName(this@RecentListService, SMSActivity::class.java),
        bundleOf(
            "threadId" to id
        )
    )
}
