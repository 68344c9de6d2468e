package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * Renders a native ad: it fills the ad layout's texts (found by their NativeViewIds tags) from the
 * ad's NativeAdHandler, registers the layout with it for clicks and impressions, and answers the
 * attach listener with the layout (or a message when it fails). The interstitial activity gives it
 * its native layout (attach); the controller has it build the in-feed, content-stream and dynamic
 * display layouts, or fill the publisher's custom container (the load calls).
 */
class VideoPlayer(
    private val context: Context?,
    private val nativeAd: NativeAdHandler?,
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
            rootLayout?.addView(
                parentView,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
        } catch (e: Exception) {
            listener.showText(e.message)
            return
        }
        // Bound once the screen's create is done, as the screen takes the ad's events (impression) only then.
        Handler(Looper.getMainLooper()).post {
            try {
                bind(parentView)
            } catch (e: Exception) {
                listener.showText(e.message)
            }
        }
    }

    fun loadInfeedAd() {
        loadBuiltLayout()
    }

    fun loadContentStreamAd() {
        loadBuiltLayout()
    }

    fun loadDynamicDisplayAd() {
        loadBuiltLayout()
    }

    /** The publisher's own layout: its tagged views are filled in place. */
    fun loadCustomNativeAd(container: ViewGroup?) {
        if (container == null) {
            listener.showText("No custom native container")
            return
        }
        try {
            bind(container)
        } catch (e: Exception) {
            listener.showText(e.message)
        }
    }

    /** A plain native layout: title, description, media layout and call to action, each tagged. */
    private fun loadBuiltLayout() {
        val ctx = context
        if (ctx == null || nativeAd == null) {
            listener.showText("No native ad to render")
            return
        }
        try {
            val ids = NativeAdHandler.NativeViewIds
            val layout = LinearLayout(ctx)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.addView(FrameLayout(ctx).also { it.tag = ids.iconLayoutId }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            for (tag in listOf(ids.titleId, ids.descriptionId)) {
                layout.addView(TextView(ctx).also { it.tag = tag }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            layout.addView(FrameLayout(ctx).also { it.tag = ids.mediaLayoutId }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            layout.addView(TextView(ctx).also { it.tag = ids.ctaId })
            bind(layout)
        } catch (e: Exception) {
            listener.showText(e.message)
        }
    }

    private fun bind(parentView: ViewGroup) {
        val ad = nativeAd ?: throw IllegalStateException("No native ad to render")
        val ids = NativeAdHandler.NativeViewIds
        setText(parentView, ids.titleId, ad.adTitle)
        setText(parentView, ids.descriptionId, ad.body)
        setText(parentView, ids.description2Id, ad.secondaryText)
        setText(parentView, ids.ratingId, ad.rating)
        setText(parentView, ids.priceId, ad.price)
        setText(parentView, ids.salePriceId, ad.salePrice)
        setText(parentView, ids.discountId, ad.discount)
        setText(parentView, ids.addressId, ad.address)
        setText(parentView, ids.displayUrlId, ad.displayUrl)
        // The call to action's text and the images downloaded for the ad (AdViewController.downloadAndPrepareImages).
        val data = adController.adViewController?.adMeta
        setText(parentView, ids.ctaId, data?.getCtaText())
        setImage(parentView, ids.iconLayoutId, data?.getImageData("iconByteArray"))
        setImage(parentView, ids.mediaLayoutId, data?.getImageData("mainImageByteArray"))
        val ctaView = parentView.findViewWithTag<View>(ids.ctaId)
        adLayout = parentView
        context?.let { ad.registerView(it, adView, parentView, ctaView ?: parentView, null) }
        listener.attachView(parentView)
    }

    private fun setText(parent: ViewGroup, tag: String?, text: String?) {
        if (tag == null || text.isNullOrEmpty()) return
        (parent.findViewWithTag<View>(tag) as? TextView)?.text = text
    }

    /** Shows the image in the layout of the tag (icon or media layout). */
    private fun setImage(parent: ViewGroup, tag: String?, image: ByteArray?) {
        val layout = parent.findViewWithTag<View>(tag) as? ViewGroup ?: return
        val bitmap = image?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: return
        layout.removeAllViews()
        layout.addView(ImageView(context).also { it.setImageBitmap(bitmap) })
    }

    /** The media view of the filled layout, where a native video shows. */
    fun t(): ViewGroup? = adLayout?.findViewWithTag(NativeAdHandler.NativeViewIds.mediaLayoutId)

    fun setVisible(visible: Boolean) {
        adLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** The ad is on screen: its impression trackers fire. */
    fun show() {
        if (!adController.isInvalid) {
            nativeAd?.fireImpressionTrackers()
        }
    }

    /** Takes the native layout off the screen. */
    fun release() {
        (adLayout?.parent as? ViewGroup)?.removeView(adLayout)
        adLayout = null
    }

    fun destroy() {
        release()
        nativeAd?.destroy()
    }
}

/** The controller's native ad renderer (secondaryRenderer, then activeRenderer): VideoPlayer. */
typealias AdRenderer = VideoPlayer
