package unnamed

import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * Sets the app's text views' typeface from their android:textStyle attribute (CustomTextView,
 * CustomEditText). The graph builds it with the theme; in edit mode the static form is used.
 */
class TextStyleApplier(private val themeManager: ThemeManager) {

    fun applyTextStyle(view: TextView, attrs: AttributeSet?) = Companion.applyTextStyle(view, attrs)

    companion object {
        fun applyTextStyle(view: TextView, attrs: AttributeSet?) {
            val style = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL)
                ?: Typeface.NORMAL
            view.setTypeface(Typeface.create(Typeface.DEFAULT, style), style)
        }
    }
}
