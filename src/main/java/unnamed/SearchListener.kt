/*
 * A callback pair for showing text that may be null and for attaching a view group that may be
 * null.
 */
package unnamed

import android.view.ViewGroup

interface SearchListener {
    fun showText(text: String?)

    fun attachView(view: ViewGroup?)
}
