package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import javax.inject.Inject
import unnamed.ComponentHolder
import unnamed.TextStyleApplier

/** The app's text view, styled from its attributes by the graph's text styler, like CustomEditText. */
open class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    @Inject lateinit var typefaceHelper: TextStyleApplier

    init {
        if (isInEditMode) {
            TextStyleApplier.applyTextStyle(this, attrs)
        } else {
            ComponentHolder.component.inject(this)
            typefaceHelper.applyTextStyle(this, attrs)
        }
    }
}
