/*
 * The first test sends a two-part bot message (a card and a carousel, the carousel's audio URL
 * pointing at the local server) through the stub stack and polls Realm until both parts are
 * stored. It then opens the bot's conversation screen and lays out its message list at a fixed
 * size so that RecyclerView binds the rows. Taps are checked through the intents recorded on the
 * shadow application and through the replies stored in Realm. The chip stream, the audio player
 * and the persistent-menu handler are reached through the screen's item binder, and a view model
 * comes from its factory, with a do-nothing proxy as the compose view. The second test delivers a
 * file-transfer message and checks the file on disk and the server's request log.
 */
package com.galsavik.messages.bots

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.model.bot.BotProfile
import com.galsavik.messages.rcs.bootAndRunRcsClientJob
import com.galsavik.messages.rcs.rcsPhone
import com.galsavik.messages.stubs.ImsStack
import com.galsavik.messages.stubs.LocalServer
import io.realm.Realm
import java.io.File
import java.lang.reflect.Proxy
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.BotSuggestionAdapter
import unnamed.ComposeView
import unnamed.Conversation
import unnamed.ConversationAddress
import unnamed.ManagedList
import unnamed.PersistentActionClickHandler
import unnamed.SmsMessage2
import unnamed.SmsState
import unnamed.SmsViewModel

/**
 * A chatbot's message from the stack (a card with four suggestions, then a carousel) is stored in the bot's
 * conversation under the profile fetched from the local server; the conversation screen's row binder shows them
 * (BotSuggestionAdapter: the card's suggestions, the carousel's cards), and a tap on each goes through the conversation screen's click actions (its view model from the
 * screen's graph): reply, open URL, dial, compose; a carousel button, an audio card's
 * clip (played and stopped), a chip and the profile's persistent menu. A bot's file is downloaded from the server as it arrives.
 */
@RunWith(RobolectricTestRunner::class)
class BotMessageTest {
    /**
     * The bot's SIP URI serves as both the message sender and the conversation address.
     */
    private val bot = "sip:cricket@botplatform.example"
    private val cardType = "application/vnd.gsma.botmessage.v1.0+json"
    /**
     * One suggestion of each kind: a reply with postback "alert_final", an open-URL action, a dial
     * action and a compose action.
     */
    private val card = """{"message": {"generalPurposeCard": {"layout": {"cardOrientation": "VERTICAL"}, "content": {
        "title": "India vs Australia", "description": "Final, Mumbai, 14:00",
        "suggestions": [
          {"reply": {"displayText": "Alert me", "postback": {"data": "alert_final"}}},
          {"action": {"displayText": "Live score", "urlAction": {"openUrl": {"url": "https://scores.example/final"}}}},
          {"action": {"displayText": "Call helpline", "dialerAction": {"dialPhoneNumber": {"phoneNumber": "+911800111222"}}}},
          {"action": {"displayText": "Share", "composeAction": {"composeTextMessage": {"phoneNumber": "+919876500002", "text": "Watch the final"}}}}
        ]}}}}"""
    /**
     * Three cards, the third holding audio media; the {server} placeholder is replaced with the
     * server's base URL before sending.
     */
    private val carousel = """{"message": {"generalPurposeCardCarousel": {"layout": {"cardWidth": "MEDIUM_WIDTH"}, "content": [
        {"title": "Match 1", "description": "India won", "suggestions": [{"reply": {"displayText": "Highlights", "postback": {"data": "h1"}}}]},
        {"title": "Match 2", "description": "Australia won", "suggestions": [{"action": {"displayText": "Scorecard", "urlAction": {"openUrl": {"url": "https://scores.example/2"}}}}]},
        {"title": "Commentary", "media": {"mediaUrl": "{server}bots/cricket.wav", "mediaContentType": "audio/wav", "height": "SHORT_HEIGHT"}}
        ]}}}"""

    @Before
    fun emptyStore() = defaultSmsAppWithOrganiser()

    @After
    fun stopServer() = LocalServer.stop()

