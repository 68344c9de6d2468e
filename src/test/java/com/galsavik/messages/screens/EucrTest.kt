package com.galsavik.messages.screens

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.EUCR
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The RCS confirmation dialog, which the registration's event listener opens when the network asks for a confirmation. */
@RunWith(RobolectricTestRunner::class)
class EucrTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The intent RcsRegistrationManager's event listener starts for a confirmation request (OnEucrMsgReceived,
     * confirm type). The manager itself can't be built here until the messaging stack's library stand-in is
     * in place (it loads "ims" when built), so the test starts the dialog with the extras the listener puts.
     */
    private fun confirmationArrives(timeout: Int): Intent = Intent(app, EUCR::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("Accept", "Accept").putExtra("Reject", "Decline").putExtra("subject", "Chat terms")
        .putExtra("text", "Accept the chat terms at https://cdn.example/chat").putExtra("timeout", timeout)

    @Test
    fun aConfirmationRequestShowsItsTextAndButtonsAndClosesOnAnswerOrTimeout() {
        val intent = confirmationArrives(timeout = 0)
        val dialog = Robolectric.buildActivity(EUCR::class.java, intent).setup().get()
        assertEquals("Chat terms", dialog.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("Accept the chat terms at https://cdn.example/chat", dialog.findViewById<TextView>(R.id.txtDesc).text.toString())
        assertEquals("Decline", dialog.findViewById<TextView>(R.id.reject).text.toString())
        dialog.findViewById<TextView>(R.id.accept).performClick()
        assertTrue(dialog.isFinishing)

        // Without a timeout the dialog closes itself after 5 s.
        val unanswered = Robolectric.buildActivity(EUCR::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_900))
        assertFalse(unanswered.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(unanswered.isFinishing)
    }
}
