package unnamed

import android.content.Context

/**
 * The attachment store over the app context and the conversations; the graph keeps one and hands
 * it to AttachmentLoader and, as DataRepository, to AttachmentManager.
 */
class DataRepositoryImpl(
    private val context: Context,
    private val conversationRepo: ConversationApi
) : DataRepository
