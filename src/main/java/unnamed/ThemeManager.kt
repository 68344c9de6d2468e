/*
 * Turns the stored theme preference into Theme values whose icon and text colours are colour
 * resource IDs taken from this manager; the getter and the observable each build a new Theme per
 * read or emission.
 */
package unnamed

import android.content.Context
import com.galsavik.messages.R

// Manages and observes theme-related color resources for dynamic theming.
class ThemeManager constructor(
    context: Context,
    private val prefs: AppPrefs
) {

    val theme: Theme get() = Theme(prefs.theme.get(), this)

    fun observeTheme(): io.reactivex.Observable<Theme> = prefs.theme.asObservable()
        .map { Theme(it, this) }

    data class Theme(
        val theme: Int,
        private val colors: ThemeManager
    ) {
        /**
         * Each lazy colour is read once from the manager and then kept.
         */
        val iconColor by lazy { colors.iconColor }
        val textPrimary by lazy { colors.textPrimary }
        val textSecondary by lazy { colors.textSecondary }
        val textTertiary by lazy { colors.textTertiary }

        // Matches are highlighted in the chosen theme colour.
        fun getHighlight(): Int = theme
    }

    val iconColor get() = R.color.theme_icon_color

    val textPrimary get() = R.color.textPrimary

    val textSecondary get() = R.color.textSecondary

    val textTertiary get() = R.color.textTertiary
}
