/*
 * Lets the user pick contacts for a broadcast list and, once a conversation exists, shows its
 * current members so they can be removed or more can be added. Contacts from
 * RecipientPickerViewModel are copied into allContacts and shown by SingleContactAdapter. Taps in
 * the adapters call back into this activity, which keeps the SelectContactAdapter strip and the
 * count label in step with SingleContactAdapter.selected. Submitting sends that selected list back
 * to the view model. onStateChanged then either closes the screen or switches it from picking mode
 * to member-list mode. On every resume the activity asks to become the default SMS app, and it
 * closes the task if the request is declined.
 */
package com.galsavik.messages.messages.group

import android.app.Dialog
import android.app.role.RoleManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.messages.views.SimpleContactView
import dagger.android.AndroidInjection
import unnamed.AppPrefs
import unnamed.BroadcastContact
import unnamed.ConversationState
import unnamed.IntentNavigator
import unnamed.PhoneContactHelper
import unnamed.RcsRegistrationManager
import unnamed.RecipientPickerViewModel
import unnamed.StateConsumer
import unnamed.ViewIds
import unnamed.isDefaultSmsApp
import java.util.Locale
import javax.inject.Inject

class BroadcastGroupActivity : JioMessageThemeActivity(), StateConsumer<ConversationState> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var screenShower: IntentNavigator

    private val recipientViewModel: RecipientPickerViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[RecipientPickerViewModel::class.java]
    }

    @Inject
    lateinit var preferences: AppPrefs

    lateinit var singleContactAdapter: SingleContactAdapter
    lateinit var selectContactAdapter: SelectContactAdapter

    /**
     * Starts at 10 but is replaced in onCreate by the preference value before any adapter is
     * built; each adapter keeps the value it was given when it was constructed.
     */
    private var maxSelection: Int = 10

    /**
     * Holds the full, unfiltered recipient list; search results are always filtered from this
     * list, never from what the adapter currently shows.
     */
    val allContacts = arrayListOf<BroadcastContact>()
    private val roleRequestCode = 4

    /**
     * Reads the "address" and "status" extras of the local broadcasts registered in onCreate; a
     * missing status counts as false, and an intent without an address is ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val address = intent.getStringExtra("address")
            val status = intent.getBooleanExtra("status", false)
            if (address != null) {
                onRemoteCapabilities(address, status)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before anything touches recipientViewModel, because its lazy
        // initializer reads viewModelFactory.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast_group)
        // Passes this activity to the view model; the activity implements
        // StateConsumer<ConversationState>.
        recipientViewModel.bind(this)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_icon)

        // Read before the adapter is created so the picker's limit and the "x/y" label use the
        // same number.
        maxSelection = preferences.broadcastListLimit.get()

        singleContactAdapter = SingleContactAdapter(maxSelection, false)
        findViewById<RecyclerView>(ViewIds.contact_list).adapter = singleContactAdapter
        selectContactAdapter = SelectContactAdapter()
        findViewById<RecyclerView>(ViewIds.selection_list).adapter = selectContactAdapter

        // Initial picking mode: search box, count label and full contact list are shown, and the
        // clear icon stays hidden until there is a query.
        findViewById<AppCompatEditText>(ViewIds.search).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.clear).visibility = View.GONE
        findViewById<TextView>(ViewIds.selection_layout).visibility = View.VISIBLE
        findViewById<RecyclerView>(ViewIds.contact_list).visibility = View.VISIBLE

        // Each new recipient list replaces allContacts; setContacts copies the items into the
        // adapter's own list, so the adapter never shares allContacts.
        recipientViewModel.getRecipients().observe(this) {
            allContacts.clear()
            allContacts.addAll(it)
            singleContactAdapter.setContacts(allContacts)
        }
        findViewById<FloatingActionButton>(ViewIds.create).setOnClickListener {
            // At least 2 contacts must be selected. Create passes true to submitRecipients, while
            // submitSelection passes false.
            if (singleContactAdapter.selected.size > 1)
                recipientViewModel.submitRecipients(singleContactAdapter.selected, true)
            else
                Toast.makeText(
                    baseContext,
                    "Please select minimum 2 participants to create a broadcast!",
                    Toast.LENGTH_SHORT
                ).show()
        }
        findViewById<ImageView>(ViewIds.clear).setOnClickListener {
            findViewById<AppCompatEditText>(ViewIds.search).setText("")
        }

        findViewById<AppCompatEditText>(ViewIds.search).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val query = findViewById<AppCompatEditText>(ViewIds.search).text.toString()
                if (query.isNotEmpty()) {
                    findViewById<ImageView>(ViewIds.clear).visibility = View.VISIBLE
                    // The name key is matched without regard to case and the address by plain
                    // substring. For example, "ab" matches "Abby", and "98" matches an address
                    // containing 98. The selection lives in adapter.selected, so filtering never
                    // drops selected contacts.
                    val newList = allContacts.filter { it ->
                        it.lookupKey.lowercase(Locale.getDefault()).contains(
                            query.lowercase(Locale.getDefault())
                        ) || it.address.contains(query)
                    }
                    singleContactAdapter.setContacts(newList.toMutableList())
                } else {
                    findViewById<ImageView>(ViewIds.clear).visibility = View.GONE
                    // An empty query, including one produced by the clear icon, restores the full
                    // list.
                    singleContactAdapter.setContacts(allContacts)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })

        // Both actions go to the same receiver; it is unregistered in onDestroy.
        val filter = IntentFilter()
        filter.addAction(RcsRegistrationManager.incomingSmsAction)
        filter.addAction(RcsRegistrationManager.registrationPendingAction)
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(receiver, filter)
    }

    override fun onStateChanged(state: ConversationState) {
        // When a state is finished, the thread search screen opens with the state's message and
        // this activity closes.
        if (state.isFinished) {
            screenShower.openThreadSearch(state.message)
            finish()
        }

        // The rest of the method runs only for states that carry a conversation.
        val conversation = state.conversation ?: return
        // A second adapter with removable set to true lists the existing members; toMutableList
        // builds a new list on each call, so this adapter, the selection and the chip strip each
        // get their own copy.
        val adapter = SingleContactAdapter(maxSelection, true)
        findViewById<RecyclerView>(ViewIds.info_list).adapter = adapter
        adapter.setContacts(
            conversation.readContacts().toArray().toMutableList() as MutableList<BroadcastContact>
        )
        // Members start out preselected in the picker, so going back to add contacts keeps them
        // selected and counted.
        singleContactAdapter.setSelected(conversation.readContacts().toArray().toMutableList() as MutableList<BroadcastContact>)
        updateSelectionCount()
        selectContactAdapter.setItems(conversation.readContacts().toArray().toMutableList() as MutableList<BroadcastContact>)

        // Switches to member-list mode: the add row, the member list and the title are shown, and
        // every picker view is hidden.
        findViewById<LinearLayout>(ViewIds.add_contacts).visibility = View.VISIBLE
        findViewById<RecyclerView>(ViewIds.info_list).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.broadcast_title).visibility = View.VISIBLE
        findViewById<RecyclerView>(ViewIds.selection_list).visibility = View.GONE
        findViewById<FloatingActionButton>(ViewIds.create).hide()
        findViewById<TextView>(ViewIds.selection_layout).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.contact_list).visibility = View.GONE
        findViewById<AppCompatEditText>(ViewIds.search).visibility = View.GONE

        // Tapping the add row switches back to picking mode and shows the create button again.
        findViewById<LinearLayout>(ViewIds.add_contacts).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.add_contacts).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.info_list).visibility = View.GONE
            findViewById<TextView>(ViewIds.broadcast_title).visibility = View.GONE
            findViewById<AppCompatEditText>(ViewIds.search).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.selection_list).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.selection_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.contact_list).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(ViewIds.create).show()
        }
    }

    fun requestDefaultSmsRole() {
        // SDK levels above P use RoleManager to request the SMS role; older levels send the
        // change-default intent with this package name.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            val roleManager =
                getSystemService(RoleManager::class.java) as RoleManager
            val roleRequestIntent =
                roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
            startActivityForResult(roleRequestIntent, roleRequestCode)
        } else {
            val roleRequestIntent =
                Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            roleRequestIntent.putExtra(
                Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                this.packageName
            )
            startActivityForResult(roleRequestIntent, roleRequestCode)
        }
    }

    /**
     * Refreshes the count label and decides whether the selected-contacts strip is shown. For
     * example, 3 selected with a limit of 10 reads "3/10 BroadcastContact selected".
     */
    fun updateSelectionCount() {
        val size = singleContactAdapter.selected.size
        findViewById<TextView>(ViewIds.selection_layout).text = "${size}/${maxSelection} BroadcastContact selected"
        if (size > 0) {
            // The strip is shown only when something is selected and the screen is not in
            // member-list mode, which is marked by the add row being visible.
            if (findViewById<LinearLayout>(ViewIds.add_contacts).visibility != View.VISIBLE) {
                findViewById<RecyclerView>(ViewIds.selection_list).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(ViewIds.selection_list).visibility = View.GONE
            }
        } else {
            findViewById<RecyclerView>(ViewIds.selection_list).visibility = View.GONE
        }
    }

    /**
     * Called from a chip tap or a member removal; it removes the contact from the picker's
     * selection and redraws the picker.
     */
    fun deselectContact(data: BroadcastContact) {
        singleContactAdapter.removeSelected(data)
        updateSelectionCount()
    }

    /**
     * Keeps the chip strip in step after the picker has already added the contact to its own
     * selection.
     */
    fun addSelectedContact(data: BroadcastContact) {
        selectContactAdapter.addItem(data)
        updateSelectionCount()
    }

    fun removeSelectedContact(data: BroadcastContact) {
        selectContactAdapter.removeItem(data)
        updateSelectionCount()
    }

    /**
     * Sends the picker's current selection with false. The remove path calls this only after
     * deselectContact, so the removed contact is no longer in the list that is sent.
     */
    fun submitSelection() {
        recipientViewModel.submitRecipients(singleContactAdapter.selected, false)
    }

    /**
     * Logs the update and collects the selected contacts whose address PhoneNumberUtils.compare
     * treats as the same number as the one received.
     */
    fun onRemoteCapabilities(address: String, available: Boolean) {
        Log.e(RcsRegistrationManager.logTag, "broadcast REMOTE_CAPABILITIES $address == $available")
        val contacts = singleContactAdapter.selected.filter {
            PhoneNumberUtils.compare(it.address, address)
        }
        if (contacts.isEmpty()) return
    }

    /**
     * The strip of chips for the current selection. Tapping a chip removes it here and, through
     * the activity, from the picker's selection.
     */
    class SelectContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val selectedContacts = arrayListOf<BroadcastContact>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SelectContactViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_contact_selection, parent, false
            ))
        }

        fun addItem(data: BroadcastContact) {
            selectedContacts.add(data)
            // New chips are always appended, so only the last position is announced.
            notifyItemInserted(selectedContacts.size - 1)
        }

        fun removeItem(data: BroadcastContact) {
            selectedContacts.remove(data)
            notifyDataSetChanged()
        }

        fun setItems(data: List<BroadcastContact>) {
            selectedContacts.clear()
            selectedContacts.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = selectedContacts.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact: BroadcastContact = selectedContacts[position]
            // The row's tag carries its contact, so the click handler reads the contact from the
            // tag instead of using a position.
            holder.itemView.tag = contact
            holder.itemView.findViewById<SimpleContactView>(ViewIds.selection_avatar)
                .setBroadcast(contact)
            holder.itemView.findViewById<CustomTextView>(ViewIds.selection_name).text = contact.lookupKey
        }

        inner class SelectContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // The chip is dropped from this list, and then deselectContact clears it from the
                // picker and updates the count. The handler assumes the row's context is a
                // BroadcastGroupActivity.
                itemView.setOnClickListener {
                    val contact = itemView.tag as BroadcastContact
                    notifyItemRemoved(bindingAdapterPosition)
                    selectedContacts.remove(contact)
                    (itemView.context as BroadcastGroupActivity).deselectContact(contact)
                }
            }
        }
    }

    /**
     * With removable false this is the picker, where tapping a row toggles its selection up to
     * maxSize. With removable true it is the member list, where only the cancel icon acts.
     */
    class SingleContactAdapter(val maxSize: Int, val removable: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val contacts: ArrayList<BroadcastContact> = arrayListOf()
        /**
         * Public because the activity reads it to count and submit the selection. It is separate
         * from contacts, so search filtering does not change it.
         */
        val selected: ArrayList<BroadcastContact> = arrayListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SingleContactViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_contact, parent, false
                )
            )
        }

        fun removeSelected(data: BroadcastContact) {
            selected.remove(data)
            notifyDataSetChanged()
        }

        fun setContacts(data: List<BroadcastContact>) {
            contacts.clear()
            contacts.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = contacts.size

        fun setSelected(data: List<BroadcastContact>) {
            selected.clear()
            selected.addAll(data)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact: BroadcastContact = contacts[position]
            holder.itemView.tag = contact
            holder.itemView.findViewById<CustomTextView>(ViewIds.name).text = contact.lookupKey
            holder.itemView.findViewById<CustomTextView>(ViewIds.number).text = contact.address
            // Whether a row is selected depends on the contact's equals; the grey background and
            // avatar state mark a selected row.
            if (selected.contains(contact)) {
                holder.itemView.findViewById<SimpleContactView>(ViewIds.avatar).showSelected()
                holder.itemView.setBackgroundColor(Color.parseColor("#EDEDED"))
            } else {
                holder.itemView.findViewById<SimpleContactView>(ViewIds.avatar).setBroadcast(contact)
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

        inner class SingleContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // The cancel icon and divider are shown only in the member list.
                if (removable) {
                    itemView.findViewById<ImageView>(ViewIds.cancel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.divider).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(ViewIds.cancel).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.divider).visibility = View.GONE
                }

                itemView.findViewById<ImageView>(ViewIds.cancel).setOnClickListener {
                    // More than 2 members are needed before one can be removed, so at least 2
                    // remain. With 3 members, removal is allowed and leaves 2; with 2, the toast
                    // is shown instead.
                    if (contacts.size > 2) {
                        val dialog = Dialog(it.context)
                        dialog.setContentView(R.layout.custom_popup)
                        val cancelButton: LinearLayout = dialog.findViewById(R.id.cancel_btn)
                        val crossButton: ImageView = dialog.findViewById(R.id.textclose)
                        val clearButton: LinearLayout = dialog.findViewById(R.id.clearbtn)
                        val title: TextView = dialog.findViewById(R.id.pop_title)
                        val subTitle: TextView = dialog.findViewById(R.id.pop_subtitle)
                        val clearText: TextView = dialog.findViewById(R.id.clrtxt)
                        title.text = it.context.getString(R.string.delete_contact_title)
                        subTitle.text = it.context.getString(R.string.delete_contact_desc)
                        clearText.text = it.context.getString(R.string.remove)

                        crossButton.setOnClickListener {
                            dialog.dismiss()
                        }
                        cancelButton.setOnClickListener {
                            dialog.dismiss()
                        }
                        clearButton.setOnClickListener {
                            // The contact is removed from the member list, the picker selection
                            // and the chip strip before the new selection is submitted. The dialog
                            // is then dismissed.
                            val contact = itemView.tag as BroadcastContact
                            contacts.remove(contact)
                            (itemView.context as BroadcastGroupActivity).deselectContact(contact)
                            (itemView.context as BroadcastGroupActivity).removeSelectedContact(
                                contact
                            )
                            notifyDataSetChanged()
                            (itemView.context as BroadcastGroupActivity).submitSelection()
                            dialog.dismiss()
                        }
                        // A transparent window background means only the popup layout's own
                        // background is drawn.
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.show()
                    } else {
                        Toast.makeText(
                            it.context, "Broadcast participants can't be less than 2!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                itemView.setOnClickListener {
                    if (!removable) {
                        val contact = itemView.tag as BroadcastContact
                        // A tap toggles the row. Removing always works. Adding works only while
                        // fewer than maxSize are selected, so with a limit of 10 and 10 selected
                        // the toast is shown. The row is restyled directly, with no notify call.
                        if (selected.contains(contact)) {
                            selected.remove(contact)
                            (itemView.context as BroadcastGroupActivity).removeSelectedContact(
                                contact
                            )
                            itemView.findViewById<SimpleContactView>(ViewIds.avatar)
                                .setBroadcast(contact)
                            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        } else if (selected.size < maxSize) {
                            selected.add(contact)
                            (itemView.context as BroadcastGroupActivity).addSelectedContact(contact)
                            itemView.findViewById<SimpleContactView>(ViewIds.avatar).showSelected()
                            itemView.setBackgroundColor(Color.parseColor("#EDEDED"))
                            PhoneContactHelper.normalizeNumber(contact.address)
                        } else {
                            Toast.makeText(
                                itemView.context, "Maximum Selection Reached!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * A role request that returns while this app is still not the default sets the screen-locked
     * flag and closes every activity in the task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == roleRequestCode) {
            if(!isDefaultSmsApp(applicationContext)) {
                JioMessageActivity.screenLocked = true
                finishAffinity()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. onActivityResult is delivered before onResume, so a declined
        // request finishes the activity before the request would be made again.
        if (!isDefaultSmsApp(applicationContext)) {
            requestDefaultSmsRole()
        }
    }
}
