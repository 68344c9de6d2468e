/*
 * Lets the user pick contacts for a group, showing picked entries as wrapped chips above a contact
 * list, and hands the picks back to CreateGroup through its shared companion lists. The activity
 * exposes its adapters' event streams through ConversationState2, so the
 * ContactSuggestionsPresenter bound in onCreate can read search text and selections and push
 * ContactPickerState back through onStateChanged. A local broadcast carrying an address and a
 * boolean status drives onAddressStatus, which hides the checking spinner and may drop the last
 * picked chip. Tapping done copies the adapter's selected items into CreateGroup.selectedContacts
 * and finishes with RESULT_OK.
 */
package com.galsavik.messages.group

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.views.CustomTextView
import dagger.android.AndroidInjection
import androidx.core.content.ContextCompat as ColorResources
import unnamed.Contact
import unnamed.ContactListAdapter
import unnamed.ContactPickerState
import unnamed.ContactSuggestionsPresenter
import unnamed.ConversationState2
import io.reactivex.Observable
import unnamed.PhoneContactHelper
import unnamed.RcsRegistrationManager
import unnamed.SmsAddItemAdapter
import unnamed.ViewIds
import io.reactivex.subjects.PublishSubject
import unnamed.setVisible

class ContactSelectionActivity : JioMessageThemeActivity(), ConversationState2{
    lateinit var smsAddItemAdapter: SmsAddItemAdapter
    lateinit var contactsAdapter: ContactListAdapter
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * These streams are lazy so that the lateinit adapters are not read until the presenter first
     * asks for a stream, after onCreate has run injection.
     */
    private val searchTextState by lazy { smsAddItemAdapter.textChanges() }
    private val contactsFlow by lazy { smsAddItemAdapter.itemEvents() }
    private val selectedContactsFlow by lazy { smsAddItemAdapter.selectedContactEvents() }
    private val selectedItemsFlow by lazy { contactsAdapter.clickSubject }

    /**
     * Resolves through viewModelFactory, so the factory must be set before first access; onCreate
     * first touches this right after AndroidInjection.inject.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ContactSuggestionsPresenter::class.java)
    }

    /**
     * A missing "status" extra counts as false, and a null "address" skips handling entirely, so
     * the checking spinner stays visible in that case.
     */
    val addressStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val address = intent.getStringExtra("address")
            // Debug text is built but not emitted
            RcsRegistrationManager.getLogTag()
            "BroadcastReceiver Address : $address"
            val status = intent.getBooleanExtra("status", false)
            RcsRegistrationManager.getLogTag()
            "BroadcastReceiver status : $status"
            address?.let { onAddressStatus(address, status) }
        }
    }

    /**
     * Picks are appended through a safe call with no duplicate check, so a contact already in
     * selectedContacts is added a second time.
     */
    private fun onSelectionDone(view: View) {
        val contactList = smsAddItemAdapter.selectedItems()
        for(contact in contactList) {
            CreateGroup.selectedContacts?.add(contact)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Adapters are attached on the first state rather than in onCreate, and the null checks keep
     * them from being reset on later states.
     */
    override fun onStateChanged(state: ContactPickerState) {
        findViewById<CustomTextView>(ViewIds.toolbarSubtitle).setVisible(state.query.isNotEmpty())

        if(findViewById<RecyclerView>(ViewIds.compose_add_item).adapter == null) {
            findViewById<RecyclerView>(ViewIds.compose_add_item).adapter = smsAddItemAdapter
        }
        if(findViewById<RecyclerView>(ViewIds.contacts).adapter == null) {
            findViewById<RecyclerView>(ViewIds.contacts).adapter = contactsAdapter
        }
        // Compares the adapter's old contents with the new state before submitList runs; for
        // example, 2 chips shown against 3 in state shows the loading bar.
        findViewById<ProgressBar>(ViewIds.loading).setVisible(smsAddItemAdapter.selectedItems().size != state.selectedContacts.size)
        smsAddItemAdapter.submitList(state.selectedContacts)
        contactsAdapter.submitList(state.contacts)
        // This only ever shows the checking spinner; hiding it is left to onAddressStatus.
        if(state.isChecking)
            findViewById<ProgressBar>(ViewIds.checking).setVisibility(View.VISIBLE)
    }

    /**
     * On true status, each pending or selected contact whose normalized first number equals the
     * address removes the last chip, so an address found in both lists removes two chips. On false
     * status the last chip is removed unconditionally. The `!!` throws if a contact's first number
     * entry is null.
     */
    fun onAddressStatus(address: String, status: Boolean) {
        findViewById<ProgressBar>(ViewIds.checking).setVisibility(View.GONE)
        if(status) {
            for(contact in CreateGroup.pendingContacts) {
                if(address == PhoneContactHelper.normalizeNumber(contact.numbersList.get(0)!!.address)) {
                    RcsRegistrationManager.getLogTag()
                    smsAddItemAdapter.removeLastContact()
                    Toast.makeText(applicationContext, "Remove contact already exist", Toast.LENGTH_SHORT).show()
                }
            }
            for(contact in CreateGroup.selectedContacts) {
                if(address == PhoneContactHelper.normalizeNumber(contact.numbersList.get(0)!!.address)) {
                    RcsRegistrationManager.getLogTag()
                    smsAddItemAdapter.removeLastContact()
                    Toast.makeText(applicationContext, "Remove contact already exist", Toast.LENGTH_SHORT).show()
                }
            }
        }
        else {
            RcsRegistrationManager.getLogTag()
            smsAddItemAdapter.removeLastContact()
            Toast.makeText(applicationContext, "Remote Capabilities not enabled", Toast.LENGTH_SHORT).show()
        }
    }

    override fun observeVisibility(): Observable<*> {
        return contactsFlow
    }

    override fun observeContact(): PublishSubject<Contact> {
        return selectedContactsFlow
    }

    override fun observeMessageText(): Observable<CharSequence> {
        return searchTextState
    }

    override fun observeContactSelected(): PublishSubject<Contact> {
        return selectedItemsFlow
    }

    override fun observeContactRemoved(): PublishSubject<Contact> {
        TODO("Not yet implemented")
    }

    /**
     * Injection runs before super.onCreate so the lateinit adapters and factory are set; bind
     * follows setContentView so views exist when state arrives.
     */
    override fun onCreate(bundle: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(bundle)
        setContentView(R.layout.activity_contact_create)
        setBackNavigation(true)
        viewModel.bind(this)

        PhoneContactHelper.clearCache()
        smsAddItemAdapter.attachRecyclerView(findViewById(ViewIds.compose_add_item))
        findViewById<RecyclerView>(ViewIds.contacts).setItemAnimator(null)
        findViewById<RecyclerView>(ViewIds.compose_add_item).setItemAnimator(null)
        // FlexboxLayoutManager wraps the chips onto several rows instead of one scrolling line.
        findViewById<RecyclerView>(ViewIds.compose_add_item).setLayoutManager(FlexboxLayoutManager(this))
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ColorResources.getColor(this, R.color.top_background_color))
        val doneButton = findViewById<ImageView>(ViewIds.selection_done)
        doneButton.setOnClickListener { v -> onSelectionDone(v) }
        // Listens only for the capability action; the receiver is registered on the application
        // context's LocalBroadcastManager and must be unregistered on that same instance, which
        // onDestroy does.
        val intentFilter = IntentFilter()
        intentFilter.addAction(RcsRegistrationManager.getCapabilityAction())
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(addressStatusReceiver
            , intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(addressStatusReceiver)
    }
}
