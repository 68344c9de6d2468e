/*
 * Checks what the inbox activity lists from the Realm store. Covered cases are the default and
 * other tabs, the OTP tab and OTP strip, the empty state, swipe-to-block, mark-all-read and the
 * organiser prompt. Each test starts from defaultSmsAppWithOrganiser's empty store.
 * storeConversations writes a contact, three conversations and four received messages, and unpins
 * all three conversations, before the activity is launched. Results that arrive through background
 * threads are awaited with idleUntil. rows flattens the visible list into title, snippet and badge
 * text so a whole screen can be compared in one assert.
 */
package com.galsavik.messages.main

import android.app.AlertDialog
import android.app.job.JobScheduler
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.galsavik.messages.messages.sync.SyncActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.Conversation
import unnamed.ConversationAddress
import unnamed.PhoneNumber
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.SmsMessage2

/**
 * The inbox (JioMessageActivity) over the app's store: conversations put there as the sync and the
 * receive path put them (contacts, conversations with their recipients, received SMS, then the store's
 * update of each conversation from its messages), on a phone where the app is the default SMS app.
 */
@RunWith(RobolectricTestRunner::class)
class InboxTest {

    /**
     * Read anew on each use, so a setting changed by a test is the one the launched activity sees.
     */
    private val prefs get() = ComponentHolder.component.messageProvider.get()

    @Before
    fun setUp() = defaultSmsAppWithOrganiser()

    /**
     * JUnit makes a new instance for each test, so ids restart at 1 in every test. The counter
     * also feeds each message's date.
     */
    private var messageId = 1L

    /**
     * Builds a received SMS but does not store it. writeTimeSent is given the thread id. Seen,
     * read and starred all follow read, and a non-empty otp sets encrypted and is passed to
     * writeAutoReply.
     */
    private fun received(threadId: Long, address: String, body: String, read: Boolean, otp: String = "") =
        SmsMessage2().apply {
            // As ChatMessageRepository.receiveSms stores a received SMS.
            setId(messageId++)
            setAddress(address)
            writeHintText(body)
            // messageId has already been incremented by setId. The first message gets now − 60 000
            // + 2, the next now − 60 000 + 3, and so on. Later-built messages are therefore
            // strictly newer even when the clock has not moved.
            date = System.currentTimeMillis() - 60_000 + messageId
            writeTimeSent(threadId)
            writeState(1)
            writeKey("sms")
            writeSeen(read)
            writeRead(read)
            writeStarred(read)
            writeEncrypted(otp.isNotEmpty())
            writeAutoReply(otp)
        }

    private fun storeConversations() {
        // A contact with conversation 1's number, so that row's title should be the name rather
        // than the number.
        val asha = Contact(lookupKey = "asha", name = "Asha Rao", id = "asha").apply { numbers.add(PhoneNumber("9876543210", "Mobile")) }
        fun conversation(id: Long, address: String, contact: Contact?) =
            Conversation().apply { this.id = id; recipients.add(ConversationAddress(id, address, contact)) }
        RealmRepository.realm.executeTransaction { realm ->
            realm.insertOrUpdate(asha)
            realm.insertOrUpdate(conversation(1, "9876543210", asha))
            realm.insertOrUpdate(conversation(2, "AX-HDFCBK", null))
            realm.insertOrUpdate(conversation(3, "VM-AMAZON", null))
            // Messages are inserted in the same transaction, after the conversations their thread
            // ids point to.
            realm.insert(listOf(
                received(1, "9876543210", "See you at 6", false),
                received(1, "9876543210", "Running late", false),
                received(2, "AX-HDFCBK", "Your a/c is credited", true),
                received(3, "VM-AMAZON", "123456 is your OTP", false, otp = "123456")))
        }
        // Runs after the transaction has committed, so it sees all three conversations and their
        // messages.
        ComponentHolder.component.conversationRepository().unpinConversations(1, 2, 3)
    }

    private fun launch(): JioMessageActivity {
        val activity = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The recycler inside the container layout; the id alone is looked up under that container.
     */
    private fun list(activity: JioMessageActivity): RecyclerView =
        activity.findViewById<View>(R.id.container).findViewById(R.id.recyclerView)

    /** Each row shown: its title, snippet and unread count ("" when none is shown). */
    private fun rows(activity: JioMessageActivity): List<List<String>> {
        val list = list(activity)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            fun text(id: Int) = row.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString() ?: ""
            listOf(text(R.id.title), text(R.id.snippet), text(R.id.txt_unread_count))
        }
    }

