/*
 * Binds one blocked-contact row: its avatar, its name and number texts and the unblock button,
 * with the root kept for the holder.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.ContactPhotoView

/**
 * The views of one row of layout settings_blocked_contacts_list_item, looked up once by their ids.
 */
class SettingsBlockedContactsListItemBinding private constructor(
    val root: View,
    val blockedAvatar: ContactPhotoView,
    val nameTextView: TextView,
    val phoneNumberTextView: TextView,
    val unblockButton: Button
) {
    companion object {
        /**
         * The constructor is private, so this is the only builder. An id missing under root throws
         * at its !! before any binding exists.
         */
        @JvmStatic
        fun bind(root: View): SettingsBlockedContactsListItemBinding = SettingsBlockedContactsListItemBinding(
            root,
            root.findViewById(R.id.blocked_avatar)!!,
            root.findViewById(R.id.name_text_view)!!,
            root.findViewById(R.id.phone_number_text_view)!!,
            root.findViewById(R.id.unblock_button)!!
        )
    }
}
