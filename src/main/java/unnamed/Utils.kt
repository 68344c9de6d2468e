/*
 * Gathers app-wide helpers for message-list snippets, contact phone types, search highlighting,
 * background scheduling and debug log capture. Snippet text flows from getBotMessageSnippet into
 * getMediaSnippetText for media messages, which also sets the snippet view's icon. Background
 * start-up goes through initializeBackgroundWork, which reads AppPrefs, may call
 * scheduleConfigFetchWork and schedules the same job id 6 as scheduleRcsClientJob. startLogcat and
 * getLogDirectoryPath share the file and folder names held in the top-level vars further down.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.provider.Telephony
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.galsavik.messages.BuildConfig
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.R
import com.galsavik.messages.job.RCSClientJobService
import com.galsavik.messages.job.RCSConfigFetchWorker
import com.galsavik.messages.messages.compose.MediaDownloadInfo
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.parser.BotStoreServiceReceiver
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Chooses the list snippet for a bot or rich message, starting from the generic rich-card string.
 * A locked message is summarised by its content type through getMediaSnippetText. Otherwise every
 * bot message is scanned and each match overwrites botText, so the last matching entry wins;
 * entries that match no branch leave the previous value.
 */
fun getBotMessageSnippet(message: SmsMessage2, context: Context, snippetTextView: CustomTextView?): String {
    RcsRegistrationManager.getBotTag()
    "matched sms object called getBotMessageSnippetText   : $message"
    var botText: String = context.getString(R.string.Richcard_received)
    if (message.checkLocked()) {
        val contentType = message.readContentType()!!
        botText = getMediaSnippetText(context, snippetTextView, contentType)
        RcsRegistrationManager.getBotTag()
        "  bot message type rcs-ft-http+xml   : ${message.readContentType()} botText : $botText"
    } else if (message.readBotMessages() != null) {
        for (botMessage in message.readBotMessages()!!) {
            RcsRegistrationManager.getBotTag()
            " botMessage   : $botMessage"
            // Plain text prefers the title and falls back to displayText; if both are empty,
            // botText keeps its earlier value.
            if (botMessage.contentType.equals("text/plain")) {
                RcsRegistrationManager.getTextTag()
                "text/plain:${botMessage.title}:${botMessage.displayText}"
                if (!TextUtils.isEmpty(botMessage.title)) {
                    botText = botMessage.title.toString()
                } else if (!TextUtils.isEmpty(botMessage.displayText)) {
                    botText = botMessage.displayText.toString()
                }
            } else if (botMessage.contentType.equals("application/vnd.gsma.botmessage.v1.0+json")) {
                // Cards with either orientation use the same title-then-displayText rule; any
                // other bot JSON falls to the suggestions branch below.
                if (botMessage.cardOrientation.equals("VERTICAL") || botMessage.cardOrientation.equals("HORIZONTAL")) {
                    if (!TextUtils.isEmpty(botMessage.title)) {
                        botText = botMessage.title.toString()
                    } else if (!TextUtils.isEmpty(botMessage.displayText)) {
                        botText = botMessage.displayText.toString()
                    }
                    RcsRegistrationManager.getBotTag()
                    " Bot message generalPurposeCard type   tittle   : ${botMessage.title}  displayText : ${botMessage.displayText} return botText : $botText"
                } else if (botMessage.suggestions != null && botMessage.suggestions!!.size > 0) {
                    RcsRegistrationManager.getBotTag()
                    // Takes the first suggestion with a non-empty title, else a non-empty
                    // description; break leaves only this inner loop, so later bot messages can
                    // still override the result.
                    for (suggestion in botMessage.suggestions!!) {
                        RcsRegistrationManager.getBotTag()
                        "  Carousel card  suggestion obj  : $suggestion"
                        if (!TextUtils.isEmpty(suggestion.title)) {
                            botText = suggestion.title.toString()
                            break
                        } else if (!TextUtils.isEmpty(suggestion.description)) {
                            botText = suggestion.description.toString()
                            break
                        }
                        RcsRegistrationManager.getBotTag()
                        " Bot message Carousel card  tittle   : ${suggestion.title}  description : ${suggestion.description} return botText : $botText"
                    }
                }
            }
        }
    }
    return botText
}

