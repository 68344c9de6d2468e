/*
 * Named submenu whose entries may nest again, forming a recursive menu tree.
 */
package com.galsavik.messages.model.bot

class PersistentMenuNested {
    val displayText: String? = null

    val entries: List<PersistentMenuEntry>? = null
}
