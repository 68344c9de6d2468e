package unnamed

/**
 * Callback interface for ad load success or error
 */
interface AdLoadCallback {
    /**
     * Called when ad load is successful
     * @param result - ad load result
     */
    fun onSuccess(result: Any?)

    /**
     * Called when ad load fails
     * @param adError - error that occurred during ad load
     */
    fun onError(adError: com.galsavik.jioads.adinterfaces.a?)
}
