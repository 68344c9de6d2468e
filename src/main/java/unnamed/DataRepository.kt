package unnamed

/**
 * The message attachments' store (AttachmentManager); DataRepositoryImpl is the graph's binding.
 */
interface DataRepository
