/*
 * Wraps a PreferencesFactory so the app reads and writes its settings through one object. Each
 * property is a preference handle built from a fixed key and a default, and callers use get() and
 * set() on it. Most handles are created once when the class is built, while theme, vibration and
 * ringtone build a fresh handle on every read. Some Long preferences hold millisecond times that
 * the is...Due checks compare with the clock. Three string preferences hold JSON maps that the
 * add, get and remove helpers decode with Gson, change and encode back, so each edit rewrites the
 * whole stored string.
 */
package unnamed

import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galsavik.messages.R as CR

/**
 * Every property and helper goes through the handles rxPrefs returns; values are never cached in
 * this class, and the maps the helpers decode live only for one call.
 */
class AppPrefs(private val rxPrefs: PreferencesFactory) {

    val notificationsType = rxPrefs.getInteger("notificationsType", 0)
    val transactionCount = rxPrefs.getInteger("transactionCount", 0)
    val otherCount = rxPrefs.getInteger("otherCount", 0)
    var canUseSubId = rxPrefs.getBoolean("canUseSubId", true)
    /**
     * The default is true below Android N (API 24) and false on N and later; it only applies while
     * the key has never been written.
     */
    var reply = rxPrefs.getBoolean("reply", Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
    var replyTapDismiss = rxPrefs.getBoolean("replyTapDismiss", true)
    var delivery = rxPrefs.getBoolean("delivery", false)
    var soundNotification = rxPrefs.getBoolean("sound_notification", true)
    var vibrationNotification = rxPrefs.getBoolean("vibration_notification", true)
    var rcsDisabled = rxPrefs.getBoolean("rcsDisabled", true)

    var unicode = rxPrefs.getBoolean("unicode", false)
    var accept = rxPrefs.getBoolean("accept", false)
    var rightSwipeType = rxPrefs.getInteger("rightSwipeType", 0)
    var leftSwipeType = rxPrefs.getInteger("leftSwipeType", 0)
    val cellId = rxPrefs.getString("cellid", "")
    /**
     * The key string is what is stored on the device, so changing it to match the property name
     * would leave existing values under the old key unread.
     */
    val stickerCatalogUrl = rxPrefs.getString("stickerCatalgUrl", "")
    /**
     * This custom getter calls rxPrefs on each access, so every read returns a new handle for the
     * same key; the default is the Int resource id CR.color.theme_primary.
     */
    val theme: RxPreference<Int>
        get() = rxPrefs.getInteger("theme", CR.color.theme_primary)
    val vibration: RxPreference<Boolean>
        get() = rxPrefs.getBoolean("vibration", true)
    val ringtone: RxPreference<String>
        get() = rxPrefs.getString("ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString())

    val googleAdId = rxPrefs.getString("google_ad_id", "") //Pref Name "google_ad_id"
    val googleAdUpdate = rxPrefs.getBoolean("google_ad_update", false) //"google_ad_update"
    private val recentSticker = rxPrefs.getString("recentSticker", "[]")

    var readChatQueue = rxPrefs.getStringSet("readChatQueue", emptySet())
    val lastActiveInfo = rxPrefs.getBoolean("lastActiveInfo", true)
    val lastActiveInfoOtherParty = rxPrefs.getBoolean("lastActiveInfoOtherParty", false)
    private val mmsAutoRetrieve = rxPrefs.getBoolean("mmsAutoRetrieve", false)
    private val mmsAutoRetrieveRoaming = rxPrefs.getBoolean("mmsAutoRetrieveRoaming", false)
    private val mmsDeliveryReports = rxPrefs.getBoolean("mmsDeliveryReports", false)
    private val mmsReadReportsRequest = rxPrefs.getBoolean("mmsReadReportsRequest", false)
    val mmsReadReportsRespones = rxPrefs.getBoolean("mmsReadReportsRespones", false)
    val shareMyLocation = rxPrefs.getBoolean("shareMyLocation", false)
    val sendReadNotification = rxPrefs.getBoolean("sendReadNotification", false)
    val muteSetting = rxPrefs.getInteger("muteSetting", 3)//MuteSetting
    val appNotificationStatus = rxPrefs.getBoolean("appNotificationStatus", true)
    var autoFileDownload = rxPrefs.getBoolean("autoFileDownload", true)
    private val skipUpdate = rxPrefs.getLong("skipUpdateTime", 0)
    var resetConfigTime = rxPrefs.getLong("resetConfigTime", 0)
    var flexiUpdateTime = rxPrefs.getLong("flexi_update_time", 0)
    var flexiFrequencyTime = rxPrefs.getLong("flexi_frequency_time", 0)
    var shouldForceUpgrade = rxPrefs.getBoolean("shouldForceUpgrade", false)
    var shouldFlexiUpgrade = rxPrefs.getBoolean("shouldFlexiUpgrade", false)
    var waiEnabled = rxPrefs.getBoolean("wai", false)
    var fetchFrequency = rxPrefs.getLong("frequency", 0)
    var retryFrequency = rxPrefs.getLong("retry_frequency", 30)
    var noOfRetry = rxPrefs.getLong("no_of_retry", 2)
    var waiLastFetch = rxPrefs.getLong("wai_last_fetch", 0)
    var currentRetryCount = rxPrefs.getLong("current_retry_count", 0)
    val contactPermission = rxPrefs.getBoolean("contact_permission", false)
    val phonePermission = rxPrefs.getBoolean("phone_permission", false)
    val smsPermission = rxPrefs.getBoolean("sms_permission", false)
    val botProfileRetryFrequency = rxPrefs.getLong("bot_profile_retry_frequency", 25)
    val botNoOfRetry = rxPrefs.getInteger("bot_no_of_retry", 3)
    val storagePermission = rxPrefs.getBoolean("storage_permission", false)
    val locationPermission = rxPrefs.getBoolean("location_permission", false)
    val audioPermission = rxPrefs.getBoolean("audio_permission", false)
    val rcsRefresh = rxPrefs.getLong("rcs_refresh", 20)
    val nativeAdPosition = rxPrefs.getInteger("native_ad_position", 4)
    val interstitialFrequency =
        rxPrefs.getString("interstitial_frequency", "EVERYTIME")
    val adspotEnable = rxPrefs.getStringSet("adspot_enable", emptySet())
    val mainSkip = rxPrefs.getBoolean("main_skip", false)
    val chatSkip = rxPrefs.getBoolean("chat_skip", false)
    val smsSkip = rxPrefs.getBoolean("sms_skip", false)
    val organiseShow = rxPrefs.getBoolean("organise_show", true)
    val layoutDismiss = rxPrefs.getBoolean("layout_dismiss", true)
    val adcRcsEvent = rxPrefs.getLong("adc_rcs_event_date", 0)
    var enableOrganiser = rxPrefs.getBoolean("enable_organiser", false)
    var organiserCoachMarker = rxPrefs.getBoolean("organiser_coach_marker", true)
    var jioPagesSkip = rxPrefs.getLong("jioPagesSkip", 0)

    /**
     * Holds a JSON object mapping ids to the millisecond time each was dismissed, written by
     * addDismissedOtp and read by getDismissedOtp; an empty string means nothing is stored yet.
     */
    var dismissBotOtpMsg = rxPrefs.getString("dismissedIds", "")
    var botMediaDownloadInfo = rxPrefs.getString("botmediadownloadinfo", "") // id & downloadId map
    var botDownloadId = rxPrefs.getString("botdownloadId", "") // mediaId & downloadId map

    var lastSync = rxPrefs.getLong("last_sync", 0L)
    var broadcastListLimit = rxPrefs.getInteger("broadcast_list_limit", 10)
    var forwardListLimit = rxPrefs.getInteger("forward_list_limit", 10)

    var configUsername = rxPrefs.getString("config_username", "")
    var configPassword = rxPrefs.getString("config_password", "")
    var chatbotDirectoryUrl = rxPrefs.getString("chatbot_directory_url", "")
    var botStoreLoaded = rxPrefs.getBoolean("bot_store_loaded", false)

    var rcsFetchTimer = rxPrefs.getLong("rcs_fetch_timer", 0)
    var rcsLastFetchTime = rxPrefs.getLong("rcs_last_fetch_time", 0)
    val rcsConfigSynced = rxPrefs.getBoolean("rcsConfigSynced", false)
    val hideNotifications = rxPrefs.getBoolean("hideNotifications", false)
    val newRecord = rxPrefs.getBoolean("newRecord", false)
    val screenSeen = rxPrefs.getBoolean("screenSeen", false)
    val flexiUpdated = rxPrefs.getBoolean("flexiUpdated", false)
    /**
     * Both functions return a preference handle, not a Boolean; organiseCompleted reads the same
     * enable_organiser key as enableOrganiser.
     */
    fun syncCompleted() = rxPrefs.getBoolean("syncCompleted", false)
    fun organiseCompleted() = rxPrefs.getBoolean("enable_organiser", false)

    companion object

    fun setSoundNotification(soundNotification: Boolean) {
        this.soundNotification.set(soundNotification)
    }

    fun setSoundNotificationFlag(soundNotificationFlag: Boolean) {
        this.soundNotification.set(soundNotificationFlag)
    }

    fun setShouldForceUpgrade(shouldForceUpgrade: Boolean) {
        this.shouldForceUpgrade.set(shouldForceUpgrade)
    }

    fun setLastActiveInfo(lastActiveInfo: Boolean) {
        this.lastActiveInfo.set(lastActiveInfo)
        // The pref is written first, then the opposite value goes to
        // RcsRegistrationManager.setRcsFlag, so passing true here passes false there.
        RcsRegistrationManager.setRcsFlag(!lastActiveInfo)
    }

    fun setRcsRefresh(time: Long) {
        rcsRefresh.set(time)
    }

    fun setResetConfigTime(lastResetConfig: Long) {
        this.resetConfigTime.set(lastResetConfig)
    }


    fun setDelivery(delivery: Boolean) {
        this.delivery.set(delivery)
    }

    fun setWaiEnabled(waiEnabled: Boolean) {
        this.waiEnabled.set(waiEnabled)
    }

    fun setFetchFrequency(fetchFrequency: Long) {
        this.fetchFrequency.set(fetchFrequency)
    }

    fun setNoOfRetry(noOfRetry: Long) {
        this.noOfRetry.set(noOfRetry)
    }

    fun setRetryFrequency(retryFrequency: Long) {
        this.retryFrequency.set(retryFrequency)
    }

    fun setBotNoOfRetry(botNoOfRetry: Int) {
        this.botNoOfRetry.set(botNoOfRetry)
    }

    fun setBotProfileRetryFrequency(botProfileRetryFrequency: Long) {
        this.botProfileRetryFrequency.set(botProfileRetryFrequency)
    }

    fun setRcsDisabled(rcsDisabled: Boolean) {
        this.rcsDisabled.set(rcsDisabled)
    }


    /**
     * True only when more than 86,400,000 ms have passed since resetConfigTime: a reset at 1,000
     * and now 86,401,001 gives 86,400,001, so true, while a gap of exactly 86,400,000 gives false.
     * With the stored default 0 it is true on any real clock.
     */
    fun isResetConfigDue(): Boolean {
        val now = (System.currentTimeMillis())
        val lastResetConfig = resetConfigTime.get()
        val resetDiff = now.minus(lastResetConfig)
        return resetDiff > 86400000// 24 hours
    }

    /**
     * Both stored values are in milliseconds. With last update 10,000, frequency 5,000 and now
     * 14,000 the gap is 4,000, not above 5,000, so false; with both at their default 0 it is true.
     */
    fun isFlexiUpdateDue(): Boolean {
        val now = (System.currentTimeMillis())
        val lastUpdateTime = flexiUpdateTime.get()
        val frequencyTime = flexiFrequencyTime.get()

        val updateDiff = now.minus(lastUpdateTime)
        return updateDiff > frequencyTime
    }

    /**
     * Same rule with rcsLastFetchTime and rcsFetchTimer; nothing here writes rcsLastFetchTime, so
     * the check stays true until a caller stores a new fetch time.
     */
    fun isConfigFetchDue(): Boolean {
        val now = (System.currentTimeMillis())
        val lastUpdateTime = rcsLastFetchTime.get()
        val frequencyTime = rcsFetchTimer.get()

        val updateDiff = now.minus(lastUpdateTime)
        return updateDiff > frequencyTime
    }

    /**
     * Adds or replaces one id entry. With stored {"3":"a"}, adding (5,"b") saves
     * {"3":"a","5":"b"}, and adding (3,"c") replaces "a" because putAll overwrites equal keys. An
     * empty stored string skips decoding and saves a one-entry map.
     */
    fun addBotMediaInfo(id: Long, value: String) {
        val map = value?.let { hashMapOf(id to it) }

        if (botMediaDownloadInfo.get() != null && botMediaDownloadInfo.get().isNullOrEmpty().not()) {
            val oldMap = parseLongStringMap(botMediaDownloadInfo.get())
            if (map != null) {
                oldMap.putAll(map)
            }
            saveBotMediaInfo(oldMap)
        } else {
            saveBotMediaInfo(map)
        }
    }

    /**
     * Drops entries older than 30 minutes, then adds the new id with its time; an id already
     * present gets its time replaced. When nothing is stored yet, a one-entry map is saved without
     * pruning.
     */
    fun addDismissedOtp(id: String, time: Long) {
        val map = id?.let { hashMapOf(it to time) }
        if (dismissBotOtpMsg.get() != null && dismissBotOtpMsg.get().isNullOrEmpty().not()) {
            val oldMap = parseStringLongMap(dismissBotOtpMsg.get())
            val it = oldMap.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val currentTime = System.currentTimeMillis()
                // 1000 * 60 * 30 is 1,800,000 ms: an entry at 1,000,000 with now 2,800,001 differs
                // by 1,800,001 and is removed, while a gap of exactly 1,800,000 is kept.
                if (currentTime - entry.value > (1000 * 60 * 30)) {
                    it.remove() // Remove entries older than 30 minutes
                }
            }
            if (map != null) {
                oldMap.putAll(map)
            }
            dismissBotOtpMsg.set(Gson().toJson(oldMap))
        } else {
            dismissBotOtpMsg.set(Gson().toJson(map))
        }
    }

    /**
     * Same read-modify-write as addBotMediaInfo, but on the mediaId to downloadId map held in
     * botDownloadId.
     */
    fun addBotDownloadId(mediaId: String, downloadId: Long) {
        val map = mediaId?.let { hashMapOf(it to downloadId) }

        if (botDownloadId.get() != null && botDownloadId.get().isNullOrEmpty().not()) {
            val oldMap = parseStringLongMap(botDownloadId.get())
            if (map != null) {
                oldMap.putAll(map)
            }
            saveBotDownloadIds(oldMap)
        } else {
            saveBotDownloadIds(map)
        }
    }

    /**
     * Returns the Long stored under mediaId, or 0 when the stored string is empty or the key is
     * absent; nothing is written back.
     */
    fun getBotDownloadTime(mediaId: String): Long {
        var downloadId: Long = 0
        if (botDownloadId.get().isNotEmpty()) {
            //for json loading of map
            RcsRegistrationManager.log()
            val logMessage = ", getBotMediaValue pref get called" + botDownloadId.get()
            val oldMap = parseStringLongMap(botDownloadId.get())
            if (oldMap.containsKey(mediaId)) {
                downloadId = oldMap.getValue(mediaId)
            }
        }

        return downloadId
    }

    /**
     * Returns the string stored under id, or "" when the stored string is empty or the id is
     * absent; read-only.
     */
    fun getBotMediaInfo(id: Long): String {
        var downloadId = ""
        if (botMediaDownloadInfo.get().isNotEmpty()) {
            //for json loading of map
            RcsRegistrationManager.log()
            val logMessage = ", getBotMediaValue pref get called" + botMediaDownloadInfo.get()
            val oldMap = parseLongStringMap(botMediaDownloadInfo.get())
            if (oldMap.containsKey(id)) {
                downloadId = oldMap.getValue(id)
            }
        }

        return downloadId
    }

    /**
     * Pruning here happens only in the decoded copy, so the stored string keeps expired entries
     * until the next addDismissedOtp. An empty stored string returns "", but if every entry has
     * expired the result is "{}", not "".
     */
    fun getDismissedOtp(): String {
        if (dismissBotOtpMsg.get().isNotEmpty()) {
            RcsRegistrationManager.logOtp()
            val logMessage = ", dismissotp pref get called" + dismissBotOtpMsg.get()
            val oldMap = parseStringLongMap(dismissBotOtpMsg.get())
            val it = oldMap.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val currentTime = System.currentTimeMillis()
                if (currentTime - entry.value > (1000 * 60 * 30)) {
                    it.remove() // Remove entries older than 30 minutes
                }
            }
            return Gson().toJson(oldMap)
        } else {
            return ""
        }

    }

