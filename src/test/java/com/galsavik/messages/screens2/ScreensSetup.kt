package com.galsavik.messages.screens2

import android.os.Looper
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.rcs.bootAndRunRcsClientJob
import com.galsavik.messages.rcs.rcsPhone
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.Conversation
import unnamed.ConversationAddress
import unnamed.PhoneNumber
import unnamed.RealmRepository
import unnamed.SmsMessage2

/**
 * The phone of these screens: the inbox tests' phone (default SMS app, permissions, empty store) with three
 * contacts and a conversation with each of the first two.
 */
object ScreensPhone {
    val asha get() = Contact(lookupKey = "asha", name = "Asha Rao", id = "1").apply { numbers.add(PhoneNumber("9876543210", "Mobile")) }
    val bala get() = Contact(lookupKey = "bala", name = "Bala Iyer", id = "2").apply { numbers.add(PhoneNumber("9812345678", "Mobile")) }
    val chitra get() = Contact(lookupKey = "chitra", name = "Chitra Das", id = "3").apply { numbers.add(PhoneNumber("9900112233", "Mobile")) }

    fun setUp() {
        defaultSmsAppWithOrganiser()
        RealmRepository.realm.executeTransaction { realm ->
            listOf(asha, bala, chitra).forEach { realm.insertOrUpdate(it) }
            realm.insertOrUpdate(conversation(1, "9876543210"))
            realm.insertOrUpdate(conversation(2, "9812345678"))
            realm.insert(received(1, 1, "9876543210", "See you at 6"))
            realm.insert(received(2, 2, "9812345678", "Call me"))
        }
        ComponentHolder.component.conversationRepository().unpinConversations(1, 2)
    }

    /** The same phone with the messaging stack started as the app starts it, on a SIM of [simOperator] (405857 registers RCS). */
    fun setUpWithStack(simOperator: String = "405857") {
        setUp()
        rcsPhone(simOperator)
        bootAndRunRcsClientJob()
    }

    // Without its contact linked: the store keeps linked objects as copies, which would list each contact twice.
    private fun conversation(id: Long, address: String) =
        Conversation().apply { this.id = id; recipients.add(ConversationAddress(id, address, null)) }

    /** As ChatMessageRepository.receiveSms stores a received SMS. */
    fun received(id: Long, threadId: Long, address: String, body: String) = SmsMessage2().apply {
        setId(id); setAddress(address); writeHintText(body); date = System.currentTimeMillis() - 60_000 + id
        writeTimeSent(threadId); writeState(1); writeKey("sms"); writeSeen(true); writeRead(true); writeStarred(true)
    }

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
