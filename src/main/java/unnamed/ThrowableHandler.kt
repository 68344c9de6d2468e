/*
 * Declares an abstract Throwable callback alongside function and Throwable-mapper interfaces.
 */
package unnamed

abstract class ThrowableHandler : BaseFunction<UnitValue>, ValueMapper<Throwable, UnitValue> {
    abstract fun handleThrowable(throwable: Throwable)
}
