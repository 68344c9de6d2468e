package unnamed

/** The charsets that file contents are encoded with. */
typealias FileCharsets = kotlin.text.Charsets
