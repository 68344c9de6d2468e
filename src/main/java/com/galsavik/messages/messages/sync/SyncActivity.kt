/*
 * Hosts the sync flow as a Conductor router inside the container view and chooses the root
 * controller from the enableOrganiser extra. Each new root gets a reference to this activity
 * through attachSyncActivity. The LockScreen extra is parsed once in onCreate and exposed through
 * isScreenLocked, and back presses go to the router first.
 */
package com.galsavik.messages.messages.sync

import android.os.Bundle
import android.util.Log
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.util.EventTracker2
import javax.inject.Inject
import kotlinx.android.synthetic.main.container_splash.*
import dagger.android.AndroidInjection
import unnamed.RcsRegistrationManager
import unnamed.SyncFragment
import unnamed.SyncProgressController

class SyncActivity : JioMessageThemeActivity() {

    private lateinit var router: Router
    private var screenLocked: Boolean = false

    @Inject
    internal lateinit var analyticsHelper: EventTracker2

    /**
     * The router pops its own back stack first; the activity handles back only when the router
     * reports nothing to handle.
     */
    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so the fields are set before any later lifecycle work.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.container_splash)
        var enableOrganiser = false
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                if (bundle.containsKey("LockScreen") ){
                    try {
                        // A null string value makes startsWith throw, which the empty catch
                        // swallows, leaving screenLocked false.
                        if ( bundle.getString("LockScreen").startsWith("1"))
                            screenLocked =true
                        Log.d(RcsRegistrationManager.TAG, "screenLocked SyncActivity: $screenLocked")
                    }catch (e :Exception){}
                }
                if ( bundle.containsKey("enableOrganiser") ) {
                    enableOrganiser = bundle.getBoolean("enableOrganiser")
                }
            }
        }

        // Passing savedInstanceState lets the router restore its stack after recreation, and the
        // hasRootController check keeps a second root from being pushed.
        router = Conductor.attachRouter(this, container, savedInstanceState)
        if (!router.hasRootController()) {
            // true pushes SyncProgressController, false or absent pushes SyncFragment; in both
            // cases the activity is attached before the push.
            if (enableOrganiser) {
                val controller =
                    SyncProgressController()
                controller.attachSyncActivity(this)
                router.pushController(RouterTransaction.with(controller))
            } else {
                val controller =
                    SyncFragment()
                controller.attachSyncActivity(this)
                router.pushController((RouterTransaction.with(controller)))
            }
        }
        // Guards against the injected field being unset before tracking the contact sync screen.
        if (this::analyticsHelper.isInitialized) {
            analyticsHelper.trackScreenView(EventTracker2.ScreenName.CONTACT_SYNC.name)
        }
    }

    /**
     * Returns the flag from onCreate: true only when the LockScreen extra is a string starting
     * with "1".
     */
    fun isScreenLocked(): Boolean {
        return screenLocked
    }

}
