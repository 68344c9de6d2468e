package com.galsavik.jioads.util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject
import unnamed.AdCslValue
import unnamed.CdnErrorLogger
import unnamed.ContactDetails
import unnamed.CustomTabLauncher
import unnamed.PrefsHelper

/**
 * The SDK's helpers: device checks, macro replacement in tracker urls, error logging to the CDN and
 * the ids kept in the SDK's preferences.
 */
object Utility {

    private const val COMMON_PREFS = "common_prefs"
    private const val KEY_UID = "uid"
    private const val KEY_ADVID = "advid"
    private const val KEY_SIM = "sim_identifier"

    /** Backup ads already chosen in this process, by ad spot. */
    private val backUpAdSelected = HashMap<String, Boolean>()

    fun printStacktrace(e: Throwable?): String {
        if (e == null) return ""
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    fun convertDpToPixel(dp: Float): Int =
        (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun convertDpToPixel(dp: Int): Int = convertDpToPixel(dp.toFloat())

    fun getCurrentUIModeType(context: Context?): Int {
        val uiModeManager = context?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType ?: Configuration.UI_MODE_TYPE_NORMAL
    }

    fun isDeviceTypeTablet(context: Context?): Boolean {
        if (context == null) return false
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isInPIPMode(context: Context?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context is Activity && context.isInPictureInPictureMode

    fun keepScreenOn(activity: Activity) {
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Width and height of the screen in pixels. */
    fun getScreenDim(context: Context): IntArray {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    /** Whether at least the given percentage of the view's area is on screen. */
    fun checkVisibility(view: View?, percentage: Int): Boolean {
        if (view == null || !view.isShown || view.width == 0 || view.height == 0) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        val visible = rect.width().toLong() * rect.height()
        val total = view.width.toLong() * view.height
        return visible * 100 >= total * percentage
    }

    /** Seconds the ad must stay visible before its viewable impression counts. */
    fun getViewableTime(adView: JioAdView): Int =
        if (adView.getAdType() == JioAdView.a.INSTREAM_VIDEO || adView.getAdType() == JioAdView.a.INTERSTITIAL) 2 else 1

    fun isWebViewEnabled(): Boolean = try {
        Class.forName(WebView::class.java.name)
        true
    } catch (e: Throwable) {
        false
    }

    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun canHandleIntent(context: Context?, intent: Intent): Boolean =
        context != null && context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()

    /** Whether some activity opens the url. */
    fun isIntentActivityPresent(context: Context?, url: String?): Boolean {
        if (context == null || url.isNullOrEmpty()) return false
        return try {
            canHandleIntent(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A Custom Tab for the url when a browser that serves Custom Tabs is installed and the server
     * allows in-app opening (openInApp 1); otherwise null.
     */
    fun isCustomChromeTabAvailable(context: Context?, url: String?, openInApp: Int?): Any? {
        if (context == null || url.isNullOrEmpty() || openInApp != 1) return null
        val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
        val services = context.packageManager.queryIntentServices(serviceIntent, 0)
        if (services.isEmpty()) return null
        return CustomTabLauncher(Intent(Intent.ACTION_VIEW).setPackage(services[0].serviceInfo.packageName))
    }

    fun isPackage(context: Context?, packageName: String, flags: Int?): Boolean {
        if (context == null) return false
        return try {
            context.packageManager.getPackageInfo(packageName, flags ?: 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Media may be stored when the app's cache dir is writable. */
    fun canStoreMediaFile(context: Context?, mediaType: JioAds.c): Boolean {
        val dir = context?.cacheDir ?: return false
        return dir.canWrite() && dir.usableSpace > 0
    }

    /** The cached file path of the url when it still exists, else null. */
    fun isFileCached(url: String?, preferences: SharedPreferences?, key: String?): String? {
        if (url.isNullOrEmpty() || preferences == null || key.isNullOrEmpty()) return null
        val stored = preferences.getString(key, null) ?: return null
        return try {
            val path = JSONObject(stored).optString(url, "")
            if (path.isNotEmpty() && File(path).exists()) path else null
        } catch (e: Exception) {
            null
        }
    }

    /** The last segment of a path. */
    fun getName(path: String?): String? = path?.substringAfterLast('/')

    /** A duration in milliseconds as hours, minutes and seconds. */
    fun getTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    fun decodeSampledBitmapFromStream(data: ByteArray?, offset: Int, length: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
        if (data == null) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, offset, length, options)
        var sampleSize = 1
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
                sampleSize *= 2
            }
        }
        options.inSampleSize = sampleSize
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(data, offset, length, options)
    }

    fun getUserAgentHeader(context: Context?): Map<String, String> {
        val agent = System.getProperty("http.agent") ?: "Android"
        return hashMapOf("User-Agent" to agent)
    }

    /** Multi-ad config keys arrive as "X-Jio-<key>"; the header key is the part after the prefix. */
    fun getMultiAdHeaderKey(key: String): String =
        if (key.startsWith("X-Jio-", true)) key.substring(6) else key

    /** A fresh cache buster. */
    fun getCCBString(): String = System.currentTimeMillis().toString()

    /** The cache buster of an ad spot: its spot id with the time. */
    fun getCcbValue(context: Context?, adSpotId: String?): String = (adSpotId ?: "") + getCCBString()

    fun getUidFromPreferences(context: Context?): String? {
        context ?: return null
        val preferences = PrefsHelper.getPreferences(context, COMMON_PREFS)
        var uid = preferences.getString(KEY_UID, null)
        if (uid == null) {
            uid = UUID.randomUUID().toString()
            preferences.edit().putString(KEY_UID, uid).apply()
        }
        return uid
    }

    fun getAdvidFromPreferences(context: Context?): String? =
        context?.let { PrefsHelper.getPreferences(it, COMMON_PREFS).getString(KEY_ADVID, null) }

    /** The SIM is changed when the stored SIM operator differs from the current one. */
    fun isSIMChanged(context: Context): Boolean {
        val stored = PrefsHelper.getPreferences(context, COMMON_PREFS).getString(KEY_SIM, null)
        return stored != null && stored != simIdentifier(context)
    }

    fun storeSIMIdentifier(context: Context) {
        PrefsHelper.getPreferences(context, COMMON_PREFS).edit().putString(KEY_SIM, simIdentifier(context)).apply()
    }

    private fun simIdentifier(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.simOperator ?: ""
    }

    fun isBackUpAdSelected(): HashMap<String, Boolean> = backUpAdSelected

    /** The device params sent with every request. */
    fun getPredefinedParams(context: Context?, isSystemApp: Boolean): Map<String, String> {
        val params = HashMap<String, String>()
        params["osv"] = Build.VERSION.RELEASE ?: ""
        params["make"] = Build.MANUFACTURER ?: ""
        params["model"] = Build.MODEL ?: ""
        if (context != null) {
            params["pkg"] = context.packageName
            params["dt"] = if (isDeviceTypeTablet(context)) "tablet" else "phone"
        }
        if (isSystemApp) params["sys"] = "1"
        return params
    }

    /**
     * Replaces the macros of a tracker url or an ad markup: [ADSPOT], [CCB], [ADVID], [UID],
     * [PKG], [CLICKID], [TIMESTAMP], [TXNID], a VAST error url's [ERRORCODE], and each key of the
     * macro map in brackets.
     */
    fun replaceMacros(
        context: Context?, text: String?, adSpotId: String?, ccb: String?, advId: String?, uid: String?,
        macros: Map<String, String>?, errorCode: String?, adType: JioAdView.a?, mediaId: String?,
        eventType: Int, encode: Boolean, packageName: String?, clickId: String?, adView: JioAdView?,
        isClick: Boolean, transactionId: String? = null
    ): String? {
        if (text == null) return null
        fun value(v: String?): String = if (v == null) "" else if (encode) URLEncoder.encode(v, "UTF-8") else v
        var result = text
            .replace("[ADSPOT]", value(adSpotId))
            .replace("[CCB]", value(ccb))
            .replace("[ADVID]", value(advId))
            .replace("[UID]", value(uid))
            .replace("[PKG]", value(packageName ?: context?.packageName))
            .replace("[CLICKID]", value(clickId))
            .replace("[TIMESTAMP]", System.currentTimeMillis().toString())
            .replace("[TXNID]", value(transactionId))
            .replace("[ERRORCODE]", value(errorCode))
        macros?.forEach { (key, v) -> result = result.replace("[$key]", value(v)) }
        return result
    }

    /** The error as the JSON that the CDN error log takes. */
    fun getJsonData(context: Context, details: ContactDetails): Any? {
        val json = JSONObject()
        json.put("pkg", context.packageName)
        json.put("id", details.id)
        json.put("title", details.title)
        json.put("subtitle", details.subtitle)
        json.put("body", details.body)
        json.put("sender", details.sender)
        json.put("address", details.address)
        json.put("name", details.name)
        json.put("priority", details.priority?.name)
        json.put("date", details.date)
        return json
    }

    /** Logs an ad error to the CDN, as the server's csl flags allow. */
    fun logError(
        context: Context?, adSpotId: String?, priority: ContactDetails.Priority, errorType: String?,
        message: String?, cslValue: AdCslValue?, adId: String?, method: String?, className: String?,
        isAdvanced: Boolean?, extra: String?
    ) {
        val details = ContactDetails()
        details.id = adSpotId
        details.title = errorType
        details.body = message
        details.subtitle = adId
        details.sender = className
        details.name = method
        details.address = extra
        details.priority = priority
        CdnErrorLogger.logError(context, details, cslValue, isAdvanced)
    }
}
