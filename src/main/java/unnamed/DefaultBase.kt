/*
 * Open subclass of y53 that adds no members of its own.
 */
package unnamed

open class DefaultBase : y53()
