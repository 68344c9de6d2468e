package unnamed

/**
 * Which ad errors are logged to the CDN, as the server's "cls" header sets it: all of them, or the
 * severities 2 (high), 3 (mid) and 4 (low) one by one. All are off by default.
 */
class AdCslValue {
    private var allEnabled = false
    private var severity2Enabled = false
    private var severity3Enabled = false
    private var severity4Enabled = false

    fun setAllEnabled(enabled: Boolean) {
        allEnabled = enabled
    }

    fun setSeverity2Enabled(enabled: Boolean) {
        severity2Enabled = enabled
    }

    fun setSeverity3Enabled(enabled: Boolean) {
        severity3Enabled = enabled
    }

    fun setSeverity4Enabled(enabled: Boolean) {
        severity4Enabled = enabled
    }

    fun isAllErrorLoggingEnabled(): Boolean = allEnabled

    fun isHighSeverityLoggingEnabled(): Boolean = severity2Enabled

    fun isMidSeverityLoggingEnabled(): Boolean = severity3Enabled

    fun isLowSeverityLoggingEnabled(): Boolean = severity4Enabled
}
