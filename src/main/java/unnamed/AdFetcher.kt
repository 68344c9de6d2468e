package unnamed

import org.json.JSONObject

/** The answer of a local ad lookup (ConfigStore.fetchCachedProductionAd / fetchCachedAd). */
object AdFetcher {
    interface Callback {
        /**
         * One cached ad (its response with "ad" and "config", and its sda, adTimeOut and aso
         * parts), or an error, or nothing at all when no ad is cached; with the competing ad spot
         * ids and deal ids that came with it.
         */
        fun onResult(
            adResponse: JSONObject?,
            sda: JSONObject?,
            adTimeOut: JSONObject?,
            aso: JSONObject?,
            error: String?,
            headers: Map<String?, String?>?,
            competitiveAdSpotIds: ArrayList<String?>?,
            dealIds: ArrayList<String?>?,
        )
    }
}
