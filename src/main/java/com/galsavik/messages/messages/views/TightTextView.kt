package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet

/** Message body text of the info screen: a CustomTextView. */
class TightTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CustomTextView(context, attrs)
