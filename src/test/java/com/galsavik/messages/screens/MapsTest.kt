/*
 * Checks the location picker once fine location is granted. A Location pushed into the screen's
 * location subject becomes the only entry in its list. Clicking that entry finishes the activity
 * with result code 2 and the coordinates as the "Lat" and "Long" double extras.
 */
package com.galsavik.messages.screens

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.ListView
import com.galsavik.messages.R
import com.galsavik.messages.location.MapsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The location picker: the device's location becomes one place, and picking it returns it to the caller. */
@RunWith(RobolectricTestRunner::class)
class MapsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theDevicesLocationIsListedAndPickingItReturnsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val maps = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        // Idling runs the work that setup posted to the main looper before the title and list are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(maps.getString(R.string.pick_location), maps.title)

        // A fix as the fused location client reports it to the screen.
        maps.getLocationSubject().onNext(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.97; longitude = 77.59 })
        val places = maps.findViewById<ListView>(R.id.listPlaces)
        // A single fix gives exactly one row, at position 0, which the click below picks.
        assertEquals(1, places.adapter.count)
        shadowOf(places).performItemClick(0)

        assertTrue(maps.isFinishing)
        assertEquals(2, shadowOf(maps).resultCode)
        // A delta of 0.0 demands the exact doubles that were pushed in.
        assertEquals(12.97, shadowOf(maps).resultIntent.getDoubleExtra("Lat", 0.0), 0.0)
        assertEquals(77.59, shadowOf(maps).resultIntent.getDoubleExtra("Long", 0.0), 0.0)
    }
}
