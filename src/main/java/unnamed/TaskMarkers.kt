package unnamed

internal val REMOVED_TASK = Symbol("REMOVED_TASK")
internal val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")

// Milliseconds to nanoseconds, saturating at Long.MAX_VALUE
internal fun Long.toNanos(): Long = if (this <= 0) 0L
    else if (this >= Long.MAX_VALUE / 1_000_000L) Long.MAX_VALUE
    else this * 1_000_000L
