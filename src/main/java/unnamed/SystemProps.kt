package unnamed

/**
 * Reads a JVM system property; null when it is unset or may not be read.
 */
internal fun readSystemProperty(propertyName: String): String? =
    try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }

/**
 * A boolean system property; defaultValue when it is unset.
 */
internal fun readSystemPropertyFlag(propertyName: String, defaultValue: Boolean): Boolean =
    readSystemProperty(propertyName)?.toBoolean() ?: defaultValue
