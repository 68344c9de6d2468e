/*
 * Packs the major part into bits 16 to 23, minor into 8 to 15 and patch into 0 to 7 of one int,
 * and bases ordering, equality and hashing on that single code.
 */
package unnamed

/**
 * Represents a version in the major.minor.patch form where max value for each component is 255.
 */
class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    /**
     * The code is computed at construction, so any component outside 0 to 255 makes construction
     * throw IllegalArgumentException.
     */
    val code = encode(major, minor, patch)

    /**
     * Codes lie between 0 and 16777215, so the subtraction cannot overflow; 1.2.3 gives 66051 and
     * 1.3.0 gives 66304, so 1.2.3 sorts first.
     */
    override fun compareTo(other: Version) = this.code - other.code

    fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0 until 256 && minor in 0 until 256 && patch in 0 until 256) {
            "Version components are out of range: $major.$minor.$patch"
        }

        return (major shl 16) + (minor shl 8) + patch
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other as? Version)?.code == this.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        val DEFAULT = VersionHolder.currentVersion()
    }
}
