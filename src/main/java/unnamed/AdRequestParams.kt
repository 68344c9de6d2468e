/*
 * Carries every input of one ad request, plus mutable result fields declared in the body that
 * start as null or 0. Equality, hashing and the text form read only the constructor values, so two
 * requests with the same inputs match whatever their results hold. removeMetaKeys is compared,
 * hashed and printed by content, because arrays otherwise use identity. getThrottleKey ties
 * throttling to the ad spot alone.
 */
package unnamed

import android.content.Context
import com.galsavik.jioads.adinterfaces.JioAdView

class AdRequestParams(
    var context: Context?,
    var adspotId: String?,
    val predefinedMetadata: HashMap<String, String>?,
    var removeMetaKeys: Array<String>?,
    var prevOrientation: JioAdView.d?,
    var refreshRequest: Boolean?,
    var packageName: String?,
    var metaData: Map<String, String>?,
    var advId: String?,
    var subscriberId: String?,
    var requestTimeOut: Int?,
    var localStore: String?,
    var shouldUseVolley: Boolean?,
    var adType: JioAdView.a?,
    val dynamicSizes: List<com.galsavik.jioads.util.JioAdConstants.DynamicAdSize>?,
    val adCount: Int?,
    val adMaxDuration: Int?,
    val adMinDuration: Int?,
    val setAsSystemApp: Boolean?,
    val customAdSize: String?
) {
    /**
     * Like the other body fields, this is left out of equals, hashCode and toString, so changing
     * it never changes how the request compares or hashes.
     */
    var requestTimestamp: Long? = null
    /**
     * Unlike its neighbours this starts at 0 rather than null.
     */
    var loadDurationMillis: Long = 0
    var clickUrl: String? = null
    var impressionUrl: String? = null
    var errorMessage: String? = null
    var creativeId: String? = null
    var retryCount: Int? = null

    /** The key of this request's throttling config: its ad spot. */
    fun getThrottleKey(): String? = adspotId

    /**
     * Compares all twenty constructor values in declaration order and returns false at the first
     * difference; null on both sides counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRequestParams) return false

        if (context != other.context) return false
        if (adspotId != other.adspotId) return false
        if (predefinedMetadata != other.predefinedMetadata) return false
        // contentEquals on the nullable arrays is true when both are null and otherwise compares
        // element by element, so two separately built arrays holding the same keys match.
        if (!removeMetaKeys.contentEquals(other.removeMetaKeys)) return false
        if (prevOrientation != other.prevOrientation) return false
        if (refreshRequest != other.refreshRequest) return false
        if (packageName != other.packageName) return false
        if (metaData != other.metaData) return false
        if (advId != other.advId) return false
        if (subscriberId != other.subscriberId) return false
        if (requestTimeOut != other.requestTimeOut) return false
        if (localStore != other.localStore) return false
        if (shouldUseVolley != other.shouldUseVolley) return false
        if (adType != other.adType) return false
        if (dynamicSizes != other.dynamicSizes) return false
        if (adCount != other.adCount) return false
        if (adMaxDuration != other.adMaxDuration) return false
        if (adMinDuration != other.adMinDuration) return false
        if (setAsSystemApp != other.setAsSystemApp) return false
        if (customAdSize != other.customAdSize) return false

        return true
    }

    /**
     * Folds the same twenty values that equals reads, multiplying by 31 at each step, so equal
     * requests hash equally. hashCode on a null property yields 0 through Kotlin's nullable
     * extension, so a request whose adspotId is null adds 0 at that step.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + adspotId.hashCode()
        result = 31 * result + predefinedMetadata.hashCode()
        // contentHashCode keeps the hash in line with the element-wise comparison in equals.
        result = 31 * result + removeMetaKeys.contentHashCode()
        result = 31 * result + prevOrientation.hashCode()
        result = 31 * result + refreshRequest.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + metaData.hashCode()
        result = 31 * result + advId.hashCode()
        result = 31 * result + subscriberId.hashCode()
        result = 31 * result + requestTimeOut.hashCode()
        result = 31 * result + localStore.hashCode()
        result = 31 * result + shouldUseVolley.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + dynamicSizes.hashCode()
        result = 31 * result + adCount.hashCode()
        result = 31 * result + adMaxDuration.hashCode()
        result = 31 * result + adMinDuration.hashCode()
        result = 31 * result + setAsSystemApp.hashCode()
        result = 31 * result + customAdSize.hashCode()
        return result
    }

    /**
     * Prints each constructor value and expands the key array with contentToString; the label and
     * some keys, such as isRefreshRequest and mMetaData, differ from the property names.
     */
    override fun toString(): String {
        return "AdRequestModel(context=$context, adspotId=$adspotId, predefinedMetadata=$predefinedMetadata, removeMetaKeys=${removeMetaKeys.contentToString()}, prevOrientation=$prevOrientation, isRefreshRequest=$refreshRequest, packageName=$packageName, mMetaData=$metaData, advId=$advId, subscriberId=$subscriberId, requestTimeOut=$requestTimeOut, localStore=$localStore, shouldUseVolley=$shouldUseVolley, adType=$adType, dynamicSizes=$dynamicSizes, adCount=$adCount, adMaxDuration=$adMaxDuration, adMinDuration=$adMinDuration, isSetAsSystemApp=$setAsSystemApp, customAdSize=$customAdSize)"
    }
}
