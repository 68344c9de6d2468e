/*
 * Gates app entry: it forwards share and sms/mms intents, then checks terms acceptance, the
 * default SMS role and runtime permissions before moving on. onCreate first routes
 * SEND/SEND_MULTIPLE to contact selection and sms/mms uris to the compose screen, then takes a
 * fast path when a sync time is stored and everything is granted; otherwise it inflates the intro
 * layout. Each onResume runs checkAcceptedAndPermissions, which opens TermsActivity, requests the
 * SMS role, or calls launchNextScreen. Permissions still missing after a request are recorded in
 * preferences, so later requests call showPermissionPopup instead of the system dialog.
 */
package com.galsavik.messages.messages.sync

import android.Manifest
import android.app.AlertDialog
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.UserManager
import android.provider.Telephony
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galsavik.messages.R
import com.galsavik.messages.job.GoogleAdWorker
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.compose.SingleContactSelectionActivity
import com.galsavik.messages.util.EventTracker2
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_permisson.*
import dagger.android.AndroidInjection
import unnamed.AppPrefs
import unnamed.PermissionChecker
import unnamed.RcsRegistrationManager
import unnamed.SyncStarter
import unnamed.WorkConstraints
import unnamed.isDefaultSmsApp
import unnamed.showPermissionPopup
import unnamed.startLogcat

/**
 * A simple screen that displays the telephone related permissions we ask from the user.
 */

class PermissionActivity : JioMessageThemeActivity() {

    @Inject
    internal lateinit var permissionManager: PermissionChecker
    @Inject
    internal lateinit var preferences: AppPrefs
    @Inject
    internal lateinit var analyticsHelper: EventTracker2
    @Inject
    internal lateinit var syncMessages: SyncStarter
    /**
     * Read from preferences.lastSync in onCreate; 0 sends launchNextScreen to SyncActivity and
     * stops onActivityResult from running syncMessages.
     */
    private var lastSyncTime = 0L
    /**
     * Matched in onActivityResult through this.requestCode, because that method's parameter has
     * the same name.
     */
    private val requestCode = 12
    /**
     * Becomes true when the LockScreen extra starts with "1", and is passed on as "1" to whichever
     * screen is launched next.
     */
    var screenLocked: Boolean = false


    /**
     * Order matters: terms, then the default SMS role, then the four permissions. The role request
     * returns early; when its screen closes, onResume runs this check again.
     */
    private fun checkAcceptedAndPermissions() {
        val accepted = preferences.accept.get()
        if (accepted) {
            if(!isDefaultSmsApp(applicationContext)) {
                requestDefaultSmsApp()
                return
            }
            // Storage is required here as well, while the fast path in onCreate checks only
            // contacts, SMS and phone.
            if (permissionManager.hasStoragePermission() && permissionManager.hasContacts() && permissionManager.hasSms() && permissionManager.hasPhone()) {
                message_intro.visibility = View.GONE
                title_text.visibility = View.GONE
                desc.visibility = View.GONE
                grant_access.visibility = View.GONE
                launchNextScreen()
            } else {
                message_intro.visibility = View.VISIBLE
                title_text.visibility = View.VISIBLE
                desc.visibility = View.VISIBLE
                grant_access.visibility = View.VISIBLE
            }
        } else {
            val intent = Intent(applicationContext, TermsActivity::class.java)
            if (screenLocked) {
                intent.putExtra("LockScreen", "1")
            }
            startActivity(intent)
            // Finished so that back from the terms screen does not return here.
            finish()
        }
    }

    /**
     * Compares the serial number of the process's own user handle with 0 and returns true only for
     * serial 0; onResume blocks the app when this returns false.
     */
    private fun isSecondaryUser(context: Context): Boolean {
        val userHandle = Process.myUserHandle()
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        val userSerialNumber = userManager.getSerialNumberForUser(userHandle)
        val isSecondaryUser = 0L == userSerialNumber
        return isSecondaryUser
    }


    /**
     * A prefix test on the scheme, so "smsto", "mmsto", "sms" and "mms" all match. The !! relies
     * on the caller reaching this only when the scheme is non-null.
     */
    private fun isSmsUri(uri: Uri): Boolean {
        return (uri.scheme!!.startsWith("smsto") || uri.scheme!!.startsWith("mmsto") || uri.scheme!!.startsWith("sms") || uri.scheme!!.startsWith("mms"))
    }