/**
 * Parses a JSON string into MediaDownloadInfo with a new Gson instance; malformed JSON makes Gson
 * throw.
 */
fun parseMediaDownloadInfo(value: String): MediaDownloadInfo {
    return Gson().fromJson(value, MediaDownloadInfo::class.java)
}

/**
 * Runs body and returns its value, or null when it throws an Exception; an Error such as
 * MessageError still propagates. A body that itself returns null looks the same as a failure to
 * the caller.
 */
fun <T> runSafely(shouldLogException: Boolean = true, body: () -> T): T? {
    return try {
        body()
    } catch (e: Exception) {
        null
    }
}

/**
 * Maps a MIME type to a "received" string and sets the matching left icon when a view is given.
 * The checks run in order, so image/gif reaches its own branch only when MediaTypes.isImage
 * rejects it. An unmatched type keeps the rich-card text and leaves the view's icons untouched.
 */
fun getMediaSnippetText(context: Context, snippetTextView: CustomTextView?, mediacontentType: String): String {

    var botText: String = context.getString(R.string.Richcard_received)
    if (MediaTypes.isAudio(mediacontentType)) { // If it is audio file
        botText = context.getString(R.string.audio_received)
        snippetTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_snippet_audio, 0, 0, 0)
    } else if (MediaTypes.isImage(mediacontentType)) {
        botText = context.getString(R.string.image_received)
        snippetTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_snippet_image, 0, 0, 0)
    } else if (mediacontentType == "image/gif") {
        botText = context.getString(R.string.gif_received)
        snippetTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_snippet_sticker, 0, 0, 0)
    } else if (MediaTypes.isVideo(mediacontentType)) {
        botText = context.getString(R.string.video_received)
        snippetTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_snippet_video, 0, 0, 0)
    } else if (MediaTypes.isFile(mediacontentType)) {
        botText = context.getString(R.string.file_received)
        snippetTextView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_snippet_file, 0, 0, 0)
    }
    return botText
}

/**
 * Converts a vCard type value to codes 1 to 4, the inverse of fromPhoneTypeCode; anything else,
 * MOBILE included, becomes 2, the same code as CELL.
 */
fun getPhoneNumberType(type: String): Int {
    return when (type) {
        VCardType.HOME.value -> 1
        VCardType.CELL.value -> 2
        VCardType.WORK.value -> 3
        VCardType.FAX.value -> 4
        else -> 2
    }
}

/**
 * Marks every case-insensitive occurrence of query in name with a background colour span. Example:
 * query "an" in "Banana" is found at 1 and spans 1 to 3, the search resumes at 3 and spans 3 to 5,
 * then gets -1 and stops. The isNotEmpty check matters because an empty query would match at the
 * same index forever without advancing.
 */
