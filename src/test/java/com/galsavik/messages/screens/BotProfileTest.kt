/*
 * Checks the bot profile screen as it is reached from a bot's conversation. open starts
 * SMSActivity for the bot's address, clicks its info menu item and builds BotActivity from the
 * intent that click started, so the launch path is covered as well as the screen. One test stores
 * a BotProfile in Realm first and checks the shown fields and the website and phone actions. The
 * other uses an id with no stored profile and polls until the screen shows its no-info state.
 */
package com.galsavik.messages.screens

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.main.BotActivity
import com.galsavik.messages.main.PrivacyPolicy
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.model.bot.BotProfile
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RealmRepository

/** The bot profile screen (extra "ID": the bot's service id), opened from the bot's thread, over the app's store of bot profiles. */
@RunWith(RobolectricTestRunner::class)
class BotProfileTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = defaultSmsAppWithOrganiser()

    /** The bot's thread's info. */
    private fun open(id: String): BotActivity {
        val thread = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("address", id)).setup().get()
        shadowOf(thread).clickMenuItem(R.id.info)
        // nextStartedActivity consumes the started intent. Later calls in a test therefore see
        // only activities started after this screen opened.
        return Robolectric.buildActivity(BotActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun aStoredProfileIsShownAndItsWebsiteAndNumberOpen() {
        // The profile is written before the screen opens, so the screen finds it in the store for
        // this bot id.
        RealmRepository.realm.executeTransaction { realm ->
            realm.insertOrUpdate(BotProfile().apply {
                botId = "acme@botplatform"; displayName = "Acme Bank"; displayDesc = "Banking on chat"
                number = "1800123456"; website = "https://acme.example"; email = "mailto:help@acme.example"
                date = System.currentTimeMillis()
            })
        }
        val bot = open("acme@botplatform")
        assertEquals("Acme Bank", bot.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Banking on chat", bot.findViewById<TextView>(R.id.desc).text.toString())
        // The email is stored with a mailto: prefix but is expected to show without it.
        assertEquals("help@acme.example", bot.findViewById<TextView>(R.id.email).text.toString())

        bot.findViewById<View>(R.id.website).performClick()
        val site = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyPolicy::class.java.name, site.component!!.className)
        assertEquals("https://acme.example", site.getStringExtra("URL"))
        bot.findViewById<View>(R.id.phone).performClick()
        // The phone click may start a chooser that wraps the dial intent in EXTRA_INTENT.
        // Unwrapping it when present lets the check hold either way.
        val dial = shadowOf(app).nextStartedActivity.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }
        assertEquals(Uri.parse("tel:1800123456"), dial.data)
    }

    @Test
    fun aBotWithoutAProfileThatCantBeFetchedShowsNoInfo() {
        val bot = open("unknown@botplatform")
        val noInfo = bot.findViewById<View>(R.id.txt_no_info)
        // The screen reaches its final state asynchronously. The loop idles the main looper and
        // sleeps 20 ms per round, up to 500 rounds (about 10 s), until the no-info view becomes
        // visible.
        repeat(500) { if (noInfo.visibility != View.VISIBLE) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(View.VISIBLE, noInfo.visibility)
        // A hidden progress bar confirms the screen stopped loading rather than still waiting.
        assertEquals(View.GONE, bot.findViewById<View>(R.id.progressbar).visibility)
    }
}
