/*
 * Checks that losing the default SMS role ends RCS registration. After a normal registration,
 * Robolectric's default SMS package is set to another app and the matching system broadcast is
 * sent to this app's package only.
 */
package com.galsavik.messages.rcs

import android.os.Looper
import android.provider.Telephony
import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import unnamed.RcsRegistrationManager

/** The user makes another app the default SMS app: the system's broadcast reaches SmsChangedReceiver, which deregisters RCS. */
@RunWith(RobolectricTestRunner::class)
class RcsDeregistrationTest {

    @Test
    fun losingTheDefaultSmsRoleDeregisters() {
        rcsPhone()
        bootAndRunRcsClientJob()
        assertTrue(RcsRegistrationManager.isRegistered())

        val app = RuntimeEnvironment.getApplication()
        // The default changes before the broadcast, so the app is no longer the default when it
        // handles it.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.othersms")
        app.sendBroadcast(Intent(Telephony.Sms.Intents.ACTION_DEFAULT_SMS_PACKAGE_CHANGED).setPackage(app.packageName))
        // Idling delivers the broadcast and runs the work it posts before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(RcsRegistrationManager.isRegistered())
        // The SIP registration flag must also be cleared, not only the RCS state.
        assertFalse(RcsRegistrationManager.isSipRegistered())
    }
}
