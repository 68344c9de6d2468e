package unnamed

/**
 * The Java class behind this provider; ClassReference implements it.
 */
interface ClassProvider : kotlin.reflect.KDeclarationContainer {
    /** The class this provider stands for. */
    val jClass: Class<*>
}
