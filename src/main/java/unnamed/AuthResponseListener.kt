package unnamed

import com.galsavik.messages.model.AuthResponse

interface AuthResponseListener {
    fun onAuthSucceeded(authResponse: AuthResponse)
    /**
     * Either argument may be null; handle a missing code or message.
     */
    fun onAuthFailed(code: String?, message: String?)
}
