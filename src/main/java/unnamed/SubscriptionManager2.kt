package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager

/**
 * The phone's active SIM subscriptions, read while the phone permission is granted (none without
 * it), with listeners told when the set of SIMs changes.
 */
class SubscriptionManager2(context: Context, private val permissions: PermissionManager) {

    private val subscriptionManager =
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
    private val listeners = ArrayList<Listener>()

    // Made on the first addListener: the platform listener needs the calling thread's Looper
    private val platformListener by lazy {
        object : SubscriptionManager.OnSubscriptionsChangedListener() {
            override fun onSubscriptionsChanged() {
                listeners.toList().forEach { it.onSubscriptionsChanged() }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getSubscriptions(): List<SubscriptionInfo> =
        if (permissions.hasPhone()) subscriptionManager?.activeSubscriptionInfoList.orEmpty() else emptyList()

    val activeSubscriptions: List<Conversation2>
        get() = getSubscriptions().map { Conversation2(it.subscriptionId, it.simSlotIndex, it.displayName ?: "") }

    fun addListener(listener: Listener) {
        if (listeners.isEmpty()) subscriptionManager?.addOnSubscriptionsChangedListener(platformListener)
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        // Only a registered listener can unregister the platform one
        if (listeners.remove(listener) && listeners.isEmpty()) {
            subscriptionManager?.removeOnSubscriptionsChangedListener(platformListener)
        }
    }

    abstract class Listener {
        abstract fun onSubscriptionsChanged()
    }
}
