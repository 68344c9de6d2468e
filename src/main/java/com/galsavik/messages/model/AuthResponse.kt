/*
 * Carries an auth token whose setter is private, so outside code can only read it.
 */
package com.galsavik.messages.model

class AuthResponse {
    var token: String? = null
        private set
}
