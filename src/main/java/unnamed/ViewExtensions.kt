package unnamed

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the view, or hides it with invisibleState (GONE unless given).
 */
fun View.setVisible(visible: Boolean, invisibleState: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else invisibleState
}

fun View.visibility(visible: Boolean) = setVisible(visible)

fun View.setBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun ImageView.setTint(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

fun ViewGroup.setAnimateLayoutChanges(animate: Boolean) {
    layoutTransition = if (animate) LayoutTransition() else null
}

/**
 * Binds every row again, so the rows pick up a changed theme.
 */
fun RecyclerView.refreshViews() {
    adapter?.notifyDataSetChanged()
}
