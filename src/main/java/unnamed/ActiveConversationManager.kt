package unnamed

/**
 * Holds the thread id of the conversation that is open on screen, or null when none is.
 */
interface ActiveConversationManager {
    var value: Long?
}
