package unnamed

/** The RCS capabilities the stack reported for one contact address, and whether RCS is usable with it. */
class ContactCapability {
    private var capabilities: String = ""
    private var address: String? = null
    private var rcsEnabled: Boolean = false

    fun setCapabilities(value: String) {
        capabilities = value
    }

    fun getCapabilities(): String = capabilities

    fun setAddress(value: String?) {
        address = value
    }

    fun getAddress(): String? = address

    fun setRcsEnabled(value: Boolean) {
        rcsEnabled = value
    }

    fun isRcsEnabled(): Boolean = rcsEnabled
}
