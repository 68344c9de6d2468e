/*
 * Returns the controller's threadId, read anew on each call.
 */
package unnamed

class ControllerIdHolder(private val controller:SmsInfoController) {
    fun getControllerId():Long{
        return controller.threadId
    }
}
