/*
 * Serializable holder for a contact's display fields, which are all nullable strings, plus a
 * priority level. The date field has a private setter, so outside code can only read it.
 */
package unnamed

import java.io.Serializable

class ContactDetails : Serializable {
    var id: String? = null
    var link: String? = null
    var title: String? = null
    var subtitle: String? = null
    var body: String? = null
    var sender: String? = null
    var address: String? = null
    var thumbnail: String? = null
    var image: String? = null
    var name: String? = null
    var timestamp: String? = null
    var priority: Priority? = null
    var date: String? = null
        private set

    enum class Priority {
        HIGH, MED, LOW
    }
}
