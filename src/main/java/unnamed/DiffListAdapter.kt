/*
 * Gives RecyclerView adapters a list that is replaced as a whole and diffed against the previous
 * list, with an optional empty-state view kept in step.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses supply the view holder logic and may override the two comparison hooks, which default
 * to equals.
 */
abstract class DiffListAdapter<T> : RecyclerView.Adapter<ContactViewHolder>() {

    private var items: List<T> = mutableListOf()
    private var emptyView: View? = null

    fun getItem(position: Int): T {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open fun onListChanged() {
    }

    open fun areItemsTheSame(old: T, new: T): Boolean {
        return old == new
    }

    open fun areContentsTheSame(old: T, new: T): Boolean {
        return old == new
    }

    fun getDiffUtilCallback(old: List<T>, new: List<T>): DiffUtil.Callback {
        return object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@DiffListAdapter.areItemsTheSame(old[oldItemPosition], new[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@DiffListAdapter.areContentsTheSame(old[oldItemPosition], new[newItemPosition])
            }

            override fun getOldListSize(): Int {
                return old.size
            }

            override fun getNewListSize(): Int {
                return new.size
            }
        }
    }

    /**
     * Passing the same list instance again does nothing, so a caller that edits the current list
     * in place and resubmits it gets no update. Items are swapped before the diff is dispatched,
     * so the change notifications see the new list. onListChanged runs only for a non-empty list.
     */
    fun submitList(list: List<T>) {
        val oldItems = items

        if (oldItems === list) {
            return
        }

        val diff = DiffUtil.calculateDiff(getDiffUtilCallback(oldItems, list))

        this.items = list

        diff.dispatchUpdatesTo(this)
        val emptyView = emptyView

        if(list.isNotEmpty()) {
            onListChanged()
        }

        if (emptyView != null) {
            emptyView.setVisible(list.isEmpty())
        }

    }

    fun getItems(): List<T> {
        return this.items
    }

    /**
     * The view's visibility is set at once from the current items, so it can be attached before or
     * after the first submit.
     */
    fun setEmptyView(v: View?) {
        emptyView = v
        v?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
