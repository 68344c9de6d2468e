package unnamed

import android.content.Context
import android.net.LinkAddress
import java.io.File
import java.net.Inet4Address
import java.net.Inet6Address

/**
 * Prepares what the native messaging stack reads at start: its config files, copied from the
 * assets into filesDir, and the device's IP addresses.
 */
object JuiceConfigHelper {

    /** The asset's text, or null when the asset can't be read. */
    fun readAsset(fileName: String, context: Context): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }

    /** Writes the content to filesDir under the same name, replacing an earlier copy. */
    fun copyToFiles(context: Context, fileName: String, content: String) {
        File(context.filesDir, fileName).writeText(content)
    }

    /** The first IPv4 address of the link, or null. */
    fun getIpv4Address(linkAddresses: List<LinkAddress>?): String? =
        linkAddresses?.map { it.address }?.firstOrNull { it is Inet4Address }?.hostAddress

    /** The first global IPv6 address of the link (not link-local), or null. */
    fun getIpv6Address(linkAddresses: List<LinkAddress>?): String? =
        linkAddresses?.map { it.address }
            ?.firstOrNull { it is Inet6Address && !it.isLinkLocalAddress }?.hostAddress
}
