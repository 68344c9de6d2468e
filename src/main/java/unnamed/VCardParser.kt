/*
 * Turns .vcf text into VCard objects. unfold first joins continuation lines, then parse walks the
 * logical lines: it opens a card at BEGIN:VCARD, fills it from FN, TEL and PHOTO, and adds it at
 * END:VCARD. The helpers types and photo read TEL type parameters and embedded image data, and
 * unescape undoes vCard text escapes.
 */
package unnamed

import java.util.Base64

/** Reads the vCards of a .vcf text, in order. */
object VCardParser {

    fun parse(text: String): List<VCard> {
        val cards = ArrayList<VCard>()
        var card: VCard? = null
        for (line in unfold(text)) {
            val colon = line.indexOf(':')
            if (colon < 0) continue
            // "item1.TEL;TYPE=CELL" -> name TEL, parameters [TYPE=CELL]
            val head = line.substring(0, colon).split(';')
            // Group prefixes are cut and the name is upper-cased, so "item1.tel" and "TEL" match.
            val name = head[0].substringAfterLast('.').uppercase()
            val params = head.drop(1)
            // Only the first colon splits, so values like "tel:+1234" or data URIs keep their own
            // colons.
            val value = line.substring(colon + 1)
            when {
                // A BEGIN while a card is open replaces that card, and the open card is never
                // added.
                name == "BEGIN" && value.equals("VCARD", true) -> card = VCard()
                name == "END" && value.equals("VCARD", true) -> card?.let { cards.add(it) }.also { card = null }
                // Properties outside BEGIN/END are ignored.
                card == null -> {}
                name == "FN" -> card!!.formattedName = unescape(value)
                name == "TEL" -> card!!.telephoneNumbers.add(
                    VCardTelephone(value.removePrefix("tel:").trim(), types(params).map { VCardTelephone.Type(it) }))
                name == "PHOTO" -> photo(params, value)?.let { card!!.photos.add(VCardPhoto(it)) }
            }
        }
        return cards
    }

    // A line that starts with a space or tab continues the one before it
    private fun unfold(text: String): List<String> {
        val lines = ArrayList<String>()
        for (raw in text.split("\r\n", "\n", "\r")) {
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && lines.isNotEmpty()) {
                // Exactly one leading space or tab is removed. Empty lines are dropped, and a
                // continuation with no line before it is kept as its own line.
                lines[lines.size - 1] = lines.last() + raw.substring(1)
            } else if (raw.isNotEmpty()) {
                lines.add(raw)
            }
        }
        return lines
    }

    // TYPE=cell,voice (3.0/4.0) or bare CELL (2.1)
    private fun types(params: List<String>): List<String> =
        params.flatMap { param ->
            val (key, value) = if ('=' in param) param.substringBefore('=') to param.substringAfter('=') else "TYPE" to param
            // For example, TYPE="cell,voice" gives [cell, voice], bare CELL gives [cell], and
            // PREF=1 gives nothing.
            if (key.equals("TYPE", true)) value.trim('"').split(',').map { it.lowercase() } else emptyList()
        }

    // The embedded image bytes, or null for a photo given only by URL
    private fun photo(params: List<String>, value: String): ByteArray? {
        val base64 = when {
            value.startsWith("data:") && value.contains(";base64,") -> value.substringAfter(";base64,")
            params.any { it.equals("ENCODING=b", true) || it.equals("ENCODING=BASE64", true) || it.equals("BASE64", true) } -> value
            else -> return null
        }
        return try {
            // The MIME decoder ignores characters outside the Base64 alphabet, such as line
            // breaks. Input it still rejects yields null, and the photo is skipped.
            Base64.getMimeDecoder().decode(base64)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun unescape(value: String): String =
        value.replace("\\n", "\n").replace("\\N", "\n").replace("\\,", ",").replace("\\;", ";").replace("\\\\", "\\")
}