    /**
     * For a single SEND, uris is null and uri holds the stream. The read-uri flag passes read
     * access on content uris to the next activity.
     */
    private fun launchContactSelection(uri: Uri?, type: String?, smsBody: String?, action: String?, uris: ArrayList<Uri>? = null) {
        val intent = Intent(
            applicationContext,
            SingleContactSelectionActivity::class.java
        )
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        intent.putExtra("INCOMING_TYPE", type)
        intent.putExtra("EXTRA_TEXT", smsBody)
        intent.putExtra("INCOMING_ACTION", action)
        intent.data = uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Log.d(RcsRegistrationManager.TAG, "PermissionActivity action = send launching SingleContactSelectionActivity Uri : $uri : type : $type : smsBody : $smsBody")
        startActivity(intent)
        finish()
    }

    /**
     * Passes the "sms_body" extra and the original sms/mms uri on to SMSActivity, then finishes.
     */
    private fun launchSmsActivity(mSmsBody: String?, uri: Uri?) {
        val splashIntent = Intent(applicationContext, SMSActivity::class.java)
        splashIntent.putExtra("sms_body", mSmsBody)
        splashIntent.data = uri
        Log.d(RcsRegistrationManager.TAG, "PermissionActivity SmsSchema launchSmsActivity")
        startActivity(splashIntent)
        finish()
    }


    /**
     * A lastSyncTime of 0 opens SyncActivity and starts logcat capture; any other value opens the
     * main screen with Splash=true. Both branches finish this activity.
     */
    private fun launchNextScreen() {
        if (lastSyncTime == 0L) {
            val intent = Intent(applicationContext, SyncActivity::class.java)
            if (screenLocked)
                intent.putExtra("LockScreen", "1")
            startActivity(intent)
            startLogcat(applicationContext)
        } else {
            val intent = Intent(applicationContext, JioMessageActivity::class.java)
            if (screenLocked) {
                intent.putExtra("LockScreen", "1")
            }
            intent.putExtra("Splash", true)
            startActivity(intent)
        }
        finish()
    }

