/*
 * Declares an abstract request type that extends JobDisposable and adds nothing to it.
 */
package unnamed

abstract class BaseRequest : JobDisposable()
