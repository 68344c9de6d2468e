package unnamed

/** One active SIM subscription as the compose screen and the SIM list see it: its subscription id and its SIM slot. */
data class Conversation2(val subscriptionId: Int, val simSlot: Int)
