package unnamed

import android.content.Context
import android.provider.Telephony

/**
 * Finds the phone provider's thread id for one or more addresses, creating the thread when the
 * provider has none yet.
 */
object ThreadIdResolver {
    @JvmStatic
    fun getOrCreateThreadId(context: Context, address: String): Long =
        Telephony.Threads.getOrCreateThreadId(context, address)

    @JvmStatic
    fun getOrCreateThreadId(context: Context, addresses: List<String>): Long =
        Telephony.Threads.getOrCreateThreadId(context, addresses.toSet())

    @JvmStatic
    fun getThreadId(context: Context, address: String): Long = getOrCreateThreadId(context, address)
}
