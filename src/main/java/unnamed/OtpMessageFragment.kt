package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.R
import com.galsavik.messages.util.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Lists messages from the recent conversations in a RecyclerView that is rebuilt and reloaded on
 * each resume.
 */
class OtpMessageFragment : Fragment(){

    lateinit var screenShower: IntentNavigator
    lateinit var analyticsHelper: EventTracker

    lateinit var conversationRepo: ConversationApi

    private val viewCache = mutableMapOf<Int, View>()

    private lateinit var otpAdapter : OtpListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs before inflation so screenShower and analyticsHelper are set when
        // onViewCreated builds the adapter.
        ComponentHolder.component.injectOtpFragment(this)
        return inflater.inflate(R.layout.sms_fragment, container, false)
    }

    override fun onDestroyView() {
        (findCachedViewById(R.id.recyclerView) as RecyclerView).setAdapter(null)
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the conversations on every resume, not only on first creation.
        attachAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireContext());
        (findCachedViewById(R.id.recyclerView) as RecyclerView).setLayoutManager(layoutManager)
        otpAdapter = OtpListAdapter(screenShower,analyticsHelper)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).setAdapter(otpAdapter)
    }

    fun attachAdapter() {
        val currentRecyclerView = (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter
        // The adapter is set only when missing or different, which avoids resetting the list on
        // every resume.
        if (currentRecyclerView == null || currentRecyclerView != otpAdapter) {
            (findCachedViewById(R.id.recyclerView) as RecyclerView).setAdapter(otpAdapter)
        }
        // The load is scheduled with zero delay through the application executor rather than run
        // inline here.
        io.reactivex.Completable.timer(0L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
            .subscribe {
                loadConversations()
            }
    }

    private fun loadConversations() {
        val conversationObservable = conversationRepo.getRecentConversations()
        // Message loading needs the ids of all recent conversations, collected in repository
        // order.
        val conversationIds = mutableListOf<Long>()
        for (conversation in conversationObservable){
            conversationIds.add(conversation.id)
        }
        // The messages are loaded and handed to the adapter inside a coroutine on the i90.c()
        // context.
        CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            val messages = conversationRepo.loadMessages(conversationIds)
            otpAdapter.updateData(messages)
        }
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's root view once and caches it by id
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // A missing root view or id returns null without caching, so later calls look it up
            // again.
            view = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }
}
