package unnamed

import androidx.work.Constraints
import androidx.work.NetworkType

/**
 * The constraints the app's WorkManager requests run under.
 */
object WorkConstraints {
    // The RCS worker talks to the network stack, so it waits for a connection.
    @JvmField
    val RCS_CONSTRAINTS: Constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    @JvmField
    val DEFAULT: Constraints = Constraints.NONE
}

// The RCS worker's constraints under the name the boot receivers read them by.
val constraints: Constraints
    get() = WorkConstraints.RCS_CONSTRAINTS
