/*
 * Listener taking a SmsInfoController, built through a Builder configured with a
 * ControllerIdHolder.
 */
package unnamed

interface ViewListener {
    fun onEvent(controller: SmsInfoController)

    interface Builder {
        fun withConfig(holder: ControllerIdHolder): Builder
        fun build(): ViewListener
    }
}
