package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galsavik.messages.JioMessageApplication

/**
 * Follows the default network: its capabilities are published each time they change, and
 * published again when the network is lost, so observers refresh.
 */
class NetworkMonitor private constructor(context: Context) {

    private val capabilities = MutableLiveData<NetworkCapabilities>()

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Whether the active network reaches the internet now. */
    val networkAvailable: Boolean
        get() = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                capabilities.postValue(networkCapabilities)
            }

            override fun onLost(network: Network) {
                capabilities.postValue(capabilities.value)
            }
        })
    }

    /** The default network's latest capabilities. */
    fun networkCapabilities(): LiveData<NetworkCapabilities> = capabilities

    companion object {
        @Volatile
        private var instance: NetworkMonitor? = null

        fun getInstance(): NetworkMonitor =
            instance ?: synchronized(this) {
                instance ?: NetworkMonitor(JioMessageApplication.appContext).also { instance = it }
            }
    }
}
