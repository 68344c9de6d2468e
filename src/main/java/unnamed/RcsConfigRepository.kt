package unnamed

import io.realm.Realm

/**
 * The stored RCS configuration: one RcsConfigEntity row, written on each SIP registration
 * (UpdateRcsConfig) and read back by RcsRegistrationManager.restoreRcsConfiguration.
 */
object RcsConfigRepository {

    fun getRcsConfig(): RcsConfigEntity? {
        val realm = Realm.getDefaultInstance()
        try {
            return realm.where(RcsConfigEntity::class.java).findFirst()?.let { realm.copyFromRealm(it) }
        } finally {
            realm.close()
        }
    }

    // The new config replaces the stored one.
    fun saveRcsConfig(config: RcsConfigEntity) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction {
                it.delete(RcsConfigEntity::class.java)
                it.insert(config)
            }
        } finally {
            realm.close()
        }
    }
}
