package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * SmsAddItemAdapter — the contact pickers' strip of chosen contacts: one chip per contact and,
 * last, the field the search query is typed in. A chip tap reports its contact, a backspace in the
 * empty field reports an event, and the field's text is reported as it changes (its empty start first).
 */
class SmsAddItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<Contact>()
    // The field starts empty, and that empty query is reported first, as the text widgets report theirs.
    private val textSubject = BehaviorSubject.createDefault<CharSequence>("")
    private val backspaceSubject = PublishSubject.create<Unit>()
    private val chipSubject = PublishSubject.create<Contact>()

    fun textChanges(): Observable<CharSequence> = textSubject

    fun itemEvents(): Observable<*> = backspaceSubject

    fun selectedContactEvents(): PublishSubject<Contact> = chipSubject

    fun selectedItems(): List<Contact> = ArrayList(items)

    fun submitList(contacts: List<Contact>) {
        items.clear()
        items.addAll(contacts)
        notifyDataSetChanged()
    }

    fun removeLastContact() {
        if (items.isNotEmpty()) {
            items.removeAt(items.size - 1)
            notifyDataSetChanged()
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = this
    }

    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_CHIP else TYPE_FIELD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_CHIP) {
            TextView(parent.context)
        } else {
            EditText(parent.context).apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        textSubject.onNext(s?.toString() ?: "")
                    }
                })
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && text.isEmpty()) {
                        backspaceSubject.onNext(Unit)
                    }
                    false
                }
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) {
            val contact = items[position]
            val chip = holder.itemView as TextView
            chip.text = contact.name.ifEmpty { contact.numbersList.firstOrNull()?.address ?: "" }
            chip.setOnClickListener { chipSubject.onNext(contact) }
        }
    }

    companion object {
        private const val TYPE_CHIP = 0
        private const val TYPE_FIELD = 1
    }
}
