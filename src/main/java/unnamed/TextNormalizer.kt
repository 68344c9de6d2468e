package unnamed

import java.text.Normalizer

/**
 * Search text without its accents and other combining marks, so "José" matches "jose" once the
 * case is ignored.
 */
object TextNormalizer {
    private val combiningMarks = Regex("\\p{M}")

    @JvmStatic
    fun normalize(text: CharSequence): String =
        Normalizer.normalize(text, Normalizer.Form.NFKD).replace(combiningMarks, "")
}
