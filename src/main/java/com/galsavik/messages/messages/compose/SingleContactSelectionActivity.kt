/*
 * Lets the user pick contacts, showing chosen ones as chips above a list of recent and other
 * contacts. The activity serves as the ContactPickerView for ContactSearchPresenter: its getters
 * hand out adapter event streams, and renderViewState redraws both lists from each
 * ContactPickerState. Tapping Done publishes the selection to SMSActivity.items; for share
 * launches it also opens SMSActivity on the first contact's thread with the shared content. A
 * local broadcast receiver applies RCS registration results by stopping the spinner and possibly
 * dropping chips. Contact sync and the rest of the screen depend on holding the SMS role, which is
 * requested whenever it is missing.
 */
package com.galsavik.messages.messages.compose

import android.app.Activity
import android.app.role.RoleManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.R
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.sync.PermissionActivity

import javax.inject.Inject

import dagger.android.AndroidInjection
import unnamed.AppEventBus
import unnamed.AppPermissionManager
import androidx.core.content.ContextCompat as ColorResources
import unnamed.Contact
import unnamed.ContactListAdapter2
import unnamed.ContactPickerState
import unnamed.ContactPickerView
import unnamed.ContactSearchPresenter
import unnamed.ConversationApi
import unnamed.EventStream
import unnamed.EventSubject
import unnamed.ExecutorSchedulers
import unnamed.LocalBroadcasts
import unnamed.PhoneContactHelper
import unnamed.RcsRegistrationManager
import unnamed.RecentContactRepository
import unnamed.ScreenVisibilityEvent
import unnamed.SmsAddItemAdapter
import unnamed.StateHolder
import unnamed.ThreadIdResolver
import unnamed.ViewIds
import unnamed.initializeBackgroundWork
import unnamed.isDefaultSmsApp

/**
 * Activity for displaying and selecting existing contacts.
 */
class SingleContactSelectionActivity : JioMessageThemeActivity(), ContactPickerView {

    /**
     * Renders the selected chips and the contact list for the given state
     */
    override fun renderViewState(state: ContactPickerState) {
        // Update the contacts chips
        if (findViewById<RecyclerView>(ViewIds.compose_add_item).adapter == null) {
            // Each adapter is set only while none is attached, so repeated renders keep the same
            // injected adapter instead of swapping it on every state change.
            findViewById<RecyclerView>(ViewIds.compose_add_item).adapter = smsAddItemAdapter
        }
        // Update the contacts list
        if (findViewById<RecyclerView>(ViewIds.contacts).adapter == null) {
            findViewById<RecyclerView>(ViewIds.contacts).adapter = contactsAdapter
        }

        // State changes
        smsAddItemAdapter.submitList(state.selectedContacts)
        // Forces every chip to rebind after the new selection is submitted.
        smsAddItemAdapter.notifyDataSetChanged()
        // Recent contacts are read from the repository on every render rather than taken from the
        // state.
        val stateHolderList = recentContactRepository.getRecentContacts() as MutableList<StateHolder>

        val contactDataList = ArrayList<StateHolder>()
        // Headers exist only when at least one recent contact exists; with none, the list holds
        // only contact rows. Count 3 marks the two header entries and count 2 the contact rows
        // built below.
        if (stateHolderList.size != 0) {

            // Section headers around the recent contacts
            val noBlockingContactState = StateHolder()
            val newContactState = StateHolder()
            noBlockingContactState.count = 3
            noBlockingContactState.label = getString(R.string.all_contacts)
            newContactState.label = getString(R.string.recent_contacts)
            newContactState.count = 3

            // Resulting order, e.g. with 2 recent and 5 listed contacts: recent header, r1, r2,
            // all-contacts header, c1 to c5, for 9 entries.
            contactDataList.add(newContactState)

            contactDataList.addAll(stateHolderList)

            contactDataList.add(noBlockingContactState)
        }

        // Contacts with isFavoriteFlag set are left out; a null or empty contact list adds nothing
        // after the headers.
        if (state.contacts != null && state.contacts.isNotEmpty()) {
            for (contact in state.contacts) {
                if (!contact.isFavoriteFlag) {
                    val favoriteContactState = StateHolder()
                    favoriteContactState.token = contact
                    favoriteContactState.count = 2
                    contactDataList.add(favoriteContactState)
                }
            }

        }

        // A newly built list is submitted each time, never the previous one edited in place.
        contactsAdapter.submitList(contactDataList)
        // Only shows the spinner and locks selection; clearing both happens in
        // updateSelectedContact and in the broadcast receiver, not on a later state with
        // isChecking false.
        if (state.isChecking) {
            findViewById<ProgressBar>(ViewIds.checking).visibility = View.VISIBLE
            contactsAdapter.setSelectionEnabled(false)
        }
    }

