package unnamed

/**
 * Implementations may return null from getTargetClass; callers must check it.
 */
interface ClassProvider : kotlin.reflect.KDeclarationContainer {
    /** Returns the class this provider stands for. */
    fun getTargetClass(): Class<*>?
}
