/*
 * Binds a contact picker list where each StateHolder row is drawn according to its count: a single
 * contact (1), a contact with its extra numbers in a nested list (2), or a plain text header (3).
 * Row taps and taps on a nested number each set SMSActivity.items and push a one-number copy of
 * the contact into contactClicks or numberClicks for subscribers. Binding shows a section letter
 * only when the row's initial differs from the previous row's initial. It also colours rows whose
 * contact is in SMSActivity.items. All nested number lists share one view pool owned by the
 * adapter.
 */
package unnamed

import io.reactivex.subjects.Subject
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView

class ContactListAdapter2 : DiffListAdapter<StateHolder> () {

    /**
     * Gates only row taps in onPrimaryClick; number taps from the nested lists are published
     * whatever this flag holds.
     */
    private var selectionEnabled = true

    /**
     * Emits a one-number copy of the contact when a count-2 row or one of its nested numbers is
     * tapped.
     */
    val numberClicks: Subject<Contact> = PublishSubject.create<Contact> ()

    /**
     * Emits a copy holding only the first number when a count-1 row is tapped.
     */
    val contactClicks: Subject<Contact> = PublishSubject.create<Contact> ()

    /**
     * Passed to every nested number list in onCreateViewHolder, so their row views are reused
     * across contact rows.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    // Copies the contact with only the number at the given index
    fun copyContactWithNumber(original: Contact, index: Int): Contact {
        // Only lookupKey, nameText and one number are carried over. An index outside numbersList
        // throws; in onPrimaryClick the catch absorbs that for a contact with no numbers.
        val copy = Contact()
        copy.lookupKey = original.lookupKey
        copy.nameText = original.nameText
        copy.numbersList.add(original.numbersList[index])
        return copy
    }

    fun onPrimaryClick(contactViewHolder: ContactViewHolder, view: View) {
        if(!selectionEnabled) {
            return
        }

        // Any exception in this block, including one from the !! on a missing callback contact or
        // token, is swallowed, so the tap just does nothing.
        try {
            val itemModel2 = getItem(contactViewHolder.absoluteAdapterPosition)
            if (itemModel2.count == 1) {
                val tapped = itemModel2.callback?.getContact()!!
                val clicked = copyContactWithNumber(tapped, 0)
                // The full tapped contact becomes the selection, while the emitted copy keeps only
                // its first number.
                SMSActivity.items = listOf(tapped)
                contactClicks.onNext(clicked)
            } else if (itemModel2.count == 2) {
                val tapped = itemModel2.token!!
                val clicked = copyContactWithNumber(tapped, 0)
                SMSActivity.items = listOf(tapped)
                numberClicks.onNext(clicked)
            }
        } catch (e: Exception) {
            StringBuilder().append("onCreateViewHolder: ").append(e.message)
        }
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val stateHolder = getItem(position)
        val itemView = holder.itemView

        // count 1 takes the contact from the callback and count 2 from token. Count 3 turns the
        // row into a text header and yields null. Any other count yields null and leaves the views
        // as they were.
        val contact: Contact? = when {
            stateHolder.count == 1 -> {
                stateHolder.callback?.getContact()
            }
            stateHolder.count == 2 -> {
                stateHolder.token
            }
            else -> {
                if (stateHolder.count == 3) {
                    itemView.findViewById<ContactPhotoView>(R.id.avatar).visibility = View.GONE
                    itemView.findViewById<CustomTextView>(R.id.name).visibility = View.GONE
                    itemView.findViewById<CustomTextView>(R.id.error_message).visibility = View.GONE
                    itemView.findViewById<CustomTextView>(R.id.address).visibility = View.GONE
                    itemView.findViewById<RecyclerView>(R.id.addresses).visibility = View.GONE
                    itemView.findViewById<CustomTextView>(R.id.alphabet).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.label).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.label).text = stateHolder.label
                }
                null
            }
        }


        // Every visibility is set explicitly because a recycled view may last have been a header
        // row with these views gone.
        if (contact != null) {
            itemView.findViewById<TextView>(R.id.label).visibility = View.GONE
            itemView.findViewById<ContactPhotoView>(R.id.avatar).visibility = View.VISIBLE
            itemView.findViewById<CustomTextView>(R.id.name).visibility = View.VISIBLE

            itemView.findViewById<CustomTextView>(R.id.error_message).visibility = View.GONE
            itemView.findViewById<CustomTextView>(R.id.address).visibility = View.VISIBLE
            itemView.findViewById<ContactPhotoView>(R.id.avatar).setContact(contact)
            itemView.findViewById<CustomTextView>(R.id.name).text = contact.nameText

            itemView.findViewById<CustomTextView>(R.id.name).setVisible(itemView.findViewById<CustomTextView>(R.id.name).text.length > 0)
            itemView.findViewById<CustomTextView>(R.id.address).text = contact.numbersList.firstOrNull()?.address ?: ""
            // Only count-2 rows show the nested number list; count-1 rows show just the first
            // number in the address view.
            if (stateHolder.count == 2) {
                itemView.findViewById<RecyclerView>(R.id.addresses).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RecyclerView>(R.id.addresses).visibility = View.GONE
            }

            val phoneNumberAdapter = itemView.findViewById<RecyclerView>(R.id.addresses).adapter as PhoneNumberAdapter
            phoneNumberAdapter.contact = contact
            // The first number is shown in the address view, the list holds the rest
            val numberCount = contact.numbersList.size
            val skipCount = 1
            // coerceAtMost keeps the drop in range: 3 numbers drop 1 and leave 2, while 0 numbers
            // drop 0 and leave an empty list.
            phoneNumberAdapter.submitList(contact.numbersList.drop(numberCount.coerceAtMost(skipCount)))

            // INVISIBLE keeps the letter's space in the layout; process2 makes it visible only
            // where a new section starts.
            itemView.findViewById<CustomTextView>(R.id.alphabet).visibility = View.INVISIBLE
            val current = if (contact.nameText.length > 0) {
                contact.nameText[0].toUpperCase()
            } else {
                null
            }
            // The previous row's letter comes only from its token, so after a count-1 or header
            // row prev is null and the letter is shown.
            val prevItem2 = if(position > 0) getItem(position - 1).token else null
            val prev = if (position > 0 && prevItem2 != null && prevItem2.nameText.length > 0 && prevItem2.nameText[0].isLetter()) {
                prevItem2.nameText[0].toUpperCase()
            } else {
                null
            }

            // Shows the section letter when it differs from the previous row's letter
            fun process2(c: Char?, char: Char) {
                // Example: previous row "Anna" and this row "alex" both give 'A', so the letter
                // stays hidden. Previous "Bob" and this "Carl" shows C. A null prev, as on the
                // first row, also shows the letter.
                c?.also {
                    if (it != char) {
                        StringBuilder().append("Setting ").append(char)

                        val alphabetView = itemView.findViewById<CustomTextView>(R.id.alphabet)
                        if(alphabetView != null) {
                            alphabetView.visibility = View.VISIBLE
                        }
                        val characterView = itemView.findViewById<CustomTextView>(R.id.alphabet)
                        if(characterView != null) {
                            characterView.text = char.toString()
                        }
                    }
                } ?: run {
                    val thisAlphabetView = itemView.findViewById<CustomTextView>(R.id.alphabet)
                    if(thisAlphabetView != null) {
                        thisAlphabetView.visibility = View.VISIBLE
                    }
                    val characterView = itemView.findViewById<CustomTextView>(R.id.alphabet)
                    if(characterView != null) {
                        characterView.text = char.toString()
                    }
                    StringBuilder().append("2. Setting ").append(char)
                }
            }

            // Rows whose name is empty or starts with a non-letter never show a section letter.
            if(current != null && current.isLetter()) {
                process2(prev, current)
            }
            // contains compares with Contact's equality, so a row is highlighted only if an equal
            // contact is in the current selection.
            if(SMSActivity.items.contains(contact)){
                itemView.setBackgroundColor(
                    itemView.resources.getColor(
                        R.color.row_selected_color,
                        null
                    )
                )
            }else{
                itemView.setBackgroundColor(
                    itemView.resources.getColor(
                        R.color.white,
                        null
                    )
                )
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val context = parent.context
        val item_view: View = LayoutInflater.from(context)
            .inflate(R.layout.contact_list_item, parent, false)
        // Must be set before the nested list gets views, so every nested list draws from the one
        // shared pool.
        item_view.findViewById<RecyclerView>(R.id.addresses).setRecycledViewPool(recycledViewPool)
        val contactViewHolder =
            ContactViewHolder(item_view)
        // The listener reads the holder's position at click time rather than capturing it, so it
        // follows rows that have moved.
        item_view.findViewById<View>(R.id.primary)
            .setOnClickListener { view -> onPrimaryClick(contactViewHolder, view) }
        item_view.findViewById<RecyclerView>(R.id.addresses).adapter = PhoneNumberAdapter { contact, index ->
            // Picks that number as a row tap picks the first, so a capability answer restores it
            val picked = copyContactWithNumber(contact, index + 1)
            SMSActivity.items = listOf(picked)
            numberClicks.onNext(picked)
        }
        return contactViewHolder
    }

    fun setSelectionEnabled(enable : Boolean){
        selectionEnabled = enable
    }
}
