package unnamed

import com.galsavik.messages.util.RetrofitClient

/**
 * Fetches the chatbot directory with the credentials of the registration's config;
 * RcsRegistrationManager runs it on the IO dispatcher while the config is not yet synced.
 */
fun RcsRegistrationSipCoroutine(rcsConfig: RcsConfigEntity, manager: RcsRegistrationManager) {
    RetrofitClient.fetchBotInfo(rcsConfig.getChatbotDirectory(), rcsConfig.getUsername(), rcsConfig.getPassword())
}
