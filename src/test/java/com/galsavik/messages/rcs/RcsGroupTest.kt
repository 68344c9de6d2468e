/*
 * Tests RCS group chat from group creation on. createGroup drives CreateGroup as a user would,
 * with the contact picker's answer replaced by filling CreateGroup.selectedContacts directly, and
 * returns the intent that opens SMSActivity; tests read the thread id from its threadId extra. The
 * group's id exists only once the stack connects the session, so groupId polls for it. All checks
 * wait through await for Realm rows that the stack's callbacks write, and the delivery report is
 * reached by moving the main looper's clock.
 */
package com.galsavik.messages.rcs

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.galsavik.messages.R
import com.galsavik.messages.gallery.PreviewActivity
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.stubs.FileTransferServer
import com.galsavik.messages.stubs.ImsStack
import com.galsavik.messages.stubs.LocalServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.PhoneNumber2
import unnamed.RealmContact
import unnamed.RealmRepository
import unnamed.SmsMessage2
import unnamed.id
import unnamed.ViewIds

/**
 * RCS groups on the registered phone: two picked contacts and a name make the group and open its conversation;
 * a message or file sent in it is sent, then delivered; one arriving in it is stored there, one from a new number after
 * it in a conversation of its own; its info shows it and adds a member.
 */
@RunWith(RobolectricTestRunner::class)
class RcsGroupTest {

    /**
     * Runs after every test, including those that never start LocalServer.
     */
    @After
    fun stopServer() = LocalServer.stop()

    /**
     * The number serves as the contact's id and as its only phone number.
     */
    private fun contact(name: String, number: String) = Contact(name = name, id = number).apply { numbers.add(PhoneNumber2(number)) }

