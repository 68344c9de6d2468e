/*
 * Reads colours and resource ids from a Context's theme; JvmName exposes them to Java as static
 * ThemeAttrUtils methods that take the Context first. Attribute lookups fall back to a caller
 * default when the theme lacks the attribute, and colour resource lookups fall back to black.
 */
@file:JvmName("ThemeAttrUtils")

package unnamed

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * When runSafely yields null for the lookup, the result is Color.BLACK rather than an error.
 */
@ColorInt
fun Context.resolveThemeColor(@ColorRes colorRes: Int): Int {
    return runSafely {
        getColorCompat(colorRes)
    } ?: Color.BLACK
}

@DrawableRes
fun Context.resolveThemeResourceId(@AttrRes attr: Int, @DrawableRes defaultValue: Int = 0): Int {
    val typedValue = TypedValue()
    val found = theme.resolveAttribute(attr, typedValue, true)
    return if (found) {
        typedValue.resourceId
    } else {
        defaultValue
    }
}

@ColorInt
fun Context.resolveThemeAttrColor(@AttrRes attr: Int, @ColorInt defaultValue: Int = 0): Int {
    val typedValue = TypedValue()
    val found = theme.resolveAttribute(attr, typedValue, true)
    return if (found) {
        // A literal colour value is returned as is; otherwise the resolved resourceId is treated
        // as a color resource and goes through resolveThemeColor, with its black fallback.
        if (typedValue.resourceId == 0 &&
            typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
        ) {
            typedValue.data
        } else {
            resolveThemeColor(typedValue.resourceId)
        }
    } else {
        defaultValue
    }
}

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = androidx.core.content.ContextCompat.getColor(this, colorRes)
