/*
 * Drives one two-recipient conversation through SMSInfoActivity, with the steps in order: rename,
 * block, delete. The conversation is created in the store for two addresses and opened in
 * SMSActivity. The info screen is reached through the menu's info item by replaying the started
 * Intent. Each step clicks a view, answers any dialog through confirmLatestDialog, and reads
 * RealmRepository.
 */
package com.galsavik.messages.compose

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.info.SMSInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ComponentHolder
import unnamed.RealmRepository

/** The conversation info screen, opened from the conversation's menu: its recipients; rename, block and delete the conversation. */
@RunWith(RobolectricTestRunner::class)
class ConversationInfoTest {

    @Before
    fun setUp() = defaultSmsAppWithOrganiser()

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms per round. It returns
     * silently on timeout and leaves the check to the assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Flattens a view tree into its leaf views, depth first; a view that is not a ViewGroup is its
     * own single leaf.
     */
    private fun View.texts(): List<View> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOf(this)

    private fun confirmLatestDialog(typed: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // When typed is given, the dialog must hold exactly one EditText among its decor view's
        // leaves, or single fails. Null skips typing, as for the delete confirmation.
        typed?.let { text -> dialog.window!!.decorView.texts().filterIsInstance<EditText>().single().setText(text) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun infoScreenRenamesBlocksAndDeletesTheConversation() {
        // A conversation with two recipients, as the store makes it for the phone's thread of those addresses
        val threadId = ComponentHolder.component.conversationRepository()
            .getConversationForAddresses(listOf("+919876543210", "+919812345678"))!!.id
        val conversation = Robolectric.buildActivity(SMSActivity::class.java,
            Intent().putExtra("threadId", threadId)).setup().get()
        shadowOf(conversation).clickMenuItem(R.id.info)
        val info = Robolectric.buildActivity(SMSInfoActivity::class.java, shadowOf(conversation).nextStartedActivity)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Two children means one row per address.
        assertEquals(2, info.findViewById<RecyclerView>(R.id.recipients).childCount)

        info.findViewById<View>(R.id.name).performClick()
        confirmLatestDialog("Family")
        assertEquals("Family", RealmRepository.getConversationById(threadId)!!.name)
        // The name view may be a group, so its leaves are searched for a TextView showing the new
        // name.
        assertTrue(info.findViewById<View>(R.id.name).texts().any { (it as? TextView)?.text == "Family" })

        info.findViewById<View>(R.id.block).performClick()
        idleUntil { RealmRepository.getConversationById(threadId)!!.isDisplable }
        assertTrue(RealmRepository.getConversationById(threadId)!!.isDisplable)

        info.findViewById<View>(R.id.delete).performClick()
        confirmLatestDialog()
        idleUntil { info.isFinishing }
        // Confirming the deletion removes the conversation from Realm and finishes the screen.
        assertNull(RealmRepository.getConversationById(threadId))
        assertTrue(info.isFinishing)
    }
}
