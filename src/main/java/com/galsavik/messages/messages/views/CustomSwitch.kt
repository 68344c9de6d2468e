/*
 * A SwitchCompat whose theme manager and preferences are injected from the app component outside
 * the layout editor.
 */
package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.ComponentHolder
import unnamed.ThemeManager

/** The settings switch; its theme manager and preferences come from the graph. */
class CustomSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    @Inject lateinit var themeManager: ThemeManager
    @Inject lateinit var preferences: AppPrefs

    init {
        // In edit mode nothing is injected, so reading either lateinit field there throws.
        if (!isInEditMode) {
            ComponentHolder.component.inject(this)
        }
    }
}
