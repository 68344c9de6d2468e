/*
 * Answers each PermissionManager question by asking ContextCompat whether one manifest permission
 * is granted to the app's context; two checks pass on their own at platform levels where their
 * permission does not apply.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * Checks the app's runtime permissions against the platform.
 */
class PermissionChecker @Inject constructor(private val context: Context) : PermissionManager {

    /**
     * Anything other than PERMISSION_GRANTED counts as not granted.
     */
    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    override fun hasSms(): Boolean = granted(Manifest.permission.READ_SMS)

    override fun hasContacts(): Boolean = granted(Manifest.permission.READ_CONTACTS)

    override fun hasPhone(): Boolean = granted(Manifest.permission.READ_PHONE_STATE)

    /**
     * READ_PHONE_NUMBERS exists only from API 26 (O), so below that the check returns true without
     * asking.
     */
    override fun hasPhoneNumberPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || granted(Manifest.permission.READ_PHONE_NUMBERS)

    // From Android 11 the app's own storage needs no permission (WRITE_EXTERNAL_STORAGE grants nothing there).
    override fun hasStoragePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun hasCallPermission(): Boolean = granted(Manifest.permission.CALL_PHONE)
}
