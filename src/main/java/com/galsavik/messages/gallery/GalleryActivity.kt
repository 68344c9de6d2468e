/*
 * Shows the attachment parts of a conversation in a swipeable full-screen pager. ChatPartPresenter
 * is bound in onCreate and pushes GalleryState into onStateChanged, which fills the toolbar and
 * hands the parts to GalleryPagerAdapter. A one-shot adapter observer waits for the first
 * non-empty data and jumps to the part whose id matches the partId extra. Menu selections leave
 * through getCountFlow, and pager clicks leave through pagerClicks. Forward first opens
 * GroupForwardActivity, and its id is emitted only once that screen returns RESULT_OK.
 */
package com.galsavik.messages.gallery

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galsavik.messages.R
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.group.GroupForwardActivity
import com.galsavik.messages.messages.views.ContactPhotoView
import javax.inject.Inject
import unnamed.ChatPartPresenter
import unnamed.DateFormatter
import unnamed.FlowProvider
import unnamed.GalleryActivityBinding
import unnamed.GalleryPagerAdapter
import unnamed.GalleryState
import unnamed.Message
import unnamed.ViewIds
import io.reactivex.subjects.PublishSubject
import dagger.android.AndroidInjection
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import unnamed.visibility

class GalleryActivity : JioMessageThemeActivity(),FlowProvider {

    @Inject
    lateinit var dateFormatter: DateFormatter

    /**
     * A missing extra gives 0. If no part has the id, indexOfFirst yields -1, and that value is
     * still passed on before the observer is removed.
     */
    private val partId by lazy { intent.getLongExtra("partId", 0L) }
    /**
     * No synchronization, since the binding is only touched from the main thread inside activity
     * callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { GalleryActivityBinding.inflate(layoutInflater) }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * viewModelFactory must already be injected; the first access is in onCreate, after
     * AndroidInjection.inject.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(ChatPartPresenter::class.java) }

    @Inject
    lateinit var pagerAdapter: GalleryPagerAdapter

    /**
     * A PublishSubject only delivers to subscribers present at emission time, so ids emitted
     * before subscription are lost.
     */
    private val menuItemClicks: Subject<Int> = PublishSubject.create()

    private val selectedItemSubject: Subject<Message> = PublishSubject.create()

    /**
     * Identifies the forward request when its result comes back in onActivityResult.
     */
    private var requestCode = 5;


    override fun pagerClicks(): Observable<*> {
        return pagerAdapter.clicks()
    }

    fun updateSubtitle(index: Int) {
        // The subtitle stays hidden while its text is blank, for example when onStateChanged
        // skipped setting it for a bot.
        binding.toolbarSubtitle.visibility = if (binding.toolbarSubtitle.text.isBlank()) View.GONE else View.VISIBLE

        pagerAdapter.getItem(index)?.let(selectedItemSubject::onNext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that every @Inject field exists before anything
        // in the activity uses it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setBackNavigation(true)

        viewModel.bindView(this)

        binding.pager.adapter = pagerAdapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateSubtitle(position)
            }
        })

        pagerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // takeIf stops at empty data, so the observer stays registered until real parts
                // arrive.
                pagerAdapter.getItems()
                    ?.takeIf { pagerAdapter.itemCount > 0 }
                    ?.indexOfFirst { partId == it.getId() }
                    ?.let {
                        updateSubtitle(it)
                        binding.pager.setCurrentItem(it, false)

                        // Unregistering here prevents later data changes from pulling the pager
                        // back to the initial part.
                        pagerAdapter.unregisterAdapterDataObserver(this)
                    }
            }
        })
        setSupportActionBar(findViewById(ViewIds.toolbar))
        // Non-null here because setSupportActionBar was called on the line before.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { onNavigationClicked() }
    }

     override fun onStateChanged(state: GalleryState) {
        if (!state.isBroadcast) {
            binding.toolbar.visibility(state.navigationVisible)
            setTitle(state.title)
            if(!state.isBot)
                binding.toolbarSubtitle.text = state.address
            if (state.contact != null) {
                val avatarView = findViewById<ContactPhotoView>(ViewIds.avatar_toolbar)
                avatarView.setContact(state.contact)
            }
        } else {
            binding.toolbar.visibility(true)
            setTitle(state.title)
            val avatarView = findViewById<ContactPhotoView>(ViewIds.avatar_toolbar)
            avatarView.loadPhotoResource(R.drawable.ic_broadcast_circle)
            binding.toolbarSubtitle.visibility = View.GONE
        }
        // Runs in both branches; the first non-empty list triggers the initial-position observer.
        pagerAdapter.setItems(state.parts)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.gallery, menu)
        return super.onCreateOptionsMenu(menu);
    }
     override fun onOptionsItemSelected(item: MenuItem): Boolean {
         val id = item.itemId;

         // An exception from the forward launch is swallowed, and the item id is then emitted at
         // the end of the method.
         try {
             when (id) {
                 // Home also falls through, so android.R.id.home is emitted as well before true is
                 // returned.
                 android.R.id.home -> onBackPressed()
                 // Returns early without emitting; the forward id is sent only after a RESULT_OK
                 // comes back.
                 R.id.forward -> {

                     val intent= Intent(this@GalleryActivity, GroupForwardActivity::class.java);
                         intent.putExtra("hasAttachment", true);
                         startActivityForResult(intent, requestCode);
                     return true
                 }

             }
         } catch (ex: Exception) {

         }
         menuItemClicks.onNext(item.itemId)

         return true;
     }
     fun onNavigationClicked() = finish()

    override fun onBackPressed() {
        super.onBackPressed()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super.onActivityResult is reached only inside this branch, that is, for request code 5
        // with RESULT_OK.
        if (requestCode == this.requestCode && resultCode == android.app.Activity.RESULT_OK) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                "Selected Contacts : ${CreateGroup.selectedContacts.size}"
                menuItemClicks.onNext(R.id.forward)
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the activity's own teardown.
        pagerAdapter.destroy()
    }

    /**
     * Exposes the menu item ids emitted by menuItemClicks, such as R.id.forward after a confirmed
     * forward.
     */
    override val getCountFlow: Observable<Int>
        get() = menuItemClicks
}
