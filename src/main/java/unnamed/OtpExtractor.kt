/*
 * Uses a TensorFlow Lite model bundled in the assets to judge whether a message carries an OTP and
 * to pick the word most likely to be it. getInstance creates one shared instance from the
 * application context with the model memory-mapped into an Interpreter. The two model calls are
 * synchronized because they share that interpreter. findOtp normalizes the text first, so the i-th
 * split word is paired with the i-th output row.
 */
package unnamed

import android.content.Context
import org.tensorflow.lite.Interpreter
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

class OtpExtractor private constructor(private val context: Context) {
    private var interpreter: Interpreter? = null

    /**
     * Maps only the model's byte range inside the asset file, using the descriptor's start offset
     * and declared length.
     */
    @Throws(IOException::class)
    private fun loadModelFile(): MappedByteBuffer {
        context.getAssets().openFd(modelPath).use { fileDescriptor ->
            FileInputStream(fileDescriptor.getFileDescriptor()).use { inputStream ->
                val fileChannel = inputStream.channel
                val startOffset = fileDescriptor.getStartOffset()
                val declaredLength = fileDescriptor.getDeclaredLength()
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            }
        }
    }

    fun setInterpreter(interpreter: Interpreter) {
        this.interpreter = interpreter
    }

    @Synchronized
    fun isOtpMessage(msgBody: String): Boolean {
        RcsRegistrationManager.getLogTag()

        "Testing : $msgBody"
        // Runs the model without an output array, then reads output tensor 1 directly; only index
        // 0 decides the result, and a missing interpreter or read error yields false.
        interpreter?.run(msgBody, null)

        val x: Float?
        val y: Float?
        val obuffer = interpreter?.getOutputTensor(1)?.asReadOnlyBuffer()
        try {
            val floatBuffer = obuffer?.asFloatBuffer()
            x = floatBuffer?.get(1)
            y = floatBuffer?.get(0)

            RcsRegistrationManager.getLogTag()
            "Value $x $y"

            if (y != null) {
                return y > THRESHOLD
            }
        } catch (e: Exception) {
            RcsRegistrationManager.getLogTag()
            "2.Issue : ${e.message}"
        }

        return false
    }

    fun getTextAroundOtp(otp: String, body: String, extra: Int): String {
        val normalized = normalize(body)
        if (otp.length > 0) {
            val index = normalized.indexOf(otp)
            // An OTP found before index 10 leaves no room for the prefix, so the whole normalized
            // body is returned; e.g. at index 25 the result starts at index 15.
            if (index < 10) {
                return normalized
            }
            // Keep the ten characters before the OTP and everything after it
            return normalized.subSequence(index - 10, normalized.length).toString()
        }
        return body
    }

    @Synchronized
    fun findOtp(msgBody: String): String {
        var msgBody = msgBody
        var msgOtp = ""
        msgBody = this.normalize(msgBody)

        RcsRegistrationManager.getLogTag()
        "Body: $msgBody"

        // One batch of 80 rows with two scores each; column 0 is the word's OTP score and column 1
        // the competing score.
        val output = Array(1) { Array(80) { FloatArray(2) } }
        this.interpreter?.run(msgBody, output)
        RcsRegistrationManager.getLogTag()
        "Body: $msgBody"
        val firstProbs = output[0][0]
        val probs = output[0]
        val words = msgBody.split("[ ]+".toRegex()).toTypedArray()
        var curMaxProb = 0.0f
        var prob = 0.0f
        var otpPoss: String?
        var i = 0
        while (i < words.size && i < probs.size) {
            otpPoss = words[i]
            prob = probs[i][0]
            // A word wins only if its OTP score beats its other score, exceeds 0.5 and beats
            // earlier winners, and it holds a digit; e.g. 0.6 for '1234' then 0.9 for 'code12'
            // picks 'code12'.
            if (prob > probs[i][1] && prob > 0.5f && prob > curMaxProb && otpPoss.replace("[^\\d]".toRegex(), "").length > 0) {
                msgOtp = otpPoss
                curMaxProb = prob
            }
            ++i
        }


        if (msgOtp.length >= 1) {
            RcsRegistrationManager.getLogTag()
            "Otp: $msgOtp"
            msgOtp.trim(' ', '\n', '\r', '\t')
            return msgOtp
        }


        return msgOtp
    }

    fun normalize(oldMsgBody: String): String {
        val msgBody = oldMsgBody
            .replace("<#>", "")
            .replace(".", " ")
            .replace(",", " ")
            .replace("\n", " ")
            .replace("\r", " ")
            .replace("\t", " ")
        return removeSymbolOnlyWords(msgBody).trim()
    }

    /**
     * Empty words from repeated spaces count as symbol-only and drop out, so runs of spaces
     * collapse to one.
     */
    fun removeSymbolOnlyWords(msgBody: String): String {
        var finalString = ""
        for (word in msgBody.split(" ")) {
            // If the word is not symbol or other
            if (!isSymbolsOnly(word)) {
                finalString += "$word "
            }
        }
        return finalString
    }

    fun isSymbolsOnly(s: String): Boolean {
        // A word is symbol-only when nothing is left after removing non-word characters; '--' and
        // '' qualify, '_' does not.
        return s.replace("[\\W]+".toRegex(), "").length <= 0
    }

    companion object {
        private val modelPath = "OtpFinder.tflite"
        private var instance: OtpExtractor? = null
        private val THRESHOLD = .75f

        fun getInstance(context: Context): OtpExtractor {
            if (OtpExtractor.instance == null) {
                OtpExtractor.instance = OtpExtractor(context.applicationContext)
                instance!!.setInterpreter(Interpreter(instance!!.loadModelFile()))
            }
            return OtpExtractor.instance!!
        }
    }
}
