package unnamed

/**
 * OrganiseMessage — the message organising step that OrganiseMessageUseCase runs on the
 * application executor and times.
 */
interface OrganiseMessage {
    fun organise()
}
