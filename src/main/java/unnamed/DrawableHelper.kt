/*
 * Thin wrappers over the androidx lookups of a drawable by resource id.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Loads drawables by resource id.
 */
object DrawableHelper {

    /**
     * Resolves the drawable with the context's own theme.
     */
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * The theme may be null, and then theme attributes in the drawable are not resolved.
     */
    fun loadDrawable(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(resources, id, theme)
}
