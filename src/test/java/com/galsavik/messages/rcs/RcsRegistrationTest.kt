package com.galsavik.messages.rcs

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RcsRegistrationManager

/**
 * RCS registration: after boot the app schedules its RCS client job, which starts the messaging stack (the
 * libims stand-in) and registers the app, then SIP, only on the operator's network (MCC 405, LTE).
 */
@RunWith(RobolectricTestRunner::class)
class RcsRegistrationTest {

    private fun boot() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        runRcsClientJob()
    }

    @Test
    fun registersOnTheOperatorsLteNetwork() {
        rcsPhone()
        boot()
        assertTrue(RcsRegistrationManager.isRegistered())
        assertTrue(RcsRegistrationManager.isSipRegistered())
        assertEquals("http://localhost:8080/rcs/ft", RcsRegistrationManager.currentFtHttpCsUri())
    }

    @Test
    fun anotherOperatorsSimDoesNotRegister() {
        rcsPhone(simOperator = "310260")
        boot()
        assertEquals(0, RcsRegistrationManager.rcsState)
        assertFalse(RcsRegistrationManager.isSipRegistered())
    }
}