    private fun showTab(activity: JioMessageActivity, tab: Int) {
        // Setting selectedItemId fires the navigation listener as a tap would; the idle lets the
        // tab's list load.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The store's actions run on background threads and the list follows the store on the main thread. */
    private fun idleUntil(done: () -> Boolean) {
        // Unlike InboxMenuTest's version, it idles before the first check, so a result already
        // posted to the main looper passes at once.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    @Test
    fun listsTheStoredConversationsWithContactNamesUnreadCountsAndSnippets() {
        storeConversations()
        val activity = launch()

        // Only the person conversation is in the default tab. Its snippet is its newer message
        // (see the date rule in received), and its badge counts both unread messages.
        assertEquals(listOf(listOf("Asha Rao", "Running late", "2")), rows(activity))
    }

    @Test
    fun tabsSortPersonOthersAndOtp() {
        storeConversations()
        val activity = launch()

        showTab(activity, R.id.others)
        // The OTP thread is unread with a badge of 1 and comes first; its message also has the
        // latest date. The bank thread is read, so no badge is shown.
        assertEquals(listOf(listOf("VM-AMAZON", "123456 is your OTP", "1"), listOf("AX-HDFCBK", "Your a/c is credited", "")),
            rows(activity))

        showTab(activity, R.id.otp)
        // The OTP tab fills after background work, and its cards use name and description views
        // instead of the row views.
        idleUntil { list(activity).childCount > 0 }
        val card = list(activity).getChildAt(0)
        assertEquals(1, list(activity).childCount)
        assertEquals("VM-AMAZON", card.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("123456 is your OTP", card.findViewById<TextView>(R.id.description).text.toString())
    }

    @Test
    fun anOtpThatCameBeforeTheInboxOpenedShowsInItsStrip() {
        storeConversations()
        RealmRepository.realm.executeTransaction { RealmRepository.getConversationById(3)!!.setSticky(true) } // as the receive path marks an OTP's thread
        val activity = launch()

        val otpCards = activity.findViewById<RecyclerView>(R.id.horizontal_otp_list_view)
        // The strip also fills asynchronously after launch.
        idleUntil { otpCards.childCount > 0 }
        assertEquals(View.VISIBLE, otpCards.visibility)
        assertTrue(otpCards.getChildAt(0).findViewById<TextView>(R.id.description).text.contains("123456"))
    }

    @Test
    fun swipeBlocksTheConversationAsTheSwipeSettingSays() {
        // The test expects setting 2 to block: the conversation stays displayable, is listed as
        // spam and leaves the list.
        prefs.rightSwipeType.set(2)
        storeConversations()
        val activity = launch()

        // Calls the swipe callback directly on the first row rather than simulating a drag; RIGHT
        // selects the right-swipe setting.
        activity.itemTouchCallback.onSwiped(list(activity).findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.RIGHT)
        idleUntil { rows(activity).isEmpty() }

        assertTrue(RealmRepository.getConversationById(1)!!.isDisplable)
        assertEquals(listOf(1L), RealmRepository.getSpamConversations().map { it.id })
        assertEquals(emptyList<List<String>>(), rows(activity))
    }

    @Test
    fun markAllReadFromTheMenuMarksTheStoreReadAndClearsTheUnreadCounts() {
        storeConversations()
        val activity = launch()
        // Another store change first, as background updates make: the list follows each change, not only the first.
        RealmRepository.realm.executeTransaction { }
        shadowOf(Looper.getMainLooper()).idle()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.all_read))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until every row's badge, the third column, is empty.
        idleUntil { rows(activity).all { it[2].isEmpty() } }

        // The store must agree with the list: no unread conversations and no unread messages left.
        assertEquals(0, RealmRepository.getUnreadConversations().size)
        assertEquals(0, RealmRepository.getUnreadMessagesAsync().size)
        assertEquals(listOf(listOf("Asha Rao", "Running late", "")), rows(activity))
    }

    @Test
    fun anEmptyStoreShowsTheEmptyState() {
        // No storeConversations here, so the store is as empty as setUp left it.
        val activity = launch()

        val empty = activity.findViewById<View>(R.id.container).findViewById<TextView>(R.id.empty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.messages_appear), empty.text.toString())
        assertEquals(0, list(activity).childCount)
    }

    @Test
    fun theFirstInboxsOrganiserPromptIsCancelledOrTakenAndHides() {
        // setUp sets mainSkip to true for the other tests; false lets the prompt show here. RCS is
        // enabled so the job checked below is expected.
        prefs.mainSkip.set(false)
        RcsRegistrationManager.setRcsEnabled(true)
        val first = launch()
        first.findViewById<View>(R.id.skip).performClick()
        first.findViewById<View>(R.id.cancel_btn).performClick()
        assertEquals(View.GONE, first.findViewById<View>(R.id.highlight_view).visibility)
        // The work after it ran: the RCS client job is scheduled
        assertTrue(first.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.id == 6 })

        // Reset again, since the first launch's prompt handling may have changed it, so the second
        // launch shows the prompt too.
        prefs.mainSkip.set(false)
        val second = launch()
        second.findViewById<View>(R.id.skip).performClick()
        second.findViewById<View>(R.id.organise_btn).performClick()
        // Advances the paused looper three seconds so delayed posts up to then run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(SyncActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, second.findViewById<View>(R.id.highlight_view).visibility)
    }
}
