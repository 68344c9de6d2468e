package com.galsavik.messages.rcs

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import com.galsavik.messages.R
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.messages.compose.SMSActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.PhoneNumber2
import unnamed.RealmContact
import unnamed.RealmRepository
import unnamed.ViewIds

/** Creating an RCS group on the registered phone: two picked contacts and a name make the group, its conversation opens. */
@RunWith(RobolectricTestRunner::class)
class RcsGroupTest {

    private fun contact(name: String, number: String) = Contact(name = name, id = number).apply { numbers.add(PhoneNumber2(number)) }

    @Test
    fun createsGroupChatAndOpensItsConversation() {
        rcsPhone()
        bootAndRunRcsClientJob()
        val screen = Robolectric.buildActivity(CreateGroup::class.java).setup().get()

        screen.findViewById<RelativeLayout>(ViewIds.contactlayout).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        CreateGroup.selectedContacts.addAll(listOf(contact("Ravi", "+919876500004"), contact("Meera", "+919876500005")))
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null)
        screen.findViewById<EditText>(R.id.groupTitle).setText("Weekend trip")
        screen.findViewById<Button>(ViewIds.create).performClick()

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, opened.component?.className)
        val threadId = opened.getLongExtra("threadId", 0)
        val conversation = { ComponentHolder.component.conversationRepository().apply { RealmRepository.refreshRealm() }.getConversation(threadId) }
        for (i in 0 until 100) if (conversation()?.snippet != "New GroupChat") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("New GroupChat", conversation()?.snippet)
        val group = RealmRepository.realm.where(RealmContact::class.java).equalTo("version", threadId).findFirst()
        assertEquals(listOf("Ravi", "Meera"), group?.itemList?.map { it.name })
    }
}
