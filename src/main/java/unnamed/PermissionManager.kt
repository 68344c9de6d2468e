package unnamed

/**
 * Tells which runtime permissions the user has granted.
 */
interface PermissionManager {

    fun hasSms(): Boolean

    fun hasContacts(): Boolean

    fun hasPhone(): Boolean

    fun hasPhoneNumberPermission(): Boolean

    fun hasStoragePermission(): Boolean

    fun hasCallPermission(): Boolean
}
