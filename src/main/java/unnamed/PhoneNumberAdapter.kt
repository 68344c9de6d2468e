package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The further numbers of a contact row, one line each. A tap reports the row's contact and the
 * number's position in this list.
 */
class PhoneNumberAdapter(
    private val onNumberClick: (Contact, Int) -> Unit
) : ListAdapter<PhoneNumber2, PhoneNumberAdapter.NumberViewHolder>(DIFF) {

    /** The contact whose numbers are listed. */
    var contact: Contact? = null

    /** The search text to mark in bold within each number; null or empty marks nothing. */
    var highlightText: String? = null

    class NumberViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val holder = NumberViewHolder(textView)
        // Number views are shared between rows, so the tap reports the list the view is bound to now.
        textView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            val rowContact = (holder.bindingAdapter as? PhoneNumberAdapter)?.contact
            if (position != RecyclerView.NO_POSITION && rowContact != null) {
                onNumberClick(rowContact, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val address = getItem(position).address
        val query = highlightText
        val start = if (query.isNullOrEmpty()) -1 else address.indexOf(query, ignoreCase = true)
        holder.textView.text = if (start < 0) {
            address
        } else {
            SpannableString(address).apply {
                setSpan(StyleSpan(Typeface.BOLD), start, start + query!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PhoneNumber2>() {
            override fun areItemsTheSame(oldItem: PhoneNumber2, newItem: PhoneNumber2): Boolean =
                oldItem.address == newItem.address

            override fun areContentsTheSame(oldItem: PhoneNumber2, newItem: PhoneNumber2): Boolean =
                oldItem.address == newItem.address && oldItem.type == newItem.type
        }
    }
}