    /**
     * Runs only the main-looper tasks that are due now; it does not advance the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun botCardShowsAndEachSuggestionActs() {
        val server = LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()
        // Both parts go out in one message, so two stored messages are expected from it.
        ImsStack.botMessage("bot-msg-1", bot, "Cricket Scores", listOf(cardType to card, cardType to carousel.replace("{server}", server)))
        // Only messages from the bot that carry bot content count, so a plain reply sent later is
        // left out.
        val stored = { Realm.getDefaultInstance().apply { refresh() }.where(SmsMessage2::class.java).findAll()
            .filter { it.getAddress() == bot && !it.readBotMessages().isNullOrEmpty() } }
        for (i in 0 until 100) if (stored().size < 2) { idle(); Thread.sleep(50) }
        // The card is picked by its first item's title; single fails on none or on duplicates.
        val cardMessage = stored().single { it.readBotMessages()!![0].title == "India vs Australia" }.readBotMessages()!![0]
        // The result is discarded; the call only checks that exactly one stored message is a
        // carousel.
        stored().single { it.readBotMessages()!![0].generalPurposeCardCarouselType }.readBotMessages()!![0]
        assert(LocalServer.requests.any { it.startsWith("rcs/bot messages") })
        val profile = Realm.getDefaultInstance().where(BotProfile::class.java).equalTo("botId", bot).findFirst()
        assertEquals("Cricket Scores", profile?.displayName)

        val app = RuntimeEnvironment.getApplication()
        // The screen is opened on the bot's address passed as an extra.
        val activity = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("address", bot)).setup().get()
        // The view model comes from the screen's own factory and its ViewModelStore.
        val presenter = ViewModelProvider(activity, activity.viewModelFactory)[SmsViewModel::class.java]
        // Every call on this proxy returns null, so it only stands where the handler ignores the
        // compose view's results.
        val composeView = Proxy.newProxyInstance(ComposeView::class.java.classLoader, arrayOf(ComposeView::class.java)) { _, _, _ -> null } as ComposeView
        // The conversation is keyed by the stored message's readTimeSent value, which the thread
        // query below also uses as _id, with the bot as its only recipient.
        val conversation = Conversation(id = stored()[0].readTimeSent(), recipients = ManagedList<ConversationAddress>().apply { add(ConversationAddress(address = bot)) })
        // chipClicks accepts suggestions through onNext, as a chip tap would.
        val chips = activity.messageItemBinder.chipClicks

        // The conversation's rows, as the screen's row binder shows them: each bot message's suggestions in its row
        BotSuggestionAdapter.playingPosition = -1
        // Robolectric does not lay the list out by itself; exact 1080×4000 specs bind every row,
        // and each call lays out again so newly added rows appear.
        val shown = { val list = activity.findViewById<RecyclerView>(R.id.messageList).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000) }
            (0 until list.childCount).map { list.getChildAt(it).findViewById<RecyclerView>(R.id.suggestion1_recycler_view) }.filter { it.visibility == View.VISIBLE } }
        // The card's list is the one whose adapter holds four items.
        val suggestions = shown().single { (it.adapter as BotSuggestionAdapter).itemCount == 4 }
        // Finds a suggestion view by its title text; single fails if none or two match.
        val row = { text: String -> (0 until suggestions.childCount).map { suggestions.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title).text == text } }
        assertEquals(4, suggestions.childCount)

        row("Live score").performClick()
        // The URL action starts an activity whose data is the card's URL.
        assertEquals("https://scores.example/final", shadowOf(app).nextStartedActivity.dataString)
        row("Call helpline").performClick()
        // No dialer here, so the navigator offers the dial intent in a chooser.
        shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            // The intent inside the chooser dials the card's number.
            assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+911800111222", it.dataString) }
        row("Share").performClick()
        // The compose action opens the conversation screen for the number with a botsms: prefix,
        // with the card's text prefilled.
        shadowOf(app).nextStartedActivity.let {
            assertEquals(SMSActivity::class.java.name, it.component?.className)
            assertEquals("botsms:+919876500002", it.getStringExtra("address"))
            assertEquals("Watch the final", it.getStringExtra(Intent.EXTRA_TEXT))
        }
        // The reply is stored as a message to the bot, with the display text as its hint text and
        // the postback data as its web link text.
        row("Alert me").performClick()
        val reply = { Realm.getDefaultInstance().apply { refresh() }.where(SmsMessage2::class.java).findAll()
            .firstOrNull { it.readHintText() == "Alert me" } }
        for (i in 0 until 100) if (reply() == null) { idle(); Thread.sleep(50) }
        assertEquals("alert_final", reply()?.readWebLinkText())
        assertEquals(bot, reply()?.getAddress())
        // The bot's conversation moves on to the reply, which carries no bot content of its own.
        val thread = { Realm.getDefaultInstance().apply { refresh() }.where(Conversation::class.java).equalTo("_id", reply()!!.readTimeSent()).findFirst() }
        // Polls until the conversation's date equals the reply's date.
        for (i in 0 until 100) if (thread()?.date != reply()?.getDate()) { idle(); Thread.sleep(50) }
        assertEquals(reply()?.getDate(), thread()?.date)

        // The carousel is the only horizontal list.
        val cards = shown().single { (it.layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL }
        assertEquals(listOf("Match 1", "Match 2", "Commentary"), (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
        // A tap on Match 2's title opens that card's scorecard URL.
        cards.getChildAt(1).findViewById<View>(R.id.main_title).performClick()
        assertEquals("https://scores.example/2", shadowOf(app).nextStartedActivity.dataString)
        // The audio card plays its clip through the screen's player; a second tap stops it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(server + "bots/cricket.wav")), ShadowMediaPlayer.MediaInfo(90_000, 0))
        val play = cards.getChildAt(2).findViewById<View>(R.id.bot_audio_play_icon)
        play.performClick()
        // Idling lets the player prepare and start.
        idle()
        assertTrue(activity.messageItemBinder.audioPlayer.isPlaying())
        play.performClick()
        assertFalse(activity.messageItemBinder.audioPlayer.isPlaying())

        // Pushing the card's second suggestion ("Live score") into the chip stream opens its URL,
        // just as the row tap did.
        chips.onNext(cardMessage.suggestions[1]!!)
        assertEquals("https://scores.example/final", shadowOf(app).nextStartedActivity.dataString)
        val menu = profile!!.persistentMenuEntry!![0]!!
        assertEquals("Scores", menu.displayText)
        // The handler runs with an empty state and empty lists; the menu's action opens a page on
        // the local server.
        PersistentActionClickHandler(composeView, presenter).apply(menu.action!!, SmsState(), emptyList(), conversation, emptyList())
        // takeIf yields null unless the data ends with the page's path, so assertNotNull fails for
        // any other intent.
        assertNotNull(shadowOf(app).nextStartedActivity.dataString?.takeIf { it.endsWith("bots/cricket.html") })
    }

    @Test
    fun botFileIsDownloadedFromTheServerOnArrival() {
        val server = LocalServer.start()
        // The public downloads folder is created first so the download has somewhere to go.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        rcsPhone()
        bootAndRunRcsClientJob()
        // The body is empty and the file is described by name, size (74), type and server URL.
        ImsStack.botMessage("bot-file-1", bot, "Cricket Scores", listOf("application/vnd.gsma.rcs-ft-http+xml" to ""),
            listOf("cricket.png", "74", "image/png", server + "bots/cricket.png"))
        val downloaded = { Realm.getDefaultInstance().apply { refresh() }.where(SmsMessage2::class.java).findAll()
            .firstOrNull { it.getAddress() == bot && it.getChatPositionVar() == 7 } }
        for (i in 0 until 100) if (downloaded() == null) { idle(); Thread.sleep(50) }
        // readGreeting gives the saved file's path; the file must hold the 74 bytes declared.
        assertEquals(74L, File(downloaded()!!.readGreeting()!!).length())
        // The file must have been fetched from the local server, as recorded in its request log.
        assertTrue(LocalServer.requests.contains("bots/cricket.png null"))
    }
}
