/*
 * Finds the device's current location, turns it into one address, and offers it in a list. Tapping
 * the row returns the coordinates and address to the calling activity. onCreate subscribes
 * handleDeviceLocation to locationSubject, gets the fused client and checks permission. Once
 * permission is granted, either at once or in onRequestPermissionsResult, fetchLastLocation pushes
 * the last known location into the subject. If there is none, it falls back to periodic location
 * updates. The geolocate menu item repeats the fetch, and onDestroy disposes the subscription and
 * removes the update callback.
 */
package com.galsavik.messages.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import java.util.Locale
import androidx.core.content.ContextCompat as ColorResources
import io.reactivex.disposables.CompositeDisposable
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationCallback
import unnamed.PlacesAdapter
import unnamed.RcsRegistrationManager
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import com.google.android.gms.tasks.OnSuccessListener
import unnamed.ViewIds
import io.reactivex.rxkotlin.plusAssign

class MapsActivity : JioMessageThemeActivity() {
    /**
     * Gates fetchLastLocation. Each permission check resets it to false first, so only the latest
     * answer counts.
     */
    private var hasLocationPermission = false

    /**
     * A PublishSubject does not replay, so only subscribers already attached when onNext runs
     * receive a location.
     */
    private var locationSubject: Subject<Location> = PublishSubject.create()
    private var disposables = CompositeDisposable()
    private val logTag = RcsRegistrationManager.getLogTag()

    /**
     * Parallel one-element arrays: index 0 of each describes the same place. Both are set in
     * handleDeviceLocation before showPlaces attaches the click listener that reads them.
     */
    private var addresses: Array<String?>? = null
    private var coordinates: Array<LatLng?>? = null

    private var locationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var placesList: ListView? = null
    private var lastLocation: Location? = null
    private var locationRequest: LocationRequest? = null

    private val permissionRequestCode = 1

