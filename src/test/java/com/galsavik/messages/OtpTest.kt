package com.galsavik.messages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.OtpExtractor

@RunWith(RobolectricTestRunner::class)
class OtpTest {

    // As ReceiveSmsUseCase2 calls it: the model loaded from the OtpFinder.tflite asset scores "$address $body".
    @Test
    fun otpFoundByTheShippedModelAndPlainMessageIsNot() {
        val otp = OtpExtractor.getInstance(RuntimeEnvironment.getApplication())
        assertTrue(otp.isOtpMessage("AX-BANK 123456 is your code"))
        assertEquals("123456", otp.findOtp("AX-BANK 123456 is your code"))
        assertFalse(otp.isOtpMessage("+15550100 See you at 5, bring the cake"))
        assertEquals("", otp.findOtp("+15550100 See you at 5, bring the cake"))
        // Words are read with punctuation apart, code names only as whole words, and the code nearest a word
        // naming one wins over another number (here the sender's short code, which the app feeds first).
        assertTrue(otp.isOtpMessage("AX-BANK Your verification code: 5521."))
        assertEquals("5521", otp.findOtp("AX-BANK Your verification code: 5521."))
        assertFalse(otp.isOtpMessage("VM-SHOPIN Shopping total 2450"))
        assertTrue(otp.isOtpMessage("57575 code is 482913"))
        assertEquals("482913", otp.findOtp("57575 code is 482913"))
    }
}
