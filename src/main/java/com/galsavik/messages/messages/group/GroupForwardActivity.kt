/*
 * Lets the user pick up to a configured number of phone contacts and forwards content to them. Two
 * lists work together: the main list holds title rows and contact rows, and tapping a contact row
 * toggles it in its adapter's selection. The activity mirrors each toggle into a row of
 * selected-contact chips and refreshes the counter. When the user confirms, the selection is
 * turned into Contact objects and stored on SMSActivity. For a share intent, SMSActivity is then
 * opened for the first recipient's thread. With attachments, each picked number gets a remote
 * capability request, and a negative reply arriving by local broadcast drops that contact again.
 */
package com.galsavik.messages.messages.group

import android.app.role.RoleManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.sync.PermissionActivity
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.messages.views.SimpleContactView
import com.vallelia.android.juiceinterface.JuiceInterface
import java.util.Locale
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.Contact
import unnamed.ConversationApi
import unnamed.PermissionChecker
import unnamed.PhoneContactHelper
import unnamed.PhoneNumber2
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.SyncManager
import unnamed.ThreadIdResolver
import io.reactivex.ObservableEmitter
import unnamed.isDefaultSmsApp
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The activity also asks to become the default SMS app, and it sends the user to the permission
 * screen when required permissions are missing.
 */
class GroupForwardActivity : JioMessageThemeActivity() {


    @Inject
    lateinit var preferences: AppPrefs

    @Inject
    lateinit var permissionManager: PermissionChecker

    @Inject
    lateinit var conversationRepo: ConversationApi

    @Inject
    lateinit var syncManager: SyncManager


