package unnamed

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.util.RetrofitClient

/**
 * Fetches the chatbot directory with the credentials of the registration's config;
 * RcsRegistrationManager runs it on the IO dispatcher while the config is not yet synced; the
 * directory is fetched again daily by the bot store alarm (BotStoreServiceReceiver).
 */
fun RcsRegistrationSipCoroutine(rcsConfig: RcsConfigEntity, manager: RcsRegistrationManager) {
    RetrofitClient.fetchBotInfo(rcsConfig.getChatbotDirectory(), rcsConfig.getUsername(), rcsConfig.getPassword())
    scheduleBotStoreAlarm(JioMessageApplication.appContext)
}
