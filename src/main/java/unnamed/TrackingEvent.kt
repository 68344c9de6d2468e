/*
 * Holds an event name and a tracking URL, both optional and null by default.
 */
package unnamed

data class TrackingEvent(val event: String? = null, val trackingUrl: String? = null)
