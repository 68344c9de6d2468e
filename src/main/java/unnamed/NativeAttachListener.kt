package unnamed

/** The native ad's attach callback: the same shape as SearchListener (showText, attachView). */
typealias NativeAttachListener = SearchListener
