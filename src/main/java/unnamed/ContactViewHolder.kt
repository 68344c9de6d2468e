package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The plain row holder of the contact, number, recipient, OTP and search lists; the adapters find the row's views through itemView. */
class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view)
