/*
 * Exercises the message search screen over a Realm store holding two conversations: two messages
 * for 9876543210 and one for 9123456780. conversation stores each conversation under the thread id
 * the Telephony provider hands out, so ids the screen returns match real threads. search opens the
 * screen with or without a thread id, submits a query, idles the main looper and lays out the
 * RecyclerView so its rows exist as child views. The tests cover a contact-name match that opens
 * its conversation, a message match with a highlighted snippet, an empty result, and a search
 * limited to one thread.
 */
package com.galsavik.messages.screens

import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.search.JioMessageSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.PhoneNumber
import unnamed.Conversation
import unnamed.ConversationAddress
import unnamed.RealmRepository
import unnamed.SearchResultAdapter
import unnamed.SmsMessage2

/** The search screen the inbox's search item opens, over a store holding two conversations. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** A conversation under the phone's thread id for the address, its messages stored as the app stores them. */
    private fun conversation(address: String, vararg texts: String): Long {
        // getOrCreateThreadId returns the existing id when the address already has a thread.
        val threadId = Telephony.Threads.getOrCreateThreadId(app, address)
        RealmRepository.realm.executeTransaction { realm ->
            realm.insertOrUpdate(Conversation().apply { id = threadId; recipients.add(ConversationAddress(threadId, address, null)) })
            texts.forEachIndexed { i, text ->
                realm.insert(SmsMessage2().apply {
                    // Message ids are threadId * 10 + i; for thread 3 the two messages get 30 and
                    // 31. Dates are 1000 and 2000 in the order the texts are given.
                    setId(threadId * 10 + i); setAddress(address); writeHintText(text); date = 1_000L * (i + 1)
                    writeTimeSent(threadId); writeState(1); writeKey("sms"); writeSeen(true); writeRead(true); writeStarred(true)
                })
            }
        }
        // This call runs after the transaction has committed, so the conversation it acts on is
        // already stored.
        ComponentHolder.component.conversationRepository().unpinConversations(threadId)
        return threadId
    }

    /**
     * Thread id of the first conversation, set in setUp and compared with the ids the screen
     * returns.
     */
    private var asha = 0L

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        asha = conversation("9876543210", "See you at the station", "Running late")
        conversation("9123456780", "Lunch tomorrow?")
    }

    /** [threadId] as the thread's menu opens the screen; 0, as the inbox does, searches every conversation. */
    private fun search(query: String, threadId: Long = 0): JioMessageSearchActivity {
        // For threadId 0 the extra is left out entirely rather than passed as 0, matching how the
        // inbox opens the screen.
        val intent = Intent(app, JioMessageSearchActivity::class.java).apply { if (threadId != 0L) putExtra("threadId", threadId) }
        val activity = Robolectric.buildActivity(JioMessageSearchActivity::class.java, intent).setup().get()
        // Passing true as the submit flag runs the query as a submitted search, not only as typed
        // text.
        activity.findViewById<SearchView>(R.id.search_edittext).setQuery(query, true)
        shadowOf(Looper.getMainLooper()).idle()
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null. 480 by 2000 pixels leaves room for the rows.
        activity.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        return activity
    }

    @Test
    fun aContactsNameFindsTheContactAndATapOpensItsConversation() {
        // The contact's number equals the first conversation's address, and this link lets the
        // name search lead to that thread.
        RealmRepository.realm.executeTransaction { realm ->
            realm.insert(Contact(lookupKey = "asha", name = "Asha Rao", id = "1").apply {
                numbers.add(PhoneNumber().apply { address = "9876543210" })
            })
        }
        val activity = search("asha")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // Only one row is expected, the contact under the Contacts title, since no stored message
        // text contains "asha".
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals(activity.getString(R.string.contacts), row.findViewById<TextView>(R.id.resultsTitle).text.toString())
        assertEquals("Asha Rao", row.findViewById<TextView>(R.id.title).text.toString())
        row.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, opened.component!!.className)
        assertEquals(asha, opened.getLongExtra("threadId", 0))
    }

    @Test
    fun aWordFindsItsMessageAndAWordInNoneReportsNoHits() {
        val activity = search("station")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val empty = activity.findViewById<TextView>(R.id.empty)

        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals(activity.getString(R.string.messages), row.findViewById<TextView>(R.id.resultsTitle).text.toString())
        // The snippet starts 10 characters before the match, which it highlights.
        val snippet = row.findViewById<TextView>(R.id.snippet).text as Spanned
        // "station" starts at index 15 of "See you at the station". Ten characters earlier is
        // index 5, so the snippet begins "ou at the station".
        assertEquals("ou at the station", snippet.toString())
        val highlight = snippet.getSpans(0, snippet.length, BackgroundColorSpan::class.java).single()
        assertEquals("station", snippet.subSequence(snippet.getSpanStart(highlight), snippet.getSpanEnd(highlight)).toString())

        // The same screen is reused, so this also checks that a new query replaces the earlier
        // results.
        activity.findViewById<SearchView>(R.id.search_edittext).setQuery("zebra", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.search_no_results), empty.text.toString())
    }

    @Test
    fun aThreadsSearchFindsItsOwnMessagesOnly() {
        val list = search("station", asha).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        // The cast to the app's adapter gives access to the result's conversation, whose id must
        // be the thread passed in.
        assertEquals(asha, (list.adapter as SearchResultAdapter).getItem(0).conversation!!.id)

        // "Lunch tomorrow?" belongs only to the other conversation, so the search limited to this
        // thread finds nothing.
        assertEquals(0, search("lunch", asha).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
