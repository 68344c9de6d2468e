package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Attaches an adapter to its list, leaving a list that already shows it untouched.
 */
object AdapterUtils {
    fun attach(adapter: RecyclerView.Adapter<*>, recyclerView: RecyclerView?) {
        if (recyclerView != null && recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        }
    }
}
