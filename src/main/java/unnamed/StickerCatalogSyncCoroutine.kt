package unnamed

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.util.RetrofitClient
import com.vallelia.android.juiceinterface.RcsConfig

/**
 * Fetches the sticker catalogue from the URL of the registration's config; RcsRegistrationManager
 * runs it on the IO dispatcher while no catalogue URL is stored.
 */
fun StickerCatalogSyncCoroutine(rcsConfig: RcsConfig, manager: RcsRegistrationManager) {
    val url = rcsConfig.getStickerCatalgUrl()
    if (!url.isNullOrEmpty()) {
        RetrofitClient.fetchStickerCatalog(JioMessageApplication.appContext, url)
    }
}
