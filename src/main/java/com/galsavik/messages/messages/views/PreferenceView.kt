/*
 * A vertical, clickable settings row showing a title from android:title above a summary line
 * managed by setSummary.
 */
package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.ComponentHolder

/** A settings row of the conversation info screen: a title (android:title) and a summary line under it. */
class PreferenceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val summaryView = CustomTextView(context)

    init {
        if (!isInEditMode) {
            ComponentHolder.component.inject(this)
        }
        orientation = VERTICAL
        isClickable = true
        val title = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        addView(CustomTextView(context).apply { text = title.getText(0) })
        // The typed array must be recycled once the title is read.
        title.recycle()
        addView(summaryView)
    }

    fun setSummary(summary: CharSequence?) {
        summaryView.text = summary
        // GONE, not INVISIBLE, so a null or empty summary leaves only the title's height.
        summaryView.visibility = if (summary.isNullOrEmpty()) GONE else VISIBLE
    }
}
