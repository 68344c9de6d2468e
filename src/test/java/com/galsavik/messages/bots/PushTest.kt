/*
 * Drives FCMService as Firebase would and checks the outcome in a fixed order: show, open,
 * dismiss, token. One data message carrying CleverTap push fields goes to onMessageReceived, and
 * the main looper is idled so the posted notification appears. The shadow NotificationManager, the
 * content PendingIntent and the action PendingIntents are then inspected. The same service
 * instance then receives onNewToken, and CleverTap's default instance is read back.
 */
package com.galsavik.messages.bots

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.clevertap.android.sdk.CleverTapAPI
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.service.FCMService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A marketing push (a CleverTap payload through Firebase messaging) shows its notification; its deep link opens the
 * settings screen it names and its dismiss action (ActionReceiver) takes it away; a new token is handed to CleverTap.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun pushShowsItsNotificationAndItsLinkOpensSettings() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        // The data map holds the title (nt), the body (nm), the deep link (wzrk_dl) and two
        // buttons as a JSON array; further down the button is found by its label "Not now", whose
        // id is dismiss.
        service.onMessageReceived(RemoteMessage("clevertap", mapOf("wzrk_pn" to "true", "nt" to "Quiet nights",
            "nm" to "Choose how messages notify you", "wzrk_dl" to "messages://settings/notification",
            "wzrk_acts" to """[{"l": "Open", "dl": "", "id": "launch", "ico": ""}, {"l": "Not now", "dl": "", "id": "dismiss", "ico": ""}]""")))
        shadowOf(Looper.getMainLooper()).idle()

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val shown = notifications.allNotifications.single()
        assertEquals("Quiet nights", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Choose how messages notify you", shown.extras.getString(Notification.EXTRA_TEXT))
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SettingsActivity::class.java.name, opens.component?.className)
        assertEquals("notification", opens.getStringExtra("link"))

        // Sending the action's PendingIntent and idling lets its receiver run, after which the
        // shadow manager must hold no notifications.
        shown.actions.single { it.title == "Not now" }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.allNotifications.size)

        service.onNewToken("fcm-token-7f3a")
        assertEquals("fcm-token-7f3a", CleverTapAPI.getDefaultInstance(app).fcmRegistrationId)
    }
}
