/*
 * Declares an empty abstract class with a type parameter T.
 */
package unnamed

abstract class BaseTypeMarker<T>
