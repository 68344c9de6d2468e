package unnamed

import org.json.JSONObject

/**
 * Answer of the backup ad lookup for the next video ad (prepareNextVideoAd): unless the controller
 * was cleared or blocked meanwhile, the backup ad, or the error, goes to the controller.
 */
class NextVideoBackupAdCallback(private val controller: AdViewController) : AdFetcher.Callback {
    override fun onResult(
        adResponse: JSONObject?, sda: JSONObject?, adTimeOut: JSONObject?, aso: JSONObject?, error: String?,
        headers: Map<String?, String?>?, competitiveAdSpotIds: ArrayList<String?>?, dealIds: ArrayList<String?>?,
    ) {
        if (controller.adController == null || controller.adController?.isBlocked() == true) {
            return
        }
        controller.processAdResponse(adResponse, false, sda, adTimeOut, aso, error, headers)
    }
}
