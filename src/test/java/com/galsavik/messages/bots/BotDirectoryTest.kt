/*
 * Both tests start the local server before the phone is set up and booted. They then poll the
 * server's request log and a freshly refreshed Realm store, idling the main looper, until the
 * expected rows or requests appear. The first test checks the stored profiles, the bot contacts
 * and the repeating alarm. The second overrides the chatbot password with a system property and
 * checks that a bot message is held behind pending job 7 with nothing stored. It then sets the
 * password in the prefs and runs the retry job service by hand to deliver the message.
 */
package com.galsavik.messages.bots

import android.app.AlarmManager
import android.content.Context
import android.app.job.JobScheduler
import android.os.Looper
import com.galsavik.messages.job.BotRetryJobService
import com.galsavik.messages.stubs.ImsStack
import unnamed.BotMessageProcessor
import unnamed.SmsMessage2
import com.galsavik.messages.model.bot.BotProfile
import com.galsavik.messages.parser.BotStoreServiceReceiver
import com.galsavik.messages.rcs.bootAndRunRcsClientJob
import com.galsavik.messages.rcs.rcsPhone
import com.galsavik.messages.stubs.LocalServer
import io.realm.Realm
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.Contact

/**
 * The chatbot directory: on SIP registration the app fetches the directory the RCS config names (the local server)
 * with the config's chatbot credentials, stores each bot as a contact, fetches each bot's profile (BotProfileWorker)
 * and sets the daily alarm that fetches the directory again.
 */
@RunWith(RobolectricTestRunner::class)
class BotDirectoryTest {

    @Before
    fun emptyStore() = defaultSmsAppWithOrganiser()

    /**
     * System properties are process-wide and outlive a test, so the password override must be
     * cleared here or it would reach the next test.
     */
    @After
    fun stopServer() {
        LocalServer.stop()
        System.clearProperty("ims.chatbot_password")
    }

    @Test
    fun directoryAndTwoProfilesLoadOnRegistration() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()

        // refresh() on each call lets this thread's instance see rows written on other threads.
        val profiles = { Realm.getDefaultInstance().apply { refresh() }.where(BotProfile::class.java).findAll().map { it.displayName } }
        // The loop always runs 100 times, but it idles and sleeps only while fewer than two
        // profiles exist, so it waits at most about 5 s.
        for (i in 0 until 100) if (profiles().size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(setOf("Cricket Scores", "Rail Travel"), profiles().toSet())
        // Bot contacts are the ones with a non-empty botid.
        val bots = Realm.getDefaultInstance().where(Contact::class.java).findAll().filter { it.botid.isNotEmpty() }
        assertEquals(setOf("sip:cricket@botplatform.example", "sip:travel@botplatform.example"), bots.map { it.botid }.toSet())
        assert(LocalServer.requests.contains("rcs/chatbots messages"))
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // firstOrNull gives null when no alarm targets BotStoreServiceReceiver, which
        // assertNotNull then reports.
        val daily = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.component?.className == BotStoreServiceReceiver::class.java.name }
        assertNotNull(daily)
        assertEquals(AlarmManager.INTERVAL_DAY, daily!!.interval)
    }

    @Test
    fun wrongPasswordIsRefusedAndTheProfileFetchRetried() {
        LocalServer.start()
        // Set before the phone is set up and booted, so it is in force for the directory and
        // profile requests.
        System.setProperty("ims.chatbot_password", "not-the-password")
        rcsPhone()
        bootAndRunRcsClientJob()
        // A bot message with one suggestion arrives while the bot's profile cannot be fetched.
        ImsStack.botMessage("bot-msg-2", "sip:cricket@botplatform.example", "Cricket Scores",
            listOf(BotMessageProcessor.getBotSuggestionContentType() to """{"suggestions": [{"reply": {"displayText": "Hi", "postback": {"data": "hi"}}}]}"""))
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val asked = { LocalServer.requests.containsAll(listOf("rcs/chatbots messages", "rcs/bot messages")) }
        // Waits until both pending job 7 and both requests exist, at most 100 rounds.
        for (i in 0 until 100) if (scheduler.getPendingJob(7) == null || !asked()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val retry = scheduler.getPendingJob(7)!!
        assertEquals(BotRetryJobService::class.java.name, retry.service.className)
        assertEquals("sip:cricket@botplatform.example", retry.extras.getString("id"))
        // The job's extras carry the bot's id and a retry value of 2.
        assertEquals(2, retry.extras.getInt("retry"))
        assert(asked())
        val realm = Realm.getDefaultInstance().apply { refresh() }
        // Nothing about the bot is stored yet: no profile, no contact and no message.
        assertEquals(0, realm.where(BotProfile::class.java).findAll().size)
        assertEquals(0, realm.where(Contact::class.java).findAll().count { it.botid.isNotEmpty() })
        assertEquals(0, realm.where(SmsMessage2::class.java).findAll().count { it.getAddress() == "sip:cricket@botplatform.example" })

        // The password is right again (a new registration's config): the retry job delivers the held message.
        ComponentHolder.component.messageProvider.get().configPassword.set("bots-2026")
        // The job runs directly, not through the scheduler, so no JobParameters are passed.
        Robolectric.buildService(BotRetryJobService::class.java).create().get().onStartJob(null)
        val delivered = { Realm.getDefaultInstance().apply { refresh() }.where(SmsMessage2::class.java).findAll()
            .filter { it.getAddress() == "sip:cricket@botplatform.example" } }
        for (i in 0 until 100) if (delivered().isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // The delivered message keeps its suggestion, and the retry has also stored the bot's
        // profile.
        assertEquals("Hi", delivered().single().readBotMessages()!![0].suggestions[0]!!.displayText)
        assertEquals("Cricket Scores", Realm.getDefaultInstance().where(BotProfile::class.java).findFirst()?.displayName)
    }
}