fun highlightSearchQuery(context: Context, query: String, name: String): SpannableString {
    val spannableString = SpannableString(name)
    var i = spannableString.indexOf(query, ignoreCase = true)
    while (i >= 0 && query.isNotEmpty()) {
        spannableString.setSpan(
            BackgroundColorSpan(context.resources.getColor(R.color.search_text_highlight_color, context.resources.newTheme())),
            i,
            i + query.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        i = spannableString.indexOf(query, i + query.length, true)
    }
    return spannableString
}

/**
 * Returns an English display label; CELL, MOBILE and the literal "primary" all show as Mobile, and
 * unknown types show as Other.
 */
fun getPhoneTypeLabel(type: String): String {
    val phoneTypeLabel = when (type) {
        VCardType.HOME.value -> "Home"
        VCardType.CELL.value, VCardType.MOBILE.value, "primary" ->
            "Mobile"
        VCardType.WORK.value -> "Work"
        VCardType.FAX.value -> "Fax"
        else -> "Other"
    }
    return phoneTypeLabel
}

/**
 * Returns a new random UUID string, 36 characters with hyphens, as a chat id.
 */
fun generateChatId(): String {
    val chatId = UUID.randomUUID().toString()
    RcsRegistrationManager.getTag()
    "Chat ID :$chatId"
    return chatId
}

/**
 * Schedules RCSClientJobService to run once any network is available. Job id 6 is shared with
 * initializeBackgroundWork, and JobScheduler replaces a pending job with the same id instead of
 * adding a second one. Any exception here is swallowed.
 */
fun scheduleRcsClientJob(applicationContext: Context) {
    try {
        val jobScheduler: JobScheduler =  applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val componentName = ComponentName(applicationContext, RCSClientJobService::class.java)
        val builder: JobInfo.Builder = JobInfo.Builder(6, componentName)
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        jobScheduler.schedule(builder.build())

    } catch (_: Exception) {

    }
}

/**
 * Inverse of getPhoneNumberType: codes 1 to 4 map back to HOME, CELL, WORK and FAX, and any other
 * code maps to CELL.
 */
fun fromPhoneTypeCode(phoneTypeCode: Int): VCardType {
    return when (phoneTypeCode) {
        1 -> VCardType.HOME
        2 -> VCardType.CELL
        3 -> VCardType.WORK
        4 -> VCardType.FAX
        else -> VCardType.CELL
    }
}
/**
 * Turns a stored download status into a label: -1, 7 and 6 each have a label, while null or any
 * other value gives an empty string.
 */
fun getDownloadStatusText(downloadStatus: Int?): String {
    return when {
        downloadStatus == -1 -> "CANCELED"
        downloadStatus == 7 -> "DOWNLOADED"
        downloadStatus == 6 -> "DOWNLOADING"
        else -> ""
    }
}
/**
 * In debug builds with storage permission granted, copies the device log into Log.log under the
 * MessagesLogs folder. That folder is in app-specific external storage from API 30 on, and
 * otherwise in RcsRegistrationManager's download directory. The outer catch covers only this
 * setup, because launch returns before the coroutine body runs.
 */
fun startLogcat(context: Context) {
    if (!BuildConfig.BUILD_TYPE.equals("debug")) {
        return
    }
    val permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
        return
    }
    RcsRegistrationManager.getTag()
    try {
        val logDirectory: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            logDirectory = File(context.getExternalFilesDir(null), logsDirName)
        } else {
            logDirectory = File(RcsRegistrationManager.getDownloadDirectory(context), logsDirName)
        }

        if (!logDirectory.exists()) {
            logDirectory.mkdirs()
        }
        val logFile = logDirectory

        GlobalScope.launch(Dispatchers.Default) {
            // Clears the log buffer first so the file gets only lines produced from now on, then
            // streams logcat until the process ends.
            Runtime.getRuntime().exec("logcat -c")
            val process: Process = Runtime.getRuntime().exec("logcat")
            val bufferedReader = process.inputStream.bufferedReader()
            bufferedReader.useLines { lines ->
                lines.forEach { l ->
                    try {
                        val txtFile = File(logFile.absolutePath, logFileName)
                        if (txtFile.exists()) {
                            // Once Log.log reaches 5,000,000 bytes, it replaces Log_old.log by
                            // rename, so at most two files of about that size exist; the write
                            // below then starts a new Log.log.
                            if (txtFile.length() >= 5000000) {
                                RcsRegistrationManager.getTag()
                                val oldTxtFile = File(logFile.absolutePath, oldLogFileName)
                                if (oldTxtFile.exists()) {
                                    oldTxtFile.delete()
                                }
                                txtFile.renameTo(oldTxtFile)
                            }
                        }
                        if (!logFile.exists()) {
                            logFile.mkdirs()
                        }
                        // Opening in append mode and closing after each line puts every line on
                        // disk at once; an IOException loses only that line, and the stream
                        // continues.
                        val fw = FileWriter(txtFile, true)
                        fw.write("\n" + l)
                        fw.close()
                    } catch (e: IOException) {
                        RcsRegistrationManager.getTag()
                        "Utils startLogcat IOException ${e.message}"
                    }
                }
            }
        }
    } catch (e: Exception) {
        RcsRegistrationManager.getTag()
        "Utils startLogcat ${e.message}"
        e.printStackTrace()
    }
}

