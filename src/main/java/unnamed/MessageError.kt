/*
 * Error carrying only a message, so catch (e: Exception) won't catch it.
 */
package unnamed

class MessageError(message: String) : Error(message)
