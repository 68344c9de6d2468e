/*
 * Tests sending a previewed picture to a broadcast list, then the message's info screen. setUp
 * seeds the phone, turns RCS off, and creates a two-member list through addMembers, keeping its
 * id. tearDown turns RCS back on. The test builds PreviewActivity with the picture's extras and
 * taps send. It waits for three stored image messages: one with an empty address plus one per
 * member. It then opens the info of the empty-address copy through the navigator and checks that
 * the thumbnail is shown, the file block is hidden, and both members are listed.
 */
package com.galsavik.messages.screens2

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.gallery.PreviewActivity
import com.galsavik.messages.messages.group.MessageInfoActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BroadcastContact
import unnamed.ComponentHolder
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.SmsMessage2

/** A picture previewed and sent to a broadcast list, then the message's info, opened by the app's navigator. */
@RunWith(RobolectricTestRunner::class)
class PreviewInfoTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set again in each setUp, so no list id carries over between tests.
     */
    private var broadcastId = 0L

    @Before
    fun setUp() {
        ScreensPhone.setUp()
        RcsRegistrationManager.rcsEnabled = false // RCS not registered: the copies go as SMS
        // The !! fails the setup if addMembers gives null. The lookupKey strings given here are
        // the names the info screen is later expected to list.
        broadcastId = ComponentHolder.component.conversationRepository().addMembers(0, listOf(
            BroadcastContact(address = "9876543210", lookupKey = "Asha Rao"),
            BroadcastContact(address = "9812345678", lookupKey = "Bala Iyer")))!!.id
    }

    @After
    fun tearDown() {
        // rcsEnabled is read through the class, so it is shared by every test in the JVM;
        // restoring it keeps later tests registered.
        RcsRegistrationManager.rcsEnabled = true
    }

    private fun pictures() = RealmRepository.realm.where(SmsMessage2::class.java).equalTo("contentType", "image/jpeg").findAll()

    @Test
    fun aPreviewedPictureSentToABroadcastListReachesEachMemberAndTheInfoListsThem() {
        // FThreadID is the broadcast list, and FBroadcast is set to true; FAddress is left empty.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, Intent(app, PreviewActivity::class.java)
            .putExtra("Ctitle", "Trip").putExtra("FThreadID", broadcastId).putExtra("FAddress", "")
            .putExtra("FPath", "file:///sdcard/beach.jpg").putExtra("FcontentType", "image/jpeg")
            .putExtra("FBroadcast", true).putExtra("FName", "beach.jpg").putExtra("Fsize", 2048L)).setup().get()
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.image).visibility)

        preview.findViewById<View>(R.id.send).performClick()
        // Three copies means one with an empty address plus one per member.
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); pictures().size == 3 }
        // Sorting puts the empty address first.
        assertEquals(listOf("", "9812345678", "9876543210"), pictures().mapNotNull { it.address }.sorted())

        // The copy with the empty address matches the FAddress the preview was given.
        val sent = pictures().single { it.address == "" }
        ComponentHolder.component.intentNavigatorImplProvider.get().openMessageInfo(broadcastId, sent.getId())
        val info = Robolectric.buildActivity(MessageInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A picture's info shows its thumbnail, not the file block
        assertEquals(View.VISIBLE to View.GONE, info.findViewById<View>(R.id.layout_thumbnail).visibility to info.findViewById<View>(R.id.layout_file).visibility)
        val list = info.findViewById<RecyclerView>(R.id.contact_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1000, 4000)
        // The ?. and mapNotNull skip children that have no name view.
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() }
        // These are the lookupKey strings passed to addMembers, sorted.
        assertEquals(listOf("Asha Rao", "Bala Iyer"), names.sorted())
    }
}
