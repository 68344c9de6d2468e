package com.galsavik.messages.rcs

import android.content.Context
import android.telephony.TelephonyManager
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

    @Test
    fun registersOnTheOperatorsLteNetwork() {
        rcsPhone()
        bootAndRunRcsClientJob()
        assertTrue(RcsRegistrationManager.isRegistered())
        assertTrue(RcsRegistrationManager.isSipRegistered())
        assertEquals("http://localhost:8080/rcs/ft", RcsRegistrationManager.currentFtHttpCsUri())
    }

    @Test
    fun anotherOperatorsSimDoesNotRegister() {
        rcsPhone(simOperator = "310260")
        bootAndRunRcsClientJob()
        assertEquals(0, RcsRegistrationManager.rcsState)
        assertFalse(RcsRegistrationManager.isSipRegistered())
    }

    @Test
    fun aSimThatHoldsNoNumberOfItsOwnStillRegisters() {
        rcsPhone()
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setLine1Number(null)
        bootAndRunRcsClientJob()
        assertTrue(RcsRegistrationManager.isRegistered())
        assertTrue(RcsRegistrationManager.isSipRegistered())
    }
}
