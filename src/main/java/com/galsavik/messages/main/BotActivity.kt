/*
 * Shows a bot's profile screen: it reads the bot id from the launching intent, loads any stored
 * profile from RealmRepository and fills the views at once. It then refreshes from the network
 * when nothing is stored or the stored copy is older than the configured retry frequency. Network
 * fetches run in fetchScope on the IO dispatcher with a bounded number of attempts, then switch to
 * the main thread to write profile and redraw through populateProfileViews. The profile field is
 * shared by the fetch result, the view filler and the click handlers, so the contact, website and
 * terms actions use the latest loaded data. fetchScope is cancelled in onDestroy.
 */
package com.galsavik.messages.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.BImageView
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.model.bot.BotProfile
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.AppPrefs
import unnamed.BotMessageProcessor
import dagger.android.AndroidInjection
import unnamed.RealmRepository
import unnamed.ViewIds
import unnamed.minutesToSeconds

class BotActivity : JioMessageThemeActivity() {

    @Inject
    lateinit var preferences: AppPrefs

    private var botId: String? = null
    /**
     * Null until a stored or fetched profile exists; every click handler reads it through safe
     * calls, so clicks before loading do not need a profile.
     */
    var profile: BotProfile? = null

    /**
     * Has no dispatcher of its own, so each launch names one; SupervisorJob keeps one failed fetch
     * from cancelling the scope and the fetches after it.
     */
    private val fetchScope = CoroutineScope(SupervisorJob())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the first read of preferences below, or the lateinit field
        // would throw when accessed.
        AndroidInjection.inject(this)
        // The base class override also installs the toolbar as the action bar, so this must run
        // before the title is set or any view is looked up.
        setContentView(R.layout.bot_activity)

        val intent = intent
        if (intent.hasExtra("ID")) {
            botId = intent.getStringExtra("ID")
        }
        profile = RealmRepository.instance.getBotProfile(botId)

        // Goes through the base setTitle, which also clears the custom toolbar title view.
        title = ""

        AppLog.tag()
        "Bot info exist: ${profile?.backgroundImage} & ${profile?.botId}, & ${profile?.address}"

        // A stored profile is shown immediately; a refresh below may redraw it later.
        if (profile != null) {
            populateProfileViews()
        }

        try {

            // When nothing is stored but an id was given, the spinner stays visible until the
            // fetch's main-thread block hides it.
            if (profile == null && botId != null) {
                findViewById<View>(ViewIds.progressbar).visibility = View.VISIBLE

                AppLog.tag()
                val noOfRetry = preferences.botNoOfRetry.get()
                fetchbotProfileInfo(botId!!, noOfRetry)
            } else {
                val currentMillis = System.currentTimeMillis()

                val profile_date = profile!!.date

                // Age in seconds, treating profile.date as epoch milliseconds: a date 1,800,000 ms
                // in the past gives 1800.
                val diff = (currentMillis - profile_date) / 1000

                val minutesToSeconds = minutesToSeconds(preferences.botProfileRetryFrequency.get())

                AppLog.tag()
                "Profile name : ${profile!!.displayName}, $diff : retryFrequency : $minutesToSeconds"

                // Example: with a threshold of 900 seconds, the 1800-second-old profile is
                // refetched; with a threshold of 3600 it is kept as is.
                if (diff > minutesToSeconds) {
                    AppLog.tag()
                    val noOfRetry = preferences.botNoOfRetry.get()
                    fetchbotProfileInfo(botId!!, noOfRetry)
                }
            }
        } catch (e: Exception) {
            AppLog.tag()
            "Exception : $e"
        }

