package unnamed

/** An instream ad player, as the controller's listener of it (onAdClosed marks it closed). */
object AdPlayer {
    interface Listener {
        fun setClosed(closed: Boolean)
    }
}
