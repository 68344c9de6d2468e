package unnamed

import androidx.work.Constraints

/**
 * WorkManager constraints of the background cell-id work (CellIDWorker, which imports this object
 * as Constants: a class named Constants in this package would hide FlatBuffers' Constants from the
 * generated juice classes).
 */
object JobConstants {
    // The cell-id fetch waits while the battery is low.
    @JvmField
    val BATTREST_CONSTRAINT: Constraints = Constraints.Builder()
        .setRequiresBatteryNotLow(true)
        .build()
}
