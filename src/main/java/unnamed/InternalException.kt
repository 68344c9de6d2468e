/*
 * An internal unchecked exception, created with or without a message.
 */
package unnamed

internal class InternalException : RuntimeException {

    constructor() : super()

    constructor(message:String) : super(message)

}
