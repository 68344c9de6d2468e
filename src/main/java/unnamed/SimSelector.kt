package unnamed

import javax.inject.Inject

/**
 * Chooses the SIM a message goes out on, from the app's preferences (injected by the graph).
 */
class SimSelector {

    @Inject
    lateinit var preferences: AppPrefs

    init {
        ComponentHolder.component.inject(this)
    }
}
