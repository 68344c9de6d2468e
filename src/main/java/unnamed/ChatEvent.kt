/*
 * Pairs an SmsMessage2 with a status string, read through getters.
 */
package unnamed

public data class ChatEvent (
    private val message: SmsMessage2,
    private var status: String
){
    fun getMessage(): SmsMessage2 = message

    fun getStatus(): String = status

}
