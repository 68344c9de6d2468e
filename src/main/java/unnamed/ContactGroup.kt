/*
 * Mutable holder of an optional name and an optional TrackingUrl list.
 */
package unnamed

class ContactGroup {
    var name: String? = null
    var contacts: MutableList<TrackingUrl>? = null
}
