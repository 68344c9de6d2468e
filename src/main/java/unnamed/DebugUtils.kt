package unnamed

/**
 * The parts of debug texts such as "Name@1a2b3c".
 */
object DebugUtils {

    fun getClassSimpleName(value: Any): String = value::class.java.simpleName

    fun getClassName(value: Any): String = value::class.java.simpleName

    /** The object's identity hash in hex. */
    fun getIdentityHash(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
