package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import javax.inject.Inject
import unnamed.ComponentHolder
import unnamed.TextStyleApplier

/** The app's text view: a plain text view whose type helper comes from the graph. */
open class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    @Inject lateinit var typefaceHelper: TextStyleApplier

    init {
        if (!isInEditMode) {
            ComponentHolder.component.inject(this)
        }
    }
}
