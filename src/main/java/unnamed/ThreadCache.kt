package unnamed

import android.content.Context

/**
 * The date formatter as the graph hands it out under this name: ThreadCacheFactory builds it from
 * the context, and RcsRegistrationManager (its 13th parameter) and the list adapters take it where
 * they take a DateFormatter.
 */
class ThreadCache(context: Context) : DateFormatter(context)
