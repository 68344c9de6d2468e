/*
 * A LinearLayout that inflates the loading_bar layout into itself and tints that layout's
 * indeterminate progress spinner with the profile_left color.
 */
package com.galsavik.messages.util

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.galsavik.messages.R

class StoreProgressBar : LinearLayout {
    /**
     * Creates an empty layout, because this constructor skips setupView, so nothing is inflated or
     * tinted.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, deffStyleAttributes: Int) : super(
        context,
        attrs,
        deffStyleAttributes
    ) {
        setupView(context, attrs)
    }

     fun setupView(context: Context, attrs: AttributeSet) {
        // Skipped in the layout editor preview, which leaves the view empty there.
        if (isInEditMode) return

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.loading_bar, this, true)
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        val drawable = progressBar.indeterminateDrawable
        // SRC_ATOP keeps the drawable's shape and alpha while replacing its color.
        drawable.setColorFilter(
            context.resources.getColor(R.color.profile_left),
            PorterDuff.Mode.SRC_ATOP
        )
    }
}
