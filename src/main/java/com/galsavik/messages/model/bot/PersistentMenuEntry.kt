/*
 * One menu entry, holding a nullable action and a nullable nested submenu.
 */
package com.galsavik.messages.model.bot

class PersistentMenuEntry {
    val action: BotAction? = null

    val nested: PersistentMenuNested? = null
}
