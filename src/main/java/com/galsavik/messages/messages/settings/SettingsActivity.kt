/*
 * Hosts the settings screens in one fragment container and keeps the app tied to the default SMS
 * role while it is open. onCreate injects AppPrefs and EventTracker2, sets up the toolbar,
 * registers the SyncActivity launcher, chooses the first fragment (possibly from a "link" extra)
 * and shows or hides the organiser coach marker. Every onResume checks the SMS role and asks for
 * it if it is missing. If that request comes back without the role, finishAffinity closes the
 * task. Adapters call applyOrganiserSetting and onSettingSelected to act on switches and record
 * analytics.
 */
package com.galsavik.messages.messages.settings

import android.app.Activity
import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.sync.SyncActivity
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import javax.inject.Inject
import dagger.android.AndroidInjection
import unnamed.AppPrefs
import unnamed.NotificationSettingsFragment
import unnamed.SettingsListFragment
import unnamed.SettingsListFragment2
import unnamed.ViewIds
import unnamed.isDefaultSmsApp

class SettingsActivity : JioMessageThemeActivity() {

    /**
     * onActivityResult reacts only to this request code.
     */
    private var roleRequestCode = 4
    /**
     * Assigned in onCreate; applyOrganiserSetting launches through it, so calling that method
     * before onCreate throws.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    @Inject
    lateinit var preferences: AppPrefs

    @Inject
    lateinit var analyticsHelper: EventTracker2

    // Hides the organiser coach marker and restores the toolbar
    private val clickListener = View.OnClickListener {
        // Clearing the flag keeps the marker hidden on later onCreate calls.
        preferences.organiserCoachMarker.set(false)
        findViewById<Toolbar>(ViewIds.settingsToolbar).alpha = 1.0F
        findViewById<ConstraintLayout>(ViewIds.organise_coach_marker).visibility = View.GONE
    }

    /**
     * true opens SyncActivity with enableOrganiser set, and a RESULT_OK from it closes settings;
     * false only shows a toast, because onSettingSelected has already cleared the preference.
     */
    fun applyOrganiserSetting(enabled: Boolean) {
        if (enabled) {
            val intent = Intent(this, SyncActivity::class.java)
            intent.putExtra("enableOrganiser", true)
            resultLauncher.launch(intent)
        } else {
            Toast.makeText(
                applicationContext, getString(R.string.switched_to_default_view),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun logChatTurnedOff() {
        analyticsHelper.logRegistrationStatus(
            false, EventTracker.RegistrationResult.ChatTurnedOff.name
        )
    }

    /**
     * Every name is logged as a screen view; only DISABLED_SMS_ORGANISER also clears the
     * enableOrganiser preference first.
     */
    fun onSettingSelected(name: String) {
        if (name == EventTracker2.ScreenName.DISABLED_SMS_ORGANISER.name) {
            preferences.enableOrganiser.set(false)
        }

        analyticsHelper.trackScreenView(name)
    }


    /**
     * Must be registered before the activity reaches STARTED, which is why onCreate calls it.
     * Settings is finished only on RESULT_OK; any other result code leaves it open.
     */
    private fun registerRoleResultLauncher() {
        resultLauncher =
            registerForActivityResult(StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
    }


    private fun requestSmsRole() {

        // Above API 28 the role is requested through RoleManager; older versions use the
        // change-default intent naming this package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val roleManager = getSystemService(RoleManager::class.java) as RoleManager
            val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
            startActivityForResult(intent, roleRequestCode)
        } else {
            val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
            startActivityForResult(intent, roleRequestCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the request comes back each time the user returns without the
        // role.
        if (!isDefaultSmsApp(applicationContext)) {
            requestSmsRole()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the role request is handled. If the app is still not the default SMS app,
        // firstCreate goes back to true and finishAffinity closes this activity and those below it
        // sharing its affinity.
        if (requestCode == roleRequestCode) {
            if (!isDefaultSmsApp(applicationContext)) {
                JioMessageActivity.firstCreate = true
                finishAffinity()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AndroidInjection.inject(this)
        setContentView(R.layout.activity_settings)
        // Reset here; onActivityResult sets it back to true when the role is refused.
        JioMessageActivity.firstCreate = false

        val mToolbarView = findViewById<Toolbar>(R.id.settingsToolbar)
        setSupportActionBar(mToolbarView)
        supportActionBar?.setTitle(getString(R.string.settings))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_icon)


        registerRoleResultLauncher()
        // On a fresh start the list goes in first under tag "fragment1". A "notification" or "message" link
        // then puts that screen in the same container with the same tag; any other value, or none,
        // leaves the list.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.settingsFragmentContainer, SettingsListFragment(), "fragment1").commit()

        if (savedInstanceState == null && intent.hasExtra("link")) {
            when (intent.getStringExtra("link")) {
                "notification" -> {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.settingsFragmentContainer,
                        NotificationSettingsFragment(),
                        "fragment1"
                    ).addToBackStack(null)
                        .commit()
                }

                "message" -> {
                    supportFragmentManager.beginTransaction().replace(R.id.settingsFragmentContainer, SettingsListFragment2(), "fragment1").addToBackStack(null).commit()
                }
            }
        }

        val markerLayout = findViewById<ConstraintLayout>(ViewIds.organise_coach_marker)
        // While the marker shows, the toolbar is dimmed to 0.2 alpha; both views below share
        // clickListener to undo this.
        if (preferences.organiserCoachMarker.get()) {
            // Darken the action bar
            mToolbarView.alpha = 0.2F
            markerLayout.visibility = View.VISIBLE
        } else {
            mToolbarView.alpha = 1.0F
            markerLayout.visibility = View.GONE
        }

        findViewById<Button>(ViewIds.gotit_button).setOnClickListener(clickListener)
        findViewById<TextView>(ViewIds.skip).setOnClickListener(clickListener)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if present.
        menuInflater.inflate(R.menu.settings, menu)
        return super.onCreateOptionsMenu(menu)
    }
}
