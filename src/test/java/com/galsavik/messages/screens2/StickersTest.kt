/*
 * Tests the sticker store and the compose sticker picker against a catalogue served by
 * LocalServer. setUp seeds the phone, clears NetworkMonitor's instance field, and marks the active
 * network as having internet. It points the catalogue setting at the server and runs the catalogue
 * fetch twice, each time waiting until exactly two StickerUrl rows are stored. The test stores an
 * already downloaded pack and opens compose on the seeded thread 1, then downloads the one store
 * pack. It checks the pack's sticker sizes and that the pack moved between the store's pages,
 * sends its second sticker from the picker, and follows the picker's link back to the store.
 * tearDown stops the server.
 */
package com.galsavik.messages.screens2

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.stickers.DownloadStickerFragment
import com.galsavik.messages.messages.stickers.StickerFragment
import com.galsavik.messages.messages.stickers.StickersActivity
import com.galsavik.messages.stubs.LocalServer
import com.galsavik.messages.util.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadow.api.Shadow
import unnamed.ComponentHolder
import unnamed.NetworkMonitor
import unnamed.RealmRepository
import unnamed.StickerPack
import unnamed.StickerUrl
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The sticker store and picker over the catalogue of the local server stand-in, whose address the
 * catalogue setting holds (as the RCS config sets it), fetched as the inbox's CDN config fetch fetches it.
 */
@RunWith(RobolectricTestRunner::class)
class StickersTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ScreensPhone.setUp()
        // Sets NetworkMonitor's static instance field to null by reflection before the network is
        // described below; set accepts a null receiver only because the field is static.
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // newInstance gives empty capabilities, so INTERNET is added through the shadow before
        // they are attached to the active network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { Shadow.extract<ShadowNetworkCapabilities>(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val prefs = ComponentHolder.component.messageProvider.get()
        // The value start() returns is used as a prefix, so it must end in a slash for the path to
        // join onto it.
        prefs.stickerCatalogUrl.set(LocalServer.start() + "stickers/catalog.xml")
        repeat(2) { // at the registration and at the inbox's CDN config fetch
            // The fetch runs on its own thread and join waits for it; the stored rows are still
            // polled for below, because they can land after the thread ends.
            thread { RetrofitClient.fetchStickerCatalog(app, prefs.stickerCatalogUrl.get()!!) }.join()
            // Waiting for exactly 2 after each run also checks that the second fetch adds no
            // duplicate rows.
            ScreensPhone.idleUntil { RealmRepository.realm.refresh(); RealmRepository.realm.where(StickerUrl::class.java).findAll().size == 2 }
        }
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun rows(list: RecyclerView): List<View> {
        // The exact width and 3000 pixel height make every row a child, so rows are read by child
        // index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun aDownloadedPackMovesToMyStickersAndItsStickerIsSent() {
        // A pack downloaded before, shown in the picker opened (and closed) before the store's pack is downloaded
        RealmRepository.realm.executeTransaction { it.insert(StickerPack().apply { id = "mine"; name = "Mine"; setDownloaded(true) }) }
        // Thread 1 is a conversation seeded by ScreensPhone.setUp.
        val compose = Robolectric.buildActivity(SMSActivity::class.java, Intent().putExtra("threadId", 1L)).setup().get()
        repeat(2) { compose.findViewById<View>(R.id.sticker).performClick() }
        val store = Robolectric.buildActivity(StickersActivity::class.java).setup().get()
        // The store has one page per isDownloaded value; single fails if a page is missing or
        // doubled.
        fun page(downloaded: Boolean) = store.supportFragmentManager.fragments.filterIsInstance<DownloadStickerFragment>()
            .single { it.isDownloaded == downloaded }.requireView().findViewById<RecyclerView>(R.id.sticker_list)
        val all = rows(page(false))
        // Only the store's own pack is here, because "mine" is already downloaded.
        assertEquals(1, all.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within 1.8 s of the clock's start are dropped
        all[0].findViewById<View>(R.id.download_layout).performClick()

        fun pack() = RealmRepository.realm.where(StickerPack::class.java).equalTo("id", "hello").findFirst()!!
        // The download completes on later looper turns, so this polls with a refresh.
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); pack().downloaded }
        assertTrue(pack().downloaded)
        // The stickers' image data arrives as 75 and 73 bytes, in that order.
        assertEquals(listOf(75, 73), RealmRepository.getStickersByPackage("hello").map { it.imageData!!.size })
        assertEquals(0, rows(page(false)).size)
        // The downloaded page now holds "mine" and "hello".
        assertEquals(2, rows(page(true)).size)

        compose.findViewById<View>(R.id.sticker).performClick()
        val packs = compose.supportFragmentManager.fragments.filterIsInstance<StickerFragment>()
        // The pack downloaded before comes first, and the new one is appended after it.
        assertEquals(listOf("mine", "hello"), packs.map { it.packId })
        val grid = packs[1].requireView().findViewById<RecyclerView>(R.id.sticker_list)
        // Row 1 is the 73 byte sticker, so the cached file sent from it must be 73 bytes long.
        rows(grid)[1].performClick()
        assertEquals(listOf(73L), compose.cacheDir.listFiles()!!.filter { it.name.startsWith("sticker_hello_") }.map { it.length() })
        // The picker's way to the store
        compose.findViewById<View>(R.id.sticker_add).performClick()
        // The add button starts the store.
        assertEquals(StickersActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
