package unnamed

/** Posted on the event bus when a contact sync pass has run; completed is true when it finished. */
data class ContactSyncEvent(val completed: Boolean)