    /**
     * Forwards a location only while lastLocation is null, so this callback yields at most one
     * place. An empty batch returns early. Example: a batch of three fixes with lastLocation null
     * records and emits the first and skips the other two.
     */
    fun createLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult.locations.isEmpty()) {
                    logTag
                    return
                }

                for (location in locationResult.locations) {
                    location?.let {
                        logTag
                        if(lastLocation == null) {
                            lastLocation = it
                            getLocationSubject().onNext(it)
                        }
                    }
                }
            }
        }
    }

    // Always returns the single resolved place, whichever row was tapped
    private val itemClickListener =
        AdapterView.OnItemClickListener { _, _, _, _ ->
            val data = Intent()
            // Result code 2 with the Double extras Lat and Long and the String extra address
            // carries the place back to the activity that started this one.
            data.putExtra("Lat", coordinates!![0]?.latitude)
            data.putExtra("Long", coordinates!![0]?.longitude)
            data.putExtra("address", addresses!![0])
            setResult(2, data)
            finish()
        }

    fun createLocationRequest() {
        LocationRequest.create().run {
            locationRequest = this
        }

        // Intervals are in milliseconds: updates are asked for every 60 s but accepted as often as
        // every 5 s.
        locationRequest?.setInterval(60000)
        locationRequest?.setFastestInterval(5000)
        locationRequest?.setPriority(100)
    }

    fun showPlaces() {
        val adapter = PlacesAdapter(this, addresses)
        placesList!!.adapter = adapter
        placesList!!.onItemClickListener = itemClickListener
    }

    fun getAddressFromCoordinates(
        latitude: Double,
        longitude: Double
    ): String {
        // Asks Geocoder for at most one result and joins all its address lines, each followed by
        // "\n". For example, lines "A" and "B" give "A\nB\n". No result gives "". An exception
        // gives "lat, long", for example "12.5, 77.25".
        var strAdd = ""
        val geocoder = Geocoder(this, Locale.getDefault())
        try {
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            if (!addresses.isEmpty()) {
                val returnedAddress = addresses[0]
                val strReturnedAddress = StringBuilder("")
                // maxAddressLineIndex is the last valid index, hence the inclusive range.
                for (i in 0..returnedAddress.maxAddressLineIndex) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n")
                }
                strAdd = strReturnedAddress.toString()
                StringBuilder().append("getDeviceLocation address-").append(strReturnedAddress)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(logTag, "Cannot get Address! " + e.message)
            strAdd = latitude.toString() + ", " + longitude
        }
        return strAdd
    }

    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {
        (findCachedView(ViewIds.progressBar) as ProgressBar).setVisibility(View.VISIBLE)


        // Every path hides the progress bar again: success, failure, missing permission or a
        // thrown exception.
        try {
            if (hasLocationPermission) {
                val locationResult = locationClient!!.lastLocation
                locationResult.addOnSuccessListener(this, OnSuccessListener { task ->
                    (findCachedView(ViewIds.progressBar) as ProgressBar).setVisibility(View.GONE)

                    if (task != null) {
                        // Setting lastLocation here also stops any later update callback from
                        // emitting a second place.
                        lastLocation = task
                        locationSubject.onNext(task)
                    }else {
                        Log.e(logTag, "Location null from FusedLocationProviderClient")
                        // The request and callback must exist before requestLocationUpdates. The
                        // old callback is removed before createLocationCallback replaces the
                        // field, because after that its reference is lost and it would stay
                        // registered.
                        createLocationRequest()
                        locationCallback?.let { locationClient?.removeLocationUpdates(it) }
                        createLocationCallback()
                        locationClient?.requestLocationUpdates(locationRequest!!, locationCallback!!, null)
                    }
                })

                locationResult.addOnFailureListener{
                    Log.e(logTag, "LocationResult OnFailure - " + it.message)
                    (findCachedView(ViewIds.progressBar) as ProgressBar).setVisibility(View.GONE)
                }
            }else {
                Log.e(logTag, "Map_Error failure - permission not given")
                (findCachedView(ViewIds.progressBar) as ProgressBar).setVisibility(View.GONE)
            }
        }catch (e: Exception) {
            (findCachedView(ViewIds.progressBar) as ProgressBar).setVisibility(View.GONE)
            Log.e(logTag, "Map_Error-" + e.message)
        }
    }

    /**
     * Replaces both arrays with fresh one-element arrays, so the list always shows exactly one
     * place, then rebinds the adapter.
     */
    fun handleDeviceLocation(location: Location) {
        StringBuilder().append("getDeviceLocation Latitude: ").append(location.latitude)
            .append(" Longitude: ").append(location.longitude)
        val latLong = LatLng(location.latitude, location.longitude)

        val strAdd = getAddressFromCoordinates(latLong.latitude, latLong.longitude)
        addresses = arrayOfNulls(1)
        coordinates = arrayOfNulls(1)
        addresses!![0] = strAdd
        coordinates!![0] = latLong
        showPlaces()
    }


    fun requestLocationPermission() {
        hasLocationPermission = false
        // The permission request is made only when both fine and coarse are denied; either grant
        // counts as permitted. After a request the answer arrives later in
        // onRequestPermissionsResult, so the flag stays false and no fetch runs here.
        if (ColorResources.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED &&
            ColorResources.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                permissionRequestCode
            )
        } else {
            hasLocationPermission = true
        }
        if (hasLocationPermission) {
            fetchLastLocation()
        }
    }

    fun getLocationSubject(): Subject<Location> {
        return locationSubject
    }

    fun locateDevice() {
        if (hasLocationPermission)
            fetchLastLocation();
        else
            requestLocationPermission();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        setBackNavigation(true)
        title = getString(R.string.pick_location)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        placesList = findViewById<View>(R.id.listPlaces) as ListView


        // This subscription must exist before requestLocationPermission below, since the subject
        // does not replay locations.
        val placesSubscription =
            locationSubject.doOnNext { location ->
                val tag = logTag
                handleDeviceLocation(location)

            }.subscribe()
        disposables += placesSubscription


        // Must be set before requestLocationPermission, because fetchLastLocation dereferences it
        // with !!.
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        requestLocationPermission()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Disposing stops further handleDeviceLocation calls. Removing the callback stops any
        // pending location updates.
        disposables.dispose()

        locationCallback?.let { cb ->
            locationClient?.removeLocationUpdates(cb)
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_geolocate) {
            locateDevice()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        hasLocationPermission = false
        // Results for any other request code leave the flag false and fetch nothing.
        if (requestCode == permissionRequestCode) {
            // A grant of either fine or coarse location sets the flag.
            if (grantResults.isNotEmpty()
                && grantResults.any { it == PackageManager.PERMISSION_GRANTED }
            ) {
                hasLocationPermission = true
            }

            if (hasLocationPermission) {
                fetchLastLocation()
            }
        }

    }

    private val viewCache7 = mutableMapOf<Int, View?>()
    /**
     * getOrPut treats a stored null as missing, so an id whose view was not found is looked up
     * again on the next call.
     */
    override fun findCachedView(id: Int): View? = viewCache7.getOrPut(id) { findViewById<View?>(id) }
}
