package unnamed

/** One button of a push (an entry of "wzrk_acts"): its label, deep link, action id and icon. */
data class PushAction(
    @JvmField val label: String,
    @JvmField val deepLink: String,
    @JvmField val id: String,
    @JvmField val icon: String,
)
