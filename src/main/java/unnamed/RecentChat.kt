/*
 * Realm model for one recent chat entry: id, name, numbers, a linked Contact, a status and a send
 * time. Every public getter and setter goes through its realmGet$/realmSet$ accessor rather than
 * the field. That lets a proxy subclass that overrides those accessors read and write the stored
 * row instead of the plain fields. New instances start with empty name and numbers rather than
 * null, while status and dateSent can only be read through their raw accessors.
 */
package unnamed

import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy

open class RecentChat : RealmObject(), RecentChatRealmProxyInterface {
    private var id: Long = 0

    private var name: String? = null
    private var numbers: String? = null
    private var contact: Contact? = null
    private var status: Int = 0
    private var dateSent: Long = 0

    init {
        // Runs before the realmSet calls below, so that on a proxy instance those calls already
        // have the injected object context.
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }
        `realmSet$numbers`("")
        `realmSet$name`("")
    }

    fun getId(): Long {
        return `realmGet$id`()
    }

    fun getContact(): Contact? {
        return `realmGet$contact`()
    }

    fun getName(): String? {
        return `realmGet$name`()
    }

    fun getNumbers(): String? {
        return `realmGet$numbers`()
    }

    fun setContact(contact: Contact?) {
        `realmSet$contact`(contact)
    }

    fun setStatus(i: Int) {
        `realmSet$status`(i)
    }

    fun setDateSent(l: Long) {
        `realmSet$dateSent`(l)
    }

    fun setId(l: Long) {
        `realmSet$id`(l)
    }

    fun setName(s: String) {
        `realmSet$name`(s)
    }

    fun setNumbers(s: String) {
        `realmSet$numbers`(s)
    }

    /**
     * Labels are run together with the values; a fresh instance with id 0 prints
     * "numbers=,name,dateSent,0,id0".
     */
    override fun toString(): String {
        return "numbers=${`realmGet$numbers`()},name${`realmGet$name`()},dateSent,${`realmGet$dateSent`()},id${`realmGet$id`()}"
    }

    override fun `realmSet$dateSent`(value: Long) {
        dateSent = value
    }

    override fun `realmSet$contact`(value: Contact?) {
        contact = value
    }

    override fun `realmSet$numbers`(value: String?) {
        numbers = value
    }

    override fun `realmGet$contact`(): Contact? {
        return contact
    }

    override fun `realmSet$name`(value: String?) {
        name = value
    }

    override fun `realmGet$name`(): String? {
        return name
    }

    override fun `realmGet$dateSent`(): Long {
        return dateSent
    }

    override fun `realmGet$id`(): Long {
        return id
    }

    override fun `realmSet$id`(value: Long) {
        id = value
    }

    override fun `realmSet$status`(value: Int) {
        status = value
    }

    override fun `realmGet$status`(): Int {
        return status
    }

    override fun `realmGet$numbers`(): String? {
        return numbers
    }
}
