/*
 * Tests the gallery opened through the app's navigator and forwarding from it. setUp starts the
 * stack on an operator that does not register and stores one received picture message with id 10
 * in thread 1. gallery() opens the gallery for 10 and waits until its pager has exactly one page.
 * picker() selects the forward item and builds GroupForwardActivity from the request it starts.
 * The first test picks two rows, returns the result to the gallery by hand, and waits until a copy
 * of the picture is stored for each pick. The second test answers a pick's capability check with
 * false and checks that the pick is removed.
 */
package com.galsavik.messages.screens2

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galsavik.messages.R
import com.galsavik.messages.gallery.GalleryActivity
import com.galsavik.messages.messages.group.GroupForwardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import unnamed.ComponentHolder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.SmsMessage2

/** The gallery of a conversation's pictures, opened by the app's navigator, and its forward. */
@RunWith(RobolectricTestRunner::class)
class GalleryForwardTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ScreensPhone.setUpWithStack(simOperator = "310260") // an operator without RCS: the stack starts and does not register
        RealmRepository.realm.executeTransaction { realm ->
            realm.insert(ScreensPhone.received(10, 1, "9876543210", "").apply {
                // The content type set here is what forwarded() later filters on.
                writeContentType("image/jpeg"); writeType("chat"); writeGreeting("file:///sdcard/beach.jpg")
            })
        }
    }

    private fun gallery(): GalleryActivity {
        ComponentHolder.component.intentNavigatorImplProvider.get().openGallery(10)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = gallery.findViewById<ViewPager2>(R.id.pager)
        // Pages can arrive after several looper turns, so this polls rather than idling once.
        ScreensPhone.idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        // Only the one seeded picture belongs to that gallery.
        assertEquals(1, pager.adapter!!.itemCount)
        return gallery
    }

    private fun picker(gallery: GalleryActivity): Pair<Intent, GroupForwardActivity> {
        gallery.onOptionsItemSelected(RoboMenuItem(R.id.forward))
        // The request is kept so that its intent can be passed back to receiveResult.
        val pick = shadowOf(gallery).nextStartedActivityForResult
        return pick.intent to Robolectric.buildActivity(GroupForwardActivity::class.java, pick.intent).setup().get()
    }

    private fun GroupForwardActivity.row(address: String): View {
        val list = findViewById<RecyclerView>(R.id.contact_list)
        // measure(0, 0) is UNSPECIFIED in both directions; the 4000 pixel layout binds every row,
        // so no view holder lookup returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Each row's tag is read as a GroupForward; first throws if no row carries the address.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { (it.tag as GroupForwardActivity.GroupForward).address == address }
    }

    @Test
    fun aPictureForwardedToTwoPickedContactsIsStoredForEach() {
        val gallery = gallery()
        val (pickIntent, picker) = picker(gallery)
        picker.row("9812345678").performClick()
        picker.row("9900112233").performClick()
        picker.findViewById<View>(R.id.create).performClick()
        // The picker sets RESULT_OK itself, but Robolectric does not deliver it between separately
        // built activities, so the test passes it to the gallery below.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        shadowOf(gallery).receiveResult(pickIntent, Activity.RESULT_OK, null)
        // The original sender's number is excluded so that only forwarded copies count, and
        // sorting makes the comparison independent of store order.
        fun forwarded() = RealmRepository.realm.where(SmsMessage2::class.java).equalTo("contentType", "image/jpeg").findAll()
            .mapNotNull { it.address }.filter { it != "9876543210" }.sorted()
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); forwarded().size == 2 }
        assertEquals(listOf("9812345678", "9900112233"), forwarded())
    }

    @Test
    fun aPickWhoseNumberCannotTakeTheAttachmentIsDropped() {
        val (_, picker) = picker(gallery())
        picker.row("9812345678").performClick()
        // The tap selected the row before any capability answer came in.
        assertEquals(1, picker.singleContactAdapter.selectedItems.size)

        // The stack's capability answer for that number: no chat, so no attachment.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(RcsRegistrationManager.remoteCapabilitiesAction)
            .putExtra("address", "+919812345678").putExtra("status", false))
        // LocalBroadcastManager.sendBroadcast only queues the intent for the main looper; idling
        // delivers it.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(0, picker.singleContactAdapter.selectedItems.size)
        picker.findViewById<View>(R.id.create).performClick()
        // With nothing picked, create leaves the picker open.
        assertFalse(picker.isFinishing)
    }
}
