package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * Shows a native ad inside the interstitial activity: it fills the native layout's texts (found by
 * their NativeViewIds tags) from the ad, registers the layout with the ad's NativeAdHandler for
 * clicks and impressions, puts it into the activity's root, and answers the attach listener.
 */
class VideoPlayer(
    private val context: Context,
    private val nativeAd: NativeAdHandler,
    private val adView: JioAdView?,
    private val adController: AdController,
    private val listener: NativeAttachListener
) {
    private var hasCustomOrientation = false
    private var adLayout: ViewGroup? = null

    fun setHasCustomOrientation(hasCustomOrientation: Boolean) {
        this.hasCustomOrientation = hasCustomOrientation
    }

    fun attach(rootLayout: RelativeLayout?, parentView: RelativeLayout) {
        try {
            val ids = NativeAdHandler.NativeViewIds
            setText(parentView, ids.titleId, nativeAd.adTitle)
            setText(parentView, ids.descriptionId, nativeAd.body)
            setText(parentView, ids.description2Id, nativeAd.secondaryText)
            setText(parentView, ids.ratingId, nativeAd.rating)
            setText(parentView, ids.priceId, nativeAd.price)
            setText(parentView, ids.salePriceId, nativeAd.salePrice)
            setText(parentView, ids.discountId, nativeAd.discount)
            setText(parentView, ids.addressId, nativeAd.address)
            setText(parentView, ids.displayUrlId, nativeAd.displayUrl)
            val ctaView = parentView.findViewWithTag<View>(ids.ctaId)
            rootLayout?.addView(
                parentView,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
            adLayout = parentView
            nativeAd.registerView(context, adView, parentView, ctaView ?: parentView, null)
            listener.attachView(parentView)
        } catch (e: Exception) {
            listener.showText(e.message)
        }
    }

    private fun setText(parent: ViewGroup, tag: String?, text: String?) {
        if (tag == null || text.isNullOrEmpty()) return
        (parent.findViewWithTag<View>(tag) as? TextView)?.text = text
    }

    fun setVisible(visible: Boolean) {
        adLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** The ad is on screen: its impression trackers fire. */
    fun show() {
        if (!adController.isInvalid) {
            nativeAd.fireImpressionTrackers()
        }
    }

    /** Takes the native layout off the screen. */
    fun release() {
        (adLayout?.parent as? ViewGroup)?.removeView(adLayout)
        adLayout = null
    }

    fun destroy() {
        release()
        nativeAd.destroy()
    }
}
