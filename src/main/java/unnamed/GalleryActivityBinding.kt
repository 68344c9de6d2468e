/*
 * Inflates gallery_activity and finds its pager, toolbar and subtitle views once. The activity
 * then keeps them as fields instead of searching the view tree again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.galsavik.messages.R

/**
 * The views of layout gallery_activity, looked up once by their ids.
 */
class GalleryActivityBinding private constructor(
    val root: View,
    val pager: ViewPager2,
    val toolbar: Toolbar,
    val toolbarSubtitle: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GalleryActivityBinding {
            // A null parent with attachToRoot false returns the root detached from any parent.
            val root = inflater.inflate(R.layout.gallery_activity, null, false)
            // Each !! throws at inflate time if the layout lacks that id.
            return GalleryActivityBinding(
                root,
                root.findViewById(R.id.pager)!!,
                root.findViewById(R.id.toolbar)!!,
                root.findViewById(R.id.toolbarSubtitle)!!
            )
        }
    }
}
