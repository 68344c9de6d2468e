package unnamed

/**
 * The Java class behind this provider; ClassReference implements it.
 */
interface ClassProvider : lb1 {
    /** The class this provider stands for. */
    val jClass: Class<*>
}
