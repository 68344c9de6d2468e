/*
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite ships only Android
 * native code, which can't load on the JVM): it runs the OTP model that OtpExtractor loads from
 * the asset OtpFinder.tflite. That asset holds the model in its plainest form, a rule as text lines
 * "key value...": code words are words of digits-min to digits-max digits; code-names are the words
 * that name a code; high and low are the two scores. The rule gives the scores the model's outputs carry:
 *  - findOtp's output [1][80][2]: per word of the text, {p, 1 - p}; in a text that names a code, p of a
 *    code word is above 0.5, the higher the nearer it is to a word naming a code (see codeScore); else low;
 *  - output tensor 1 (isOtpMessage): {otp, not otp} as floats, otp high when the text has a code
 *    word and names a code, else low.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Interpreter {
    private final String codeWord;
    private final List<String> codeNames;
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
        codeNames = Arrays.asList(rule.get("code-names"));
        high = Float.parseFloat(rule.get("high")[0]);
        low = Float.parseFloat(rule.get("low")[0]);
        otpScore = low;
    }

    public void run(Object input, Object output) {
        String text = input == null ? "" : input.toString();
        // Read as the model's tokenizer reads words: punctuation apart ("code:" is the word code, "5521." the
        // code word 5521) and code names as whole words ("pin" is not in "Shopping").
        String[] words = text.trim().split("[ ]+");
        boolean[] code = new boolean[words.length];
        List<Integer> names = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            for (String token : words[i].toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                code[i] |= token.matches(codeWord);
                if (codeNames.contains(token)) {
                    names.add(i);
                }
            }
        }
        otpScore = low;
        for (boolean isCode : code) {
            if (isCode && !names.isEmpty()) {
                otpScore = high;
            }
        }
        if (output instanceof float[][][]) {
            float[][] probs = ((float[][][]) output)[0];
            for (int i = 0; i < probs.length && i < words.length; i++) {
                float p = code[i] && !names.isEmpty() ? codeScore(i, names, words.length) : low;
                probs[i][0] = p;
                probs[i][1] = 1f - p;
            }
        }
    }

    /**
     * A code word's score falls from high towards 0.5 with its distance from the nearest word before it that
     * names a code ("code is 482913"). A code word with no such word before it is scored by the nearest one
     * after it ("482913 is your OTP"), below every code word that follows a name.
     */
    private float codeScore(int word, List<Integer> names, int wordCount) {
        int before = Integer.MAX_VALUE;
        int after = Integer.MAX_VALUE;
        for (int name : names) {
            if (name < word) {
                before = Math.min(before, word - name);
            } else if (name > word) {
                after = Math.min(after, name - word);
            }
        }
        // Counted past the whole text, a distance to a name after the code exceeds any to a name before one.
        float distance = before != Integer.MAX_VALUE ? before : (float) after + wordCount;
        return 0.5f + (high - 0.5f) / (1 + distance);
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
