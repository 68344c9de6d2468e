/*
 * Top-level menu holding a nullable list of entries, each of which may nest further entries.
 */
package com.galsavik.messages.model.bot

class PersistentMenu {
    val entries: List<PersistentMenuEntry>? = null
}
