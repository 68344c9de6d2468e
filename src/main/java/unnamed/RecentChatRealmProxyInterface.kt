package unnamed

/**
 * The field accessors of RecentChat, through which a Realm proxy subclass reads and writes them.
 */
interface RecentChatRealmProxyInterface {
    fun `realmGet$id`(): Long
    fun `realmSet$id`(value: Long)
    fun `realmGet$name`(): String?
    fun `realmSet$name`(value: String?)
    fun `realmGet$numbers`(): String?
    fun `realmSet$numbers`(value: String?)
    fun `realmGet$contact`(): Contact?
    fun `realmSet$contact`(value: Contact?)
    fun `realmGet$status`(): Int
    fun `realmSet$status`(value: Int)
    fun `realmGet$dateSent`(): Long
    fun `realmSet$dateSent`(value: Long)
}
