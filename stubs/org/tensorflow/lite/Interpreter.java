/*
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite ships only Android
 * native code, which can't load on the JVM): it runs the OTP model that OtpExtractor loads from
 * the asset OtpFinder.tflite. The model itself is not read; in its place a plain rule gives the
 * scores the model's outputs carry:
 *  - findOtp's output [1][80][2]: per word, {p, 1 - p}, p 0.9 for a word of 4 to 8 digits, else 0.1;
 *  - output tensor 1 (isOtpMessage): {otp, not otp} as floats, otp 0.9 when the text has such a
 *    word and names a code (otp, code, password, pin, verification), else 0.1.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class Interpreter {
    private static final float HIGH = 0.9f;
    private static final float LOW = 0.1f;

    private final ByteBuffer model;
    private float otpScore = LOW;

    public Interpreter(ByteBuffer model) {
        this.model = model;
    }

    public void run(Object input, Object output) {
        String text = input == null ? "" : input.toString();
        String[] words = text.trim().split("[ ]+");
        boolean hasCode = false;
        for (String word : words) {
            if (isCodeWord(word)) {
                hasCode = true;
                break;
            }
        }
        String lower = text.toLowerCase(Locale.ROOT);
        boolean namesCode = lower.contains("otp") || lower.contains("code") || lower.contains("password")
                || lower.contains("pin") || lower.contains("verification");
        otpScore = hasCode && namesCode ? HIGH : LOW;
        if (output instanceof float[][][]) {
            float[][] probs = ((float[][][]) output)[0];
            for (int i = 0; i < probs.length && i < words.length; i++) {
                float p = isCodeWord(words[i]) ? HIGH : LOW;
                probs[i][0] = p;
                probs[i][1] = 1f - p;
            }
        }
    }

    public Tensor getOutputTensor(int outputIndex) {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        buffer.putFloat(0, otpScore);
        buffer.putFloat(4, 1f - otpScore);
        return new Tensor(buffer);
    }

    public void close() {
    }

    private static boolean isCodeWord(String word) {
        return word.matches("\\d{4,8}");
    }
}
