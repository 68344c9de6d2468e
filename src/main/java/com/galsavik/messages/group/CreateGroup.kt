/*
 * Creates a group chat or, when launched with a "groupId" extra that matches a stored group, adds
 * participants to it. Two companion lists carry contacts across activities:
 * ContactSelectionActivity fills selectedContacts, onActivityResult moves them into
 * pendingContacts through updateParticipants, and createGroup builds a RealmContact from
 * pendingContacts and the title. For a stored group, updateParticipants also sends the new numbers
 * through JuiceInterface and appends them to the group inside a Realm transaction. Actions needing
 * RCS stop with an offline toast when RcsRegistrationManager.isRegistered() is false.
 */
package com.galsavik.messages.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.views.CustomTextView
import com.vallelia.android.juiceinterface.JuiceInterface
import java.util.Vector
import dagger.android.AndroidInjection
import unnamed.ArrayList2
import unnamed.Contact
import unnamed.ContactListAdapter
import unnamed.ConversationApi
import unnamed.CreateGroupChatUseCase
import unnamed.IdSequence
import unnamed.MessageRepository
import unnamed.PhoneContactHelper
import unnamed.RcsRegistrationManager
import unnamed.RealmContact
import unnamed.RealmRepository
import unnamed.ViewIds

class CreateGroup : JioMessageThemeActivity() {
    lateinit var messageRepo: ConversationApi
    lateinit var inboxRepo: MessageRepository
    lateinit var contactsAdapter: ContactListAdapter
    lateinit var createGroupChat: CreateGroupChatUseCase
    lateinit var conversationRepo: ConversationApi
    lateinit var manager: IdSequence
    /**
     * Empty means a new group is being made; a non-empty value switches updateParticipants to also
     * notify the server.
     */
    var groupId: String = ""
    /**
     * Null unless RealmRepository.getGroupInfo found a stored group for groupId in onCreate.
     */
    var group: RealmContact? = null
    var groupTitle : EditText ?= null

    private fun onContactsClicked(view: View) {
        // Picking contacts is allowed only when RcsRegistrationManager.isRegistered() is true.
        if(!RcsRegistrationManager.isRegistered()) {
            Toast.makeText(applicationContext, "You are offline", Toast.LENGTH_SHORT).show()
        }
        else {
            val androidIntent = Intent(this, ContactSelectionActivity::class.java)
            startActivityForResult(androidIntent, 1)
        }
    }

    /**
     * TextUtils.isEmpty treats a null and an empty title alike, so both block creation.
     */
    private fun onCreateClicked(view: View) {
        if(!RcsRegistrationManager.isRegistered()) {
            Toast.makeText(applicationContext, "You are offline", Toast.LENGTH_SHORT).show()
        }
        else {
            val name = groupTitle?.getText()?.toString()
            if(TextUtils.isEmpty(name)) {
                Toast.makeText(applicationContext, "Enter Group Name", Toast.LENGTH_SHORT).show()
            }
            else {
                createGroup()
            }
        }

    }

    /**
     * Rechecks registration because this is public and can be reached without going through
     * onCreateClicked.
     */
    fun createGroup() {
        if(!RcsRegistrationManager.isRegistered()) {
            Toast.makeText(applicationContext, "You are offline", Toast.LENGTH_SHORT).show()
            return
        }
        val realmContact = RealmContact()
        realmContact.id = manager.nextPrimary()
        realmContact.setPhoneValue(groupTitle?.getText().toString())
        // The group's members are the shared pendingContacts list itself.
        realmContact.setItemList(pendingContacts)
        // Debug text is built but not emitted
        RcsRegistrationManager.getLogTag()
        "Group ID : ${realmContact.id}, ${realmContact.itemList.size}"
        // The title stored as phoneValue is the lookup key; `!!` throws if no conversation
        // matches, and the found conversation id becomes the threadId handed to SMSActivity.
        val conversation = conversationRepo.getConversationByAddress(realmContact.phoneValue)
        realmContact.setVersionNumber(conversation?.id!!)
        createGroupChat.execute(realmContact)
        val smsIntent = Intent(applicationContext, SMSActivity::class.java)
        smsIntent.putExtra("threadId", realmContact.versionNumber)
        startActivity(smsIntent)
        finish()
    }

