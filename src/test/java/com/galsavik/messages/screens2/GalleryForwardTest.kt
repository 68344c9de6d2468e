package com.galsavik.messages.screens2

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galsavik.messages.R
import com.galsavik.messages.gallery.GalleryActivity
import com.galsavik.messages.messages.group.GroupForwardActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import unnamed.ComponentHolder
import unnamed.RealmRepository
import unnamed.SmsMessage2

/** The gallery of a conversation's pictures, opened by the app's navigator, and its forward. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.vallelia.android.juiceinterface"], shadows = [ShadowJuiceBridge::class])
class GalleryForwardTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ScreensPhone.setUp()
        RealmRepository.realm.executeTransaction { realm ->
            realm.insert(ScreensPhone.received(10, 1, "9876543210", "").apply {
                writeContentType("image/jpeg"); writeType("chat"); writeGreeting("file:///sdcard/beach.jpg")
            })
        }
    }

    private fun gallery(): GalleryActivity {
        ComponentHolder.component.intentNavigatorImplProvider.get().openGallery(10)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = gallery.findViewById<ViewPager2>(R.id.pager)
        ScreensPhone.idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, pager.adapter!!.itemCount)
        return gallery
    }

    @Test
    fun aPictureForwardedToTwoPickedContactsIsStoredForEach() {
        val gallery = gallery()
        gallery.onOptionsItemSelected(RoboMenuItem(R.id.forward))
        val pick = shadowOf(gallery).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(GroupForwardActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.contact_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        fun row(address: String) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { (it.tag as GroupForwardActivity.GroupForward).address == address }
        row("9812345678").performClick()
        row("9900112233").performClick()
        picker.findViewById<View>(R.id.create).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, null)
        fun forwarded() = RealmRepository.realm.where(SmsMessage2::class.java).equalTo("contentType", "image/jpeg").findAll()
            .mapNotNull { it.address }.filter { it != "9876543210" }.sorted()
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); forwarded().size == 2 }
        assertEquals(listOf("9812345678", "9900112233"), forwarded())
    }
}