        (findViewById<View>(ViewIds.tc_title) as TextView).setOnClickListener { view -> openTcUrl(view) }
        (findViewById<View>(ViewIds.bt_retry) as Button).setOnClickListener { view -> onRetryClick(view) }
        (findViewById<View>(ViewIds.website) as TextView).setOnClickListener { view -> openPrivacyPolicy(view) }
        (findViewById<View>(ViewIds.phone) as TextView).setOnClickListener { view -> dialNumber(view) }
        (findViewById<View>(ViewIds.email) as TextView).setOnClickListener { view -> composeEmail(view) }
    }

    override fun onDestroy() {
        // Cancels pending fetches so their main-thread block does not touch the views of a
        // destroyed activity.
        fetchScope.cancel()
        super.onDestroy()
    }

    private fun openTcUrl(view: View) {
        AppLog.webTag()
        "Loading url:" + profile?.tc
        // Without a terms URL the click does nothing.
        if (profile?.tc != null) {
            val openUrl = Intent(Intent.ACTION_VIEW, Uri.parse(profile?.tc))
            startActivity(openUrl)
        }
    }

    private fun onRetryClick(view: View) {
        if (botId != null) {
            // Shows the spinner again and hides the no-info message; the fetch's main block hides
            // the spinner and shows the message again if still nothing is loaded.
            findViewById<View>(ViewIds.progressbar).visibility = View.VISIBLE
            findViewById<View>(ViewIds.txt_no_info).visibility = View.GONE
            AppLog.tag()

            // A manual retry makes a single attempt instead of the configured count.
            val noOfRetry = 1
            fetchbotProfileInfo(botId!!, noOfRetry)
        }
    }

    private fun openPrivacyPolicy(view: View) {
        // The website goes to the in-app PrivacyPolicy screen under the URL extra rather than to
        // an external browser.
        val intent = Intent(applicationContext, PrivacyPolicy::class.java)
        intent.putExtra("URL", profile?.website)
        startActivity(intent)
    }

    private fun dialNumber(view: View) {
        val intent1 = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + profile?.number))
        // When no app handles the dial intent, a chooser with no title is started instead.
        if (intent1.resolveActivity(packageManager) != null) {
            startActivity(intent1)
        } else {
            val chooser = Intent.createChooser(intent1, null)
            startActivity(chooser)
        }

    }

    private fun composeEmail(view: View) {
        // The stored email string is parsed as a whole URI, so it must carry its own scheme for an
        // app to match; populateProfileViews displays only the part after the colon.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(profile?.email.toString()))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            val chooser = Intent.createChooser(intent, null)
            startActivity(chooser)
        }
    }

    /**
     * retryCount is the maximum number of attempts; zero or less skips the network and goes
     * straight to the UI update with the current profile.
     */
    fun fetchbotProfileInfo(botId: String, retryCount: Int) {
        // Fetch in the background, then update the views on the main thread
        fetchScope.launch(Dispatchers.IO) {
            var retryCount = retryCount
            var profileResponse: BotProfile? = null
            // isActive lets cancellation from onDestroy stop further attempts between calls.
            while (retryCount > 0 && isActive) {
                AppLog.tag()
                "profile info called : Retrycount : $retryCount"
                retryCount--
                profileResponse = BotMessageProcessor.fetchBotProfile(botId, false, null, null)

                AppLog.tag()
                "received  profile info $profileResponse"
                //We got a profile data in first go break the loop
                if (profileResponse != null) {
                    // Example: with 3 attempts, a null first reply and a profile on the second
                    // ends the loop after two calls; three null replies use all three.
                    retryCount = 0
                }
            }
            // withContext checks for cancellation, so a scope cancelled during the fetch skips
            // these view updates.
            withContext(Dispatchers.Main) {
                findViewById<View>(ViewIds.progressbar).visibility = View.GONE

                AppLog.tag()
                "updating UI   $profile"

                // A failed fetch keeps any earlier profile, so a stale stored profile is redrawn
                // instead of showing the no-info message.
                if (profileResponse != null) {
                    profile = profileResponse
                }

                if (profile == null) {
                    AppLog.tag()
                    findViewById<View>(ViewIds.txt_no_info).visibility = View.VISIBLE
                    title = ""
                } else {
                    AppLog.tag()
                    "updating UI with new profile data $profileResponse"
                    populateProfileViews()
                }
            }
        }
    }

    /**
     * This method hides the phone, website, address and email rows when the profile leaves that
     * field empty; the other views are only made visible, never hidden.
     */
    private fun populateProfileViews() {
        (findViewById<View>(ViewIds.desc) as TextView).text = profile?.displayDesc
        (findViewById<View>(ViewIds.title_text) as TextView).text = profile?.displayName
        (findViewById<View>(ViewIds.nicknametxt) as TextView).text = profile?.nickname

        // bot_image and bot_icon are reached through safe calls and null checks, so layouts
        // without them still work; the other views are assumed present.
        findViewById<View>(ViewIds.bot_image)?.visibility = View.VISIBLE
        findViewById<View>(ViewIds.bot_icon)?.visibility = View.VISIBLE
        findViewById<View>(ViewIds.nicknametxt).visibility = View.VISIBLE
        findViewById<View>(ViewIds.tc_title).visibility = View.VISIBLE
        findViewById<View>(ViewIds.title_text).visibility = View.VISIBLE
        findViewById<View>(ViewIds.desc).visibility = View.VISIBLE
        findViewById<View>(ViewIds.txt_no_info).visibility = View.GONE

        // Each contact row and its companion view are shown or hidden together; TextUtils.isEmpty
        // treats null and empty text the same.
        if (!TextUtils.isEmpty(profile?.number)) {
            findViewById<View>(ViewIds.phone).visibility = View.VISIBLE
            findViewById<View>(ViewIds.view_phone).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.phone) as TextView).text = profile?.number
        } else {
            findViewById<View>(ViewIds.phone).visibility = View.GONE
            findViewById<View>(ViewIds.view_phone).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(profile?.website)) {
            findViewById<View>(ViewIds.website).visibility = View.VISIBLE
            findViewById<View>(ViewIds.view_website).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.website) as TextView).text = profile?.website
        } else {
            findViewById<View>(ViewIds.website).visibility = View.GONE
            findViewById<View>(ViewIds.view_website).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(profile?.address)) {
            findViewById<View>(ViewIds.address).visibility = View.VISIBLE
            findViewById<View>(ViewIds.view_address).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.address) as TextView).text = profile?.address
        } else {
            findViewById<View>(ViewIds.address).visibility = View.GONE
            findViewById<View>(ViewIds.view_address).visibility = View.GONE
        }
        try {
            if (!TextUtils.isEmpty(profile?.email)) {
                findViewById<View>(ViewIds.email).visibility = View.VISIBLE
                findViewById<View>(ViewIds.view_email).visibility = View.VISIBLE
                // Example: "scheme:value" displays "value", "a:b:c" displays only "b", and a
                // string with no colon is shown whole.
                val email: List<String> = profile?.email!!
                        .split(":")
                if (email.size > 1) {
                    (findViewById<View>(ViewIds.email) as TextView).text = email[1]
                } else {
                    (findViewById<View>(ViewIds.email) as TextView).text = profile?.email
                }
            } else {
                findViewById<View>(ViewIds.email).visibility = View.GONE
                findViewById<View>(ViewIds.view_email).visibility = View.GONE
            }
        } catch (e: Exception) { // Errors while showing the email are ignored
        }

        if (findViewById<View>(ViewIds.bot_image) != null) {
            val backgroundImage = profile?.backgroundImage
            // When backgroundImage is null nothing is loaded, and the view keeps whatever it
            // already holds.
            if (backgroundImage != null) {
                AppLog.tag()
                "backgroundImage loaded to glide : $backgroundImage"
                Glide.with(applicationContext).load(backgroundImage)
                        .into(findViewById<View>(ViewIds.bot_image) as BImageView)
            }
        }

        if (findViewById<View>(ViewIds.bot_icon) != null) {
            val profileIcon = profile?.profileIcon
            // Skips the icon load once the activity is finishing.
            if (profileIcon != null && !isFinishing) {
                (findViewById<View>(ViewIds.bot_icon)
                        as ContactPhotoView).loadPhoto(profileIcon)
            }
        }
    }
}
