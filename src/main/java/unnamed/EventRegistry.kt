package unnamed

/**
 * The SDK's event bus: ad views listen for SDK-wide events such as "release", which JioAds posts
 * when the publisher releases the SDK.
 */
class EventRegistry private constructor() {

    interface EventListener {
        fun onEvent(data: String?)
    }

    private val listeners = ArrayList<EventListener>()

    @Synchronized
    fun addListener(listener: EventListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @Synchronized
    fun unregister(listener: EventListener?) {
        listeners.remove(listener)
    }

    /** Hands the event to every listener, on the caller's thread. */
    fun post(data: String?) {
        val current = synchronized(this) { ArrayList(listeners) }
        for (listener in current) listener.onEvent(data)
    }

    companion object {
        private var instance: EventRegistry? = null

        @Synchronized
        fun getInstance(): EventRegistry? {
            if (instance == null) instance = EventRegistry()
            return instance
        }
    }
}