/**
 * File and folder names shared by startLogcat, getLogDirectoryPath and the two getters;
 * logsPcDirName is a subfolder of logsDirName.
 */
private var logFileName = "Log.log"
private var oldLogFileName = "Log_old.log"
var logsDirName = "MessagesLogs"
var logsPcDirName = "MessagesLogs/pc"

/**
 * Returns the MessagesLogs/pc folder path, choosing the base directory by API level as startLogcat
 * does and creating the folder if it is absent.
 */
fun getLogDirectoryPath(context: Context): String {
    val directory: File
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        directory = File(context.getExternalFilesDir(null), logsPcDirName)
    } else {
        directory = File(RcsRegistrationManager.getDownloadDirectory(context), logsPcDirName)
    }
    if (!directory.exists()) {
        directory.mkdirs()
    }
    return directory.path
}

fun getOldLogFileName(): String {
    return oldLogFileName
}

fun getLogFileName(): String {
    return logFileName
}

/**
 * Sets a daily repeating broadcast to BotStoreServiceReceiver, first due one day from now. RTC
 * does not wake the device, so an alarm due during sleep is delivered when the device next wakes.
 * Request code 0 with the same intent yields the same PendingIntent, so repeated calls replace the
 * alarm rather than stacking alarms.
 */
fun scheduleBotStoreAlarm(context: Context) {
    try {
        val alarmIntent = Intent(context, BotStoreServiceReceiver::class.java)
        val pendingIntent: PendingIntent

        // API 31 and later require an explicit mutability flag on a PendingIntent; earlier
        // versions pass no flags.
        pendingIntent = if (Build.VERSION.SDK_INT >= 31){
            PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, alarmIntent, 0)
        }

        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, 1)
        val time = cal.timeInMillis
        RcsRegistrationManager.getBotTag()
        "scheduled BotStoreAlarm   sheduled time : $time"
        // A null AlarmManager skips scheduling without any error.
        manager?.setRepeating(AlarmManager.RTC, time, AlarmManager.INTERVAL_DAY, pendingIntent)
    } catch (e: Exception) {
        RcsRegistrationManager.getBotTag()
        "Exception scheduled BotStoreAlarm  :   $e"
    }
}

/**
 * Enqueues a one-time RCSConfigFetchWorker for what remains of the fetch interval since the last
 * fetch, treating all values as milliseconds. Example: an interval of 86,400,000 with the last
 * fetch 3,600,000 ago gives a delay of 82,800,000. Nothing happens when the interval is not
 * positive, or when work is already scheduled and the call does not come from deep linking.
 */
fun scheduleConfigFetchWork(prefs: AppPrefs, isFromDeepLinking: Boolean = false) {
    val timeInterval = prefs.rcsFetchTimer.get().toLong()
    val now = System.currentTimeMillis()
    val lastFetchTime = prefs.rcsLastFetchTime.get().toLong()
    val updatedTime = timeInterval - (now - lastFetchTime)
    RcsRegistrationManager.getTag()
    "scheduleConfigFetchWorkManager: $timeInterval , updated_time $updatedTime"
    if (timeInterval > 0 && (isFromDeepLinking || !RCSConfigFetchWorker.isWorkScheduled)) {
        if (isFromDeepLinking) {
            // The unique work name uses KEEP, which drops a new request while one is still
            // pending, so deep linking cancels first to apply the new delay.
            RCSConfigFetchWorker.cancelWork()
        }
        val journeyCheckWorker = OneTimeWorkRequest.Builder(RCSConfigFetchWorker::class.java).setConstraints(Constraints.NONE).setInitialDelay(updatedTime, TimeUnit.MILLISECONDS).build()
        RcsRegistrationManager.getTag()
        "Worker Scheduled for $updatedTime"
        WorkManager.getInstance(JioMessageApplication.appContext).enqueueUniqueWork("rcsConfigTime", ExistingWorkPolicy.KEEP, journeyCheckWorker)
    }
}

