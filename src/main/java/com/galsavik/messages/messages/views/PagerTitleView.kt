package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import javax.inject.Inject
import unnamed.ComponentHolder
import unnamed.ThemeManager

/** Title strip of a pager; its theme manager comes from the graph. */
class PagerTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @Inject lateinit var themeManager: ThemeManager

    init {
        if (!isInEditMode) {
            ComponentHolder.component.inject(this)
        }
    }
}
