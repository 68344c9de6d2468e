/*
 * Robolectric UI tests that drive SMSActivity and its neighbours as a user and the radio would.
 * Each result is read back from the rows the RecyclerView lays out, the Telephony SMS provider, or
 * the Realm store through RealmRepository. Sends are caught by the shadow SmsManager: radioAnswers
 * waits for a send, checks its address and replies through its sent PendingIntent with a result
 * code. idleUntil polls the main looper while background work finishes. RCS cases first call
 * rcsPhone and bootAndRunRcsClientJob, file cases start LocalServer, and the @After method stops
 * the server after every test.
 */
package com.galsavik.messages.compose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Telephony
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.sync.PermissionActivity
import com.galsavik.messages.service.HeadlessSmsSendService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSmsManager
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import java.io.File
import org.junit.Assert.assertTrue
import unnamed.StickerUrl
import unnamed.ComponentHolder
import unnamed.RealmRepository
import unnamed.RealmContact
import com.galsavik.messages.rcs.bootAndRunRcsClientJob
import com.galsavik.messages.rcs.rcsPhone
import com.galsavik.messages.smsServiceInPlace
import com.galsavik.messages.gallery.GalleryActivity
import com.galsavik.messages.gallery.PreviewActivity
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.location.MapsActivity
import com.galsavik.messages.messages.group.MessageInfoActivity
import com.galsavik.messages.messages.search.JioMessageSearchActivity
import java.time.Duration
import unnamed.BroadcastContact
import com.galsavik.messages.screens2.ScreensPhone
import com.galsavik.messages.stubs.LocalServer
import org.junit.After

