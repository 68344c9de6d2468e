package com.galsavik.messages.screens

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.EUCR
import com.galsavik.messages.rcs.bootAndRunRcsClientJob
import com.galsavik.messages.rcs.rcsPhone
import com.vallelia.android.juiceinterface.EucrInfo
import com.vallelia.android.juiceinterface.EucrType
import com.vallelia.android.juiceinterface.JuiceInterface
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
import unnamed.RcsRegistrationManager

/** The RCS confirmation dialog, which the registration's event listener opens when the network asks for a confirmation. */
@RunWith(RobolectricTestRunner::class)
class EucrTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The registered app's event listener (the one RcsRegistrationManager hands the messaging stack) receives a
     * confirmation request, as the stack delivers it; the dialog it opens is the started activity.
     */
    private fun confirmationArrives(timeout: Int): Intent {
        rcsPhone()
        bootAndRunRcsClientJob()
        JuiceInterface.getRcsEvtListnr().OnEucrMsgReceived(1, EucrType().apply { eucrType = RcsRegistrationManager.eucrTypeConfirm },
            "req-1", EucrInfo().apply {
                subject = "Chat terms"; text = "Accept the chat terms at https://cdn.example/chat"
                buttonAccept = "Accept"; buttonReject = "Decline"; this.timeout = timeout
            })
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aConfirmationRequestShowsItsTextAndButtonsAndClosesOnAnswerOrTimeout() {
        val intent = confirmationArrives(timeout = 0)
        assertEquals(EUCR::class.java.name, intent.component!!.className)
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