    /** The user creates the group "Weekend trip" with two picked contacts; returns the screen it opens. */
    private fun createGroup(): Intent {
        rcsPhone()
        bootAndRunRcsClientJob()
        val screen = Robolectric.buildActivity(CreateGroup::class.java).setup().get()

        // The contact row starts the picker for a result; its intent is kept so the result can be
        // answered as coming from it.
        screen.findViewById<RelativeLayout>(ViewIds.contactlayout).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        // The picked contacts go straight into the static selectedContacts list, which CreateGroup
        // reads on the OK result; receiveResult passes no data.
        CreateGroup.selectedContacts.addAll(listOf(contact("Ravi", "+919876500004"), contact("Meera", "+919876500005")))
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null)
        screen.findViewById<EditText>(R.id.groupTitle).setText("Weekend trip")
        // Create starts the group's thread screen, which is returned as the next started activity.
        screen.findViewById<Button>(ViewIds.create).performClick()
        return shadowOf(screen).nextStartedActivity
    }

    /** The created group's conversation id, once the stack has connected its session. */
    private fun groupId(threadId: Long): String {
        // orEmpty turns a missing conversation or group id into an empty string, so the wait keeps
        // polling until the session has connected.
        val groupId = { ComponentHolder.component.conversationRepository().apply { RealmRepository.refreshRealm() }.getConversation(threadId)?.groupId.orEmpty() }
        // Callers need both the id on the conversation and the stored group info row.
        await { groupId().isNotEmpty() && RealmRepository.getGroupInfo(groupId()) != null }
        return groupId()
    }

    private fun await(done: () -> Boolean) {
        // At most 100 polls 50 ms apart, about 5 seconds; on timeout it returns and the caller's
        // assertion fails.
        for (i in 0 until 100) if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    @Test
    fun createsGroupChatAndOpensItsConversation() {
        val opened = createGroup()

        assertEquals(SMSActivity::class.java.name, opened.component?.className)
        val threadId = opened.getLongExtra("threadId", 0)
        val conversation = { ComponentHolder.component.conversationRepository().apply { RealmRepository.refreshRealm() }.getConversation(threadId) }
        await { conversation()?.snippet == "New GroupChat" }
        assertEquals("New GroupChat", conversation()?.snippet)
        // The group is stored as a RealmContact whose version field holds the thread id; its
        // itemList keeps the members in the order picked.
        val group = RealmRepository.realm.where(RealmContact::class.java).equalTo("version", threadId).findFirst()
        assertEquals(listOf("Ravi", "Meera"), group?.itemList?.map { it.name })
        // The group's info (its members, to see and add) from its thread's menu
        val thread = Robolectric.buildActivity(SMSActivity::class.java, opened).setup().get()
        // The thread menu's compose_group opens CreateGroup again, now as the group's info screen.
        shadowOf(thread).clickMenuItem(R.id.compose_group)
        val info = shadowOf(thread).nextStartedActivity
        assertEquals(CreateGroup::class.java.name, info.component?.className)
        // The RealmContact's id, as a string, is passed as the groupId extra.
        assertEquals(group?.id.toString(), info.getStringExtra("groupId"))
    }

    @Test
    fun groupMessageIsSentThenDelivered() {
        val screen = Robolectric.buildActivity(SMSActivity::class.java, createGroup()).setup().get()
        screen.findViewById<EditText>(R.id.message).setText("Leaving at six")
        screen.findViewById<View>(R.id.send).performClick()
        // The sent message is found by its text, as the test holds no id for it.
        val sent = { RealmRepository.apply { refreshRealm() }.realm.where(SmsMessage2::class.java).findAll().firstOrNull { it.readHintText() == "Leaving at six" } }
        await { sent() != null }
        val message = sent()!!

        sentThenDelivered(message.id)
    }

    /** The stored message's chat status goes 0 (sent), then, once the stack's delivery report comes, 2 (delivered). */
    private fun sentThenDelivered(id: Long, allSent: () -> Boolean = { true }) {
        val status = { RealmRepository.getInstance().apply { refreshRealm() }.getMessageById(id)?.getChatPositionVar() }
        // allSent lets a caller also wait for its sent reports before the clock moves; by default
        // it adds no condition.
        await { status() == 0 && allSent() }
        assertEquals(0, status())
        // The clock moves only after status 0 is stored, so a late sent state cannot overwrite the
        // delivery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await { status() == 2 }
        assertEquals(2, status())
    }

    @Test
    fun fileSentInTheGroupIsUploadedThenSentAndDelivered() {
        LocalServer.start()
        val opened = createGroup()
        // Waiting for the group id means the session is connected before the file is sent.
        groupId(opened.getLongExtra("threadId", 0))
        val screen = Robolectric.buildActivity(SMSActivity::class.java, opened).setup().get()
        // Attach starts a picker for a result; answering it with a file Uri makes the screen open
        // PreviewActivity, whose intent carries the message id as Fid.
        screen.findViewById<View>(R.id.attach).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "route.pdf").apply { writeText("PDF route map") }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val preview = shadowOf(screen).nextStartedActivity
        // Both "sent" reports are being stored before the clock moves to the delivery
        val sent = countSentReports()
        Robolectric.buildActivity(PreviewActivity::class.java, preview).setup().get().findViewById<View>(R.id.send).performClick()

        // Fid from the preview intent is the stored message's id; the wait before the clock moves
        // also needs both sent reports counted.
        sentThenDelivered(preview.getLongExtra("Fid", 0)) { sent.get() == 2 }
        // single() also checks that the file was uploaded exactly once.
        assertEquals("PDF route map", String(FileTransferServer.uploads.single().bytes))
    }

    @Test
    fun messageFromANewNumberAfterTheGroupGoesToItsOwnConversation() {
        val threadId = createGroup().getLongExtra("threadId", 0)
        // The sender is not a member and the message carries no group id, so it must get a
        // conversation of its own.
        ImsStack.receiveMessage("rcs-msg-5", "+919876500010", "Who is this group?", "Nila")

        val stored = { RealmRepository.apply { refreshRealm() }.realm.where(SmsMessage2::class.java).findAll().firstOrNull { it.readHintText() == "Who is this group?" } }
        await { stored() != null }
        val conversations = ComponentHolder.component.conversationRepository()
        // readTimeSent is the stored message's thread id.
        assertEquals(listOf("+919876500010"), conversations.getConversation(stored()!!.readTimeSent())?.recipients?.map { it.address })
        // The group's conversation still has its own title.
        assertEquals("Weekend trip", conversations.getConversation(threadId)?.title)
    }

    @Test
    fun messageArrivingInTheGroupAfterItsScreenIsLeftIsStoredThereAndNotifiedUnderItsName() {
        val opened = createGroup()
        val threadId = opened.getLongExtra("threadId", 0)
        val groupId = groupId(threadId)
        // The user opens the group's screen (which marks it read) before any message, then leaves it
        val screen = Robolectric.buildActivity(SMSActivity::class.java, opened).setup()
        val conversation = { ComponentHolder.component.conversationRepository().apply { RealmRepository.refreshRealm() }.getConversation(threadId) }
        // Unread count 0 shows the screen marked the group read before it is left.
        await { conversation()?.unreadCount == 0 }
        // The screen is fully destroyed, so the arriving message is handled with no conversation
        // on screen.
        screen.pause().stop().destroy()
        // Ravi, a member, sends into the group's id.
        ImsStack.receiveGroupMessage(groupId, "+919876500004", "Ravi", "See you at six")

        val stored = { RealmRepository.apply { refreshRealm() }.realm.where(SmsMessage2::class.java).findAll().firstOrNull { it.readHintText() == "See you at six" } }
        await { stored() != null }
        // The message must be stored under the group's thread id.
        assertEquals(threadId, stored()?.readTimeSent())
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        await { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("See you at six", notification.extras.getCharSequence("android.text").toString())
        // The MessagingStyle message's person carries the group's name rather than the sender's.
        assertEquals("Weekend trip", NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)?.messages?.single()?.person?.name)
        assertEquals("Weekend trip", conversation()?.title)
    }

    @Test
    fun groupInfoShowsNameAndMembersAndAddsAMember() {
        val groupId = groupId(createGroup().getLongExtra("threadId", 0))
        val info = Robolectric.buildActivity(CreateGroup::class.java, Intent().putExtra("groupId", groupId)).setup().get()
        assertEquals("Weekend trip", info.findViewById<EditText>(R.id.groupTitle).text.toString())
        assertEquals(listOf("Ravi", "Meera"), info.contactsAdapter.getItems().map { it.name })
        // The count is formatted with 3 for two picked members, one more than the members listed.
        assertEquals(info.getString(R.string.participant_count, 3), info.findViewById<TextView>(R.id.participant_count).text.toString())

        info.findViewById<RelativeLayout>(ViewIds.contactlayout).performClick()
        val picker = shadowOf(info).nextStartedActivityForResult.intent
        CreateGroup.selectedContacts.add(contact("Sita", "+919876500009"))
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, null)
        // The stack's member list for the group grows from 3 to 4.
        assertEquals(4, ImsStack.groups[groupId]?.size)
        // Only the last 10 digits are compared, so the form of the number's prefix does not
        // matter.
        assertEquals("9876500009", ImsStack.groups[groupId]?.last()?.takeLast(10))
        // The stored group info lists the new member after the first two.
        assertEquals(listOf("Ravi", "Meera", "Sita"), RealmRepository.apply { refreshRealm() }.getGroupInfo(groupId)?.itemList?.map { it.name })
        assertEquals(info.getString(R.string.participant_count, 4), info.findViewById<TextView>(R.id.participant_count).text.toString())
    }
}
