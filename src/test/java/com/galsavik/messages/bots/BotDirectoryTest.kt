package com.galsavik.messages.bots

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import com.galsavik.messages.model.bot.BotProfile
import com.galsavik.messages.parser.BotStoreServiceReceiver
import com.galsavik.messages.rcs.bootAndRunRcsClientJob
import com.galsavik.messages.rcs.rcsPhone
import com.galsavik.messages.stubs.LocalServer
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Contact

/**
 * The chatbot directory: on SIP registration the app fetches the directory the RCS config names (the local server)
 * with the config's chatbot credentials, stores each bot as a contact, fetches each bot's profile (BotProfileWorker)
 * and sets the daily alarm that fetches the directory again.
 */
@RunWith(RobolectricTestRunner::class)
class BotDirectoryTest {

    @After
    fun stopServer() = LocalServer.stop()

    @Test
    fun directoryAndTwoProfilesLoadOnRegistration() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()

        val profiles = { Realm.getDefaultInstance().apply { refresh() }.where(BotProfile::class.java).findAll().map { it.displayName } }
        for (i in 0 until 100) if (profiles().size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(setOf("Cricket Scores", "Rail Travel"), profiles().toSet())
        val bots = Realm.getDefaultInstance().where(Contact::class.java).findAll().filter { it.botid.isNotEmpty() }
        assertEquals(setOf("sip:cricket@botplatform.example", "sip:travel@botplatform.example"), bots.map { it.botid }.toSet())
        assert(LocalServer.requests.contains("rcs/chatbots messages"))
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val daily = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.component?.className == BotStoreServiceReceiver::class.java.name }
        assertNotNull(daily)
        assertEquals(AlarmManager.INTERVAL_DAY, daily!!.interval)
    }
}
