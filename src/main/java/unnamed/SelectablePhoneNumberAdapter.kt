/*
 * A RecyclerView adapter that wraps each given PhoneNumber in a SelectablePhoneNumber copy and
 * shows it as one CheckBox row. Ticks flow back into the items list through each holder's
 * listener, and rows are bound from that list, so a selection survives scrolling and view reuse.
 */
package unnamed

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/**
 * The numbers of one contact in NumberSelectionDialog, one check box each; getItems() gives them
 * with their ticks, in the order setItems() gave them.
 */
class SelectablePhoneNumberAdapter : RecyclerView.Adapter<SelectablePhoneNumberAdapter.NumberViewHolder>() {

    /** A contact's number with the row's tick. */
    class SelectablePhoneNumber(number: PhoneNumber) : PhoneNumber(number.address, number.type, number.blocked) {
        private var selected = false

        fun isSelected(): Boolean = selected

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }
    }

    class NumberViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    private val items = ArrayList<SelectablePhoneNumber>()

    fun setItems(numbers: List<PhoneNumber>) {
        items.clear()
        /**
         * Each number gets a new, unticked wrapper, so calling this again clears all earlier
         * ticks.
         */
        numbers.mapTo(items) { SelectablePhoneNumber(it) }
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getItems(): List<SelectablePhoneNumber> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val checkBox = CheckBox(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val holder = NumberViewHolder(checkBox)
        // The listener is set once per holder and reads the position at tick time, because the
        // holder is reused for other rows.
        checkBox.setOnCheckedChangeListener { _, checked ->
            val position = holder.adapterPosition
            // A tick is ignored when the holder has no adapter position, as after
            // notifyDataSetChanged and before the next layout.
            if (position != RecyclerView.NO_POSITION) {
                items[position].setSelected(checked)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val item = items[position]
        holder.checkBox.text = item.address
        // Setting isChecked here can fire the listener, which writes the same value back to this
        // item.
        holder.checkBox.isChecked = item.isSelected()
    }

    override fun getItemCount(): Int = items.size
}
