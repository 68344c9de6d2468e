/*
 * Immutable wrapper around a single tracking URL string.
 */
package unnamed

class TrackingUrl(val trackingUrl: String)
