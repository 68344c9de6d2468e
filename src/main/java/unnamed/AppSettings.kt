package unnamed

import io.realm.RealmObject

/**
 * The app's stored settings record; RealmRepository.getSettings reads the first one.
 */
open class AppSettings : RealmObject()
