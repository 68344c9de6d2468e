/*
 * Reads coroutine debug settings from system properties once, at load.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLong

internal val debugDefault = false

/**
 * Null or "auto" gives debugDefault, "" or "on" gives true, "off" gives false; any other value
 * throws during initialisation.
 */
internal val debugEnabled: Boolean = when (val value = readSystemProperty("kotlinx.coroutines.debug")) {
    null, "auto" -> debugDefault
    "", "on" -> true
    "off" -> false
    else -> error("System property 'kotlinx.coroutines.debug' has unrecognized value '$value'")
}

/**
 * Needs debug on; its own flag defaults to true.
 */
internal val stackTraceRecovery: Boolean =
    debugEnabled && readSystemPropertyFlag("kotlinx.coroutines.stacktrace.recovery", true)

internal val coroutineIdCounter = AtomicLong(0L)
