package unnamed

import com.galsavik.messages.model.AuthResponse

interface AuthResponseListener {
    fun onAuthSucceeded(authResponse: AuthResponse?)
    /**
     * The code may be null; handle a missing code.
     */
    fun onAuthFailed(code: String?, message: String)
}
