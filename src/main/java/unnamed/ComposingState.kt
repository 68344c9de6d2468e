package unnamed

/** A typing notice from the RCS stack: who is composing (or stopped), in which group (empty for one-to-one). */
class ComposingState {
    private var groupUri: String? = null
    private var address: String? = null
    private var composing: Boolean = false

    fun setGroupUri(value: String?) {
        groupUri = value
    }

    fun getGroupUri(): String? = groupUri

    fun setAddress(value: String?) {
        address = value
    }

    fun getAddress(): String? = address

    fun setComposing(value: Boolean) {
        composing = value
    }

    fun isComposing(): Boolean = composing
}
