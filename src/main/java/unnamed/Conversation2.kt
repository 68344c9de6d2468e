package unnamed

/** One active SIM subscription as the compose screen and the SIM list see it: its subscription id, its SIM slot and its display name. */
data class Conversation2(val subscriptionId: Int, val simSlot: Int, val displayName: CharSequence = "")