fun minutesToSeconds(minutes: Long) : Long{
    return minutes * 60
}

// Utility function to determine if the last message update was older than one week
fun isOlderThanOneWeek(lastUpdatedTimeInMillis: Long): Boolean {
    val currentTimeInMillis = System.currentTimeMillis()
    val differenceInMillis = currentTimeInMillis - lastUpdatedTimeInMillis
    val oneWeekInMillis = 7 * 24 * 60 * 60 * 1000L // One week in milliseconds
    // Example: a timestamp 604,800,001 ms old counts as older than a week, exactly 604,800,000
    // does not, and a future timestamp gives a negative difference and false.
    return differenceInMillis > oneWeekInMillis
}

/**
 * True only when the system's default SMS package is this app; a null default package gives false.
 */
fun isDefaultSmsApp(context: Context): Boolean {
    return Telephony.Sms.getDefaultSmsPackage(context) == context.packageName
}

/**
 * Shows a permission dialog with a transparent window background so the layout's own shape shows;
 * tapping clearbtn opens the app settings. Any exception while building or showing it is
 * swallowed, leaving no dialog.
 */
fun showPermissionPopup(context: Activity){
    try {
        val mydialog = Dialog(context)
        mydialog.setContentView(R.layout.permission_popup)

        val clearbtn = mydialog.findViewById<LinearLayout>(R.id.clearbtn) as LinearLayout
        clearbtn.setOnClickListener {
            openAppSettings(context,mydialog,it)
        }

        mydialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mydialog.show()
    } catch (_: Exception){}
}

/**
 * Opens this package's system details screen in a new task and finishes the calling activity. The
 * dismiss call sits outside the try, so the dialog closes even when starting settings fails.
 */
fun openAppSettings(context: Activity, mydialog: Dialog, view: View) {
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package",context.packageName,null)
        intent.data = uri
        context.startActivity(intent)
        context.finish()
    }catch (_: Exception){}
    mydialog.dismiss()
}

/**
 * Returns the text after the last slash, e.g. /a/b/c.jpg gives c.jpg. With no slash, lastIndexOf
 * is -1 and the whole string comes back; a null path gives the text "null" from toString.
 */
fun getFileName(pathName: String?): String {
    var pathName = pathName
    val slashIndex = pathName?.lastIndexOf("/")
    pathName = pathName?.substring(slashIndex!! + 1)
    return pathName.toString()
}

/**
 * Starts background RCS work only when this app is the default SMS app. If the rcsDisabled pref
 * reads false, it calls setRcsEnabled(false) and returns without scheduling anything. Otherwise a
 * due config fetch deletes the stored config file instead of scheduling the worker. The client job
 * with id 6 is then scheduled as in scheduleRcsClientJob, but here without a catch, so a scheduler
 * exception reaches the caller.
 */
fun initializeBackgroundWork(applicationContext: Context) {
    if (isDefaultSmsApp(applicationContext)) {
        RcsRegistrationManager.getTag()
        val prefs: AppPrefs = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(applicationContext)))
        if (!prefs.rcsDisabled.get()) {
            RcsRegistrationManager.getTag()
            RcsRegistrationManager.setRcsEnabled(false)
            return
        }
        if (prefs.isConfigFetchDue()) {
            RcsRegistrationManager.deleteRcsConfigFile(applicationContext)
        } else {
            scheduleConfigFetchWork(prefs)
        }

        val jobScheduler = applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val serviceName = ComponentName(applicationContext, RCSClientJobService::class.java)
        val builder: JobInfo.Builder = JobInfo.Builder(6, serviceName)
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        jobScheduler.schedule(builder.build())
    } else {
        RcsRegistrationManager.getTag()
    }
}
