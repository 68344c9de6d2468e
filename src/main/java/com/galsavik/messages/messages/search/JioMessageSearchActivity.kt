/*
 * Provides message and contact search. onCreate sets up the result list and adapter, reads an
 * optional "threadId" extra that limits the search to one conversation, and wires the back button,
 * the result click handler and the query listener. Every query of two or more characters goes
 * through searchConversations, which merges conversations accepted by the recipient filter,
 * message hits grouped per conversation, and matching contacts. The merged list is sent to the
 * adapter, and the empty-view text changes between a hint and a no-results message. A click either
 * opens SMSActivity through openConversation or shows a toast when the conversation's isDisplable
 * flag is set.
 */
package com.galsavik.messages.messages.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SearchView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.util.EventTracker2
import java.util.Comparator
import java.util.Locale
import javax.inject.Inject
import unnamed.AdapterUtils
import unnamed.AppPrefs
import unnamed.ComponentHolder
import unnamed.ContactFilter
import unnamed.ContactRecipientFilter
import unnamed.ConversationApi
import unnamed.Conversation
import unnamed.DateFormatter
import unnamed.PhoneNumberFilter
import unnamed.PreferencesFactory
import unnamed.RealmRepository
import unnamed.RcsRegistrationManager
import unnamed.RecipientMatcher as RecipientFilter
import unnamed.SearchResultAdapter as SearchAdapter
import unnamed.SearchResult
import unnamed.ThemeManager
import unnamed.ViewIds

class JioMessageSearchActivity : JioMessageThemeActivity() {

