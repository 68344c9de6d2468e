/*
 * Spaces the items of a three-column grid evenly with a 2 dp gap, and gives every row after the
 * first that gap on top.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    context: Context) : RecyclerView.ItemDecoration() {

    private val spanCount = 3
    private val spacing = DisplayUtils.dpToPx(2, context)

    public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // Left and right insets split one spacing across the columns; with spacing 6 px, columns
        // 0, 1 and 2 get left 0, 2, 4 and right 4, 2, 0, so each inner gap sums to 6.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
