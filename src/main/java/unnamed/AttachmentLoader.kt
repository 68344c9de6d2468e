package unnamed

/**
 * Loads message attachments through the attachment repository the graph gives it.
 */
class AttachmentLoader(val repository: DataRepositoryImpl)
