package unnamed

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import io.realm.RealmResults

/**
 * A list adapter over data handed in through updateData. With autoUpdate, Realm results given to it
 * refresh the list again after each change to the store.
 */
abstract class BaseMessageAdapter<T>(private val autoUpdate: Boolean) : RecyclerView.Adapter<ContactViewHolder>() {

    private var data: List<T>? = null
    private var changes: Disposable? = null

    fun getItem(position: Int): T? = data?.getOrNull(position)

    override fun getItemCount(): Int = data?.size ?: 0

    fun updateData(data: List<T>?) {
        changes?.dispose()
        changes = null
        this.data = data
        if (autoUpdate && data is RealmResults<*>) {
            changes = data.asFlowable().skip(1).subscribe { notifyDataSetChanged() }
        }
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        changes?.dispose()
        changes = null
    }
}
