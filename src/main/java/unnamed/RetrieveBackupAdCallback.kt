package unnamed

import org.json.JSONObject

/**
 * Answer of the backup ad lookup of retrieveLocalAd: unless the controller was cleared or blocked
 * meanwhile, it keeps the competing ad spot and deal ids (when ads are cached) and hands the backup
 * ad, or the error, to the controller.
 */
class RetrieveBackupAdCallback(private val controller: AdViewController) : AdFetcher.Callback {
    override fun onResult(
        adResponse: JSONObject?, sda: JSONObject?, adTimeOut: JSONObject?, aso: JSONObject?, error: String?,
        headers: Map<String?, String?>?, competitiveAdSpotIds: ArrayList<String?>?, dealIds: ArrayList<String?>?,
    ) {
        if (controller.adController == null || controller.adController?.isBlocked() == true) {
            return
        }
        if (controller.adController?.getCacheExpiry() != -1 && controller.adView?.adSpotId != null) {
            ConfigStore.storeAdSpots(controller.adView!!.adSpotId, competitiveAdSpotIds, dealIds)
        }
        controller.processAdResponse(adResponse, false, sda, adTimeOut, aso, error, headers)
    }
}
