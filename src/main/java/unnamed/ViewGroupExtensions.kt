/*
 * Index-checked child lookup that turns getChildAt's null for a bad index into
 * IndexOutOfBoundsException.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

fun ViewGroup.getChildOrThrow(i: Int): View {
    val child = getChildAt(i)
    if (child == null) {
        throw IndexOutOfBoundsException("Index: $i, Size: $childCount")
    } else {
        return child
    }
}