    /**
     * Main list adapter. It shows visibleItems, which the search box may filter, but keeps
     * selectedItems separately. That way a selection survives filtering and is re-highlighted
     * whenever its row is bound again.
     */
    class SingleContactAdapter(val maxSelection: Int, val attachmentMode: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val visibleItems = ArrayList<GroupForward>()
        val selectedItems = ArrayList<GroupForward>()

        /**
         * Called after a contact is removed from the chip row; the full refresh clears the
         * highlight from whichever row shows that number.
         */
        fun removeItem(data: GroupForward) {
            selectedItems.remove(data)
            notifyDataSetChanged()
        }

        /**
         * Replaces the whole visible list, for example with search results or the full list. It
         * does not touch selectedItems.
         */
        fun setItems(data: List<GroupForward>) {
            visibleItems.clear()
            visibleItems.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return visibleItems.size
        }

        /**
         * View type 0 is a section header (item_msg_title) and 1 is a contact row (item_contact).
         * onCreateViewHolder picks the layout by this value.
         */
        override fun getItemViewType(position: Int): Int {
            return if (visibleItems[position].isTitle) 0 else 1
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val data = visibleItems[position]
            // The bound item is stored in the tag so the click listener can read it back without
            // looking up the adapter position.
            holder.itemView.tag = data

            if (data.isTitle) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.msg_status).setText(data.name)
            } else {
                // When an entry has no name, the number is shown in the name slot and the second
                // line is left empty.
                if (data.name.isEmpty()) {
                    holder.itemView.findViewById<CustomTextView>(R.id.name).setText(data.address)
                    holder.itemView.findViewById<CustomTextView>(R.id.number).text = ""
                } else {
                    holder.itemView.findViewById<CustomTextView>(R.id.name).setText(data.name)
                    holder.itemView.findViewById<CustomTextView>(R.id.number).text = data.address
                }
                // contains uses GroupForward.equals, so a row is highlighted if any selected entry
                // has a matching phone number, even when the name differs.
                if (selectedItems.contains(data)) {
                    holder.itemView.findViewById<SimpleContactView>(R.id.avatar).selectImage()
                    holder.itemView.setBackgroundColor(Color.parseColor("#EDEDED"))
                } else {
                    holder.itemView.findViewById<SimpleContactView>(R.id.avatar).setGroupFroward(data)
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            if (viewType == 0) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_msg_title, parent, false)
                return SingleContactViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_contact, parent, false)
                return SingleContactViewHolder(view)
            }
        }

        inner class SingleContactViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    // The click listener is set once per holder, so it reads the item currently
                    // bound to this row from the tag.
                    val data: GroupForward = itemView.tag as GroupForward

                    // Header rows cannot be selected.
                    if (data.isTitle)
                        return@setOnClickListener

                    // Tapping a selected row deselects it. It is removed both from this adapter
                    // and, through the activity, from the chip row. The cast requires the row's
                    // context to be GroupForwardActivity.
                    if (selectedItems.contains(data)) {
                        selectedItems.remove(data)
                        (itemView.context as GroupForwardActivity).removeFromSelectionList(
                            data
                        )
                        itemView.findViewById<SimpleContactView>(R.id.avatar)
                            .setGroupFroward(data)
                        itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))

                    } else {
                        // New selections are accepted only while fewer than maxSelection items are
                        // chosen. With a limit of 10, the eleventh tap shows the toast instead.
                        if (selectedItems.size < maxSelection) {
                            // In attachment mode, the number is validated with its spaces removed
                            // before it is accepted. An accepted number also triggers a remote
                            // capability request; the reply comes back through the activity's
                            // statusReceiver.
                            if (attachmentMode) {
                                val phoneNo = data.address.replace(" ", "")
                                if (!PhoneContactHelper.isValidNumber(phoneNo))
                                {
                                    Toast.makeText(itemView.context, itemView.context.getString(R.string.attachment_discard), Toast.LENGTH_SHORT).show()
                                } else {
                                    selectedItems.add(data)

                                    (itemView.context as GroupForwardActivity).addToSelection(
                                        data
                                    )
                                    itemView.findViewById<SimpleContactView>(R.id.avatar)
                                        .selectImage()
                                    itemView.setBackgroundColor(
                                        Color.parseColor(
                                            "#EDEDED"
                                        )
                                    )

                                    JuiceInterface.getInstance()
                                        .JuiceGetRemoteCapabilities(
                                            RcsRegistrationManager.ACTION_PROV_STATUS,
                                            phoneNo,
                                            ""
                                        )
                                }
                            } else {
                                selectedItems.add(data)

                                (itemView.context as GroupForwardActivity).addToSelection(
                                    data
                                )
                                itemView.findViewById<SimpleContactView>(R.id.avatar)
                                    .selectImage()
                                itemView.setBackgroundColor(Color.parseColor("#EDEDED"))
                            }
                        } else {
                            Toast.makeText(
                                itemView.context,
                                "Maximum Selection Reached!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }


                    }
                }

            }
        }
    }


    /**
     * Chip row of selected contacts. Its list is kept in step with
     * SingleContactAdapter.selectedItems through the activity's addToSelection and
     * removeFromSelectionList methods.
     */
    class SelectContactAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val selectedItems = ArrayList<GroupForward>()

        fun addItem(data: GroupForward) {
            selectedItems.add(data)
            // Items are always appended, so the insert is reported at the last index.
            notifyItemInserted(selectedItems.size - 1)
        }

        fun removeItem(data: GroupForward) {
            selectedItems.remove(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return selectedItems.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val data = selectedItems[position]
            holder.itemView.tag = data

            holder.itemView.findViewById<SimpleContactView>(R.id.selection_avatar)
                .setGroupFroward(data)

            holder.itemView.findViewById<CustomTextView>(R.id.selection_name).setText(data.name)

        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contact_selection, parent, false)

            return SelectContactViewHolder(view)

        }

        inner class SelectContactViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            init {
                // Tapping a chip deselects that contact. The chip is removed here, and the
                // activity clears it from the main list's selection and highlight.
                itemView.setOnClickListener {
                    val data: GroupForward = itemView.tag as GroupForward
                    // The removal is announced using the holder's current position before the item
                    // is taken out of the list.
                    notifyItemRemoved(bindingAdapterPosition)
                    selectedItems.remove(data)
                    (itemView.context as GroupForwardActivity).removeFromSingleAdapter(
                        data
                    )
                }

            }
        }
    }

    /**
     * One row of the main list: either a section header (isTitle) or one phone number of a
     * contact, together with its name and contact lookup key.
     */
    data class GroupForward(
        var isTitle: Boolean = false,
        var name: String = "",
        var address: String = "",
        var lookupKey: String = ""
    ) {
        /**
         * Equality looks only at the phone number, using the platform's loose number comparison.
         * Every contains and remove call on these lists therefore matches by number, not by name
         * or key. The argument is cast directly, so it must be a GroupForward.
         */
        override fun equals(other: Any?): Boolean {
            return PhoneNumberUtils.compare(this.address, (other as GroupForward).address)
        }
    }


    /**
     * Set from the launching intent in onCreate; it switches the main adapter into number
     * validation and capability check mode.
     */
    var hasAttachment: Boolean = false
    lateinit var singleContactAdapter: SingleContactAdapter
    lateinit var selectContactAdapter: SelectContactAdapter
    /**
     * Maximum number of recipients. It is read from preferences in onCreate and forced to 1 for
     * plain text shares.
     */
    private var forwardLimit: Int = 10
    /**
     * Full unfiltered list built by loadContacts; the search box filters from it.
     */
    val contacts = ArrayList<GroupForward>()


    private var roleRequestCode: Int = 4

    /**
     * Requires at least one selection. The create button is disabled here so a second tap cannot
     * run the forward twice.
     */
    fun onCreateClicked(v: View?) {
        if (singleContactAdapter.selectedItems.isEmpty()) {
            Toast.makeText(baseContext, "Please select 1 participants to Forward!", Toast.LENGTH_SHORT).show()
        } else {
            hideKeyboard()

            (findViewById<FloatingActionButton>(R.id.create)).isEnabled = false
            // The chosen recipients are handed over through the static SMSActivity.items field,
            // not through intent extras.
            SMSActivity.items = toConversations(singleContactAdapter.selectedItems)


            if (SMSActivity.items.isNotEmpty()) {
                // Only the first number of the first recipient is used to find the thread; spaces
                // are stripped first.
                val address:String? = SMSActivity.items.get(0)?.numbersList?.get(0)?.address?.let {
                   it.replace(" ", "")
                }

                // getOrCreateThreadId returns the thread for that number. If no address was found,
                // the thread id stays 0.
                var p:Long = address?.let {
                    val p = ThreadIdResolver.getOrCreateThreadId(this@GroupForwardActivity, address)
                    conversationRepo.getConversationById(p)
                    p
                }?:0

                // Only a share intent opens SMSActivity here, passing the thread, the address, the
                // shared stream URI as text, its MIME type and any shared text. For other
                // launches, the caller gets RESULT_OK and reads SMSActivity.items itself.
                if (intent.action == Intent.ACTION_SEND) {

                        val file:Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
                        val mimeType = intent.type

                        val smsData = intent.getStringExtra(Intent.EXTRA_TEXT)


                        val activity = Intent(this@GroupForwardActivity, SMSActivity::class.java)
                            .putExtra("threadId", p)
                            .putExtra("file_address", address)
                            .putExtra("file_uri", "$file")
                            .putExtra("mime_types", mimeType)
                            .putExtra("smsBody", smsData)


                        startActivity(activity)


                }
                setResult(RESULT_OK)
                finish()
            }

        }
    }

    fun onClearClicked(v: View?) {
        findViewById<AppCompatEditText>(R.id.search).setText("")
    }

    /**
     * Runs a sync; onCreate calls it on the application executor only when this app is already the
     * default SMS app.
     */
    fun onRefresh(emitter: ObservableEmitter<*>) {
        syncManager.sync()
    }

    fun addToSelection(data: GroupForward) {
        selectContactAdapter.addItem(data)
        updateSelectionUi()
    }

    /**
     * Each selected entry becomes a Contact holding that entry's lookup key, name and a single
     * phone number.
     */
    fun toConversations(selectedItems: ArrayList<GroupForward>): List<Contact> {
        return selectedItems.map {
            val conv = Contact()
            conv.assignLookupKey(it.lookupKey)
            conv.assignName(it.name)
            conv.numbersList.add(PhoneNumber2(it.address))
            conv
        }
    }

    /**
     * The list is built in this order: a Recents header, then recent chats, then an All Contacts
     * header, then one entry per phone number of every contact, sorted by contact name.
     */
    fun loadContacts(): ArrayList<GroupForward> {
        val contacts = java.util.ArrayList<GroupForward>()

        // Recents
        val titleRecent = GroupForward(true, "Recents", "Recents", "")
        contacts.add(titleRecent)

        // Recents

        RealmRepository.getRecentChats()?.forEach { recent ->

            val gData = GroupForward()

            // The recent chat's own number is preferred. Otherwise the first number of its linked
            // contact is used. The name is chosen the same way.
            if (!recent.getNumbers().isNullOrEmpty()) {
                gData.address = recent.getNumbers()!!
            } else {
                recent.getContact()?.numbersList?.get(0)?.address?.let { gData.address = it }
            }

            if (!recent.getName().isNullOrEmpty()) {
                gData.name = recent.getName()!!
            } else {
                recent.getContact()?.nameText?.let { gData.name = it }
            }

            gData.lookupKey = recent.getContact()?.idText.toString()

            // Entries without a number, or whose number is already listed, are skipped, so each
            // number appears once.
            if (!contacts.contains(gData) && gData.address.length > 0) {
                contacts.add(gData)
            }
        }

        val titlecontact = GroupForward(true, "All Contacts", "All Contacts", "")

         // A size of 1 means only the Recents header was added, so that empty section is removed.
         // Example: no recent chats leaves the list as just the All Contacts header followed by
         // the contacts.
         if(contacts.size==1) {
             contacts.clear()
        }
          contacts.add(titlecontact)


        // Contact
        RealmRepository.getContactsSortedByName().forEach { contact ->

            contact.numbersList.forEach { num ->
                val cData = GroupForward()
                cData.address = num.address
                cData.name = contact.nameText
                cData.lookupKey = contact.idText

                // Because equality goes by number, a contact already shown under Recents does not
                // appear again under All Contacts.
                if (!contacts.contains(cData) && cData.address.length > 0)
                    contacts.add(cData)
            }
        }
        return contacts

    }
    /**
     * Used by the chip row. It removes the entry from the main selection and rebinds all rows so
     * its highlight is cleared.
     */
    fun removeFromSingleAdapter(data: GroupForward) {
        singleContactAdapter.removeItem(data)
        updateSelectionUi()
    }

    fun removeFromSelectionList(data: GroupForward) {
        selectContactAdapter.removeItem(data)
        updateSelectionUi()
    }

    /**
     * On API levels above P, the SMS role is requested through RoleManager. Older versions use the
     * ACTION_CHANGE_DEFAULT intent with this package name. Both return to onActivityResult with
     * roleRequestCode.
     */
    fun requestDefaultSmsRole() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            val roleManager = getSystemService(RoleManager::class.java)
            val roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
            startActivityForResult(roleRequestIntent, roleRequestCode)
        } else {

            val requestIntent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            requestIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
            startActivityForResult(requestIntent, roleRequestCode)
        }
    }

    /**
     * The counter reads, for example, "3/10 Contact selected". The chip row is hidden when nothing
     * is selected.
     */
    fun updateSelectionUi() {
        val selectionCount = singleContactAdapter.selectedItems.size
        findViewById<TextView>(R.id.selection_layout).text =  "$selectionCount/$forwardLimit Contact selected"
        if (selectionCount>0) {
            findViewById<RecyclerView>(R.id.selection_list).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.selection_list).visibility = View.GONE
        }
    }


    // Drops a selected contact whose remote capability check came back negative.
    fun onRemoteCapabilities(address: String, status: Boolean) {
        // Every capability reply is logged together with its address and status.
        Log.e(
            RcsRegistrationManager.logTag(),"GroupForwardActivity REMOTE_CAPABILITIES $address == $status")
        if(!status) {
            // Matching uses loose number comparison, so a reply for a number in a different format
            // still finds the selected entry. Only the first match is removed.
            val currentList = ArrayList<GroupForward>()
            singleContactAdapter.selectedItems.forEach {
                if(PhoneNumberUtils.compare(
                        it.address,
                        address
                    )) {
                    currentList.add(it)
                }
            }
            if(!currentList.isNullOrEmpty()) {
                removeFromSingleAdapter(currentList.first())
                removeFromSelectionList(currentList.first())
                Toast.makeText(
                    baseContext,
                    getString(R.string.attachment_discard),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    /**
     * Registered in onCreate and unregistered in onDestroy. Replies without an address are
     * ignored, and a missing status counts as negative, which drops the contact.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            intent.getStringExtra("address")?.let {
                onRemoteCapabilities(it, intent.getBooleanExtra("status", false))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the user leaves the role dialog without making this app the default, a static flag is
        // set and the whole task is closed.
        if (requestCode == roleRequestCode) {
            if (!isDefaultSmsApp(applicationContext)) {
                JioMessageActivity.screenLocked = true
                finishAffinity()
                finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super<JioMessageThemeActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_forward)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_icon)

        forwardLimit = preferences.forwardListLimit.get()
        hasAttachment = intent.getBooleanExtra("hasAttachment",false)
        if (intent.action == Intent.ACTION_SEND) {
             // Any share type other than text/plain, including a missing type, is treated as an
             // attachment. A plain text share is limited to one recipient.
             if (intent.type!="text/plain") {
                 hasAttachment = true
             } else {
                 forwardLimit = 1
             }
        }
        // The adapter receives the limit and mode only once, here, so both must be final before
        // this line.
        singleContactAdapter = SingleContactAdapter(forwardLimit,hasAttachment)
        findViewById<RecyclerView>(R.id.contact_list).adapter = singleContactAdapter


        selectContactAdapter = SelectContactAdapter()
        findViewById<RecyclerView>(R.id.selection_list).adapter = selectContactAdapter
        contacts.addAll(loadContacts())
        singleContactAdapter.setItems(contacts)
        findViewById<FloatingActionButton>(R.id.create).setOnClickListener { onCreateClicked(it) }
        findViewById<ImageView>(R.id.clear).setOnClickListener { onClearClicked(it) }
        (findViewById<AppCompatEditText>(R.id.search)).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val query = (findViewById<AppCompatEditText>(R.id.search)).text.toString()
                if (query.length > 0) {
                    findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE

                    // The search matches a name case-insensitively in the default locale, or the
                    // raw number as a substring. For example, "ra" matches the name "Rahul", and
                    // "98" matches any number containing "98". Header rows match only when their
                    // text matches.
                    singleContactAdapter.setItems(contacts.filter { s ->
                        s.name.toLowerCase(Locale.getDefault()).contains(
                            query.toLowerCase(Locale.getDefault())) ||
                                s.address.contains(query)
                    }.toCollection(ArrayList()))
                } else {
                    findViewById<ImageView>(R.id.clear).visibility = View.GONE
                    singleContactAdapter.setItems(contacts)
                }
            }
        })

        // Both capability actions are delivered to the same receiver.
        val filter = IntentFilter().apply {
            addAction(RcsRegistrationManager.remoteCapabilitiesAction)
            addAction(RcsRegistrationManager.capabilityStatusAction())
        }
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(statusReceiver, filter)

        // The contact sync runs only when this app is already the default SMS app. Otherwise the
        // role is requested first.
        if (!isDefaultSmsApp(applicationContext)) {
            requestDefaultSmsRole()
        } else {
            Observable.create<Any> {
                onRefresh(it)
            }.subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .subscribe()


        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(statusReceiver)
    }

    /**
     * Coming back to the activity asks for the default SMS role again if it still is not held.
     */
    override fun onRestart() {
        super.onRestart()
        if (!isDefaultSmsApp(applicationContext)) {
            requestDefaultSmsRole()
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions are checked only when the role flag is not set and this app is the default
        // SMS app. If SMS, contacts or phone permission is missing, this screen is replaced by
        // PermissionActivity.
        if (!JioMessageActivity.screenLocked) {
            if (isDefaultSmsApp(applicationContext)) {
                if (!permissionManager.hasSms() || !permissionManager.hasContacts() || !permissionManager.hasPhone()) {
                    startActivity(Intent(applicationContext, PermissionActivity::class.java))
                    finish()
                }
            }
        }

    }

    /**
     * The keyboard is hidden only if some view currently has focus; otherwise nothing happens.
     */
    fun hideKeyboard() {
        val view: View? = this.currentFocus
        if (view != null) {
            val imm: InputMethodManager? =
                getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