    fun updateParticipants() {
        // Merging selected into pending makes the shown list hold earlier picks plus this round's
        // picks.
        pendingContacts.addAll(selectedContacts)
        findViewById<RelativeLayout>(ViewIds.contactlayout).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(ViewIds.contactsList).setAdapter(contactsAdapter)
        contactsAdapter.submitList(pendingContacts)

        // The added one counts the user's own "me" row, so 3 listed contacts show 4 participants.
        findViewById<TextView>(ViewIds.participant_count).text =
            String.format(
                getString(R.string.participant_count),
                contactsAdapter.getItems().size + 1
            )
        // Only an existing group sends the newly selected numbers, each normalized from its first
        // number; `!!` throws if that address is null. The returned error code only feeds debug
        // text.
        if(!TextUtils.isEmpty(groupId)) {
            val numberList = Vector<String>()
            for( contact in selectedContacts) {
                val number = contact.numbersList.get(0)?.address
                numberList.add(PhoneContactHelper.normalizeNumber(number!!))
            }
            val errorCode: Int = JuiceInterface.getInstance().JuiceGroupAddParticipants(RcsRegistrationManager.getSessionId(),
                groupId, groupTitle?.text?.toString(), group?.emailValue, numberList)
            RcsRegistrationManager.getLogTag()
            "JuiceGroupAddParticipants : ${errorCode}"
        }
        RealmRepository.refreshRealm()
        // Appends inside a Realm transaction; selectedContacts is cleared only after being written
        // to a stored group.
        if(group != null) {
            RealmRepository.beginTransaction2()
            for(contact in selectedContacts) {
                group!!.itemList.add(contact)
            }
            RealmRepository.commitTransaction()
            RcsRegistrationManager.getLogTag()
            "updated : ${group?.itemList?.size}"
            selectedContacts.clear()
        }
    }

    /**
     * Only RESULT_OK merges picks, so backing out of the picker leaves both lists unchanged;
     * requestCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            updateParticipants()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groupcreate)
        groupTitle = findViewById<View>(R.id.groupTitle) as EditText
        // The companion lists outlive any one activity, so both are emptied on entry to drop picks
        // from an earlier screen.
        selectedContacts.clear()
        pendingContacts.clear()
        val bundle2 = intent.extras
        bundle2?.getLong("threadId")
        val bundle1 = intent.extras
        groupId = bundle1?.getString("groupId") ?: ""
        findViewById<RelativeLayout>(ViewIds.contactlayout).setOnClickListener { v -> onContactsClicked(v) }
        findViewById<Button>(ViewIds.create).setOnClickListener { v -> onCreateClicked(v) }
        RealmRepository.refreshRealm()
        group = RealmRepository.getGroupInfo(groupId)
        // A stored group opens in edit mode: its members and title are shown and the create button
        // is hidden.
        if(group != null) {
            findViewById<RelativeLayout>(ViewIds.contactlayout).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(ViewIds.contactsList).setAdapter(contactsAdapter)
            contactsAdapter.submitList(group?.itemList!!)
            groupTitle!!.setText(group!!.phoneValue)
            findViewById<Button>(ViewIds.create).setVisibility(View.GONE)
        }
        // Seeding pendingContacts with existing members lets updateParticipants show old and new
        // members together.
        if(group != null && group!!.itemList.size > 0) {
            pendingContacts.addAll(group!!.itemList)
        }
        findViewById<View>(ViewIds.me).findViewById<CustomTextView>(R.id.name).setText(
            getString(R.string.text_me)
        )
        findViewById<View>(ViewIds.me).findViewById<CustomTextView>(R.id.address).setText(
            RcsRegistrationManager.getOwnNumber()
        )

        findViewById<TextView>(ViewIds.participant_count).text =
            String.format(
                getString(R.string.participant_count),
                contactsAdapter.getItems().size + 1
            )
    }

    /**
     * Clearing here keeps contacts from leaking into the next CreateGroup or picker session.
     */
    override fun onDestroy() {
        super.onDestroy()
        selectedContacts.clear()
        pendingContacts.clear()
    }

    companion object {
        var selectedContacts = ArrayList2<Contact>()
        var pendingContacts = ArrayList2<Contact>()
    }
}
