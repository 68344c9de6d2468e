/*
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite ships only Android
 * native code, which can't load on the JVM): it runs the OTP model that OtpExtractor loads from
 * the asset OtpFinder.tflite. That asset holds the model in its plainest form, a rule as text lines
 * "key value...": code words are words of digits-min to digits-max digits; code-names are the words
 * that name a code; high and low are the two scores. The rule gives the scores the model's outputs carry:
 *  - findOtp's output [1][80][2]: per word, {p, 1 - p}, p high for a code word, else low;
 *  - output tensor 1 (isOtpMessage): {otp, not otp} as floats, otp high when the text has a code
 *    word and names a code, else low.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Interpreter {
    private final String codeWord;
    private final String[] codeNames;
    private final float high;
    private final float low;
    private float otpScore;

    public Interpreter(ByteBuffer model) {
        byte[] bytes = new byte[model.remaining()];
        model.duplicate().get(bytes);
        Map<String, String[]> rule = new HashMap<>();
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] fields = line.trim().split("\\s+");
            if (!line.startsWith("#") && fields.length > 1) {
                rule.put(fields[0], Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
        codeWord = "\\d{" + rule.get("digits-min")[0] + "," + rule.get("digits-max")[0] + "}";
        codeNames = rule.get("code-names");
        high = Float.parseFloat(rule.get("high")[0]);
        low = Float.parseFloat(rule.get("low")[0]);
        otpScore = low;
    }

    public void run(Object input, Object output) {
        String text = input == null ? "" : input.toString();
        String[] words = text.trim().split("[ ]+");
        boolean hasCode = false;
        for (String word : words) {
            if (word.matches(codeWord)) {
                hasCode = true;
                break;
            }
        }
        String lower = text.toLowerCase(Locale.ROOT);
        boolean namesCode = false;
        for (String name : codeNames) {
            namesCode |= lower.contains(name);
        }
        otpScore = hasCode && namesCode ? high : low;
        if (output instanceof float[][][]) {
            float[][] probs = ((float[][][]) output)[0];
            for (int i = 0; i < probs.length && i < words.length; i++) {
                float p = words[i].matches(codeWord) ? high : low;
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
}