    /**
     * Filled by ComponentHolder.component.inject in onCreate; only the click handler uses it, to
     * find the conversation for a contact result.
     */
    @Inject
    lateinit var conversationRepo:ConversationApi
    lateinit var searchAdapter: SearchAdapter
    /**
     * Stays 0 unless the launching intent has a "threadId" extra; any positive value limits the
     * search to that one conversation.
     */
    private var threadId=0L
    /**
     * Shared buffer for message hits, cleared and refilled by each searchConversations call, so it
     * only ever holds hits for the latest query.
     */
    val results: MutableList<SearchResult> = ArrayList()
    /**
     * Set only inside the query callbacks, so reading it before the first query throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchResult: List<SearchResult>
    lateinit var conversationFilter: ContactRecipientFilter

    @Inject
    lateinit var analyticsHelper : EventTracker2

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.search_fragment)
        // Must run before analyticsHelper is used at the end of onCreate and before any click
        // reads conversationRepo.
        ComponentHolder.component.inject(this)

        findViewById<RecyclerView>(ViewIds.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(
                LinearLayoutManager(this)
        )
        val prefs = AppPrefs(
            PreferencesFactory.create(
                PreferenceManager.getDefaultSharedPreferences(
                    this
                )
            )
        )

        val themeManager = ThemeManager(
            this,
            prefs
        )

        val dateFormatter = DateFormatter(this)
        searchAdapter = SearchAdapter(this, themeManager, dateFormatter)
        // Without the extra, threadId keeps its default of 0 and the search covers all
        // conversations.
        if (getIntent() != null && (getIntent().hasExtra("threadId"))) {
            threadId = getIntent().getLongExtra("threadId", 0L)
        }
        AdapterUtils.attach(searchAdapter, findViewById<RecyclerView>(ViewIds.recyclerView))
        searchAdapter.setEmptyView(findViewById<CustomTextView>(ViewIds.empty))
        // The identity check sets the adapter only when the RecyclerView does not already hold
        // this same instance.
        if (findViewById<RecyclerView>(ViewIds.recyclerView).getAdapter() !== searchAdapter) {
            findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(searchAdapter)
        }
        findViewById<CustomTextView>(ViewIds.empty).setText(R.string.search_appear)


        // Built before the query listener is installed, so searchConversations can always use it.
        conversationFilter = ContactRecipientFilter(
            RecipientFilter(
                ContactFilter(PhoneNumberFilter()),
                PhoneNumberFilter()
            )
        )


        // Computed once and captured by the query listener, so every later search runs against
        // this snapshot. For threadId 42 the list holds at most one conversation; if none is found
        // it is empty, and every message hit is then filtered out.
        val conversations = when {
            threadId > 0 -> this.getThreadConversations()
            else -> this.getAllConversations()
        }
        // Hides the soft keyboard before the activity goes back.
        findViewById<ImageView>(ViewIds.search_back).setOnClickListener {
                    hideKeyboard()
                    super.onBackPressed() }

        // Contact results (cont above 0 with a contact) are resolved to a conversation by name.
        // Conversation results open directly.
        searchAdapter.setOnItemClickListener(object : unnamed.ValueMapper<SearchResult, unnamed.UnitValue> { override fun invoke(it: SearchResult): unnamed.UnitValue {
            val type = it.cont
            if (type > 0 && it.contact != null) {
                val phoneNumber = it.contact.numbersList[0]?.address
                var addressName: String? = null
                addressName = phoneNumber
                // For contacts with isFavoriteFlag set, botIdText replaces the first number's
                // address as the lookup name.
                if ((it.contact.isFavoriteFlag)) {
                    var botId = it.contact.botIdText
                    addressName = botId
                }
                // A null name skips the lookup, so the click does nothing.
                val conversation = addressName?.let {
                    conversationRepo.getConversationByName(
                        it
                    )
                }

                RcsRegistrationManager.getTag()
                "global search clicked conversation  ---$conversation" + " -  conversation id ${conversation?.id}" +
                        "-address :$addressName"
                if (conversation != null) {
                    // When isDisplable is true, a conversation_block toast is shown instead of
                    // opening the thread.
                    if(conversation.isDisplable){
                        Toast.makeText(this@JioMessageSearchActivity,this@JioMessageSearchActivity.getString(R.string.conversation_block),Toast.LENGTH_LONG).show()
                    }else{
                        val threadId = conversation.id
                        // The conversation is updated from the contact before it is opened.
                        RealmRepository.updateConversationFromContact(it.contact, threadId)
                        // Contact results are built with messages = 0, so they open with a null
                        // query.
                        openConversation(threadId,if(it.messages >0){it.query}else { null })
                    }
                }
            }
            else if (it.conversation != null) {
                if (it.conversation.isDisplable) {
                    Toast.makeText(this@JioMessageSearchActivity,this@JioMessageSearchActivity.getString(R.string.conversation_block),Toast.LENGTH_LONG).show()
                } else {
                   // Message-hit results have a count of at least 1 and pass the query on. Results
                   // from the recipient filter have 0 and pass null.
                   openConversation(it.conversation.id,if(it.messages >0){it.query}else { null })
                }
            }
            return unnamed.UnitValue
        } })

        findViewById<SearchView>(ViewIds.search_edittext).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Submit and text change run the same logic. "a" gives an empty list and the
            // search_appear hint, while "ab" runs a search.
            override fun onQueryTextSubmit(query: String): Boolean {

                // search the messageRepo for the query
                searchResult = if (query.length > 1) searchConversations(query, conversations) else emptyList()

                searchAdapter.submitList(searchResult)

                // Both conditions are needed so that no-results appears only after a real search,
                // not for a query that is too short.
                if (searchResult.isEmpty() && query.length > 1)
                {
                    findViewById<CustomTextView>(ViewIds.empty).setText(R.string.search_no_results)
                } else {
                    findViewById<CustomTextView>(ViewIds.empty).setText(R.string.search_appear)
                }
                // Returning false leaves SearchView's default handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // search the messageRepo for the query
                searchResult = if (newText.length > 1) searchConversations(newText, conversations) else emptyList()
                searchAdapter.submitList(searchResult)
                if (searchResult.isEmpty() && newText.length > 1) {
                    findViewById<CustomTextView>(ViewIds.empty).setText(R.string.search_no_results)
                } else {
                    findViewById<CustomTextView>(ViewIds.empty).setText(R.string.search_appear)
                }
                return false
            }

        })

        // Expands the SearchView as soon as the screen opens.
        findViewById<SearchView>(ViewIds.search_edittext).onActionViewExpanded()
        analyticsHelper.trackScreenView(EventTracker2.ScreenName.MESSAGE_SEARCH.name)
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus.
        val view: View? = this.getCurrentFocus()
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    fun getAllConversations(): List<Conversation> {
        return RealmRepository.getConversationRecipients(0L)
    }

    fun getThreadConversations(): List<Conversation> {
        // listOfNotNull turns a missing conversation into an empty list.
        return listOfNotNull(RealmRepository.getConversationById(threadId))
    }

    /**
     * Returns results in this order: conversations accepted by conversationFilter, then message
     * hits sorted by hit count, then contact matches.
     */
    fun searchConversations(query: String, conversations: List<Conversation>):List<SearchResult> {
        val t = RealmRepository.searchMessages(query)
        // Messages are grouped by their thread id (stored in timeSent), and that key is then
        // matched against conversation ids.
        val groupedResults = t.groupBy { it.readTimeSent() }
        // Keep only the groups whose conversation is in the given list.
        val filteredResults = groupedResults.filter { map -> conversations.find { it.id == map.key } != null }
        // Map the filteredResults to their corresponding conversations.
        val sortedAndFlattened =
            filteredResults.map { Pair(conversations.first { conversation -> conversation.id == it.key }, it.value) }
                .map {
                    // One result per conversation. A thread with three matching messages gives
                    // messages = 3, and the snippet comes from the first message in the group.
                    SearchResult(
                        query = query,
                        conversation = it.first,
                        messages = it.second.size,
                        snippet = it.second
                            .firstOrNull()?.readHintText()
                    )
                }
                .sortedWith(SearchResultComparator())
        // Clearing first keeps hits from earlier queries out of this result.
        results.clear()
        results.addAll(sortedAndFlattened)

        // Drop archived conversations whose name and snippet both don't contain the query.
        val iterator = results.iterator()
        // The explicit iterator allows removal during traversal without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            val result = iterator.next()
            // Message-hit results are always built with a conversation, so the assertion holds for
            // every entry here.
            var thred = result.conversation!!
            // Non-archived conversations always stay. An archived one stays only if its name or
            // its own snippet contains the query, ignoring case, even when its messages matched.
            if (thred.isArchived) {
                if (!result.conversation.name.toLowerCase(Locale.getDefault())
                        .contains(query.toLowerCase(Locale.getDefault())) &&
                    !result.conversation.snippet.toLowerCase(
                        Locale.getDefault()
                    ).contains(query.toLowerCase(Locale.getDefault()))
                ) {
                    iterator.remove()
                }
            }
        }

