/*
 * Carries an image key, a target size and a view; useContainer casts the view to ViewGroup or
 * ImageView and leaves the other null.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class ImageLoadRequest(
    val imageKey: String?,
    view: View?,
    val width: Int,
    val height: Int,
    val useContainer: Boolean
) {
    lateinit var imageByteArray: ByteArray
    val container = if (useContainer) view as ViewGroup? else null
    val imageView = if (useContainer) null else view as ImageView?
}
