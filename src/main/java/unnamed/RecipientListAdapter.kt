/*
 * Binds recipient addresses to list rows. A row whose address has a contact shows the contact's
 * name above the address. A row without one shows the address as the name, hides the address line
 * and shows the add icon. A tap anywhere on a row is passed on to its avatar view, and disposables
 * is cleared once the adapter is detached from its RecyclerView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable

import com.galsavik.messages.R
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView

class RecipientListAdapter(screenShower: IntentNavigator) :
    BaseMessageAdapter<ConversationAddress>(false) {

    val disposables = CompositeDisposable()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.sms_recipient_list_item,
            parent, false
        )
        val holder = ContactViewHolder(view)
        // The listener is set once per holder, so it stays correct when the row is rebound to
        // another recipient.
        view.setOnClickListener { onAvatarClick(view, it) }
        return holder
    }

    private fun onAvatarClick(view: View, clicked: View) {
        view.findViewById<ContactPhotoView>(ViewIds.avatar).callOnClick()
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // A position without an item keeps whatever the row showed before.
        val bc = this.getItem(position) ?: return

        val itemView = holder.itemView
        itemView.findViewById<ContactPhotoView>(ViewIds.avatar).setContact(bc)
        itemView.findViewById<CustomTextView>(ViewIds.name).text = bc.contact?.nameText ?: bc.address
        itemView.findViewById<CustomTextView>(ViewIds.address).text = bc.address
        itemView.findViewById<CustomTextView>(ViewIds.address).setVisible(bc.contact != null)
        itemView.findViewById<ImageView>(ViewIds.add).setVisible(bc.contact == null)
    }

    fun onItemIdChanged(itemId: Long) {
        // nothing to do
    }
}
