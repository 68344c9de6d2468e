package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class SwipeActionCallback(
        prefs: AppPrefs,
        private val context: Context
) : ItemTouchHelper.SimpleCallback(0, 0) {

    private var adapter: RecyclerView.Adapter<*>? = null

    private val swipeSubject: io.reactivex.subjects.Subject<Pair<Long, Int>> = io.reactivex.subjects.PublishSubject.create()

    private var leftSwipeType: Int = 0
    private var rightSwipeType: Int = 0

    private var leftIcon: Bitmap? = null
    private var rightIcon: Bitmap? = null

    private val paint = Paint()
    private val iconSize = DisplayUtils.dpToPx(24, context)

    init {
        // combineLatest emits once both prefs have produced a value, then again on every change,
        // rebuilding both icons each time.
        val combineLatest: Observable<Unit> = Observable.combineLatest(
                prefs.rightSwipeType.asObservable(),
                prefs.leftSwipeType.asObservable(),
                BiFunction<Int, Int, Unit> { right, left ->
                    rightSwipeType = right
                    rightIcon = createIcon(right, R.color.theme_icon_color)

                    leftSwipeType = left
                    leftIcon = createIcon(left, R.color.theme_icon_color)

                    // 8 and 4 are ItemTouchHelper.RIGHT and LEFT. A side whose swipe type is 0
                    // contributes no bit.
                    setDefaultSwipeDirs(
                            (if (right != 0) 8 else 0) or
                                    (if (left != 0) 4 else 0)
                    )
                })

        combineLatest.subscribe()
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Every swipe is published with the item id and direction, whatever its type.
        swipeSubject.onNext(Pair(viewHolder.itemId, direction))

        // 8 is ItemTouchHelper.RIGHT, and every other direction uses the left setting.
        val swipeType = if (direction == 8) rightSwipeType else leftSwipeType
        // Other types re-bind the row so the swiped view is restored. Type 3 rows are not re-bound
        // here.
        if (swipeType != 3) {
            adapter?.notifyItemChanged(viewHolder.adapterPosition)
        }
    }

    fun getSwipeSubject() = swipeSubject

    /**
     * Unknown types, including 0, give a null icon.
     */
    fun createIcon(icon: Int, @ColorRes iconColor : Int): Bitmap? {
        // Swipe types: 1 delete, 2 block, 3 mark as unread
        val drawable = when (icon) {
            1 -> R.drawable.ic_delete_black
            2 -> R.drawable.ic_outline_block_24px
            3 -> R.drawable.ic_message_markunread
            else -> null
        }

        // The drawable is rendered to a square bitmap of iconSize pixels.
        return drawable?.let { context.getResources().getDrawable(it) }
                ?.let { it.toBitmap(iconSize, iconSize) }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView

            if (dX > 0) {
                // Red with alpha 210, so the background is partly see-through.
                paint.setARGB(210, 210, 0, 0)
                c.drawRect(itemView.left.toFloat(), itemView.top.toFloat(), dX, itemView.bottom.toFloat(), paint)
                // The icon is inset one icon width from the left edge and centred vertically in
                // the row.
                c.drawBitmap(rightIcon!!, itemView.left.toFloat() + iconSize,
                        itemView.top.toFloat() + (itemView.bottom.toFloat() - itemView.top.toFloat() - rightIcon!!.height) / 2,
                        paint)
            } else if (dX < 0) {
                paint.setARGB(210, 210, 0, 0)
                // dX is negative here, so right + dX is where the revealed area starts.
                c.drawRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), paint)
                // Mirrors the right-swipe layout: the icon sits one icon width in from the right
                // edge.
                c.drawBitmap(leftIcon!!, itemView.right.toFloat() - iconSize - leftIcon!!.width,
                        itemView.top.toFloat() + (itemView.bottom.toFloat() - itemView.top.toFloat() - leftIcon!!.height) / 2,
                        paint)
            }

            // The default row translation is applied only in the swipe state.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
