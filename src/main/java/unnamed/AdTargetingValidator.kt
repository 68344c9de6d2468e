/*
 * Checks ad targeting expressions against key-value data by running a JavaScript validator inside
 * a hidden WebView, then passes the result to an AdLoadCallback. Construction at once queues
 * WebView creation on the UI thread. The script comes from TargetingJsManager, or from the bundled
 * asset when that result is empty, and is loaded as an inline HTML page. Requests made before the
 * page has finished are parked in the pending fields and replayed from onPageFinished. The script
 * answers through the TargetingJsInterface bridge while a three-second timer posts a failure, and
 * sendResponse lets only the first answer per request reach the callback.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class AdTargetingValidator(mContext: Activity) {
    /**
     * Set by onPageStarted and checked in onPageFinished, so a finish event with no matching start
     * never marks the script ready.
     */
    private var pageLoading = false
    private var pendingExpressions: JSONArray? = null
    /**
     * Checked before pendingExpressions in onPageFinished, so a parked single expression would be
     * replayed instead of a parked batch; the shown code only reads and clears it.
     */
    private var pendingExpression: String? = null
    private var pendingKeyValues: JSONObject? = null
    private var adspotId: String? = null

    /**
     * True only after a started page load has finished; reset clears it, so the next request
     * rebuilds the WebView.
     */
    private var jsReady = false

    /**
     * Set as soon as a load is queued and cleared on finish or reset; together with a null webView
     * it keeps checkAdLevelTargeting from queuing a second load.
     */
    private var jsInitializing = false

    /**
     * Null means no timeout is pending: startTimeoutTimer creates it only when null, and
     * sendResponse shuts it down and nulls it.
     */
    private var timeoutExecutor: ScheduledExecutorService? = null

    private var jsCallback: AdLoadCallback? = null

    /**
     * Written from the UI thread and from caller threads, hence volatile.
     */
    @Volatile
    private var webView: WebView? = null

    /**
     * Cleared per request in checkAdLevelTargeting; the first sendResponse sets it and later
     * answers for that request are dropped.
     */
    private var responseSent = false

    private var activity: Activity

    /**
     * The page script reaches the bridge under this name, and destroyWebView removes it by the
     * same name.
     */
    private val jsInterfaceName = "tvjsInterface"

    init {
        activity = mContext
        startLoading()
    }

    /**
     * A timer that is still pending is reused, so its deadline counts from the earlier start: with
     * a request at t=0 still unanswered and a second at t=2, the failure fires at t=3, one second
     * into the second request.
     */
    fun startTimeoutTimer() {
        if (timeoutExecutor == null) {
            MercLogger.logDebug("$adspotId: Starting jsOperationHandler Timer")
            timeoutExecutor = Executors.newScheduledThreadPool(1)
            timeoutExecutor!!.schedule(Runnable { sendTimeoutResponse() }, 3, TimeUnit.SECONDS)
        }
    }

    /**
     * Joins the asset's lines with '\n' and adds no trailing newline, so "a\nb\n" reads as "a\nb".
     * Any exception is printed and whatever was read so far is returned.
     */
    private fun readValidatorScript(manager: AssetManager): String {
        var stringBuilder = StringBuilder()
        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null
        try {
            inputStream = manager.open("TargetingValidator.js")
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // Seeding the builder with the first line puts separators only between lines.
            stringBuilder = StringBuilder(bufferedReader.readLine())
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append('\n')
                stringBuilder.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close()
            }
            if (inputStream != null) {
                inputStream.close()
            }
        }
        return stringBuilder.toString()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun createWebView(context: Context, webViewClient: WebViewClient) {
        try {
            webView = WebView(context)
            webView?.setWebViewClient(webViewClient)
            if ((Build.VERSION.SDK_INT >= 21)) {
                webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            webView?.settings?.javaScriptEnabled = true
            webView?.addJavascriptInterface(TargetingJsInterface(), jsInterfaceName)

            TargetingJsManager.fetchScript(context, object : ScriptLoadCallback {
                override fun onScriptLoaded(jscript: String) {
                    var script = jscript
                    // Covers both a null and an empty fetched script.
                    if (TextUtils.isEmpty(script)) {
                        MercLogger.logDebug("$adspotId: js file is empty so reading it from assets")
                        script = readValidatorScript(context!!.assets)
                    }
                    val finalScript: String = script
                    // A non-Activity context loads no page, so readiness never arrives and queued
                    // requests end through the timeout.
                    if (context is Activity) {
                        val activity = context
                        activity.runOnUiThread(java.lang.Runnable {
                            // The script is inlined in the head of an empty document, so it runs
                            // as the page is parsed, before onPageFinished marks it ready.
                            val data = "<!DOCTYPE html><html><head>" +
                                    "<script>$finalScript</script>" +
                                    "</head><body></body></html>"
                            webView?.loadDataWithBaseURL("", data, "text/html", "UTF-8", null)
                        })
                    }
                }
            })
        } catch (e: Exception) {
            sendResponse(false, null)
        }
    }

    /**
     * Stores the callback, replacing any earlier one, starts the timeout, then runs the batch at
     * once or parks it. Parked values overwrite earlier parked ones, so only the latest batch is
     * replayed.
     */
    fun checkAdLevelTargeting(
        adspotId: String,
        expressionVal: JSONArray,
        keyValueObj: JSONObject,
        jsCallback: AdLoadCallback,
    ) {
        MercLogger.logDebug("$adspotId: Inside checkAdLevelTargetingForBunch()")
        responseSent = false
        this.adspotId = adspotId
        this.jsCallback = jsCallback

        startTimeoutTimer()
        try {
            if (jsReady) {
                MercLogger.logDebug("$adspotId: Js already loaded")
                getTargettedAds(keyValueObj, expressionVal)
            } else {
                // After reset the WebView is null and no load is in progress, so this is where a
                // fresh WebView gets built.
                if (webView == null && !jsInitializing) {
                    MercLogger.logDebug("$adspotId: init wv")
                    startLoading()
                }
                pendingKeyValues = keyValueObj
                pendingExpressions = expressionVal
            }
        } catch (e: Exception) {
            sendResponse(false, null)
        }
    }

    /**
     * WebView calls must run on the UI thread. With no WebView nothing runs, and the timer fails
     * the request.
     */
    private fun matchTargetingExpression(keyValueObj: JSONObject, expressionVal: String) {
        if (webView != null) {
            activity.runOnUiThread {
                runMatchScript(keyValueObj, expressionVal)
            }
        }
    }


    /**
     * Same threading rule as matchTargetingExpression; the result comes back through
     * onMatchTargettedAds.
     */
    private fun getTargettedAds(keyValueObj: JSONObject, expressionVal: JSONArray) {
        if (webView != null) {
            activity.runOnUiThread {
                runTargettedAdsScript(keyValueObj, expressionVal)
            }
        }
    }


    /**
     * Synchronized so that the bridge, the timer and the error handlers cannot all pass the
     * responseSent check at once. The callback runs on a new single-thread executor, off the
     * caller's thread.
     */
    @Synchronized
    fun sendResponse(isSuccess: Boolean, result: Any?) {
        if (!responseSent) {
            responseSent = true
            try {
                if (timeoutExecutor != null) {
                    // shutdownNow cancels the pending timeout so it cannot report a failure after
                    // this answer.
                    timeoutExecutor!!.shutdownNow()
                }
                timeoutExecutor = null
            } catch (_: Exception) {
            }

            val executor = Executors.newSingleThreadExecutor()
            executor.submit(Runnable { deliverResponse(isSuccess, result) })
            // shutdown still lets the submitted delivery run before the thread ends.
            executor.shutdown()
        } else {
            MercLogger.logDebug("$adspotId: else case of sendResponse")
        }
    }

    /**
     * The flag is set before the post, so a request arriving before initWebView runs does not
     * queue another load.
     */
    fun startLoading() {
        jsInitializing = true
        // Access WebView on Main Thread
        activity.runOnUiThread {
            initWebView()
        }
    }

    /**
     * Flags and the reference are cleared at once, while the destroy call waits for the UI thread.
     */
    fun reset() {
        jsReady = false
        jsInitializing = false
        adspotId = null
        try {
            activity.runOnUiThread { destroyWebView() }
        } catch (_: Exception) {
        }
        webView = null
    }

    private fun destroyWebView() {
        if (webView != null) {
            webView!!.removeJavascriptInterface(jsInterfaceName)
        }
        if (webView != null) {
            webView!!.destroy()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        createWebView(activity, object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                MercLogger.logDebug("$adspotId: JS loading Finished")
                // Only a load that began in onPageStarted counts; otherwise the page is not marked
                // ready.
                if (this@AdTargetingValidator.pageLoading) {
                    this@AdTargetingValidator.pageLoading = false
                    jsReady = true
                    jsInitializing = false
                    // One parked request is replayed per finish, a single expression first, and it
                    // is then cleared so it cannot run twice.
                    if (pendingExpression != null && pendingKeyValues != null) {
                        matchTargetingExpression(this@AdTargetingValidator.pendingKeyValues!!, this@AdTargetingValidator.pendingExpression!!)
                        this@AdTargetingValidator.pendingExpression = null
                        this@AdTargetingValidator.pendingKeyValues = null
                    } else if (pendingExpressions != null && pendingKeyValues != null) {
                        getTargettedAds(this@AdTargetingValidator.pendingKeyValues!!, this@AdTargetingValidator.pendingExpressions!!)
                        this@AdTargetingValidator.pendingExpressions = null
                        this@AdTargetingValidator.pendingKeyValues = null
                    }
                } else {
                    MercLogger.logDebug("js loading not yet started")
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                MercLogger.logDebug("$adspotId: JS loading started")
                this@AdTargetingValidator.pageLoading = true
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The description accessor of WebResourceError needs API 23; older levels log
                // toString instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    MercLogger.logError("$adspotId: Error while executing JS: " + error?.description)
                } else {
                    MercLogger.logError("$adspotId: Error while executing JS: " + error?.toString())
                }
                // Only a parked request fails here; one already sent to the script is left to its
                // bridge answer or its timer.
                if ((pendingExpression != null || pendingExpressions != null) && pendingKeyValues != null) {
                    sendResponse(false, null)
                    pendingExpression = null
                    pendingExpressions = null
                    pendingKeyValues = null
                }
                // After reset the next checkAdLevelTargeting call builds a new WebView and loads
                // the script again.
                reset()

            }

            // Older callback form with the same handling: fail any parked request, then reset.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                MercLogger.logError("$adspotId: Error while executing JS: $description - $errorCode")
                if ((pendingExpression != null || pendingExpressions != null) && pendingKeyValues != null) {
                    sendResponse(false, null)
                    pendingExpression = null
                    pendingExpressions = null
                    pendingKeyValues = null
                }
                reset()
            }
        })
    }

    /**
     * If an answer was already sent, sendResponse only logs.
     */
    private fun sendTimeoutResponse() {
        MercLogger.logDebug("$adspotId: Inside run of jsOperationHandler, sending response on timer end")
        sendResponse(false, null)
    }

    /**
     * Backslashes are escaped before quotes so that the added escapes are not doubled. {"k":"v"}
     * becomes {\"k\":\"v\"} inside the literal, and JSON.parse turns it back into the object.
     */
    private fun runMatchScript(keyValueObj: JSONObject, expressionVal: String) {
        // Escape backslashes and quotes so the values stay inside the JS string literals
        val keyValueString: String = keyValueObj.toString().replace("\\", "\\\\").replace("\"", "\\\"")
        val expressionString: String = expressionVal.replace("\\", "\\\\").replace("\"", "\\\"")
        MercLogger.logDebug("javascript:cq.isTargetingExpressionMatch(\"$expressionString\",JSON.parse(\"$keyValueString\"))")
        webView?.loadUrl("javascript:cq.isTargetingExpressionMatch(\"" + expressionString
                + "\",JSON.parse(\"" + keyValueString + "\"))")
    }

    /**
     * Both the expression array and the key-values go in as escaped JSON text that the script
     * parses; the matching ids come back through onMatchTargettedAds.
     */
    private fun runTargettedAdsScript(keyValueObj: JSONObject, expressionVal: JSONArray) {
        // Escape backslashes and quotes so the JSON stays inside the JS string literals
        val keyValueString: String = keyValueObj.toString().replace("\\", "\\\\").replace("\"", "\\\"")
        val expressionValString: String = expressionVal.toString().replace("\\", "\\\\").replace("\"", "\\\"")
        MercLogger.logLong("javascript:cq.getTargettedAds(JSON.parse(\"" + expressionValString + "\"),JSON.parse(\"" + keyValueString + "\"))")
        webView!!.loadUrl(
            ("javascript:cq.getTargettedAds(JSON.parse(\"" + expressionValString
                    + "\"),JSON.parse(\"" + keyValueString + "\"))")
        )
    }

    /**
     * Failures reach onError with a null argument; with no callback stored, the answer is dropped.
     */
    private fun deliverResponse(isSuccess: Boolean, result: Any?) {
        if (isSuccess) {
            if (jsCallback != null) {
                jsCallback!!.onSuccess(result)
            }
        } else {
            if (jsCallback != null) {
                jsCallback!!.onError(null)
            }
        }
    }

    /**
     * Implemented in createWebView to take the fetched script text.
     */
    interface ScriptLoadCallback {
        fun onScriptLoaded(jscript: String)
    }

    /**
     * The page can call its annotated methods under jsInterfaceName. Both report success, so a
     * false match is still a successful answer.
     */
    inner class TargetingJsInterface {
        @JavascriptInterface
        fun onMatchTargetingExpression(isMatched: Boolean) {
            MercLogger.logDebug("$adspotId: matchTargetingExpression returned with: $isMatched")
            sendResponse(true, isMatched)
        }

        @JavascriptInterface
        fun onMatchTargettedAds(targettedAdIds: Array<String>) {
            MercLogger.logDebug("$adspotId: onMatchTargettedAds returned with: ${targettedAdIds.contentToString()}")
            sendResponse(true, targettedAdIds)
        }
    }
}
