/*
 * An EditText that tells the keyboard it accepts PNG, GIF and JPEG content and passes each
 * committed item to its hosting SMSActivity through sendGif. Styling comes from the injected
 * TextStyleApplier, or from its static form in the layout editor, where injection is not run.
 */
package com.galsavik.messages.messages.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import com.galsavik.messages.messages.compose.SMSActivity
import javax.inject.Inject
import unnamed.ComponentHolder
import androidx.core.os.BuildCompat
import androidx.core.view.inputmethod.EditorInfoCompat as EditorInfoHelper
import androidx.core.view.inputmethod.InputConnectionCompat as InputConnectionHelper
import androidx.core.view.inputmethod.InputContentInfoCompat as InputContentData
import unnamed.PublishSubject
import unnamed.RcsRegistrationManager
import io.reactivex.subjects.Subject
import unnamed.TextStyleApplier
import unnamed.UnitValue

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : EditText(context, attrs) {

    @Inject lateinit var textViewStyler: TextStyleApplier
    var supportsInputContent = false
    val backspaces: Subject<UnitValue> = PublishSubject.create()

    init {
        if (isInEditMode) {
            TextStyleApplier.applyTextStyle(this, attrs)
        } else {
            ComponentHolder.component.inject(this)
            textViewStyler.applyTextStyle(this, attrs)
        }
    }

    /**
     * Returns whether the content was accepted. When the read-grant flag is set on supported
     * platforms, failing to request the grant rejects the content and sends nothing.
     */
    private fun handleInputContent(inputContentInfo: InputContentData, internalFlags: Int, opts: Bundle?) : Boolean {
        var isCommitSuccess = true
        // Below API 25 no grant is requested and the content is sent directly.
        if(BuildCompat.isAtLeastNMR1()) {
            if ((internalFlags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    Log.d(RcsRegistrationManager.TAG, "CustomEditText requestPermission")
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    Log.d(RcsRegistrationManager.TAG, " CustomEditText exception = ${e.message}")
                    isCommitSuccess = false
                }
            }
        }

        if(isCommitSuccess) {
            // The field must be hosted in an SMSActivity; with any other context this cast throws.
            val activity = context as SMSActivity
            Log.d(RcsRegistrationManager.TAG, " gif content uri = ${inputContentInfo.contentUri}, activity = $activity")
            activity.sendGif(inputContentInfo.contentUri)
        }

        return isCommitSuccess
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        // outAttrs must be non-null here. Listing these MIME types is what lets keyboards offer
        // image content to this field.
        EditorInfoHelper.setContentMimeTypes(outAttrs!!, arrayOf("image/png", "image/gif", "image/jpeg"))
        // The wrapper routes the keyboard's content commits to handleInputContent, and its boolean
        // becomes the reply to the keyboard.
        return InputConnectionHelper.createWrapper(ic, outAttrs, ::handleInputContent)
    }
}
