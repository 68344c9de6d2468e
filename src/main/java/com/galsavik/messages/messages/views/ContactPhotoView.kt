/*
 * Shows a circular contact avatar: a randomly tinted circle with the name's first letter, covered
 * by a photo loaded for the address or by a fixed unknown-contact image. setContact and
 * setContactOther store the lookup key, name and address, then rebuild the avatar through
 * refreshAvatar. A tap opens the system quick-contact card when a lookup key exists. Otherwise it
 * opens an archived or hidden thread for the address, or starts adding the address or name as a
 * new contact. Injection is skipped in the layout editor.
 */
package com.galsavik.messages.messages.views

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import javax.inject.Inject
import unnamed.AdLoaderFactory
import androidx.core.content.ContextCompat as ColorResources
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.ConversationAddress
import unnamed.ConversationApi
import unnamed.ImageLoader
import unnamed.IntentNavigator
import unnamed.RcsRegistrationManager
import unnamed.ViewIds

class ContactPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Null entries are kept, but getOrPut runs findViewById again for them on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        if (!isInEditMode) {
            ComponentHolder.component.inject(this)
        }

        inflate(context, R.layout.contact_photo_view, this)
        // applyStyle sets the avatar_name colour, so it must run after the layout is inflated.
        applyStyle()

        setOnClickListener { view ->
            onPhotoClicked(context, view)
        }
    }

    @Inject lateinit var conversationRepo: ConversationApi
    @Inject lateinit var screenShower: IntentNavigator
    private var lookupKey: String? = null
    private var displayName: String? = null
    private var address: String? = null
    @Inject lateinit var contactAddedListener: AdLoaderFactory

    private fun onPhotoClicked(context: Context, view: View) {
        // Taps are ignored while JioMessageActivity.running is set.
        if (JioMessageActivity.isRunning) return
        val lookupKey = lookupKey
        // A null key and an empty key both count as missing.
        val hasLookupKey = lookupKey?.isNotEmpty() ?: false

        if (!hasLookupKey) {
            val address = address
            if (address != null) {
                // With no thread id the conversation is null and both flags fall back to false.
                val thread = conversationRepo.getThreadIdForAddress(address)?.toLong()
                val conversation = if (thread != null) conversationRepo.getConversation(thread) else null
                val isArchived = conversation?.isArchived ?: false
                val isPrivate = conversation?.isHidden ?: false
                // Archived or hidden threads open in thread search instead of the add-contact
                // screen.
                if (isArchived || isPrivate) {
                    if (conversation != null) {
                        screenShower.openThreadSearch(conversation.id)
                    }
                } else {
                    screenShower.addContact(address, "")
                    // subscribe is what starts the loader created for this address; its result is
                    // not used here.
                    contactAddedListener.createAdLoader(address).subscribe()
                }
            }

            val displayName = displayName
            // With no address, the display name itself is offered as the new contact's value.
            if (address == null && displayName != null) {
                screenShower.addContact(displayName, "")
            }
        } else {
            ContactsContract.QuickContact.showQuickContact(context, this, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey),
                    ContactsContract.QuickContact.MODE_MEDIUM, null)
        }
    }

    private fun applyStyle() {
        clipToOutline = true

        val background = ColorResources.getDrawable(context, R.drawable.circle)

        // One of twelve tints is picked at random each time a view is created, so the same contact
        // can get a different colour.
        val gradientList: MutableList<Int> = mutableListOf(
                R.color.state1,
                R.color.state2,
                R.color.state3,
                R.color.state4,
                R.color.state5,
                R.color.state6,
                R.color.state7,
                R.color.state8,
                R.color.state9,
                R.color.state10,
                R.color.state11,
                R.color.state12)

        val c = gradientList.random()
        if (background != null) {
            background.setColorFilter(ColorResources.getColor(context, c), PorterDuff.Mode.SRC_ATOP)
        }
        this.setBackground(background)

        // Only state5 and state6 get black letters; every other tint gets white.
        when (c) {
            R.color.state5, R.color.state6 -> {
                findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setTextColor(getResources().getColor(R.color.black))
            }
            else -> {
                findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setTextColor(getResources().getColor(R.color.white))
            }
        }


    }

    fun loadPhoto(photoUri: String) {
        ImageLoader.with(context).load(photoUri).into(findViewCached<ImageView>(ViewIds.photo)!!)
    }

    fun loadPhotoResource(resId: Int) {
        findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setText("")
        ImageLoader.with(context).load(resId).into(findViewCached<ImageView>(ViewIds.photo)!!)
    }

    /**
     * Chooses the avatar. Names starting with "+", "(" or a digit, such as "+1 555" or "5 Smith",
     * show the unknown-contact icon and stop. "Anna" shows "A", and an empty or null name shows
     * "#". In those two cases the photo is cleared and, if an address is known, an image is
     * requested for the address with separators stripped, so "555-0100" becomes "5550100".
     */
    private fun refreshAvatar() {
        val displayName = displayName
        if(displayName?.isNotEmpty() == true){
            val firstLetter = displayName?.substring(0,1)
            if(firstLetter!=null){
                try {
                    if(firstLetter.startsWith("+") || firstLetter.startsWith("(")){
                        findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setText("")
                        ImageLoader.with(context).load(R.drawable.ic_unknown_contact).into(findViewCached<ImageView>(ViewIds.photo)!!)
                        return
                    }
                    // Throws for a non-digit first letter, which falls through to the letter avatar
                    val sampleEdt : Int? = firstLetter.toInt()
                    findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setText("")
                    ImageLoader.with(context).load(R.drawable.ic_unknown_contact).into(findViewCached<ImageView>(ViewIds.photo)!!)

                   return
                } catch (e: Exception) {

                }
            }
            setAvtarName(displayName)
        } else {
            findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setText("#")
        }

        // Clearing first keeps an earlier contact's photo from staying visible, both while the new
        // one loads and when no address is set.
        findViewCached<ImageView>(ViewIds.photo)!!.setImageDrawable(null)
        if (address != null) {
            try{
                if (context == null) {
                    Log.e(RcsRegistrationManager.TAG, "Context null ignore")
                    return
                }

                if (context is Activity) {
                    // Nothing is loaded into a destroyed activity; any other loader failure is
                    // only logged.
                    if((context as Activity).isDestroyed) {
                        Log.e(RcsRegistrationManager.TAG, "Context Activity destroyed ignore")
                        return
                    }
                }
                ImageLoader.with(context).load(PhoneNumberUtils.stripSeparators(address)).into(findViewCached<ImageView>(ViewIds.photo)!!)
            }catch (ex : Exception){
                Log.e(RcsRegistrationManager.TAG, "Glide app : " + ex.message)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!isInEditMode) {
            // Builds the first avatar from whatever is set at inflation; with no contact yet, this
            // shows "#".
            refreshAvatar()
        }
    }

    fun setAvtarName(string: String?) {
        // The string must be non-null. An empty one leaves the current avatar text unchanged.
        if (string!!.isNotEmpty()) {
            val str = string.substring(0, 1)
            findViewCached<CustomTextView>(ViewIds.avatar_name)!!.setText(str)
        }
    }

    fun setContactOther(adr: String) {
        displayName = adr
        address = adr
        refreshAvatar()
    }

    /**
     * Uses the address's own name and address only when it has no contact; otherwise the contact's
     * fields are used, including its lookup key.
     */
    fun setContact(bc: ConversationAddress?) {
        if (bc == null || bc.contact == null) {
            lookupKey = null
            displayName = bc?.displayName
            address = bc?.address
            refreshAvatar()
        } else {
            setContact(bc.contact)
        }
    }

    fun setContact(contact: Contact?) {
        lookupKey = contact?.lookupKeyText
        displayName = contact?.nameText
        // Only the first number's address is used, both for the photo and for taps.
        address = contact?.numbersList?.firstOrNull()?.address
        refreshAvatar()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: View> findViewCached(id: Int) = viewCache.getOrPut(id) { findViewById<T>(id) } as T?
}