        // Also search the contacts for the query.
        val tempContacts: List<SearchResult> = RealmRepository.searchContacts(query).map {
            // cont = 1 is the marker that sends these results down the contact path of the click
            // handler.
            SearchResult(query = query, conversation = null, messages = 0, snippet = null, cont = 1, contact = it)
        }

        // Conversations accepted by the conversation filter.
        val filteredContacts: List<SearchResult> = conversations.filter { conversationFilter.matchesQuery(it, query) }.
        map { SearchResult(query=query, conversation = it, messages = 0) }

        // Merge the filtered conversations, the message matches and the contacts.
        return filteredContacts + results + tempContacts
    }


    /**
     * Starts SMSActivity with the thread id and an optional query. The query is null when the
     * result had no message hits.
     */
    fun openConversation(threadId: Long, query: String?) {
        RcsRegistrationManager.getTag()
        "clicked conversation after update  ---$threadId"
        val intent = Intent(this, SMSActivity::class.java)
            .putExtra("threadId", threadId)
            .putExtra("query", query)
        startActivity(intent)
    }

    // Orders results by message count, highest first.
    private class SearchResultComparator : Comparator<SearchResult> {

        override fun compare(
            first: SearchResult,
            second: SearchResult
        ): Int {
            // Swapping the arguments sorts in descending order, so counts 1, 5, 3 become 5, 3, 1.
            // Because sortedWith is stable, ties keep their grouped order.
            return compareValues(second.messages, first.messages)
        }
    }
}
