package com.galsavik.messages.messages.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.galsavik.messages.messages.group.GroupForwardActivity
import unnamed.BroadcastContact

/**
 * Avatar of a contact row in the group, broadcast and info lists: the first letter of the name
 * (or of the address when there is no name), or a check mark while the row is selected.
 */
class SimpleContactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val initial = CustomTextView(context).also {
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBroadcast(contact: BroadcastContact?) {
        showInitial(contact?.name, contact?.address)
    }

    fun setGroupFroward(data: GroupForwardActivity.GroupForward) {
        showInitial(data.name, data.address)
    }

    fun showSelected() {
        initial.text = "\u2713"
    }

    fun selectImage() {
        showSelected()
    }

    private fun showInitial(name: String?, address: String?) {
        val label = if (!name.isNullOrEmpty()) name else address
        initial.text = label?.take(1)?.uppercase() ?: ""
    }
}
