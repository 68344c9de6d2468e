/*
 * Builds a new Version 1, 6, 21 on each call; nothing is cached.
 */
package unnamed

object VersionHolder {
    @JvmStatic
    fun currentVersion(): Version {
        return Version(major = 1, minor = 6, patch = 21)
    }
}
