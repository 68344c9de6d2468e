package unnamed

/**
 * Both fields default to null, so either may be left out.
 */
internal data class TrackingEvent(val event: String? = null, val trackingUrl: String? = null)
