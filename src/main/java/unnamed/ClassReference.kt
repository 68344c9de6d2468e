/*
 * Wraps a Java class where Kotlin reflection is absent. Equality and hash use only jClass, reading
 * members always throws, and toString says reflection is unavailable.
 */
package unnamed

public class ClassReference(public override val jClass: Class<*>, moduleName: String) :
    ClassProvider {

    override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
