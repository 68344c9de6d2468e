/*
 * Shows contacts as rows with an avatar, a name, the first number, and a nested list for any
 * further numbers. Tapping the row or a nested number emits, through clickSubject, a copy of the
 * contact holding only the tapped number. Every nested list shares one recycled view pool.
 * searchQuery is read during each bind to highlight the name and first number. A letter header
 * appears on a row only when its first letter differs from the row above.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView
import unnamed.PublishSubject
import io.reactivex.subjects.Subject

class ContactListAdapter : DiffListAdapter<Contact>() {
    /**
     * Subscribers receive a detached Contact that carries exactly one number, the one that was
     * tapped.
     */
    val clickSubject: PublishSubject<Contact> = PublishSubject.create()
    /**
     * Shared by the nested number list of every row, so number item views can be reused across
     * contacts.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Copies the key, name, favorite flag, bot id and description, but only the number at index.
     * For example, index 2 of a three-number contact gives a copy holding just the third number.
     * An index outside numbersList throws.
     */
    private fun copyContactWithAddress(contact: Contact, index: Int): Contact {
        val contactWithAddress = Contact()
        contactWithAddress.assignLookupKey(contact.lookupKeyText)
        contactWithAddress.assignName(contact.nameText)
        contactWithAddress.numbersList.add(contact.numbersList[index])
        contactWithAddress.updateFavorite(contact.isFavoriteFlag)
        contactWithAddress.assignBotId(contact.botIdText)
        contactWithAddress.updateDescription(contact.descriptionText)
        return contactWithAddress
    }

    /**
     * Setting this does not rebind rows on its own; it only takes effect on rows bound afterwards.
     */
    var searchQuery: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.galsavik.messages.R.layout.contact_list_item, parent, false)
        view.findViewById<RecyclerView>(ViewIds.addresses).setRecycledViewPool(recycledViewPool)
        val holder = ContactViewHolder(view)
        view.findViewById<View>(ViewIds.primary).setOnClickListener {
            // During removal or before layout the position is NO_POSITION, and the tap emits
            // nothing.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                val contact = getItem(holder.bindingAdapterPosition)
                // The row itself reports the first number, so a contact with no numbers reports
                // nothing.
                if (contact.numbersList.isNotEmpty()) {
                    clickSubject.onNext(copyContactWithAddress(contact, 0))
                }
            }
        }
        // The first number is shown by this row, so the nested list starts at the second one
        view.findViewById<RecyclerView>(ViewIds.addresses).adapter = PhoneNumberAdapter { contact, index ->
            clickSubject.onNext(copyContactWithAddress(contact, index + 1))
        }
        return holder
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = getItem(position)

        // Binding stops for an invalid contact, so the recycled view keeps whatever the previous
        // contact left in it.
        if (!contact.isValid) {
            return
        }
        val view = holder.itemView
        view.findViewById<ContactPhotoView>(ViewIds.avatar).setContact(contact)
         // A favorite shows the bot icon and, when descriptionText is non-null, loads it as the
         // avatar photo over the one set above.
         if(contact.isFavoriteFlag){
             view.findViewById<ImageView>(ViewIds.bot_icon).visibility = View.VISIBLE
             val imageUrl = contact.descriptionText
             if(imageUrl != null ) {
                 view.findViewById<ContactPhotoView>(ViewIds.avatar).loadPhoto(imageUrl)
             }
         }else{
             view.findViewById<ImageView>(ViewIds.bot_icon).visibility = View.GONE
         }
        view.findViewById<CustomTextView>(ViewIds.name).text = contact.nameText
        view.findViewById<CustomTextView>(ViewIds.name).setVisible(view.findViewById<CustomTextView>(ViewIds.name).text.isNotEmpty())
        // A contact with no numbers shows an empty address.
        view.findViewById<CustomTextView>(ViewIds.address).text = contact.numbersList.firstOrNull()?.address ?: ""

        searchQuery?.let { query ->
            view.findViewById<CustomTextView>(ViewIds.name).text = highlightSearchQuery(view.context, query, contact.nameText)

            // With an empty name the address keeps its plain text; with a name but no numbers, the
            // address text becomes null.
            if (contact.nameText.isNotEmpty()) {
                view.findViewById<CustomTextView>(ViewIds.address).text = (contact.numbersList.firstOrNull()?.address)?.let { address -> highlightSearchQuery(view.context, query, address) }
            }
        }

        (view.findViewById<RecyclerView>(ViewIds.addresses).adapter as PhoneNumberAdapter).let {
            it.highlightText = searchQuery
            it.contact = contact
            // Passes the numbers after the first, which the row itself shows.
            it.submitList(contact.numbersList.drop(1))
            // Forces the nested list to redraw fully even when the submitted list compares equal.
            it.notifyDataSetChanged()
        }

        val labelView = view.findViewById<CustomTextView>(ViewIds.alphabet)

        // Reset on every bind, because a recycled view may still show the header from another row.
        labelView.visibility = View.INVISIBLE

        val firstLetter: Char? = if (contact.nameText.isNotEmpty()) Character.toUpperCase(contact.nameText[0]) else null
        val previousContact = if (position > 0) getItem(position - 1) else null

        var prevLetter: Char? = null
        if(previousContact != null && previousContact.nameText.isNotEmpty() && Character.isLetter(previousContact.nameText[0])){
            prevLetter = Character.toUpperCase(previousContact.nameText[0])
        }

        // With a previous row "anna" and this row "Alex", both letters are A and the header stays
        // hidden; after "Bob" it shows "A". Row 0, or a row after a name that does not start with
        // a letter, always shows its letter.
        if(firstLetter != null && Character.isLetter(firstLetter)){
            if(prevLetter != null) {
                if(firstLetter != prevLetter){
                    "Setting $firstLetter"
                    view?.findViewById<CustomTextView>(ViewIds.alphabet)?.visibility = View.VISIBLE
                    view?.findViewById<CustomTextView>(ViewIds.alphabet)?.text = firstLetter.toString()
                }
            }else{
                view?.findViewById<CustomTextView>(ViewIds.alphabet)?.visibility = View.VISIBLE
                view?.findViewById<CustomTextView>(ViewIds.alphabet)?.text = firstLetter?.toString()
                "2. Setting $firstLetter"
            }
        }

    }

    /**
     * Rows count as the same item when their lookup keys match; comparing content is left to
     * DiffListAdapter.
     */
    override fun areItemsTheSame(old: Contact, new: Contact): Boolean {
        return old.lookupKeyText == new.lookupKeyText
    }
}
