/*
 * Converts between kb1 and Class. a() reads the class through yo and returns the boxed class for
 * primitives, so int gives java.lang.Integer; b() wraps a Class through uc2.b.
 */
package unnamed

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T> kb1<T>.a(): Class<T> {
    // Any receiver that is not a yo throws ClassCastException here.
    val type = (this as yo).a() as Class<T>
    if (!type.isPrimitive) {
        return type
    }
    // Primitive classes are replaced by their boxed counterparts
    return when (type.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> type
    } as Class<T>
}

fun <T> Class<T>.b(): kb1<T> = uc2.b(this)
