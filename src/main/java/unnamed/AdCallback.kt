package unnamed

/**
 * Answer of an ad step: a VAST load gives its result (the parsed model, or null) through onResult;
 * an ad request gives the server's response text through onAdResponse.
 */
interface AdCallback {
    fun onResult(result: Any?) {}

    fun onAdResponse(response: String?) {}
}
