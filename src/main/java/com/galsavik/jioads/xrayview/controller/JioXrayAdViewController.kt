/*
 * Turns an ad response into product models and shows them as a horizontal list in a container. The
 * method j parses, builds the list with its adapter, swaps it into the container and then tells
 * the ad controller the ad is prepared. The method destroy detaches that list later, so the two
 * share the recyclerView field.
 */
package com.galsavik.jioads.xrayview.controller

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AdController
import unnamed.MercLogger
import unnamed.XrayAdapter
import unnamed.XrayResponseModel

/**
 * Shows a PRISM (Xray) ad: the products of the ad response (a JSON array, or an object with
 * "products") in a horizontal carousel inside the publisher's PRISM container, each item sized to
 * the requested ad dimensions.
 */
class JioXrayAdViewController(
    private val adView: JioAdView?,
    private val context: Context?,
    private val adController: AdController?,
    private val dimensions: IntArray?
) {
    /**
     * Set only once the list has been added to the container; destroy reads it.
     */
    private var recyclerView: RecyclerView? = null

    /** Parses the response and fills the container with the carousel. */
    fun j(adResponse: String?, container: ViewGroup?) {
        val ctx = context ?: return
        if (adResponse.isNullOrEmpty() || container == null) return
        try {
            val trimmed = adResponse.trim()
            // A response starting with "[" is the product array itself. An object without
            // "products" yields an empty array, so an empty carousel is still shown.
            val items: JSONArray = if (trimmed.startsWith("[")) JSONArray(trimmed)
            else JSONObject(trimmed).optJSONArray("products") ?: JSONArray()
            val products = ArrayList<XrayResponseModel>()
            for (i in 0 until items.length()) {
                // Array entries that are not JSON objects are skipped.
                items.optJSONObject(i)?.let { products.add(XrayResponseModel(it)) }
            }
            // Passed to the adapter as its TV-mode flag.
            val liveTv = Utility.getCurrentUIModeType(ctx) == Configuration.UI_MODE_TYPE_TELEVISION
            // Missing or too-short dimensions give the adapter a null width or height.
            val width = dimensions?.getOrNull(0)
            val height = dimensions?.getOrNull(1)
            val list = RecyclerView(ctx)
            list.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = XrayAdapter(
                products, ctx, 0, adView, adController,
                object : XrayAdapter.ItemClickListener {
                    override fun onItemClick(item: XrayResponseModel?, position: Int) {
                        MercLogger.logDebug("${adView?.adSpotId}: Xray item $position clicked")
                    }
                },
                width, height, liveTv
            )
            // Clears whatever the container held, so each call leaves one carousel.
            container.removeAllViews()
            container.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            recyclerView = list
            // Reached only if parsing and attaching raised nothing; otherwise the catch logs the
            // error and the controller is not told.
            adController?.onAdPrepared()
        } catch (e: Exception) {
            MercLogger.logError("${adView?.adSpotId}: Xray ad response not shown: " + Utility.printStacktrace(e))
        }
    }

    fun destroy() {
        (recyclerView?.parent as? ViewGroup)?.removeView(recyclerView)
        recyclerView = null
    }
}
