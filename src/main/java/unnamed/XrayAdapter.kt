/*
 * Binds a list of XrayResponseModel entries into RecyclerView cards. Each card shows a title, a
 * price with an optional struck-through original and discount, an icon, a CTA and a main image.
 * onCreateViewHolder inflates a built-in layout (a separate one for live TV) or the caller's
 * layoutId, and XrayViewHolder finds each part by tag. onBindViewHolder fills the parts and starts
 * downloads through loadImages. Its callback writes GIF renderers or decoded bitmaps into views,
 * but only while the AdRequest is unexpired. Clicks go through the AdRequest: on the whole card in
 * TV mode, or via NativeClickHandler on the CTA.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.util.Utility
import com.galsavik.messages.R
import java.math.BigDecimal
import java.net.URL
import java.util.Locale

/**
 * ad and adlistener may be null here, but the non-live-TV CTA tap asserts both with !!. itemWidth
 * is required by the non-TV built-in layout, and itemHeight by the non-live-TV image sizing.
 */
class XrayAdapter(private val list: List<XrayResponseModel>, private val context : Context, layoutId: Int?, val ad : JioAdView?, private val adlistener : AdRequest?,
                  private val onRecyclerViewItemListener: ItemClickListener,val itemWidth: Int?,val itemHeight: Int?,val liveTv : Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    val layoutId = layoutId

    /**
     * Each field is the view carrying the matching tag from NativeAdHandler.NativeViewIds, or null
     * when the inflated layout has no such tag; that is why binding reaches them only through ?.
     * or null checks.
     */
    class XrayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ids = NativeAdHandler.NativeViewIds
        val titleView = view.findViewWithTag<TextView>(ids.titleId)
        val priceView =  view.findViewWithTag<TextView>(ids.priceId)
        val ctaView = view.findViewWithTag<TextView>(ids.ctaId)
        /**
         * The main product image is found under the tag held in likesId.
         */
        val imageView = view.findViewWithTag<ImageView>(ids.likesId)
        val iconLayout = view.findViewWithTag<FrameLayout>(ids.xrayIconLayoutId)
        val discountView = view.findViewWithTag<TextView>(ids.discountId)
    }

    override fun getItemCount(): Int = list.size

    /**
     * Builds a key-to-URL map from each non-null request's imageKey for one ImageFetcher call;
     * results come back under the same keys and are matched to their requests in the callback.
     */
    private fun loadImages(images : HashMap<String, ImageLoadRequest>) {
        val map = HashMap<String, String?>()
        for(key in images.keys){
            val image = images.get(key)
            if(image != null){
                map[key] = image.imageKey
            }
        }

        val fetchCallback = object : ImageFetcher.FetchCallback {
            override fun onFetched(assets: Map<String, ImageFetcher.FetchResult?>?) {
                // Results for an absent or expired AdRequest are dropped, so no view is touched
                // once the ad has ended.
                if (adlistener == null || adlistener.isExpired) {
                    return
                }
                if(assets != null) {
                    for (key in images.keys) {
                        val imageData = images[key]
                        // Only keys that were requested and came back with non-null data are
                        // applied; the bytes are also stored on the request.
                        if (imageData != null && assets.containsKey(key)) {
                            val asset = assets[key]
                            if (asset?.data != null) {
                                val imageBytes = asset.data as ByteArray
                                imageData.imageByteArray = imageBytes
                                val decodedStream = imageData.imageByteArray
                                // Requests flagged useContainer render into the request's
                                // container: old children are removed, a fresh GIF renderer is
                                // added at full width, and the container is made visible before
                                // the bytes are loaded.
                                if (imageData.useContainer) {
                                    MercLogger.logDebug("isGif")
                                    val container: ViewGroup? = imageData.container
                                    if (container != null) {
                                        val gifImageView = GifHolder(
                                            context
                                        ).renderer
                                        val lp = ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                        container.removeAllViews()
                                        container.addView(gifImageView as View?, lp)
                                        container.visibility = View.VISIBLE
                                        gifImageView!!.setGifData(decodedStream)
                                        gifImageView.load()
                                    }
                                } else {
                                    // Otherwise the whole byte array is decoded with the request's
                                    // width and height passed as the target size, and the bitmap
                                    // is stretched over the ImageView with FIT_XY.
                                    val decodedBitmap =
                                        Utility.decodeSampledBitmapFromStream(
                                            decodedStream,
                                            0,
                                            decodedStream!!.size,
                                            imageData.width,
                                            imageData.height
                                        )
                                    val drawable: Drawable =
                                        BitmapDrawable(context.resources, decodedBitmap)
                                    imageData.imageView!!.adjustViewBounds = true
                                    imageData.imageView!!.scaleType =
                                        ImageView.ScaleType.FIT_XY
                                    imageData.imageView!!.setImageDrawable(drawable)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each call starts its own fetch, so a card's icon and main image are fetched separately
        // even though both use the key iconByteArray.
        ImageFetcher(context, map, "", "", false, JioAds.c.IMAGE, fetchCallback,true,"").fetch();
    }

    /**
     * Because getItemViewType returns the position, a holder is only ever rebound to the position
     * it was created for; the icon and image steps rely on that when they skip views that already
     * hold content.
     */
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holderMain: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val holder = holderMain as XrayViewHolder
        holder.titleView?.let {
            // The title is capped at two lines.
            it.maxLines = 2
            it.visibility = View.VISIBLE
            it.text = item.getTitle()
        }

        holder.priceView?.let {
            it.visibility = View.VISIBLE
            // priceValue decides the layout: when positive, it is the displayed price and
            // getPrice() becomes the struck-through original; otherwise getPrice() is shown alone
            // and the discount text is cleared.
            val priceValue = item.getPriceValue()
            val price = BigDecimal(priceValue.toString())
            if(price.signum() > 0){
                // A scale above 1 keeps two decimals; otherwise the integer part is shown with
                // grouping. For example, in an English locale "1499" has scale 0 and shows "Rs.
                // 1,499", "1499.5" has scale 1 and also shows "Rs. 1,499" because toInt drops the
                // fraction, and "1499.99" shows "Rs. 1499.99".
                if(price.scale()>1){
                    it.text = String.format("Rs. %.2f", price)
                }else{
                    it.text = String.format("Rs. %,d", price.toInt())
                }
                holder.discountView?.let {
                    // The discount line appears only for a positive percent, and its number format
                    // follows priceValue's scale rather than getPrice()'s.
                    if(item.getDiscountPercent()>0) {
                        it.visibility = View.VISIBLE
                        val finalPrice: String
                        if(price.scale()>1){
                            finalPrice = String.format("Rs. %.2f", BigDecimal(item.getPrice()))
                        }else{
                            finalPrice = String.format("Rs. %,d", BigDecimal(item.getPrice()).toInt())
                        }
                        // For example, finalPrice "Rs. 1,999" with 25 gives "Rs. 1,999 (25% Off)":
                        // the first 9 characters get the strike-through, and everything from "("
                        // to the end gets the CTA colour.
                        var str: String =
                            finalPrice + " (" + item.getDiscountPercent() + "% Off)"
                        val spanStr: Spannable = SpannableString(str)

                        //to set the strike through finalPrice
                        spanStr.setSpan(
                            StrikethroughSpan(),
                            0,
                            finalPrice.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // color the discount part from the opening bracket on
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Resources.getColor(int, Theme) exists only from API 23 (M); older
                            // devices take the one-argument form, which applies the same colour
                            // span.
                            spanStr.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(
                                        R.color.jio_xray_cta_color,
                                        null
                                    )
                                ), spanStr.indexOf("(", 0, false),
                                spanStr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            spanStr.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(
                                        R.color.jio_xray_cta_color
                                    )
                                ), spanStr.indexOf("(", 0, false),
                                spanStr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        it.text = spanStr
                    } else {
                        it.visibility = View.GONE
                    }
                }
            }else{
                if(BigDecimal(item.getPrice()).scale()>1){
                    it.text = String.format("Rs. %.2f", BigDecimal(item.getPrice()))
                }else{
                    it.text = String.format("Rs. %,d", BigDecimal(item.getPrice()).toInt())
                }
                // Only the text is cleared; the discount view keeps whatever visibility it already
                // had.
                holder.discountView?.text = ""
            }
        }

        val iconImage = item.getIconImage()
        holder.iconLayout?.let {
            // The icon layout is hidden when the item has no icon URL.
            if(iconImage != null) {
                it.visibility = View.VISIBLE
                // An .svg icon, matched case-insensitively, is shown by a WebView loading the URL;
                // any other is fetched as bytes into a white-backed ImageView. In both cases a
                // child is added only while the layout is empty, so a rebind keeps the existing
                // icon.
                if(iconImage.endsWith(".svg", true)) {
                    val svgWebView = WebView(context)
                    if(it.childCount == 0)
                    {
                        it.addView(svgWebView)
                        svgWebView.loadUrl(item.getIconImage()!!)
                    }
                }else{
                    var imageView = ImageView(context)
                    imageView.setBackgroundColor(context.resources.getColor(R.color.exo_white))
                    if(it.childCount == 0) {
                        it.addView(imageView)
                        val imagesToLoad = HashMap<String, ImageLoadRequest>();
                        // A blank URL skips the fetch. The string must parse as a java.net.URL, or
                        // the constructor throws MalformedURLException; the name taken from its
                        // path chooses the GIF branch.
                        if (!TextUtils.isEmpty(iconImage.trim().toString())) {
                            val fileName = Utility.getName(URL(iconImage).path)!!
                            var extension = fileName;
                            // A name containing ".gif" in any case requests container rendering
                            // with sizes 400 and 500; anything else is decoded as a bitmap with
                            // sizes 200 and 300.
                            if (extension.lowercase(Locale.getDefault()).contains(".gif", false)) {
                                imagesToLoad.put(
                                    "iconByteArray",
                                    ImageLoadRequest(iconImage, imageView, 400, 500, true)
                                )
                            } else {
                                imagesToLoad.put(
                                    "iconByteArray",
                                    ImageLoadRequest(iconImage, imageView, 200, 300, false)
                                )
                            }
                            loadImages(imagesToLoad)
                        }
                    }

                }
            }else {
                it.visibility = View.GONE
            }
        }

        // The CTA is shown only when its view exists and its text is non-empty; otherwise it is
        // hidden.
        if(holder.ctaView != null && !TextUtils.isEmpty(item.getCtaText())){
            holder.ctaView.visibility = View.VISIBLE
            holder.ctaView.text = item.getCtaText()
            // For live TV, only TV UI mode wires the whole card. A click reports the landing URL,
            // or the fallback URL when landing is empty, then fires the tracking URL and performs
            // the ad click; focus swaps the CTA between focused and normal backgrounds. Outside TV
            // mode, the card's click listener is cleared.
            if(liveTv){
                if (Utility.getCurrentUIModeType(context) == Configuration.UI_MODE_TYPE_TELEVISION) {
                    holder.itemView.setOnClickListener {
                        adlistener?.let {
                            var redirectUrl =
                                if (!TextUtils.isEmpty(item.getLandingUrl())) item.getLandingUrl() else item.getFallbackUrl()
                            it.reportClick(redirectUrl)
                            it.fireClickTrackers(item.getTrackingUrl())
                            it.performClick()
                        }
                    }
                    holder.itemView.onFocusChangeListener =
                        View.OnFocusChangeListener { view, hasFocus ->
                            if(hasFocus) {
                                holder.ctaView.setBackgroundResource(R.drawable.xray_cta_button_focused)
                            }else{
                                holder.ctaView.setBackgroundResource(R.drawable.xray_cta_button)
                            }
                        }
                }else{
                    holder.itemView.setOnClickListener(null)
                }
            }else {
                // Elsewhere a CTA tap hands the landing and fallback URLs to NativeClickHandler,
                // and ad and adlistener must be non-null at that point. Its callback runs the
                // report, track and perform sequence only for an unexpired AdRequest, then passes
                // the item and its bound position to onRecyclerViewItemListener.
                holder.ctaView.setOnClickListener(View.OnClickListener {
                    NativeClickHandler(
                        context, ad!!, adlistener!!, "",
                        item.getLandingUrl(),
                        item.getFallbackUrl(),
                        "",
                        "",
                        1,
                        false,
                        object : NativeClickHandler.ClickCallback {
                            override fun onClick() {
                                adlistener?.let {
                                    if (adlistener is AdRequest && !it.isExpired) {
                                        adlistener?.let {
                                            var redirectUrl =
                                                if (!TextUtils.isEmpty(item.getLandingUrl())) item.getLandingUrl() else item.getFallbackUrl()
                                            it.reportClick(redirectUrl)
                                            it.fireClickTrackers(item.getTrackingUrl())
                                            it.performClick()
                                            onRecyclerViewItemListener.onItemClick(item,position)
                                        }
                                    }
                                }
                            }
                        },
                        item.getClickData()
                    ).handle()
                })
            }
        }else{
            holder.ctaView?.visibility = View.GONE
        }

        val imageUrl = item.getImageUrl()
        // The main image loads once per holder: the drawable check skips any ImageView that
        // already has content, and the placeholder set below counts as content, so a failed fetch
        // leaves the placeholder in place.
        if(imageUrl != null && holder.imageView != null && holder.imageView.drawable == null){
            if (!liveTv) {
                // Outside live TV, the image is sized to itemWidth by itemHeight, and both must be
                // non-null.
                holder.imageView.layoutParams =
                    FrameLayout.LayoutParams(itemWidth!!, itemHeight!!)
            }
            holder.imageView.setImageResource(R.drawable.placeholder)
            val imagesToLoad = HashMap<String, ImageLoadRequest>();
            if (!TextUtils.isEmpty(imageUrl.trim().toString())) {
                val fileName = Utility.getName(URL(imageUrl).path)!!
                var extension = fileName;
                // GIFs request sizes 400 and 500; static images use itemWidth and itemHeight, each
                // falling back to 400 or 500 when null. For example, a live-TV adapter built with
                // null sizes decodes at 400 by 500.
                if (extension.lowercase(Locale.getDefault()).contains(".gif", false)) {
                    imagesToLoad.put(
                        "iconByteArray",
                        ImageLoadRequest(imageUrl, holder.imageView, 400, 500, true)
                    )
                } else {
                    imagesToLoad.put(
                        "iconByteArray",
                        ImageLoadRequest(imageUrl, holder.imageView, itemWidth ?: 400, itemHeight ?: 500, false)
                    )
                }
                loadImages(imagesToLoad)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // layoutId 0 selects a built-in layout. The live-TV one is inflated as is; the other gets
        // itemWidth, which must be non-null, wrap-content height and horizontal centring.
        if(layoutId == 0){
            if (liveTv) {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.default_xray_item_livetv, parent, false)
                return XrayViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.default_xray_item, parent, false)
                view.layoutParams = FrameLayout.LayoutParams(itemWidth!!,ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                return XrayViewHolder(view)
            }
        }
        // Any other non-null layoutId is inflated directly; a null layoutId reaches the !! and
        // throws NullPointerException.
        val view = layoutId?.let {
            LayoutInflater.from(parent.context)
                .inflate(it, parent, false)
        }
        return view?.let { XrayViewHolder(it) }!!
    }

    /**
     * Every position is its own view type, so RecyclerView reuses a holder only for the position
     * it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The id is the position itself.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Called on the CTA tap path after the ad click has been reported, with the bound item and
     * position.
     */
    interface ItemClickListener {
        fun onItemClick(item: XrayResponseModel?, position: Int)
    }
}
