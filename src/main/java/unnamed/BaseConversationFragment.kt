/*
 * Base fragment that shows conversations in a RecyclerView, with an optional read-only notice and
 * an optional banner ad. Subclasses choose which conversations to show and which adapter shows
 * them. onCreateView injects dependencies and inflates the layout. onViewCreated then builds the
 * adapter, wires the empty view and touch helper, submits the list and animates it, and onResume
 * submits the list again on every resume. The adapter field must be set in onViewCreated before
 * submitList, onResume or onDestroyView read it.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.views.CustomTextView
import io.realm.RealmResults

abstract class BaseConversationFragment : Fragment() {

    /**
     * These lateinit fields are filled by the inject call in onCreateView and must not be read
     * before it runs.
     */
    lateinit var conversationRepo: ConversationApi
    lateinit var viewModelFactory: MessageRepository
    lateinit var preferences: AppPrefs

    abstract fun getConversationList(): RealmResults<Conversation>

    abstract fun createAdapter(): ConversationListAdapter

    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var conversationsAdapter: ConversationListAdapter

    var readOnly = false

    /**
     * Hides the notice and sets the activity's static firstCreate flag, which is shared across
     * instances.
     */
    fun onReadDismissClick(view: View) {
        val messagesBoxLayout = this.view?.findViewById<RelativeLayout>(ViewIds.read_only_layout)
        messagesBoxLayout?.visibility = View.GONE
        JioMessageActivity.firstCreate = true
    }

    public fun startLayoutAnimation() {
        val controller = AnimationUtils.loadLayoutAnimation(
            requireContext(),
            R.anim.layout_animation_fall_down,
        )
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.layoutAnimation = controller
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.scheduleLayoutAnimation()
    }

    /**
     * Attaches the adapter only when the list has none or a different one, so repeated calls from
     * onResume keep the same adapter and just push new data.
     */
    fun submitList(conversations: RealmResults<Conversation>) {
        if (requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter == null || requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter != conversationsAdapter) {
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = conversationsAdapter
        }
        conversationsAdapter.submitList(conversations)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ComponentHolder.component.inject(this)
        val view = inflater.inflate(R.layout.sms_fragment, container, false)

        return view
    }

    /**
     * Runs before super.onDestroyView, while the view is still reachable, so the empty view and
     * adapter can be released from it.
     */
    override fun onDestroyView() {
        conversationsAdapter.setEmptyView(null)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (JioMessageActivity.shouldHideReadOnly()) {
            val messagesBoxLayout = requireView().findViewById<RelativeLayout>(ViewIds.read_only_layout)
            messagesBoxLayout?.visibility = View.GONE
        }
        // Each resume submits a freshly fetched list from the subclass.
        submitList(getConversationList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.setHasFixedSize(true)

        // show the read-only layout when requested
        if (JioMessageActivity.shouldShowReadOnly()) {
            val messagesBoxLayout = requireView().findViewById<RelativeLayout>(ViewIds.read_only_layout)
            messagesBoxLayout?.visibility = View.VISIBLE
        }

        // If no LinearLayoutManager is set, the non-null assertion throws and the empty catch lets
        // setup continue.
        try {
            val layoutManager = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.layoutManager as LinearLayoutManager?
            if (layoutManager!!.findFirstVisibleItemPosition() <= 2) {
                requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.scrollToPosition(0)
            }
        } catch (e: Exception) {

        }

        requireView().findViewById<CustomTextView>(ViewIds.empty).setText(R.string.messages_appear)

        requireView().findViewById<CustomTextView>(ViewIds.read_dismiss)?.setOnClickListener { onReadDismissClick(it) }

        // Must run before the submitList call below, which reads this field.
        conversationsAdapter = createAdapter()
        conversationsAdapter.setEmptyView(requireView().findViewById<CustomTextView?>(ViewIds.empty))
        (context as JioMessageActivity).itemTouchHelper.attachToRecyclerView(requireView().findViewById(ViewIds.recyclerView))

        submitList(getConversationList())

        startLayoutAnimation()

        // The banner is built only when the ad spot preference contains the same id used below.
        if(preferences.adspotEnable.get().contains("YOUR_ADSPOT_ID")){
            val jioAdView = JioAdView(requireContext(), "YOUR_ADSPOT_ID", JioAdView.a.DYNAMIC_DISPLAY)
            // The size and listener are both set before z1 runs, and the view is added to
            // layout_ads afterwards.
            jioAdView.setDisplayAdSize(listOf(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_320x50))
            jioAdView.setAdListener(object : AdListener() {
                override fun onAdPrepared(view: JioAdView) {
                    Log.e("AdHelper", "onAdPrepared")
                    jioAdView.h2()
                }

                override fun onAdRender(view: JioAdView?) {
                    Log.e("AdHelper", "onAdRender")
                }

                override fun onAdClicked(view: JioAdView) {

                }

                override fun onAdClosed(
                    jioAdView: JioAdView?,
                    userInteraction: Boolean,
                    onClose: Boolean
                ) {
                    Log.e("AdHelper", "onAdClosed")
                }

                override fun onAdFailedToLoad(
                    view: JioAdView?,
                    adError: com.galsavik.jioads.adinterfaces.a?
                ) {
                    Log.e("AdHelper", "onAdFailedToLoad YOUR_ADSPOT_ID ${adError?.g()}")
                }
            })

            jioAdView.z1()
            requireView().findViewById<LinearLayout>(ViewIds.layout_ads)!!.addView(jioAdView)
        }
    }
}
