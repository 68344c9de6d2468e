/*
 * Declares an empty internal singleton object in this package.
 */
package unnamed

internal object SingletonHolder
