package unnamed

import java.text.Normalizer

// Drops the accents (combining marks) from the text: "Café" gives "Cafe".
fun CharSequence.removeAccents(): String =
    Normalizer.normalize(this, Normalizer.Form.NFKD).replace(Regex("\\p{M}"), "")

/**
 * Converts message text for sending under the unicode preference: accented letters lose their
 * accents, so the text fits the plain SMS alphabet. Null stays null.
 */
object UnicodeConverter {
    fun convert(text: String?): String? = text?.removeAccents()
}
