/*
 * A card that starts hidden and shows one contact's avatar, name and comma-joined addresses,
 * tinted from the injected theme. Construction inflates the layout, injects dependencies and then
 * reads the colours. setContact fills in the fields. Tapping the card fades it out and hides it,
 * while the delete icon's click is handled by whatever the caller passes to setOnDeleteListener.
 */
package com.galsavik.messages.messages.compose

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView
import javax.inject.Inject
import unnamed.Contact
import unnamed.ThemeManager
import unnamed.ComponentHolder
import unnamed.setBackgroundTint
import unnamed.setTint

class DetailedChipView(context: Context) : RelativeLayout(context) {

    @Inject
    lateinit var colors: ThemeManager

    init {
        View.inflate(context, R.layout.contact_top_bar_detailed, this)
        // Injection has to come before colors.theme is read below, because reading the lateinit
        // property first would throw.
        ComponentHolder.component.inject(this)
        setOnClickListener(::handleChipClick)

        // The view starts out GONE, so callers must set its visibility to show it.
        visibility = View.GONE

        isFocusable = true
        isFocusableInTouchMode = true

        val theme = colors.theme

        findViewById<ConstraintLayout>(R.id.card).setBackgroundTint(theme.theme)
        findViewById<CustomTextView>(R.id.name).setTextColor(theme.textPrimary)
        findViewById<CustomTextView>(R.id.info).setTextColor(theme.textTertiary)
        findViewById<ImageView>(R.id.delete).setTint(theme.textPrimary)
    }

    private fun handleChipClick(view: View) {
        hide()
    }

    fun hide() {
        // Fades from fully opaque to transparent over 200 ms, then sets the view to GONE, drops
        // focus and turns off clicks.
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 200
        startAnimation(fadeOut)

        visibility = View.GONE
        clearFocus()
        isClickable = false
    }

    fun setContact(contact: Contact) {
        findViewById<ContactPhotoView>(R.id.avatar).setContact(contact)
        findViewById<CustomTextView>(R.id.name).text = contact.nameText
        // For example, addresses "a" and "b" give "a, b", and an empty list gives empty text.
        findViewById<CustomTextView>(R.id.info).text =
                contact.numbersList.joinToString(", ") { it.address }
    }

    fun setOnDeleteListener(listener: (View) -> Unit) {
        findViewById<ImageView>(R.id.delete).setOnClickListener(listener)
    }
}