    private fun requestRuntimePermissions() {

        // If any permission was recorded as still missing earlier (a flag set in
        // onRequestPermissionsResult) and is still missing now, the popup is shown instead of the
        // system dialog. For example, after contacts was refused once, the next tap shows the
        // popup.
        if ((preferences.contactPermission.get() && (!permissionManager.hasContacts())) || (preferences.phonePermission.get() && (!permissionManager.hasPhone())) || (preferences.smsPermission.get() && (!permissionManager.hasSms()))) {
            showPermissionPopup(this)
        } else {
                // Request code 0 differs from the role request code 12; the answer arrives in
                // onRequestPermissionsResult, not onActivityResult.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 0
                )
        }
    }

    private fun requestDefaultSmsApp() {
            // Above P, the role is requested through RoleManager.ROLE_SMS; older versions use
            // ACTION_CHANGE_DEFAULT with this package name. Both return with requestCode 12.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val roleManager = getSystemService(RoleManager::class.java)
                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
                startActivityForResult(intent, requestCode)
            } else {
                val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
                startActivityForResult(intent, requestCode)
            }

    }

    /**
     * Intro views stay hidden while the app is not the default, so the role request that follows
     * in checkAcceptedAndPermissions is shown over an empty screen.
     */
    private fun hideIntroViews() {
        if (!isDefaultSmsApp(applicationContext)) {
            title_text.visibility = View.GONE
            desc.visibility = View.GONE
            message_intro.visibility = View.GONE
            grant_access.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // Declining the role closes every activity in the task; accepting it triggers a
            // message sync only when an earlier sync time is stored.
            if (!isDefaultSmsApp(applicationContext)) {
                finishAffinity()
                finish()
            } else {
                if (lastSyncTime != 0L) {
                    syncMessages.execute(Unit)
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the first use of preferences below; otherwise those lateinit
        // fields would throw.
        AndroidInjection.inject(this)

        val splashIntent = intent
        Log.d(RcsRegistrationManager.TAG, "PermissionActivity intent : $splashIntent , action : ${splashIntent?.action},data : ${splashIntent?.data}")

        preferences.screenSeen.set(true)

        if (!preferences.rcsDisabled.get()) {
            RcsRegistrationManager.rcsEnabled = false
        }

        lastSyncTime = preferences.lastSync.get()

        if (splashIntent != null) {
            // ACTION_SEND and SEND_MULTIPLE go to contact selection and return before the layout
            // is inflated.
            splashIntent?.action?.let {
                if (it == Intent.ACTION_SEND || it == Intent.ACTION_SEND_MULTIPLE) {
                    // SEND_MULTIPLE carries a list of streams, SEND one
                    val uris = if (it == Intent.ACTION_SEND_MULTIPLE) splashIntent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) else null
                    // Falls back to the single EXTRA_STREAM whenever no list was read, which
                    // includes SEND_MULTIPLE without a list.
                    val uri = if (uris == null) splashIntent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) else null
                    val type = splashIntent.type
                    val smsBody = splashIntent.getStringExtra(Intent.EXTRA_TEXT)
                    launchContactSelection(uri, type, smsBody, it, uris)
                    return
                }
                // Only intents that carry an action are checked for an SMS/MMS uri
                val uri: Uri? = splashIntent.data
                uri?.scheme?.let {
                    if (isSmsUri(splashIntent.data!!)) {
                        val mSmsBody = splashIntent.getStringExtra("sms_body")
                        Log.d(RcsRegistrationManager.TAG, "PermissionActivity SmsSchema launchSmsActivity  sms_body : $mSmsBody")
                        launchSmsActivity(mSmsBody, splashIntent.data)
                        // This return is non-local because let is inline, so it leaves onCreate
                        // and skips the layout setup below.
                        return
                    }
                }
            }

        }
        // Fast path: with a stored sync time, accepted terms, the SMS role and the three
        // permissions, the activity moves on without inflating its layout.
        if (lastSyncTime != 0L) {
            if (preferences.accept.get() && isDefaultSmsApp(applicationContext)) {
            if (permissionManager.hasContacts() && permissionManager.hasSms() && permissionManager.hasPhone()) {
                // Read here because the LockScreen parsing further down is never reached on this
                // path; a missing extra compares as false.
                screenLocked = splashIntent?.getStringExtra("LockScreen")?.startsWith("1") == true
                launchNextScreen()
                return
            }
            }
        }
        setContentView(R.layout.activity_permisson)

        val googleAdId = preferences.googleAdId.get()
        // The ad-id worker is enqueued only when no non-empty value is stored, using the shared
        // default work constraints.
        if (googleAdId == null || googleAdId.isEmpty()) {
            val googleAdWork = OneTimeWorkRequest.Builder(GoogleAdWorker::class.java)
                .setConstraints(WorkConstraints.DEFAULT)
                .build()
            WorkManager.getInstance(applicationContext).enqueue(googleAdWork)
        }
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null && bundle.containsKey("LockScreen")) {
                try {
                    // If the extra is not a string, getString gives null and startsWith throws
                    // inside the try, leaving screenLocked false.
                    if (bundle.getString("LockScreen").startsWith("1")) {
                        screenLocked = true
                    }
                    Log.d(RcsRegistrationManager.TAG, "screenLocked PermissionActivity: $screenLocked")
                } catch (e: Exception) {
                }
            }
        }
        if (permissionManager.hasStoragePermission() && permissionManager.hasContacts() && permissionManager.hasSms()) {
            // INVISIBLE keeps the button's space in the layout. The phone permission is not part
            // of this check.
            grant_access.visibility = View.INVISIBLE
        }

        grant_access.setOnClickListener {
            // Permissions are checked again at click time, since they may have changed after the
            // layout was built.
            if (permissionManager.hasStoragePermission() && permissionManager.hasContacts() && permissionManager.hasSms() && permissionManager.hasPhone()) {
                launchNextScreen()
            } else {
                requestRuntimePermissions()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is not used; each requested permission is checked again, and if it is still
        // missing its flag is set to true. Nothing here clears a flag. READ_SMS and RECEIVE_SMS
        // share one flag, and storage has none.
        for (permission in permissions) {
            when (permission) {
                Manifest.permission.READ_CONTACTS -> if (!permissionManager.hasContacts()) preferences.contactPermission.set(true)
                Manifest.permission.READ_PHONE_STATE -> if (!permissionManager.hasPhone()) preferences.phonePermission.set(true)
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS -> if (!permissionManager.hasSms()) preferences.smsPermission.set(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the role and permission dialogs. When
        // the user check fails, the only way out is OK, which kills the process.
        if (!isSecondaryUser(this)) AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.app_not_allowed)
            .setPositiveButton(android.R.string.ok, { _, _ -> Process.killProcess(Process.myPid()) })
            .show()
        else {
            hideIntroViews()
            checkAcceptedAndPermissions()
        }
    }
}
