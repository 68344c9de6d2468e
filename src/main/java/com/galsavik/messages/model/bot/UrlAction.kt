/*
 * Wraps a nullable open-URL action.
 */
package com.galsavik.messages.model.bot

class UrlAction {
    var openUrl: OpenUrl? = null
}
