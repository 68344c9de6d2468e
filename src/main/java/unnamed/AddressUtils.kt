package unnamed

/**
 * Turns a remote RCS URI into an address: the scheme ("tel:", "sip:") and any ";" parameters are
 * dropped; with stripPlus, a leading "+" too, the form getMSISDN gives own numbers in.
 * "tel:+919876543210" becomes "919876543210"; a bot URI keeps its "@botplatform" host.
 */
object AddressUtils {
    fun normalize(uri: String, stripPlus: Boolean): String {
        var address = uri.substringAfter(':').substringBefore(';').trim()
        if (stripPlus) address = address.removePrefix("+")
        return address
    }
}