    /**
     * Observe changes to the search query and filter results
     */
    override fun getSearchTextFlow(): EventStream<CharSequence> = searchTextChanges

    /**
     * Supplies the chip adapter's item events, not its text changes.
     */
    override fun getSearchFlow(): EventStream<*> = smsItemsFlow

    /**
     * Used by the Done handler to load the conversation for the resolved thread id.
     */
    @Inject
    lateinit var conversationRepo: ConversationApi

    /**
     * List contact taps, number taps and chip selection events each come straight from the
     * injected adapters through the lazy properties below.
     */
    override fun getContactsFlow(): EventSubject<Contact> = allContactsFlow

    override fun getSelectedContactsFlow(): EventSubject<Contact> = selectedContactsFlow

    override fun getContactSelectionFlow(): EventSubject<Contact> = numberClicksFlow

    /**
     * Removing contacts from chip view
     */
    fun updateSelectedContact(address: String, status: Boolean) {
        // Spinner and selection are restored first, so the list is usable again whichever branch
        // runs.
        findViewById<ProgressBar>(ViewIds.checking).visibility = View.GONE
        contactsAdapter.setSelectionEnabled(true)
        // With status true, each pending or selected group participant whose first number
        // normalizes to address removes the last chip and shows a toast, so two matches remove two
        // chips; each participant needs a non-null first number here.
        if (status) {
            for (group_participant in CreateGroup.pendingContacts) {
                val pn = group_participant.numbersList[0]!!
                val normalizedNum = PhoneContactHelper.normalizeNumber(pn.address)
                if (address == normalizedNum) {
                    smsAddItemAdapter.removeLastContact()
                    Toast.makeText(applicationContext, getString(R.string.remove_contact), Toast.LENGTH_SHORT).show()
                }
            }
            for (group_participant in CreateGroup.selectedContacts) {
                val pn = group_participant.numbersList[0]!!
                val normalizedNum = PhoneContactHelper.normalizeNumber(pn.address)
                if (address == normalizedNum) {
                    smsAddItemAdapter.removeLastContact()
                    Toast.makeText(applicationContext, getString(R.string.remove_contact), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // With status false, only attach mode drops the last chip; otherwise the selection
            // stays.
            if (viewModel.attachMode) {
                smsAddItemAdapter.removeLastContact()
            }
        }
    }

    // Asks to become the default SMS app
    fun requestSmsRole() {
        // Above Android 9 the RoleManager request is used; older versions send
        // ACTION_CHANGE_DEFAULT naming this package. Both use requestCode so onActivityResult can
        // match the reply.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val roleManager = getSystemService(RoleManager::class.java)
            val smsRoleRequest = roleManager!!.createRequestRoleIntent(RoleManager.ROLE_SMS)
            startActivityForResult(smsRoleRequest, requestCode)
        } else {
            val telephonyPackage = getPackageName()
            val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, telephonyPackage)
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built on first access from the injected factory, so nothing may read it before
     * AndroidInjection.inject runs in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ContactSearchPresenter::class.java)
    }

    /**
     * Subjects
     */
    private val searchTextChanges by lazy { smsAddItemAdapter.textChanges() }
    /**
     * These resolve from the injected adapters on first use and then return the same stream on
     * every call.
     */
    private val smsItemsFlow by lazy { smsAddItemAdapter.itemEvents() }

    private val allContactsFlow by lazy { contactsAdapter.contactClicks }
    private val numberClicksFlow by lazy { contactsAdapter.numberClicks }
    private val selectedContactsFlow by lazy { smsAddItemAdapter.selectedContactEvents() }

    @Inject
    lateinit var smsAddItemAdapter: SmsAddItemAdapter

    @Inject
    lateinit var recentContactRepository: RecentContactRepository

    @Inject
    lateinit var permissionManager: AppPermissionManager

    @Inject
    lateinit var contactsAdapter: ContactListAdapter2

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shared by both role-request paths and compared in onActivityResult.
     */
    var requestCode = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so the adapters, repositories and factory exist before the lazy
        // viewModel and streams read them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_create)

        // Starts from the NUMBER_OF_ATTACHMENTS extra, false if absent; share launches may force
        // it on below.
        viewModel.attachMode = intent.getBooleanExtra("NUMBER_OF_ATTACHMENTS", false)
        viewModel.context = this

        setBackNavigation(true)
        AppEventBus.post(ScreenVisibilityEvent(true))

        // Bound only after attachMode and context are set on the presenter.
        viewModel.bind(this)

        PhoneContactHelper.clearCache()
        smsAddItemAdapter.attachRecyclerView(findViewById(ViewIds.compose_add_item))
        findViewById<ImageView>(ViewIds.selection_done).setEnabled(true)
        val intent = intent
        // Share action and MIME type are read from extras, not from intent.action or intent.type.
        val action = intent.getStringExtra("INCOMING_ACTION")
        val type = intent.getStringExtra("INCOMING_TYPE")
        // Since action is nullable, equals returns false on null. A SEND with any type other than
        // "text/plain" (or a SEND_MULTIPLE) switches to attach mode, and a null type counts as other.
        if ((action.equals("android.intent.action.SEND") || action.equals(Intent.ACTION_SEND_MULTIPLE)) && type != "text/plain") {
            viewModel.attachMode = true
        }
        // Item animators are off on both lists, and the chip list wraps chips across lines with
        // FlexboxLayoutManager.
        findViewById<RecyclerView>(ViewIds.contacts).setItemAnimator(null)
        findViewById<RecyclerView>(ViewIds.compose_add_item).setItemAnimator(null)
        findViewById<RecyclerView>(ViewIds.compose_add_item)
            .setLayoutManager(FlexboxLayoutManager(this))
        val window = window
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Drawing the system bar background is needed for the status bar color set next to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ColorResources.getColor(this, R.color.top_background_color))
        // With nothing selected only a toast appears and the screen stays open.
        findViewById<ImageView>(ViewIds.selection_done).setOnClickListener { view ->
            val contacts = smsAddItemAdapter.selectedItems()
            if (contacts == null || contacts.isEmpty()) {
                Toast.makeText(baseContext, "Select a contact!", Toast.LENGTH_LONG).show()
            } else {
                hideKeyboard()

                // Disabling Done keeps a second tap from running this handler again while the
                // screen closes.
                findViewById<ImageView>(ViewIds.selection_done).setEnabled(false)
                findViewById<ProgressBar>(ViewIds.checking).visibility = View.VISIBLE
                val address: String?
                SMSActivity.items = contacts
                // Only share launches go on to SMSActivity; an ordinary pick just sets items and
                // returns.
                if (action.equals("android.intent.action.SEND") || action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                    val mutableList = SMSActivity.items
                    if (mutableList.size > 0) {
                        // Only the first selected contact's first number is used as the target.
                        address = (mutableList[0] as Contact?)?.numbersList?.get(0)?.address
                        if (address != null) {
                            val singleContact = SMSActivity.items[0] as Contact?
                            val contactAddress = singleContact?.numbersList?.get(0)?.address
                            if (contactAddress != null) {
                                // Spaces are stripped before the thread lookup, e.g. "+1 555 0100"
                                // becomes "+15550100", and that stripped form is also passed on as
                                // file_address.
                                val add = contactAddress.replace(" ", "")
                                val threadId = ThreadIdResolver.getThreadId(this, add)
                                conversationRepo.getConversationById(threadId)
                                // Data URI, the extra under the literal key "EXTRA_TEXT" and the
                                // EXTRA_STREAM list are passed through; a null data URI gives a
                                // null file_uri.
                                val uri = intent.data
                                val input = intent.getStringExtra("EXTRA_TEXT")
                                val intent2 =
                                    Intent(this, SMSActivity::class.java)
                                        .putExtra("threadId", threadId)
                                        .putExtra("file_address", add)
                                        .putExtra("file_uri", uri?.toString())
                                        .putExtra("mime_types", type)
                                        .putExtra("smsBody", input)
                                        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
                                startActivity(intent2)
                            }
                        } else {
                            // Reached when the first contact has no first-number address.
                            Toast.makeText(
                                baseContext,
                                "Can't Forward, Not a valid contact!",
                                Toast.LENGTH_LONG,
                            )
                                .show()
                        }
                    } else {
                        Toast.makeText(
                            baseContext,
                            "Can't Forward, Not a valid contact!",
                            Toast.LENGTH_LONG,
                        )
                            .show()
                    }
                }
                // Runs on every non-empty Done tap, so the caller gets RESULT_OK even after the
                // forward toast.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }


        // Listens for both RCS registration outcomes through the local broadcast manager;
        // unregistered in onDestroy.
        val smsItemFilter = IntentFilter()
        smsItemFilter.addAction(RcsRegistrationManager.registeredAction())
        smsItemFilter.addAction(RcsRegistrationManager.notRegisteredAction())
        LocalBroadcasts.getInstance(applicationContext).registerReceiver(smsReceiver, smsItemFilter)

        // Without the SMS role, contact sync waits until onActivityResult confirms the role; with
        // it, sync starts now on the application executor.
        if (!isDefaultSmsApp(applicationContext)) {
            requestSmsRole()
        } else {
            EventStream.create<Any> { viewModel.syncManager.syncContacts() }
                .subscribeOn(ExecutorSchedulers.from(JioMessageApplication.getExecutor()))
                .subscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        LocalBroadcasts.getInstance(applicationContext).unregisterReceiver(smsReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Keyboard is hidden before leaving so it does not stay open after this screen
                // closes.
                hideKeyboard()
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen asks for the SMS role again while it is still missing.
        if (!isDefaultSmsApp(applicationContext)) {
            requestSmsRole()
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions are checked only when that visibility check is false and the SMS role is
        // held; missing SMS, contacts or phone permission hands off to PermissionActivity and
        // closes this screen.
        val isActivityVisible = JioMessageActivity.isVisible()
        if (!isActivityVisible && isDefaultSmsApp(applicationContext)) {
            if (!permissionManager.hasSms() || !permissionManager.hasContacts() ||
                !permissionManager.hasPhone()
            ) {
                val intent = Intent(applicationContext, PermissionActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only replies to this screen's role request are handled.
        if (requestCode == this.requestCode) {

            when {
                // Getting the role starts background work and the contact sync skipped in
                // onCreate; declining finishes this activity and those below it in the task with
                // the same affinity.
                isDefaultSmsApp(applicationContext) -> {
                    initializeBackgroundWork(applicationContext)
                    EventStream.create<Any> { viewModel.syncManager.syncContacts() }
                        .subscribeOn(ExecutorSchedulers.from(JioMessageApplication.getExecutor()))
                        .subscribe()
                }
                else -> {
                    finishAffinity()
                    finish()
                }
            }
        }
    }

    fun hideKeyboard() {
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        val currentFocus = currentFocus
        if (currentFocus != null) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    val smsReceiver = object : BroadcastReceiver() {
        // Both outcomes stop the spinner, re-enable selection and reset presenter state before the
        // address is handled; a missing status extra counts as false.
        override fun onReceive(context: Context?, intent: Intent) {
            findViewById<ProgressBar>(ViewIds.checking).visibility = View.INVISIBLE
            contactsAdapter.setSelectionEnabled(true)
            viewModel.resetState()
            val action = intent.action
            // Registered: the result is applied, the prior selection restored and Done shown
            // again.
            if (action.equals(RcsRegistrationManager.registeredAction())) {
                val address = intent.getStringExtra("address")
                val status = intent.getBooleanExtra("status", false)
                if (address != null) {
                    updateSelectedContact(address, status)
                }
                viewModel.restoreSelection()
                findViewById<ImageView>(ViewIds.selection_done).setVisibility(View.VISIBLE)
            } else if (intent.action.equals(RcsRegistrationManager.notRegisteredAction())) {
                val address = intent.getStringExtra("address")
                val status = intent.getBooleanExtra("status", false)
                if (address != null) {
                    updateSelectedContact(address, status)
                }
                // Not registered in attach mode discards the attachment by toasting and emptying
                // SMSActivity.items, without restoring the selection or showing Done.
                if (viewModel.attachMode) {
                    val toast = Toast.makeText(
                        this@SingleContactSelectionActivity,
                        getString(R.string.attachment_discard),
                        Toast.LENGTH_LONG
                    )
                    toast.show()
                    SMSActivity.items = emptyList()
                } else {
                    viewModel.restoreSelection()
                    findViewById<ImageView>(ViewIds.selection_done).setVisibility(View.VISIBLE)
                }
            }
        }
    }

}