/**
 * The conversation and compose screen: opened from the inbox's compose button and from an smsto: intent;
 * typed messages go out through the SmsManager (Robolectric's shadow records them; the test answers each
 * send's sent PendingIntent as the radio would) and show their status in the thread and the SMS provider;
 * "respond via message" (an incoming call's quick reply) sends its text too.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val number = "+919876543210"
    /**
     * The tests read and clear the last multipart send recorded on this shadow.
     */
    private val smsManager get() = shadowOf(SmsManager.getDefault())

    @Before
    fun setUp() {
        // Order matters: the app becomes the default SMS app, SEND_SMS is granted and the SMS
        // service is put in place. Then the recorded send is cleared, so radioAnswers' waits and
        // the null check in emptyMessageIsNotSent see only this test's sends.
        defaultSmsAppWithOrganiser()
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        smsServiceInPlace()
        smsManager.clearLastSentMultipartTextMessageParams()
    }

    @After
    fun stopServer() = LocalServer.stop()

    /**
     * Polls for at most 10 seconds; each round runs the main looper's pending tasks and sleeps 20
     * ms so background threads can post more work. It does not fail on timeout, leaving the
     * mismatch to the assertion after it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs whatever the work that met the condition posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An smsto: intent reaches the launcher activity, which opens the compose screen. */
    private fun openFromSmsto(): SMSActivity {
        // PermissionActivity is only created, not set up; the compose Intent it starts is then
        // replayed into a fully set up SMSActivity.
        val gate = Robolectric.buildActivity(PermissionActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smsto:$number"))).create().get()
        val compose = shadowOf(gate).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, compose.component!!.className)
        return Robolectric.buildActivity(SMSActivity::class.java, compose).setup().get()
    }

    private fun typeAndSend(screen: SMSActivity, text: String) {
        screen.findViewById<EditText>(R.id.message).setText(text)
        screen.findViewById<View>(R.id.send).performClick()
    }

    /** Waits for the send of this text, then answers its sent PendingIntent with the radio's result code. */
    private fun radioAnswers(text: String, resultCode: Int): ShadowSmsManager.TextMultipartParams {
        // Matches only a send whose parts are exactly one part equal to the text, so a text split
        // into several parts would never match.
        idleUntil { smsManager.lastSentMultipartTextMessageParams?.parts == listOf(text) }
        val params = smsManager.lastSentMultipartTextMessageParams
        assertEquals(number, params.destinationAddress)
        // Clearing before replying makes the next call wait for a fresh send; without it, the
        // retry of "Hello" in failedSendShowsAsFailedAndIsSentAgainOnTap would match the first
        // send at once.
        smsManager.clearLastSentMultipartTextMessageParams()
        val sent = shadowOf(params.sentIntents[0]).savedIntent
        // An ordered broadcast carries a result code, set here as the radio would set it. The
        // tests below expect RESULT_OK to show as Sent and RESULT_ERROR_GENERIC_FAILURE as Failed.
        app.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null)
        return params
    }

    /** The thread's rows as shown (oldest first): text and status. */
    /** "Hello" sent from the screen, then long-pressed: the message's dialog is open. */
    private fun longPressASentMessage(): SMSActivity {
        // Waiting for the Sent row first makes the long press land on a bound row; child 0 is that
        // row because the thread holds only it.
        val screen = openFromSmsto()
        typeAndSend(screen, "Hello")
        radioAnswers("Hello", Activity.RESULT_OK)
        idleUntil { shown(screen) == listOf("Hello" to "Sent") }
        screen.findViewById<RecyclerView>(R.id.messageList).getChildAt(0).performLongClick()
        return screen
    }

    /** The thread's rows (oldest first), laid out tall enough for all. */
    private fun rows(screen: SMSActivity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.messageList)
        // Exact 1000 by 4000 pixel specs plus a layout pass make the RecyclerView bind rows over
        // the whole height; rows outside the laid out area would not be children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // Children are read from last to first, and this reversal gives the oldest-first order the
        // assertions compare against, e.g. Hello, then See you at 6.
        return (list.childCount - 1 downTo 0).map { list.getChildAt(it) }
    }

    private fun shown(screen: SMSActivity): List<Pair<String, String>> {
        return rows(screen).map {
            it.findViewById<TextView>(R.id.body).text.toString() to it.findViewById<TextView>(R.id.status).text.toString()
        }
    }

    private fun provider(): List<Triple<String, String, Int>> =
        app.contentResolver.query(Telephony.Sms.CONTENT_URI, arrayOf("address", "body", "type"), null, null, "date")!!.use {
            generateSequence { if (it.moveToNext()) Triple(it.getString(0), it.getString(1), it.getInt(2)) else null }.toList()
        }

    @Test
    fun composeButtonOpensTheScreenForANewMessage() {
        // setup() takes the inbox through create, start and resume; the idle lets its posted work
        // finish before the compose button is clicked.
        val inbox = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        inbox.findViewById<View>(R.id.compose).performClick()
        val compose = shadowOf(app).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, compose.component!!.className)

        val screen = Robolectric.buildActivity(SMSActivity::class.java, compose).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.compose_add_item).visibility)
        // A new message has no thread yet: the recipient picker is visible and threadId is 0.
        assertEquals(0L, screen.threadId)
        // Or a new group
        shadowOf(screen).clickMenuItem(R.id.compose_group)
        assertEquals(CreateGroup::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun twoTypedMessagesAreSentAndShowAsSent() {
        val screen = openFromSmsto()
        // Opened for a known number, the screen hides the recipient picker.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.compose_add_item).visibility)

        typeAndSend(screen, "Hello")
        // Each send is answered before the next text is typed, so the two sends are caught one at
        // a time.
        radioAnswers("Hello", Activity.RESULT_OK)
        typeAndSend(screen, "See you at 6")
        radioAnswers("See you at 6", Activity.RESULT_OK)

        idleUntil { shown(screen) == listOf("Hello" to "Sent", "See you at 6" to "Sent") }
        assertEquals(listOf("Hello" to "Sent", "See you at 6" to "Sent"), shown(screen))
        // Both provider rows carry MESSAGE_TYPE_SENT, in date order.
        assertEquals(listOf(Triple(number, "Hello", Telephony.Sms.MESSAGE_TYPE_SENT),
            Triple(number, "See you at 6", Telephony.Sms.MESSAGE_TYPE_SENT)), provider())
    }

    @Test
    fun failedSendShowsAsFailedAndIsSentAgainOnTap() {
        val screen = openFromSmsto()
        typeAndSend(screen, "Hello")
        radioAnswers("Hello", SmsManager.RESULT_ERROR_GENERIC_FAILURE)
        idleUntil { shown(screen) == listOf("Hello" to "Failed") }
        assertEquals(listOf("Hello" to "Failed"), shown(screen))
        assertEquals(listOf(Triple(number, "Hello", Telephony.Sms.MESSAGE_TYPE_FAILED)), provider())
        // The radio's error code is stored with the failed message.
        app.contentResolver.query(Telephony.Sms.CONTENT_URI, arrayOf("error_code"), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(SmsManager.RESULT_ERROR_GENERIC_FAILURE, it.getInt(0))
        }

        // Tapping the Failed row sends it again. The second reply turns the same provider row into
        // MESSAGE_TYPE_SENT rather than adding one, as the single-entry list shows.
        screen.findViewById<RecyclerView>(R.id.messageList).getChildAt(0).performClick()
        radioAnswers("Hello", Activity.RESULT_OK)
        idleUntil { shown(screen) == listOf("Hello" to "Sent") }
        assertEquals(listOf("Hello" to "Sent"), shown(screen))
        assertEquals(listOf(Triple(number, "Hello", Telephony.Sms.MESSAGE_TYPE_SENT)), provider())
    }

    @Test
    fun emptyMessageIsNotSent() {
        val screen = openFromSmsto()
        typeAndSend(screen, "")
        // With nothing to wait for, a fixed 300 ms pause and an idle give any background send a
        // chance to appear before its absence is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(smsManager.lastSentMultipartTextMessageParams)
        assertEquals(emptyList<Triple<String, String, Int>>(), provider())
        assertEquals(emptyList<Pair<String, String>>(), shown(screen))
    }

    @Test
    fun openingTheThreadMarksItsMessagesRead() {
        // After receiveSms, the thread found by the number has one unseen message, "Call me";
        // opening SMSActivity with only that threadId must leave none unseen.
        val received = ComponentHolder.component.messageRepository().receiveSms(1, number, "Call me", 0L, false, "", "")
        val threadId = ComponentHolder.component.conversationRepository().getConversationByName(number)!!.id
        assertEquals(listOf("Call me"), RealmRepository.getUnseenMessages(threadId).map { it.readHintText() })

        Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", threadId)).setup()
        idleUntil { RealmRepository.getUnseenMessages(threadId).isEmpty() }
        assertEquals(listOf<String>(), RealmRepository.getUnseenMessages(threadId).map { it.readHintText() })
        assertEquals(received.readTimeSent(), threadId)
    }

    @Test
    fun unsentTextStaysAsTheThreadsDraft() {
        // A second SMSActivity is built from the Intent of the screen openFromSmsto returns.
        // Pause, stop and destroy then run its teardown while the text is still typed.
        val screen = Robolectric.buildActivity(SMSActivity::class.java, openFromSmsto().intent).setup()
        screen.get().findViewById<EditText>(R.id.message).setText("See you")
        screen.pause().stop().destroy()

        // Reopened with only the threadId, so the text can come only from what the first screen
        // stored.
        val reopened = Robolectric.buildActivity(SMSActivity::class.java,
            Intent().putExtra("threadId", screen.get().threadId)).setup().get()
        assertEquals("See you", reopened.findViewById<EditText>(R.id.message).text.toString())
    }

    @Test
    fun respondViaMessageSendsTheTextToTheCaller() {
        // The intent service is created and handed the intent directly; the number comes from the
        // smsto: URI and the text from EXTRA_TEXT.
        Robolectric.buildIntentService(HeadlessSmsSendService::class.java,
            Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:$number"))
                .putExtra(Intent.EXTRA_TEXT, "Can't talk now")).create().handleIntent()
        radioAnswers("Can't talk now", Activity.RESULT_OK)
        idleUntil { provider() == listOf(Triple(number, "Can't talk now", Telephony.Sms.MESSAGE_TYPE_SENT)) }
        assertEquals(listOf(Triple(number, "Can't talk now", Telephony.Sms.MESSAGE_TYPE_SENT)), provider())
        // under the caller's conversation
        val threadId = app.contentResolver.query(Telephony.Sms.CONTENT_URI, arrayOf("thread_id"), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        // The provider row's thread_id is looked up in Realm, and its single recipient must be the
        // caller, so both stores share one thread id.
        assertEquals(listOf(number), RealmRepository.getConversationById(threadId)!!.recipients.map { it.address })
    }

    @Test
    fun sendtoIntentOpensTheScreenWithTheNumber() {
        val gate = Robolectric.buildActivity(PermissionActivity::class.java,
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).putExtra("sms_body", "Hi")).create().get()
        val compose = shadowOf(gate).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, compose.component!!.className)
        val screen = Robolectric.buildActivity(SMSActivity::class.java, compose).setup().get()
        assertEquals(listOf(number), RealmRepository.getConversationById(screen.threadId)!!.recipients.map { it.address })
        // ACTION_SENDTO carries the body in sms_body, which must land in the message box. The
        // title check keeps only digits and '+', so spaces or dashes from number formatting don't
        // affect the comparison.
        assertEquals("Hi", screen.findViewById<EditText>(R.id.message).text.toString())
        // Never renamed, the thread is titled with its number
        assertEquals(number, screen.title.filter { it.isDigit() || it == '+' }.toString())
    }

    @Test
    fun longPressDeletesTheMessage() {
        val screen = longPressASentMessage()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button deletes; the wait ends once both the provider and the laid out list
        // are empty.
        idleUntil { provider().isEmpty() && shown(screen).isEmpty() }
        assertEquals(emptyList<Triple<String, String, Int>>(), provider())
        assertEquals(emptyList<Pair<String, String>>(), shown(screen))
    }

    @Test
    fun longPressShowsTheMessagesDetails() {
        val screen = longPressASentMessage()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The neutral button opens a second dialog, which becomes the latest one; its message text
        // must contain the number.
        shadowOf(Looper.getMainLooper()).idle()
        val details = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(details.findViewById<TextView>(android.R.id.message)!!.text.contains(number))
    }

    @Test
    fun backClosesTheScreenThroughItsState() {
        val screen = openFromSmsto()
        // Back goes through the screen's own handling, and after idling the activity must be
        // finishing.
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun searchOpensTheThreadWithTheFoundMessageSelected() {
        val messages = ComponentHolder.component.messageRepository()
        // Two messages in one thread, dated 1000 and 2000. The query "lunch" is expected to select
        // only the first, despite the capital L.
        messages.receiveSms(1, number, "Lunch at 1?", 1000L, false, "", "")
        messages.receiveSms(1, number, "Call me", 2000L, false, "", "")
        val threadId = ComponentHolder.component.conversationRepository().getConversationByName(number)!!.id

        val screen = Robolectric.buildActivity(SMSActivity::class.java,
            Intent().putExtra("threadId", threadId).putExtra("query", "lunch")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.messageList)
        // Rows are read as setup laid them out, without rows(); the selection comes from
        // View.isSelected.
        val selected = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isSelected }
        assertEquals(listOf("Lunch at 1?"), selected.map { it.findViewById<TextView>(R.id.body).text.toString() })
    }

    @Test
    fun sharedFileAndStickerAreSentAsFiles() {
        // The thread is fetched by the number before the screen opens. The extras describe the
        // share: address, file URI, MIME type and body text.
        val threadId = ComponentHolder.component.conversationRepository().getConversationByName(number)!!.id
        val picture = File(app.cacheDir, "trip.jpg").apply { writeText("JPEG picture bytes") }
        val screen = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", threadId)
            .putExtra("file_address", number).putExtra("file_uri", Uri.fromFile(picture).toString())
            .putExtra("mime_types", "image/jpeg").putExtra("smsBody", "Our trip")).setup().get()
        assertEquals("Our trip", screen.findViewById<EditText>(R.id.message).text.toString())
        // sendSticker is called directly with sticker id 7 in package smileys; the expected cache
        // file name below, sticker_smileys_7.png, is built from those two values.
        screen.sendSticker(StickerUrl(id = 7, packageId = "smileys", imageData = byteArrayOf(1, 2, 3)))

        // A lambda, so each poll refreshes the Realm and reads the thread again; the refresh lets
        // the test thread's Realm see writes made elsewhere.
        val files = { RealmRepository.getInstance().apply { refreshRealm() }.getMessagesByThreadSorted(threadId).toList() }
        idleUntil { files().size == 2 }
        // Sorted by id so the picture comes before the sticker in both lists compared below.
        val sent = files().sortedBy { it.getId() }
        assertEquals(listOf(picture.path, File(app.cacheDir, "sticker_smileys_7.png").path), sent.map { it.readGreeting() })
        assertEquals(listOf("image/jpeg", "image/png"), sent.map { it.readContentType() })
        // Every sent file row must pass checkLocked and be addressed to the number.
        assertTrue(sent.all { it.checkLocked() && it.address == number })
    }

    @Test
    fun stickerInAnRcsGroupIsSentToTheGroup() {
        rcsPhone()
        bootAndRunRcsClientJob()
        // The group thread is looked up by the address "Weekend trip". createGroupChat2 gets a
        // contact with id 7 and that thread id, so the sticker row is expected to give "7" from
        // readGroup and "Weekend trip" from readSummary.
        val threadId = ComponentHolder.component.conversationRepository().getConversationByAddress("Weekend trip")!!.id
        ComponentHolder.component.messageRepository().createGroupChat2(RealmContact().apply { id = 7; setPhoneValue("Weekend trip"); setVersionNumber(threadId) })
        val screen = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", threadId)).setup().get()
        screen.sendSticker(StickerUrl(id = 7, packageId = "smileys", imageData = byteArrayOf(1, 2, 3)))

        // Only rows passing checkLocked are counted, so other rows in the group thread don't
        // change the size.
        val sent = { RealmRepository.getInstance().apply { refreshRealm() }.getMessagesByThreadSorted(threadId).filter { it.checkLocked() } }
        idleUntil { sent().size == 1 }
        assertEquals(listOf("7" to "Weekend trip"), sent().map { it.readGroup() to it.readSummary() })
    }

    @Test
    fun deliveryReportMarksTheMessageDelivered() {
        val screen = openFromSmsto()
        // Delivery reports are switched on before typing, so the send carries delivery intents,
        // which the params returned by radioAnswers expose.
        screen.preferences.delivery.set(true)
        typeAndSend(screen, "Hello")
        val delivered = shadowOf(radioAnswers("Hello", Activity.RESULT_OK).deliveryIntents[0]).savedIntent
        // The first delivery intent is answered with RESULT_OK.
        app.sendOrderedBroadcast(delivered, null, null, null, Activity.RESULT_OK, null, null)

        val message = { RealmRepository.getInstance().apply { refreshRealm() }.getMessagesByThreadSorted(screen.threadId).single() }
        // Polls the Realm row until readBoxType is 0. The provider's status column must also be 0,
        // which is Telephony.Sms.STATUS_COMPLETE.
        idleUntil { message().readBoxType() == 0 }
        assertEquals(0, message().readBoxType())
        assertEquals(0, app.contentResolver.query(Telephony.Sms.CONTENT_URI, arrayOf("status"), null, null, null)!!
            .use { it.moveToFirst(); it.getInt(0) })
    }

    @Test
    fun typedTextGoesAsSmsToANumberThatIsNoRcsUserAndAsAChatToOneThatIs() {
        rcsPhone()
        bootAndRunRcsClientJob()
        val sms = openFromSmsto()
        shadowOf(Looper.getMainLooper()).idle() // the stack's capability answer
        typeAndSend(sms, "Hello")
        radioAnswers("Hello", Activity.RESULT_OK)

        // Listing the number in ims.rcs_users before the second open makes that screen treat it as
        // an RCS user; the finally block clears it so no later test inherits it.
        System.setProperty("ims.rcs_users", number)
        try {
            val chat = openFromSmsto()
            shadowOf(Looper.getMainLooper()).idle()
            typeAndSend(chat, "Lunch at one?")
            // A chat row passes through Sent and then Delivered; idleFor moves the main looper's
            // clock a second ahead so work posted with a delay runs.
            idleUntil { shown(chat).lastOrNull() == ("Lunch at one?" to "Sent") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            idleUntil { shown(chat).lastOrNull() == ("Lunch at one?" to "Delivered") }
            // Both messages share the thread of the one number, so the chat screen also shows the
            // earlier SMS.
            assertEquals(listOf("Hello" to "Sent", "Lunch at one?" to "Delivered"), shown(chat))
            // No SMS was recorded for the chat, because the earlier SMS send was already cleared
            // by radioAnswers.
            assertNull(smsManager.lastSentMultipartTextMessageParams)
        } finally {
            System.clearProperty("ims.rcs_users")
        }
    }

    /** A file picked with the attach control, previewed and sent; returns the preview. */
    private fun attach(screen: SMSActivity, file: File, beforeSend: () -> Unit = {}): PreviewActivity {
        // The attach control must start ACTION_GET_CONTENT for a result. The file's URI is
        // returned as that result, and the PreviewActivity the screen then starts is set up.
        screen.findViewById<View>(R.id.attach).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // beforeSend runs after the preview opens and before send is clicked, so a caller can
        // change the file, e.g. delete it to make its upload fail.
        beforeSend()
        preview.findViewById<View>(R.id.send).performClick()
        return preview
    }

    @Test
    fun pickedFilesArePreviewedAPickedPlaceIsSentAndTapsOpenThem() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()
        val screen = openFromSmsto()
        // A video and an audio file preview in the player, a picture as the image
        for (name in listOf("clip.mp4", "song.mp3")) {
            // Both the video and the audio file are expected to preview in the video view.
            assertEquals(View.VISIBLE, attach(screen, File(app.cacheDir, name).apply { writeText(name) }).findViewById<View>(R.id.video).visibility)
        }
        assertEquals(View.VISIBLE, attach(screen, File(app.cacheDir, "beach.jpg").apply { writeText("JPEG") }).findViewById<View>(R.id.image).visibility)
        screen.findViewById<View>(R.id.location).performClick()
        val map = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MapsActivity::class.java.name, map.intent.component!!.className)
        // The map result carries latitude 12.97, longitude 77.59 and address MG Road. The row
        // shows the address, and the tap below opens a URI ending daddr=12.97,77.59.
        shadowOf(screen).receiveResult(map.intent, 2, Intent().putExtra("Lat", 12.97).putExtra("Long", 77.59).putExtra("address", "MG Road"))
        // Rows keep the order of sending: clip.mp4, song.mp3, beach.jpg, then the place.
        idleUntil { shown(screen).map { it.first } == listOf("clip.mp4", "song.mp3", "beach.jpg", "MG Road") }
        // The stack has the location
        idleUntil { shown(screen).last() == ("MG Road" to "Sent") }
        assertEquals("MG Road" to "Sent", shown(screen).last())

        // Finds the one row whose body equals the text; single fails if none or several match.
        val row = { text: String -> rows(screen).single { it.findViewById<TextView>(R.id.body).text.toString() == text } }
        row("clip.mp4").performClick()
        shadowOf(app).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("video/mp4", it.type)
            // The video opens through a content URI under the provider's cache path, not through
            // its file path.
            assertEquals("content://com.galsavik.messages.provider/cache/clip.mp4", it.dataString)
        }
        row("beach.jpg").performClick()
        assertEquals(GalleryActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        row("MG Road").performClick()
        // Latitude, then longitude
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("daddr=12.97,77.59"))
    }

    @Test
    fun theThreadsMenuOpensItsSearch() {
        val screen = openFromSmsto()
        shadowOf(screen).clickMenuItem(R.id.search)
        shadowOf(app).nextStartedActivity.let {
            assertEquals(JioMessageSearchActivity::class.java.name, it.component!!.className)
            assertEquals(screen.threadId, it.getLongExtra("threadId", 0))
        }
    }

    @Test
    fun aBroadcastListsMessageShowsItsTextAndStatusInTheThreadAndItsInfo() {
        // addMembers returns a list of two members, and its title joins their lookup keys, giving
        // "Asha, Bala".
        val list = ComponentHolder.component.conversationRepository().addMembers(0, listOf(
            BroadcastContact(address = number, lookupKey = "Asha"), BroadcastContact(address = "+919812345678", lookupKey = "Bala")))!!.id
        // A message already in a member's thread: the list's messages take ids of their own
        RealmRepository.realm.executeTransaction { it.insert(ScreensPhone.received(1, 99, number, "Earlier")) }
        val screen = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", list)).setup().get()
        assertEquals("Asha, Bala", screen.title.toString())
        typeAndSend(screen, "Hello all")
        // The radio sends each member's copy
        val copies = { RealmRepository.getInstance().apply { refreshRealm() }.realm.where(unnamed.SmsMessage2::class.java).findAll()
            .filter { it.readHintText() == "Hello all" && !it.address.isNullOrEmpty() } }
        // Copies are the Realm rows with this text and a non-empty address; two are expected, one
        // per member.
        idleUntil { copies().size == 2 }
        for (copy in copies().map { it.getId() }) {
            // Each copy gets its own SMS_SENT broadcast with its id and RESULT_OK. The loop waits
            // for that copy's readStateText to reach 2 before answering the next.
            app.sendOrderedBroadcast(Intent("com.galsavik.messages.android.SMS_SENT").putExtra("id", copy), null, null, null, Activity.RESULT_OK, null, null)
            idleUntil { RealmRepository.getInstance().apply { refreshRealm() }.getMessageById(copy)?.readStateText() == 2 }
        }
        // Once both copies are answered, the list shows a single row, Sent.
        idleUntil { shown(screen) == listOf("Hello all" to "Sent") }
        assertEquals(listOf("Hello all" to "Sent"), shown(screen))
        // Message 1, inserted before the send, still reads "Earlier", so no copy took its id.
        assertEquals("Earlier", RealmRepository.getInstance().getMessageById(1)?.readHintText())

        // Its info, from the long press dialog's details
        screen.findViewById<RecyclerView>(R.id.messageList).getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The neutral button starts MessageInfoActivity, and that Intent is replayed into a set up
        // activity.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MessageInfoActivity::class.java.name, opened.component!!.className)
        val info = Robolectric.buildActivity(MessageInfoActivity::class.java, opened).setup().get()
        assertEquals("Hello all", info.findViewById<TextView>(R.id.body).text.toString())
        assertEquals("Sent", info.findViewById<TextView>(R.id.status).text.toString())
        // A text shows none of the location, picture, audio and file blocks
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.layout_location, R.id.layout_thumbnail, R.id.audio_layout, R.id.layout_file).map { info.findViewById<View>(it).visibility })
    }

    @Test
    fun aPictureSentToABroadcastListShowsItsCopiesStatusInTheList() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()
        val list = ComponentHolder.component.conversationRepository().addMembers(0, listOf(
            BroadcastContact(address = number, lookupKey = "Asha"), BroadcastContact(address = "+919812345678", lookupKey = "Bala")))!!.id
        val screen = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", list)).setup().get()
        attach(screen, File(app.cacheDir, "beach.jpg").apply { writeText("JPEG") })
        // The stack reports each member's copy sent
        val copies = { RealmRepository.getInstance().apply { refreshRealm() }.realm.where(unnamed.SmsMessage2::class.java).findAll()
            .filter { !it.address.isNullOrEmpty() }.map { it.getChatPositionVar() } }
        // Reads getChatPositionVar of every row with a non-empty address. The wait needs both
        // copies at 0 and the list row showing Sent at the same time.
        idleUntil { copies() == listOf(0, 0) && shown(screen) == listOf("beach.jpg" to "Sent") }
        assertEquals(listOf(0, 0), copies())
        assertEquals(listOf("beach.jpg" to "Sent"), shown(screen))
    }

    @Test
    fun aContactCardSentToABroadcastListShowsAsAFileInItsInfo() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()
        val list = ComponentHolder.component.conversationRepository().addMembers(0, listOf(BroadcastContact(address = number, lookupKey = "Asha"),
            BroadcastContact(address = "+919812345678", lookupKey = "Bala"), BroadcastContact(address = "+919900112233", lookupKey = "Chitra")))!!.id
        val screen = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", list)).setup().get()
        // The vCard text is 72 bytes: 12 + 12 + 20 + 18 + 10 for its five lines with newlines.
        // That is the size the info must show as "72 B".
        attach(screen, File(app.cacheDir, "front_desk.vcf").apply { writeText("BEGIN:VCARD\nVERSION:3.0\nFN:Front Desk Lobby\nTEL:+918040001234\nEND:VCARD\n") })
        // Waits on the status alone; the row's body text is not compared.
        idleUntil { shown(screen).map { it.second } == listOf("Sent") }

        rows(screen).single().performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val info = Robolectric.buildActivity(MessageInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A sent card has no name of its own: its info shows the file block
        assertEquals(View.VISIBLE to View.GONE, info.findViewById<View>(R.id.layout_file).visibility to info.findViewById<View>(R.id.layout_contact).visibility)
        assertEquals("front_desk.vcf" to "72 B", info.findViewById<TextView>(R.id.file_name).text.toString() to info.findViewById<TextView>(R.id.file_size).text.toString())
    }

    @Test
    fun aFileWhoseUploadFailsShowsAsFailedAndIsSentAgainOnTap() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()
        val screen = openFromSmsto()
        val picture = File(app.cacheDir, "beach.jpg").apply { writeText("JPEG") }
        // The picture is deleted after the preview opens and before send, so the upload finds no
        // file and the row shows Failed.
        attach(screen, picture) { picture.delete() }
        idleUntil { shown(screen) == listOf("beach.jpg" to "Failed") }
        assertEquals(listOf("beach.jpg" to "Failed"), shown(screen))

        // The file is written back before the tap so the resend can upload it.
        picture.writeText("JPEG")
        rows(screen).single().performClick()
        idleUntil { shown(screen) == listOf("beach.jpg" to "Sent") }
        assertEquals(listOf("beach.jpg" to "Sent"), shown(screen))
    }
}
