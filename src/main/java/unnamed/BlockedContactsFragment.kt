package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.util.EventTracker2
import javax.inject.Inject

class BlockedContactsFragment : Fragment() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    private var adapter: BlockedContactsAdapter? = null

    @Inject
    lateinit var conversationRepo: ConversationApi

    @Inject
    lateinit var markUnBlocked: UnblockListener

    /**
     * This copies into a new ArrayList, so the adapter holds its own list. It is read once per
     * view creation and does not refresh until the view is rebuilt.
     */
    private fun getBlockedContacts(): ArrayList<Conversation> {
        val myList = ArrayList<Conversation>()
        val list = conversationRepo
            .observeTotalUnread()
        for (element in list) {
            myList.add(element)
        }
        return myList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection has to come first. Reading conversationRepo or markUnBlocked before it throws
        // UninitializedPropertyAccessException.
        ComponentHolder.component.inject(this@BlockedContactsFragment)
        val view =
            inflater.inflate(R.layout.fragment_blocked_contacts, container, false)
        mRecyclerView = view.findViewById(R.id.blocked_list_view)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        val list = getBlockedContacts()
        // The !! throws if the fragment is not attached to an activity.
        adapter = BlockedContactsAdapter(list, activity?.applicationContext!!)
        adapter!!.setUnblockListener(markUnBlocked)
        mRecyclerView.adapter = adapter
        (activity as AppCompatActivity).supportActionBar?.apply {
            setTitle(
                requireActivity().getString(R.string.block_settings_title)
            )
        }
        (activity as SettingsActivity).onSettingSelected(
            EventTracker2.ScreenName.SETTINGS_BLOCK_CONTACT.name
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
