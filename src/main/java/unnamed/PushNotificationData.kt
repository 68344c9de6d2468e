package unnamed

/**
 * One marketing push as FCMService reads it from the data payload. A field stays null (or false)
 * when its key is absent.
 */
class PushNotificationData {
    var title: String? = null
    var message: String? = null
    var bigPicture: String? = null
    var deepLink: String? = null
    var icon: String? = null
    var subtitle: String? = null
    var isBigText: Boolean = false
    var actions: List<PushAction>? = null
}
