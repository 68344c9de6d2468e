/*
 * Wraps the app's HTTP traffic with Retrofit and runs four flows from it. The first is a remote
 * config fetch that writes update, location, bot, limit and promo settings into AppPrefs and
 * schedules or cancels the cell-ID worker. The second is a sticker pipeline: catalog XML becomes
 * pack rows, each pack's XML becomes sticker rows, and their files are downloaded and stored
 * before a "refresh" broadcast. The third is an auth request, and the fourth fetches the bot
 * directory with retries, inserts bot contacts and enqueues profile workers. Database writes are
 * moved onto the application executor, and the sticker and bot fetches block their calling thread.
 */
package com.galsavik.messages.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.gson.GsonBuilder
import com.galsavik.messages.BuildConfig
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.CellIDWorker
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.model.AuthResponse
import com.galsavik.messages.model.bot.BotData
import com.galsavik.messages.model.bot.BotProfileWorker
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.realm.RealmResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response as RetrofitResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import unnamed.AppLogger
import unnamed.AppPrefs
import unnamed.AuthResponseListener
import unnamed.DatabaseHelper
import unnamed.Message
import unnamed.PhoneContactHelper
import unnamed.ReceiveSmsUseCase
import unnamed.Sticker
import unnamed.StickerPack
import unnamed.ThreadIdResolver
import com.google.gson.JsonObject as ValueProvider
import unnamed.isOlderThanOneWeek
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A singleton holding no mutable state of its own; each create*Api helper builds a fresh Retrofit
 * instance per call, so settings are not shared between requests.
 */
object RetrofitClient {
    //cdn
    private val baseUrl: String get() = BuildConfig.SERVER_URL + "messages/ForceUpdate/"
    /**
     * Selected in fetchCdnConfig only when the version type equals "debug".
     */
    private const val DEBUG_CONFIG_FILE = "messagesutil_debug.json"

    /**
     * Config file fetched for every other version type.
     */
    private const val CONFIG_FILE = "messagesutil.json"

