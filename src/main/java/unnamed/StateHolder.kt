/*
 * Mutable holder for a count, a label, a Contact and a RecentChat.
 */
package unnamed

class StateHolder {
    var count: Int = 0
    var token: Contact? = null
    var callback: RecentChat? = null
    var label: String = ""
}
