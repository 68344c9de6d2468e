/*
 * Lists one contact's phone numbers in a diffing adapter, optionally highlighting a search query
 * in each address, and reports a click as the contact with the row position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.CustomTextView

internal class ContactNumberAdapter constructor(private val numberClicked: (Contact, Int) -> Unit) :
    DiffListAdapter<PhoneNumber2>() {

    internal var highlightText: String? = null
    /**
     * Must be set before a row is clicked, since the click listener reads it at that moment.
     */
    lateinit var contact: Contact

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_number_list_item, parent, false)

        return ContactViewHolder(view)
    }


    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val info = getItem(position)
        val itemView = holder.itemView
        itemView.setOnClickListener {
            numberClicked.invoke(contact, position)
        }
        itemView.findViewById<CustomTextView>(ViewIds.address).text = info.address
        // When highlightText is set, the highlighted text replaces the plain address just
        // assigned.
        highlightText?.let { highlightText ->
            val addText = highlightSearchQuery(itemView.context, highlightText, info.address)
            itemView.findViewById<CustomTextView>(ViewIds.address).text = addText
        }
    }

}