    /**
     * Starts the sticker catalog fetch on the IO dispatcher, then enqueues the config request
     * asynchronously. The callback applies each known top-level section of the returned JSON to
     * preferences. The LiveData receives the whole config object only when it contains an
     * inapp_update section.
     */
    fun fetchCdnConfig(
        data: MutableLiveData<ValueProvider>,
        preferences: AppPrefs,
        context: Context,
        chatReceiveSms:ReceiveSmsUseCase
    ) {
        AppLogger.warn("getCDNConfig()")
        // fetchStickerCatalog makes a blocking execute() call, so it must leave the caller's
        // thread; it runs independently of the config request below.
        GlobalScope.launch(Dispatchers.IO) {
            val url = preferences.stickerCatalogUrl.get()
            fetchStickerCatalog(context, url!!)
        }

        var versionTyp: String? = null
        versionTyp = "release"
        // Chooses DEBUG_CONFIG_FILE only for the exact string "debug"; any other value picks
        // CONFIG_FILE.
        val path: String = if (true == versionTyp.equals("debug")) {
            DEBUG_CONFIG_FILE
        } else {
            CONFIG_FILE
        }


        // The path is substituted into "{cdnPathUrl}", so for example the request goes to
        // SERVER_URL + "messages/ForceUpdate/messagesutil.json".
        val call = createCdnApi().getCdnConfig(path)
        AppLogger.verbose("cdn path url  $path")
        val cdnDataResponse = object : Callback<ValueProvider> {
            override fun onResponse(
                call: Call<ValueProvider>,
                response: RetrofitResponse<ValueProvider>?
            ) {
                try {
                    // Error statuses and empty bodies are ignored, with no retry and no preference
                    // changes.
                    if (response?.body() != null && response.isSuccessful) {
                        val cdnConfig = response.body()
                        AppLogger.warn("cdn data  ${cdnConfig}")
                        // Recorded before any section is parsed, so the time is updated even if a
                        // later section throws.
                        preferences.setResetConfigTime(System.currentTimeMillis())
                        cdnConfig?.apply {
                            // Each section is optional and handled on its own, but one try block
                            // covers them all, so an exception in one section skips every section
                            // after it.
                            if (has("inapp_update")) {

                                val inappUpdate: ValueProvider = getObject("inapp_update")

                                //Force update
                                if(inappUpdate.get("force_update").asBoolean()) {
                                    AppLogger.verbose("force_update Enabled")
                                    val nameOrCode:String = inappUpdate.get("nameorcode").asString()
                                    for (forceUpdate in inappUpdate.getArray(nameOrCode)){
                                        AppLogger.verbose("force_update version" + forceUpdate)
                                        if(nameOrCode.equals("code")){
                                            // parseInt throws NumberFormatException on a
                                            // non-numeric entry; the outer catch then logs it and
                                            // skips all remaining sections.
                                            if(BuildConfig.VERSION_CODE == Integer.parseInt(forceUpdate.asString())){
                                                preferences.setShouldForceUpgrade(true)
                                                break
                                            }else {
                                                preferences.setShouldForceUpgrade(false)
                                            }
                                        }else {
                                            if(BuildConfig.VERSION_NAME.equals(forceUpdate.asString())){
                                                preferences.setShouldForceUpgrade(true)
                                                break
                                            }else {
                                                preferences.setShouldForceUpgrade(false)
                                            }
                                        }
                                    }
                                }

                                //flexi update
                                if (inappUpdate.get("flexi_update").asBoolean() && !preferences.flexiUpdated.get()!!) {
                                    AppLogger.verbose("flexi_update Enabled")
                                    preferences.shouldFlexiUpgrade.set(true)

                                    val frequencyType: String = inappUpdate.get("frequency_type").asString()
                                    val frequencyValue: Long = inappUpdate.get("frequency_value").asLong()
                                    AppLogger.verbose("flexi_update frequency_type ${frequencyType},frequency_value ${frequencyValue}")

                                    // Converts the frequency to milliseconds in Long arithmetic.
                                    // For example, "day" with 2 gives 2*24*60*60*1000 =
                                    // 172,800,000, and "hour" with 3 gives 10,800,000. Any other
                                    // type leaves the earlier stored frequency unchanged.
                                    if ("day" == frequencyType) {
                                        preferences.flexiFrequencyTime.set(frequencyValue * 24 * 60 * 60 * 1000)
                                    } else if ("hour" == frequencyType) {
                                        preferences.flexiFrequencyTime.set(frequencyValue * 60 * 60 * 1000)
                                    }

                                } else {
                                    preferences.shouldFlexiUpgrade.set(false)
                                }
                                // postValue hands the object to observers on the main thread,
                                // since this callback is not required to run there.
                                data.postValue(this)
                            }
                            if(has("location_update")){
                                val locationUpDate: ValueProvider = getObject("location_update")
                                AppLogger.warn("locationUpdate wai: ${locationUpDate.get("wai").asBoolean()}")
                                if (locationUpDate.get("wai").asBoolean()) {
                                    preferences.setWaiEnabled(true)
                                    // Read before it is overwritten on the next line, so the
                                    // comparison below can tell whether the server changed the
                                    // fetch frequency.
                                    val curFreq = preferences.fetchFrequency.get()!!
                                    preferences.setFetchFrequency(locationUpDate.get("frequency").asLong())
                                    preferences.setRetryFrequency(
                                        locationUpDate.get("retry_frequency").asLong()!!)
                                    preferences.setNoOfRetry(locationUpDate.get("no_of_retry").asLong())
                                    AppLogger.warn("locationUpdate frequency: ${locationUpDate.get("frequency").asLong()}")
                                    AppLogger.warn("locationUpdate retry_frequency: ${locationUpDate.get("retry_frequency").asLong()}")
                                    AppLogger.warn("locationUpdate no_of_retry: ${locationUpDate.get("no_of_retry").asLong()}")

                                    val newFreq = locationUpDate.get("frequency").asLong()
                                    AppLogger.warn("Trigger new worker to run job - $curFreq, $newFreq")
                                    // Reschedules only when the frequency changed and mainSkip is
                                    // true. It passes the retry frequency saved just above and
                                    // jobFlag false, which selects the periodic branch in
                                    // scheduleCellIdWork.
                                    if (curFreq != newFreq) {
                                        if (preferences.mainSkip.get()!!) {
                                            scheduleCellIdWork(
                                                newFreq,
                                                context,
                                                false,
                                                preferences.retryFrequency.get()!!
                                            )
                                        }
                                    }
                                } else {
                                    // When the feature is disabled, any scheduled cell-ID work is
                                    // cancelled before the flag is cleared.
                                    CellIDWorker.cancelWork()
                                    preferences.setWaiEnabled(false)
                                }
                            }
                            if(has("bot_profile")) {
                                val botProfileUpDate: ValueProvider = getObject("bot_profile")
                                // Only stores the bot profile retry settings; nothing is scheduled
                                // here.
                                preferences.setBotProfileRetryFrequency(botProfileUpDate.get("retry_frequency").asLong())
                                preferences.setBotNoOfRetry(botProfileUpDate.get("no_of_retry").asInt())

                                AppLogger.warn("bot_profile retry frequency: ${botProfileUpDate.get("retry_frequency").asLong()}")
                                AppLogger.warn("bot_profile no_of_retry: ${botProfileUpDate.get("no_of_retry").asInt()}")
                            }

                            if(has("work_manager")){
                                val workManagerUpdate: ValueProvider = getObject("work_manager")
                                // Stores the refresh interval exactly as sent; no unit conversion
                                // is applied.
                                preferences.setRcsRefresh(workManagerUpdate.get("rcs_refresh").asLong())
                                AppLogger.warn("rcs_refresh: ${workManagerUpdate.get("rcs_refresh")}")
                            }
                            if(has("jio_ads")){
                            }
                            if (has("app_config")) {
                                val appConfigUpdate: ValueProvider = getObject("app_config")
                                // Both limits are overwritten together, so a config missing either
                                // key throws here and the promo section after it is skipped.
                                preferences.broadcastListLimit.set(appConfigUpdate.get("broadcast_list_limit").asInt())
                                preferences.forwardListLimit.set(appConfigUpdate.get("forward_list_limit").asInt())
                                AppLogger.warn("broadcast_list_limit=${preferences.broadcastListLimit.get()},forward_list_limit=${preferences.forwardListLimit.get()}")

                            }

                            if (has("jio_browser")) {
                                val browserPromo: ValueProvider = getObject("jio_browser")
                                // The promo is inserted only when enabled and when the last shown
                                // time stored in jioPagesSkip is older than a week according to
                                // isOlderThanOneWeek.
                                val enablePromo = browserPromo.get("enable").asBoolean()

                                AppLogger.warn("Browser promo : $enablePromo")

                                if (enablePromo) {
                                    if (isOlderThanOneWeek(preferences.jioPagesSkip.get()!!)) {
                                        // The timestamp is saved before the message is built, so a
                                        // failure while building still suppresses the promo for
                                        // the next week.
                                        preferences.jioPagesSkip.set(System.currentTimeMillis())
                                        AppLogger.warn("Show promo")
                                        val link: String = browserPromo.get("link").asString()
                                        val message: String = browserPromo.get("message").asString()
                                        val sender: String = browserPromo.get("sender").asString()
                                        // Resolves the conversation thread for the sender so the
                                        // promo appears in that sender's thread.
                                        val dt: Long =
                                            ThreadIdResolver.getThreadId(context, sender)
                                        // Builds a local message with link appended to the body on
                                        // a new line, marks it read and unlocked, and passes it to
                                        // chatReceiveSms.execute to be stored as if it had been
                                        // received.
                                        val msg = Message()
                                        msg.setAddress(sender)
                                        msg.writeBody("$message\n$link")
                                        msg.writeBoxType(1)
                                        // Sent address and display name are set only for a
                                        // non-empty sender.
                                        if (!TextUtils.isEmpty(sender)) {
                                            msg.writeSentAddress(sender)
                                            msg.writeDisplayName(sender)
                                        }
                                        msg.setDate(Date().time)
                                        msg.writeThreadId(dt)
                                        msg.writeTimeSent(Date().time)
                                        msg.writeRead(true)
                                        msg.readType() == "sms"
                                        msg.writeLocked(false)
                                        chatReceiveSms.execute(msg)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Only the message is logged; preferences written before the failure stay in
                    // place.
                    AppLogger.warn(e.message.toString())
                }
            }

            // Transport failures are logged with no retry; the next fetchCdnConfig call is the
            // only way to try again.
            override fun onFailure(call: Call<ValueProvider>?, t: Throwable?) {
                AppLogger.warn("onFailure : ${t?.message}")
            }
        }

        call.enqueue(cdnDataResponse)
    }

    /**
     * Schedules cell-ID work only when the active network is cellular with INTERNET and VALIDATED,
     * READ_PHONE_STATE is granted, the radio type is LTE or NR and the MCC is 405. In that case
     * jobFlag true schedules a one-time retry, otherwise a positive frequency schedules periodic
     * work. Every other path reaches cancelWork, except the two early returns, which leave
     * existing work untouched.
     */
    fun scheduleCellIdWork(
        frequency: Long, context: Context,
        jobFlag: Boolean, retryValue: Long
    ) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork exists only from API 23, so older devices pass null here.
        val capabilities =
            connectivityManager.getNetworkCapabilities(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connectivityManager.activeNetwork else null
            )
        // Returns without cancelling, so work already scheduled keeps running when no capabilities
        // are available.
        if (capabilities == null) {
            AppLogger.warn("Capabilities Null")
            return
        }
        AppLogger.warn(
            "Capabilities - Net : ${capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )},Validation : ${capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)}"
        )
        var sameNetwork = false
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ) {
            sameNetwork = true
        }
        if (sameNetwork) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Starts from the configuration's MCC and MNC and overrides them with the SIM operator
            // string when it has more than three characters. The first three digits are the MCC
            // and the rest the MNC, so for example "31026" gives MCC 310 and MNC 26.
            var mcc = context.getResources().getConfiguration().mcc
            var mnc = context.getResources().getConfiguration().mnc

            val simOperator = tm.simOperator
            if (simOperator != null && simOperator.length > 3) {
                mcc = simOperator.substring(0, 3).toInt()
                mnc = simOperator.substring(3).toInt()
            }
            AppLogger.warn("MCC : $mcc, MNC : $mnc, State : ${AppLogger.state()}")
            // getNetworkType below needs this permission; without it the method returns before
            // cancelling any work.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                AppLogger.warn("Phone State permission not granted")
                return
            }
            if ((tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR)
                && 405 == mcc
            ) {
                if (jobFlag) {
                    // retryValue is narrowed to Int for the worker; this branch ignores frequency.
                    CellIDWorker.scheduleOneTimeRetry(retryValue.toInt())
                    return
                }
                // A frequency of zero or less with jobFlag false falls through to cancelWork.
                if (frequency > 0) {
                    CellIDWorker.schedulePeriodicWork(frequency)
                    return
                }
            }
        }
        //Stop
        CellIDWorker.cancelWork()
        AppLogger.error("Invalid wifi conditions, but job never run")
    }

    /**
     * Adds the Gson converter so the config body is parsed into a JsonObject.
     */
    private fun createCdnApi(): ApiInterface {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())

        val retrofit: Retrofit = builder.build()

        return retrofit.create(ApiInterface::class.java)
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 and returns the collected bytes.
     * Any exception, including one from a null or malformed URL, is logged and yields null. The
     * input stream is closed in finally even when a read fails.
     */
    private fun downloadUrlBytes(strUrl: String?): ByteArray? {
        var bytes: ByteArray? = null
        try {
            val url = URL(strUrl)
            val output = ByteArrayOutputStream()
            val input = url.openStream()
            val byteChunk = ByteArray(4096)

            try {
                var n: Int
                while (input.read(byteChunk).also { n = it } >= 0) {
                    output.write(byteChunk, 0, n)
                }
            } finally {
                input.close()
            }
            bytes = output.toByteArray()
        } catch (ex: java.lang.Exception) {
            AppLogger.debug("downloadUrlFile Exception ${ex.message}")
        }
        return bytes
    }

    ////stickers-packages

    fun getStickerPackages(isWhatsapp: Boolean): java.util.ArrayList<StickerPack> {
        // These five methods pass straight through to DatabaseHelper, adding no caching and no
        // thread switching.
        return DatabaseHelper.getDownloadedStickerPacks(isWhatsapp)
    }

    fun getStickersForPack(id: String): RealmResults<Sticker> {
        return DatabaseHelper.getStickersByPackage(id)
    }

    fun getSticker(id: String): Sticker? {
        return DatabaseHelper.getThumbStickerByPackage(id)
    }

    fun getStickerList(): RealmResults<Sticker> {
        return DatabaseHelper.getRecentStickers()
    }

    fun deleteStickerPack(id: String) {
        DatabaseHelper.deleteStickerPackById(id)
    }

    private fun createStickerApi(): ApiInterface {
        val builder = Retrofit.Builder()
            .baseUrl(BuildConfig.SERVER_URL)
        val retrofit: Retrofit = builder.build()
        return retrofit.create(ApiInterface::class.java)
    }

    /**
     * Blocking: execute() runs on the caller's thread. The XML is walked as events. A package
     * start tag creates a fresh pack, each text event is held in text, and each end tag copies
     * that text into the field of the same name. A package end tag appends the pack. Example:
     * <package><id>a</id><version>3</version></package> yields one pack with id "a" and version 3.
     */
    fun fetchStickerCatalog(
        context: Context,
        url: String
    ) {
        AppLogger.debug("fetchStickerCatalog() called")
        val call: Call<ResponseBody> = createStickerApi().getSticker(url)
        try {
            // A network exception becomes a null response, so it takes the logging path of the
            // else branch below.
            val response = try {
                call.execute()
            } catch (ex: java.lang.Exception) {
                AppLogger.debug("Error in getting sticker catalog : ${ex.message}")
                null
            }

            if (response?.body() != null && response.isSuccessful) {
                val factory = XmlPullParserFactory.newInstance()
                val parser = factory.newPullParser()
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(response.body()!!.byteStream(), null)
                var text = ""
                var sticker_package = StickerPack()
                val list = java.util.ArrayList<StickerPack>()
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    val tagname = parser.name
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            if (tagname == "package") {
                                sticker_package = StickerPack()
                            }
                        }
                        XmlPullParser.TEXT -> text = parser.text
                        XmlPullParser.END_TAG -> when (tagname) {
                            "package" -> {
                                list.add(sticker_package)
                            }
                            "id" -> { sticker_package.id = text }
                            "name" -> { sticker_package.name = text }
                            "version" -> sticker_package.setVersion(text.toInt())
                            "type" -> sticker_package.setType(text)
                            "preloaded" -> sticker_package.setPreloaded(text.toBoolean())
                            "featured" -> sticker_package.setFeatured(text.toBoolean())
                            "url" -> sticker_package.url = text
                        }
                    }
                    eventType = parser.next()
                }
                AppLogger.debug("getStickerCatalog ${list.size}")
                // A zero-delay timer on the application executor moves the insert off this thread.
                // The subscribe body runs asynchronously, so the sticker fetches below can start
                // before the packs are written.
                Completable.timer(0, TimeUnit.MILLISECONDS, Schedulers.from(JioMessageApplication.getExecutor())).subscribe {
                    try {
                        //insert the packs not stored yet: a pack is stored once, whichever fetch (registration, CDN config) comes first
                        DatabaseHelper.insertObjectsInTransaction(list.filter { DatabaseHelper.getStickerPackById(it.id) == null })
                    } catch (ex: java.lang.Exception) {
                        AppLogger.debug("getStickerCatalog mExecutor Exception ${ex.message} ")
                    }
                }
                //fetch stickers
                for (packItem in list) {
                    fetchStickers(context, packItem)
                }
            } else {
                AppLogger.debug("Sticker catalog response is ${response?.body()?.toString()} ")
                AppLogger.debug("Sticker catalog error code is ${response?.code()} ")
            }
        } catch (ex: java.lang.Exception) {
            AppLogger.debug("getStickerCatalog Exception ${ex.message} ")
        }
    }

    /**
     * Blocking like fetchStickerCatalog. A sticker start tag creates a Sticker tied to the pack's
     * packageId, and field end tags fill it from the last text event. A thumb_normal or
     * thumb_active end tag creates and appends its own Sticker, with the type set and the text
     * used as preview.
     */
    fun fetchStickers(
        context: Context,
        data: StickerPack
    ) {
        val call: Call<ResponseBody> = createStickerApi().getSticker(data.url)
        try {
            val response = try {
                call.execute()
            } catch (ex: java.lang.Exception) {
                AppLogger.debug("Error in getting sticker : ${ex.message}")
                AppLogger.debug("Error in getting sticker, url : ${data.url}")
                null
            }

            // Non-success responses and network errors only log the pack URL and status; nothing
            // is inserted.
            if (response?.body() != null && response.isSuccessful) {
                val factory = XmlPullParserFactory.newInstance()
                val parser = factory.newPullParser()
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(response.body()!!.byteStream(), null)
                var text = ""
                var sticker = Sticker()
                val list = java.util.ArrayList<Sticker>()
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    val tagname = parser.name
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            if (tagname == "sticker") {
                                sticker = Sticker(packageId = data.packageId)
                            }
                        }
                        XmlPullParser.TEXT -> text = parser.text
                        XmlPullParser.END_TAG -> when (tagname) {
                            "sticker" -> {
                                list.add(sticker)
                            }
                            "v0" -> sticker.assignFileName(text)
                            "preview" -> sticker.preview = text
                            "name" -> sticker.assignName(text)
                            "thumb_normal" -> {
                                sticker =
                                    Sticker(type = "thumb_normal", packageId = data.packageId, preview = text)
                                list.add(sticker)
                            }
                            "thumb_active" -> {
                                sticker =
                                    Sticker(type = "thumb_active", packageId = data.packageId, preview = text)
                                list.add(sticker)
                            }
                        }
                    }
                    eventType = parser.next()
                }
                AppLogger.debug("getStickers ${data.packageId} size ${list.size}")
                Completable.timer(0, TimeUnit.MILLISECONDS, Schedulers.from(JioMessageApplication.getExecutor())).subscribe {
                    // and its stickers too
                    if (DatabaseHelper.getStickersByPackageId(data.packageId).isEmpty()) DatabaseHelper.insertStickers(list)
                    if (data.hasStickers()) {
                        downloadSticker(data.packageId, context)
                    }
                }
            } else {
                AppLogger.debug("Error in getting sticker, url : ${data.url}")
                AppLogger.debug("Get Sticker response is ${response?.body()?.toString()} ")
                AppLogger.debug("Get Sticker error code is ${response?.code()} ")
            }
        } catch (ex: java.lang.Exception) {
            AppLogger.debug("getStickers Exception ${ex.message} ")
        }
    }

    /**
     * On the executor, loads the pack and its stickers and launches one coroutine per sticker.
     * Each download runs on IO and the result is handled back on Main, so the map and isFailed are
     * changed from one thread only. When the map holds stickerCount entries, everything is stored.
     * The first null download broadcasts "sticker_failed" once, and after any failure the count is
     * never reached, so nothing is stored. Zero stickers launch nothing and store nothing.
     */
    fun downloadSticker(id: String, context: Context) {
        Completable.timer(0, TimeUnit.MILLISECONDS, Schedulers.from(JioMessageApplication.getExecutor())).subscribe {
            val packData = DatabaseHelper.getStickerPackById(id)
            if (packData != null) {
                val stickers = DatabaseHelper.getStickersByPackageId(id)
                val stickerCount: Int = stickers.size
                //download all sticker files
                var stickerMap = HashMap<Int, ByteArray>()
                var isFailed = false
                for (data: Sticker in stickers) {
                    // The id and file name are read into locals before the launch, so the
                    // coroutines never touch Realm objects outside the thread that loaded them.
                    var pos = data.readId()
                    val sticker_fileName = data.getFileName()
                    GlobalScope.launch(Dispatchers.Main) {
                        val byte: ByteArray? = withContext(Dispatchers.IO) { downloadUrlBytes(sticker_fileName) }
                        if (byte == null) {
                            if (!isFailed) {
                                isFailed = true
                                val intent = Intent("sticker_failed")
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            }
                            return@launch
                        } else {
                            // Keyed by readId, so ids must be unique within a pack; a repeated id
                            // overwrites an entry and the map can never reach stickerCount.
                            stickerMap[pos] = byte
                            val finalCount: Int = stickerMap.size
                            if (stickerCount == finalCount) {
                                storeStickers(stickerMap, id, context)
                            }
                        }
                    }
                }
                // Logged as soon as the downloads are launched, before any of them completes.
                AppLogger.debug("downloadSticker ${id} size $stickerCount ")
            }
        }
    }

    /**
     * Writes the downloaded bytes for the package, then broadcasts "refresh" through
     * LocalBroadcastManager.
     */
    private fun storeStickers(
        stickerMap: HashMap<Int, ByteArray>,
        packageId: String,
        mContext: Context
    ) {
        DatabaseHelper.restoreStickerData(stickerMap, packageId)
        val intent = Intent("refresh")
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    private interface ApiInterface {
        @GET("{cdnPathUrl}")
        fun getCdnConfig(@Path("cdnPathUrl") cdnPathUrl: String): Call<ValueProvider>

        @GET
        fun getSticker(@Url sticker_url: String?): Call<ResponseBody>

        @GET
        fun getBotData(@Url botRequestUrl: String): retrofit2.Call<BotData>

        /**
         * The leading slash resolves from the host root, so any path segments in SERVER_URL are
         * dropped for this call.
         */
        @GET("/WhereAmI/auth")
        fun auth(): Call<AuthResponse>
    }

    /**
     * Asynchronous. A successful response with a body goes to onAuthSucceeded. A non-success or
     * empty response reports "null" and "EmptyResponse". A transport failure reports "timeout" for
     * socket timeouts and unknown hosts, and "other" for anything else.
     */
    fun requestAuth(authAPI: AuthResponseListener) {
        val authDataCall = createAuthApi().auth()
        AppLogger.error("RetrofitClient.getAuth")
        authDataCall.enqueue(object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: RetrofitResponse<AuthResponse>?) {
                AppLogger.error("Requesting auth : onResponse")
                if (response?.body() != null && response.isSuccessful) {
                    val authResponse: AuthResponse? = response.body()
                    if (authResponse != null) {
                        AppLogger.error("Requesting auth : body received")
                    }
                    authAPI.onAuthSucceeded(authResponse)
                } else {
                    authAPI.onAuthFailed("null", "EmptyResponse")
                }
            }

            override fun onFailure(call: Call<AuthResponse>?, throwable: Throwable?) {
                AppLogger.error("Requesting auth : onFailure , ${call?.isExecuted}, ${call?.isCanceled}, ${throwable?.message}")
                if (throwable is SocketTimeoutException || throwable is UnknownHostException) {
                    authAPI.onAuthFailed(throwable?.message,"timeout")
                }else{
                    authAPI.onAuthFailed(throwable?.message,"other")
                }
            }
        })
    }

    /**
     * Sets 30-second connect and read timeouts; the Gson converter parses the body into
     * AuthResponse.
     */
    private fun createAuthApi(): ApiInterface {
        var client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .baseUrl(BuildConfig.SERVER_URL)
            .build()

        return retrofit.create(ApiInterface::class.java)
    }


    /**
     * Blocking, and does nothing for a blank url or a null username or password. Only an exception
     * from execute() triggers a retry; HTTP error responses are just logged. With the default of
     * 2, a failing call runs three times: at 2, then 1, then 0, and the retry at 0 stops.
     */
    fun fetchBotInfo(url: String?, username: String?, password: String?, retryFrequency:Int = 2) {

        if (url.isNullOrBlank()) {
            return
        }
        // url serves both as the Retrofit base URL, which Retrofit requires to end in "/", and as
        // the prefix of the full request URL passed through @Url.
        val botRequestUrl =
            "$url" + "rcs/chatbots?hl=en&chatbot_version=1&client_vendor=WITS&client_version=" + AppLogger.clientVersion() + "&ho=405863&start=0"
        AppLogger.info("getBotInfo called with url : ${botRequestUrl} and credentials username: ${username} & Password: **** & frequency  :  $retryFrequency")
        if (username != null && password != null){
            val call: retrofit2.Call<BotData> = createBotApi(url, username, password).getBotData(botRequestUrl)
            val response: RetrofitResponse<BotData>
            try{
                 response = call.execute()
            } catch (e: Exception) {
                AppLogger.info("Exception ${e.message} and retry frequency : ${retryFrequency}")
                retryBotInfo(url,username,password, retryFrequency)
                return
            }
            val botData = response?.body()
            if (botData != null && response.isSuccessful) {
                AppLogger.info("getBotInfo onResponse()->${response.body()} bot size : ${botData?.bots?.size}")
                try {
                    // On the executor, each bot gets its own Realm transaction that creates a
                    // contact and hands its managed copy to contactsInter. A profile worker is
                    // then enqueued for that bot's id.
                    Completable.timer(5, TimeUnit.MILLISECONDS, Schedulers.from(JioMessageApplication.getExecutor())).subscribe {
                        botData.bots?.let { botList ->
                            botList.forEach { botContactInfo ->
                                DatabaseHelper.realm.executeTransaction { realm ->
                                    val contactData = PhoneContactHelper.createBotContact2(botContactInfo)
                                    SMSActivity.contactsInter.insertContact(listOf(realm.copyToRealm(contactData)))
                                    realm.insertOrUpdate(contactData)
                                    AppLogger.info("inserted contact ->${contactData.nameText}")
                                }
                                enqueueBotProfileFetch(botContactInfo.id)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    AppLogger.info("Exception getBotInfo->${ex.message}")
                }

            } else {
                AppLogger.info("getBotInfo response is ${response?.body()?.toString()} ")
                AppLogger.info("getBotInfo error code is ${response?.code()} ")
            }
        }
    }
    /**
     * Waits 500 ms on the IO dispatcher and calls fetchBotInfo again with one fewer retry; a count
     * of 0 ends the chain.
     */
    private fun retryBotInfo(url: String, username: String, password: String,retryFrequency: Int) {
        AppLogger.info(" retry()  frequency : $retryFrequency")
        GlobalScope.launch(Dispatchers.IO) {
            delay(500)
            if (retryFrequency != 0) {
                fetchBotInfo(url, username, password, retryFrequency - 1)
            }
        }
    }

    /**
     * Combines 30-second timeouts, OkHttp's connection-failure retry, Basic auth on every request
     * and lenient Gson parsing for BotData.
     */
    private fun createBotApi(url: String, username: String, password: String): ApiInterface {
        val timeout = 30L // Timeout in seconds
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(BasicAuthInterceptor( username, password)) // Add basic auth interceptor
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(okHttpClient)
            .build()
        return retrofit.create(ApiInterface::class.java)
    }
    /**
     * The header value is computed once per interceptor instance, and header() replaces any
     * Authorization header already on the request.
     */
    class BasicAuthInterceptor(user: String?, password: String?) : Interceptor {
        private val authHeader: String = Credentials.basic(user, password)
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Add authorization header to the request
            val originalRequest: Request = chain.request()
            val authenticatedRequest: Request = originalRequest.newBuilder()
                .header("Authorization", authHeader)
                .build()
            // Proceed with the authenticated request
            return (chain.proceed(authenticatedRequest)
                )
        }
    }

    /**
     * Each call enqueues a new one-time BotProfileWorker with no constraints and the bot id as
     * input "id". Calls are not deduplicated, so repeated ids queue repeated work.
     */
    fun enqueueBotProfileFetch(id: String?) {
        AppLogger.info("fetchBotProfile started worker with -$id")
        val data: Data = Data.Builder()
            .putString("id", id)
            .build()

        val updateWorkRequest =
            OneTimeWorkRequestBuilder<BotProfileWorker>()
                .setConstraints(Constraints.NONE)
                .setInputData(data)
                .build()
        WorkManager.getInstance(JioMessageApplication.appContext).enqueue(updateWorkRequest)
    }

}
