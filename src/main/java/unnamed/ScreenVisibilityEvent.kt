package unnamed

/**
 * Posted on AppEventBus when a screen becomes visible (true) or hidden (false).
 */
data class ScreenVisibilityEvent(val visible: Boolean)
