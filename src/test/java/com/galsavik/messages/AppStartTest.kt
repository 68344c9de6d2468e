package com.galsavik.messages

import com.galsavik.messages.messager.SmsSentReceiver
import com.galsavik.messages.messages.sync.PermissionActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun onCreateRunsToItsEndAndTheLauncherIsInjectedFromTheOneGraph() {
        val app = RuntimeEnvironment.getApplication() as JioMessageApplication
        // The last step of onCreate registers the sent-SMS receiver; the graph injected the app itself.
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is SmsSentReceiver })
        app.resetComposingEvent

        val launcher = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        assertSame(ComponentHolder.component.eventTrackerProvider.get(), launcher.analyticsHelper)
        assertSame(ComponentHolder.component.messageProvider.get(), launcher.preferences)
    }
}
