/*
 * Holds a nullable Long for ActiveConversationManager, starting as null.
 */
package unnamed

class LongValueHolder : ActiveConversationManager {
    override var value: Long? = null
}
