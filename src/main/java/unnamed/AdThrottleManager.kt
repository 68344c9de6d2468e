package unnamed

/** Keeps the VAST handler of the ad that the throttle logic last let through. */
class AdThrottleManager private constructor() {
    var handler: AdPresenter? = null
        private set

    fun attachHandler(handler: AdPresenter?) {
        this.handler = handler
    }

    companion object {
        private val instance = AdThrottleManager()

        @JvmStatic
        fun getInstance(): AdThrottleManager = instance
    }
}
