/*
 * Static helpers that pick a routable IPv4 or IPv6 address out of a link's address list, read an
 * asset as text, or write text to a private app file. The address pickers scan in list order and
 * return the first address that is not loopback, link-local or wildcard and has the wanted family.
 * The file helpers catch any exception, print it, log it under RcsRegistrationManager's bot tag
 * and carry on. Callers therefore get partial or empty text rather than an exception.
 */
package unnamed

import android.content.Context
import android.net.LinkAddress
import android.util.Log
import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.Inet6Address

class NetworkFileUtils {
    companion object {
        fun getIpv4Address(addrList: MutableList<LinkAddress>?): String {
            if (addrList != null) {
                for (addr in addrList) {
                    val address = addr.address
                    if (!address.isLoopbackAddress && !address.isLinkLocalAddress
                        && !address.isAnyLocalAddress && address is Inet4Address
                    ) {
                        return address.hostAddress
                    }
                }
            }
            // An empty string, not null, is returned when the list is null, empty or has no
            // matching address.
            return ""
        }

        fun getIpv6Address(addrList: MutableList<LinkAddress>?): String? {
            if (addrList != null) {
                for (addr in addrList) {
                    val address = addr.address
                    if (!address.isLoopbackAddress && !address.isLinkLocalAddress &&
                        !address.isAnyLocalAddress && address is Inet6Address
                    ) {
                        return address.hostAddress
                    }
                }
            }

            // Although the return type is nullable, this path also yields an empty string when
            // nothing matches.
            return ""
        }

        fun readAssetFile(str: String?, context: Context): String {
            val stringBuilder = StringBuilder()
            var bufferedReader: BufferedReader? = null
            var inputStream: InputStream? = null
            var inputStreamReader: InputStreamReader? = null
            try {
                // str!! throws for a null name; the catch below turns that into a log entry and an
                // empty result.
                inputStream = context.resources.assets.open(str!!, 0)
                inputStreamReader = InputStreamReader(inputStream)
                bufferedReader = BufferedReader(inputStreamReader)
                while (true) {
                    val readLine = bufferedReader.readLine() ?: break
                    // Every line gets a newline appended, so the result always ends with one, e.g.
                    // an asset holding "a\nb" comes back as "a\nb\n".
                    stringBuilder.append("$readLine\n")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(
                    RcsRegistrationManager.getLogTagBot(),
                    "juiceConfigContent e " + e.message
                )
            } finally {
                try {
                    inputStreamReader?.close()
                    inputStream?.close()
                    bufferedReader?.close()
                } catch (e2: Exception) {
                    Log.e(
                        RcsRegistrationManager.getLogTagBot(),
                        "juiceConfigContent e2 " + e2.message
                    )
                }
            }

            return stringBuilder.toString()
        }

        fun writeFile(context: Context, filename: String?, fileContent: String) {
            try {
                // MODE_PRIVATE replaces any existing file of that name, and the content is written
                // as UTF-8 bytes in one call.
                val fos: FileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
                try {
                    fos.write(fileContent.toByteArray(FileCharsets.UTF_8))
                } finally {
                    fos.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(
                    RcsRegistrationManager.getLogTagBot(),
                    StringBuilder().append("File Saving error ").append(e.message).toString()
                )
            }
        }
    }
}
