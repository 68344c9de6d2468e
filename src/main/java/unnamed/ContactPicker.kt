package unnamed

import android.content.Context

/**
 * The contact pickers' (SMSActivity, SingleContactSelectionActivity, ContactSelectionActivity)
 * source of phone contacts; the graph builds one per screen with the application context.
 */
class ContactPicker(private val context: Context)