    /**
     * The two maps are handled independently, and each is saved again only when its key was
     * present, so an unknown id or mediaId writes nothing for that map.
     */
    fun removeDownloadInfo(id: Long, mediaId: String) {
        RcsRegistrationManager.log()
        val logMessage = "removeDownloadInfo from pref =  id  $id & mediaId : $mediaId"
        if (botMediaDownloadInfo.get() != null && botMediaDownloadInfo.get().isNullOrEmpty().not()) {
            val oldMap1 = parseLongStringMap(botMediaDownloadInfo.get())
            if (oldMap1.containsKey(id)) {
                oldMap1.remove(id)
                saveBotMediaInfo(oldMap1)
            }
        }
        // for mediaId map
        if (botDownloadId.get() != null && botDownloadId.get().isNullOrEmpty().not()) {
            val oldMap2 = parseStringLongMap(botDownloadId.get())
            if (oldMap2.containsKey(mediaId)) {
                oldMap2.remove(mediaId)
                saveBotDownloadIds(oldMap2)
            }
        }
    }

    // Function to parse a JSON string into a HashMap<String, Long>
    fun parseStringLongMap(json: String): HashMap<String, Long> {
        // The TypeToken passed to fromJson keeps the generic types at runtime, so Gson builds a
        // HashMap whose values come back as Long instead of its default Double for numbers.
        val type = object : TypeToken<Map<String?, Long?>?>() {}.type
        return Gson().fromJson(json, object : TypeToken<HashMap<String, Long>>() {}.type)
    }

    fun parseLongStringMap(json: String): HashMap<Long, String> {
        val type = object : TypeToken<Map<Long?, String?>?>() {}.type
        // JSON object keys are strings, so this token makes Gson convert each key to Long:
        // {"5":"x"} decodes to 5L to "x", and a non-numeric key makes parsing fail with an
        // exception.
        return Gson().fromJson(json, object : TypeToken<HashMap<Long, String>>() {}.type)
    }

    fun saveBotDownloadIds(data: HashMap<String, Long>?) {

        // The whole map is serialized and overwrites the previous string, so callers must pass the
        // complete map, not only the changed entries.
        val json = Gson().toJson(data)

        //Save the JSON string
        botDownloadId.set(json)
    }


    fun saveBotMediaInfo(data: HashMap<Long, String>?) {
        // Same full overwrite as saveBotDownloadIds; a caller that passes a partial map loses
        // every entry missing from it.
        val json = Gson().toJson(data)
        //Save the JSON string
        botMediaDownloadInfo.set(json)

    }
}
