/*
 * Renders a list of bot suggestion cards as a RecyclerView adapter and forwards taps on cards,
 * action texts and media to Rx subjects. Every item uses the same view type, so the card type
 * passed in picks one layout for the whole list. For card type 3 the constructor first scans all
 * suggestions for the largest media, title, description and action-area heights in pixels. It then
 * fits their sum into a fixed card height, which sets the shared clamp values. Each view holder
 * reads those values in its own init, so they must exist before any holder is created. Binding
 * stores the suggestion in the title view's tag, where every click listener looks it up, and shows
 * an image or video, audio or file section based on the media content type.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.views.BImageView
import com.galsavik.messages.model.bot.BotMedia
import com.galsavik.messages.model.bot.BotMessageSuggestions
import io.realm.RealmList
import io.reactivex.subjects.Subject

/**
 * Taps are sent to botClicks, chipClicks (only for the chip-list item view id, and dropped when it
 * is null) and botFileClicks (media taps). A cardWidthType of "SMALL_WIDTH" selects the narrow
 * sizes; any other value, including null, selects the wide ones.
 */
class BotSuggestionAdapter(private val categoryList: RealmList<BotMessageSuggestions>,
                           private val botClicks: Subject<BotMessageSuggestions>,
                           dialogClicks: Subject<MutableList<String>>,
                           private val botFileClicks: Subject<BotMedia>,
                           cardType: Int,
                           context: Context?, layoutStyle: Int,
                           mediaHeight: Long,
                           private val audioPlayer: BotAudioPlayer?,
                           private val chipClicks: Subject<BotMessageSuggestions>? = null,
                           cardWidthType:String? = null) : RecyclerView.Adapter<BotSuggestionAdapter.SuggestionViewHolder>() {

    companion object {
        /**
         * Shared by every adapter instance. It starts at -1 and is set to 1–4 by whichever action
         * text was tapped last.
         */
        var playingPosition = -1
    }

    /**
     * Largest pixel heights found across the whole list by setDescTitleMaxHeight. They only ever
     * grow, and in the under-minimum case resizeCardHeight2 raises one of them further.
     */
    private var maxDescHeight = 0
    private var maxTitleHeight = 0
    private var maxMediaHeight = 0
    private var maxSuggestionHeight = 0
    /**
     * Clamp values set by resizeCardHeight2 only when the card would be taller than its budget.
     * Zero means no clamp, and the holder then falls back to the max heights.
     */
    private var titleHeight = 0
    private var descHeight = 0
    private var truncatedHeight = 0
    private var context:Context? = null
    private var cardWidthType: String? = null
    /**
     * Position of the card whose audio was started last. A second tap on the same card while audio
     * is busy only stops playback.
     */
    private var lastAudioPosition: Int = 0
    private var cardType: Int
    private var layoutStyle: Int
    /**
     * The sizing pass runs here, before any holder exists, because SuggestionViewHolder.init reads
     * its results. setDescTitleMaxHeight must run before resizeCards, which budgets with those
     * maxima.
     */
    init {
        this.cardType = 1
        this.layoutStyle = 1
        this.cardType = cardType
        this.context = context
        this.layoutStyle = layoutStyle
        this.cardWidthType = cardWidthType
        AppLogger.debug{
            "carousel Type Initialize :$cardType"
        }
        if(cardType == 3){
            setDescTitleMaxHeight()
            resizeCards()
        }


    }






    inner class SuggestionViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Each view is nullable because findViewById returns null when the inflated layout has no
         * view with that id, so every use below is null-checked or asserted.
         */
        private val itemLayout: RelativeLayout?
        private val moreButtonLayout: RelativeLayout?
        private val titleView: TextView?
        private val descriptionView: TextView?
        private val imageView: BImageView?
        private val mainTitleView: TextView?
        private val mainTitle2View: TextView?
        private val mainTitle3View: TextView?
        private val mainTitle4View: TextView?
        private val titleMoreView: TextView?
        private val descriptionMoreView: TextView?
        private val fileNameView: TextView?
        private val suggestionMoreView: TextView?

        init {
            itemLayout = v.findViewById(R.id.item_view)
            titleView = v.findViewById(R.id.title)
            descriptionView = v.findViewById(R.id.description)
            imageView = v.findViewById(R.id.bot_image)
            mainTitleView = v.findViewById(R.id.main_title)
            mainTitle2View = v.findViewById(R.id.main_title2)
            mainTitle3View = v.findViewById(R.id.main_title3)
            mainTitle4View = v.findViewById(R.id.main_title4)
            fileNameView = v.findViewById(R.id.bot_file_name)
            suggestionMoreView = v.findViewById(R.id.suggestion_more)
            moreButtonLayout = v.findViewById(R.id.more_button)
            titleMoreView = v.findViewById(R.id.tittle_more)
            descriptionMoreView = v.findViewById(R.id.description_more)

            // These local functions capture this holder's views. Tapping a "more" label hides the
            // label and lifts the line limit that the card-type-3 branch imposed.
            fun onTitleMoreClicked() {
                titleMoreView?.visibility = View.GONE
                titleView?.maxLines = Integer.MAX_VALUE
            }

            fun onDescriptionMoreClicked() {
                descriptionMoreView?.visibility = View.GONE
                descriptionView?.maxLines = Integer.MAX_VALUE
            }

            // Restores the action area to the full height of the tallest action list, undoing the
            // truncation.
            fun onSuggestionMoreClicked(){
                moreButtonLayout?.layoutParams?.height = maxSuggestionHeight
                suggestionMoreView?.visibility = View.GONE
            }

            // Carousel cards get a fixed width, for example 120 dp × density 2.0 = 240 px for
            // SMALL_WIDTH. Each section is then either clamped with a "more" toggle, when its
            // clamp value is positive, or set to the list-wide maximum, so all cards line up.
            if (cardType == 3) {
                itemLayout?.layoutParams?.width = dpToPx(getCardWidth())
                itemLayout?.requestLayout()

                if (titleHeight > 0) {
                    titleView?.requestLayout()
                    // One line matches the single-line height resizeCardHeight2 measured for
                    // titleHeight.
                    titleView?.maxLines = 1
                    titleMoreView?.visibility = View.VISIBLE
                    titleMoreView?.setOnClickListener {
                        onTitleMoreClicked()
                    }
                } else if (maxTitleHeight > 0) {
                    titleView?.layoutParams?.height = maxTitleHeight
                    titleView?.requestLayout()
                }

                if (descHeight > 0) {
                    descriptionView?.requestLayout()
                    // Two lines matches the two-line height resizeCardHeight2 measured for
                    // descHeight.
                    descriptionView?.maxLines = 2
                    descriptionMoreView?.visibility = View.VISIBLE;
                    descriptionMoreView?.setOnClickListener {
                        onDescriptionMoreClicked()
                    }
                }else if (maxDescHeight > 0) {
                    descriptionView?.layoutParams?.height = maxDescHeight
                    descriptionView?.requestLayout()
                }

                if (truncatedHeight > 0) {
                    moreButtonLayout?.layoutParams?.height = truncatedHeight
                    moreButtonLayout?.requestLayout()
                    suggestionMoreView?.visibility = View.VISIBLE
                    suggestionMoreView?.setOnClickListener {
                        onSuggestionMoreClicked()
                    }
                } else if(maxSuggestionHeight > 0){
                    moreButtonLayout?.layoutParams?.height = maxSuggestionHeight
                    moreButtonLayout?.requestLayout()
                }
            }

            // A tap on the whole card is ignored while the activity's static isRunning flag is
            // set. The suggestion comes from the title view's tag, which onBindViewHolder assigns.
            itemView.setOnClickListener {
                if (JioMessageActivity.isRunning) return@setOnClickListener
                AppLogger.debug { "Clicked Triggered:" + titleView?.text }
                if (titleView?.tag != null) {
                    if (titleView?.tag is BotMessageSuggestions) {
                        val suggestion = titleView?.tag as BotMessageSuggestions
                        if (itemView.id == R.id.item_view_suggestion_horizontal_chiplist) {
                            chipClicks?.onNext(suggestion)
                        } else {
                            botClicks.onNext(suggestion)
                        }
                    }
                }
            }

            // A tap on the image emits the suggestion's media. Both the title view and the media
            // are asserted non-null here.
            imageView?.setOnClickListener {
                if (titleView!!.tag is BotMessageSuggestions) {
                    val suggestion = titleView!!.tag as BotMessageSuggestions
                    botFileClicks.onNext(suggestion.media!!)
                }
            }
            // The file row is looked up through ViewIds rather than R.id, but it reacts to taps
            // the same way as the image.
            itemView.findViewById<RelativeLayout>(ViewIds.bot_layout_file)
                ?.setOnClickListener {
                    if (titleView!!.tag is BotMessageSuggestions) {
                        val suggestion = titleView!!.tag as BotMessageSuggestions
                        botFileClicks.onNext(suggestion.media!!)
                    }
                }

            // The four display-text handlers differ only in which text they check and which index
            // they store in playingPosition. Each emits the whole suggestion to botClicks.
            fun onDisplayTextClicked() {
                if (JioMessageActivity.isRunning) return
                AppLogger.logClick()
                if (titleView!!.tag is BotMessageSuggestions) {
                    val suggestion = titleView!!.tag as BotMessageSuggestions
                    if (suggestion?.displayText != null) {
                        playingPosition = 1
                        AppLogger.logClick()
                        botClicks.onNext(suggestion!!)
                    }
                }
            }

            fun onDisplayText2Clicked() {
                if (JioMessageActivity.isRunning) return
                AppLogger.logClick()
                if (titleView!!.tag is BotMessageSuggestions) {
                    val suggestion = titleView!!.tag as BotMessageSuggestions
                    if (suggestion?.displayText2 != null) {
                        playingPosition = 2
                        AppLogger.logClick()
                        botClicks.onNext(suggestion!!)
                    }
                }
            }

            fun onDisplayText3Clicked() {
                if (JioMessageActivity.isRunning) return
                AppLogger.logClick()
                if (titleView!!.tag is BotMessageSuggestions) {
                    val suggestion = titleView!!.tag as BotMessageSuggestions
                    if (suggestion?.displayText3 != null) {
                        playingPosition = 3
                        AppLogger.logClick()
                        botClicks.onNext(suggestion!!)
                    }
                }
            }

            fun onDisplayText4Clicked() {
                if (JioMessageActivity.isRunning) return
                AppLogger.logClick()
                if (titleView!!.tag is BotMessageSuggestions) {
                    val suggestion = titleView!!.tag as BotMessageSuggestions
                    if (suggestion?.displayText4 != null) {
                        playingPosition = 4
                        AppLogger.logClick()
                        botClicks.onNext(suggestion!!)
                    }
                }
            }

            // A tap on the action area emits the suggestion only when it has a title.
            fun onMoreButtonClicked() {
                if (JioMessageActivity.isRunning) return
                AppLogger.debug { "More_Button Clicked Triggered:" + titleView?.text }
                if (titleView != null) {
                    if (titleView?.tag is BotMessageSuggestions) {
                        val suggestion = titleView?.tag as BotMessageSuggestions
                        if (suggestion?.title != null) {
                            botClicks.onNext(suggestion)

                        }
                    }
                }

            }

            // The listeners are attached once per holder. They read the tag at tap time, so they
            // always act on the suggestion bound last.
            mainTitleView?.setOnClickListener { onDisplayTextClicked() }
            mainTitle2View?.setOnClickListener { onDisplayText2Clicked() }
            mainTitle3View?.setOnClickListener { onDisplayText3Clicked() }
            mainTitle4View?.setOnClickListener { onDisplayText4Clicked() }
            moreButtonLayout?.setOnClickListener { onMoreButtonClicked() }
        }


        /**
         * These accessors expose the private views to the adapter's bind methods.
         */
        fun getMoreButtonLayout(): RelativeLayout? {
            return moreButtonLayout
        }

        fun getTitleView(): TextView? {
            return titleView
        }

        fun getTitleMoreView(): TextView? {
            return titleMoreView
        }

        fun getFileNameView(): TextView? {
            return fileNameView
        }

        fun getImageView(): BImageView? {
            return imageView
        }

        fun getDescriptionView(): TextView? {
            return descriptionView
        }

        fun getDescriptionMoreView(): TextView? {
            return descriptionMoreView
        }


        fun getMainTitleView(): TextView? {
            return mainTitleView
        }


        fun getMainTitle2View(): TextView? {
            return mainTitle2View
        }


        fun getMainTitle3View(): TextView? {
            return mainTitle3View
        }


        fun getMainTitle4View(): TextView? {
            return mainTitle4View
        }
    }


    override fun getItemViewType(position: Int): Int {
        // A single view type means the whole list shares one layout chosen by cardType.
        return cardType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val v: View
        // Type 1 uses the horizontal layout when layoutStyle is 1 and the vertical one otherwise.
        // Type 2 uses its own layout, and every other value, including 3, falls back to the third
        // layout.
        when (viewType) {
            1 -> {
                AppLogger.debug { "Layout style =" }
                if (layoutStyle == 1) {
                    v = LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.bot_suggestion1_adapter_horizontal,
                            parent, false
                        )
                } else {
                    v = LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.bot_suggestion1_adapter, parent,
                            false
                        )
                }
            }
            2 -> {
                AppLogger.debug { "inside onCreateViewHolder" }
                v = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.bot_suggestion2_adapter, parent,
                        false
                    )
            }
            else -> {
                AppLogger.debug { "inside onCreateViewHolder else" }
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.bot_suggestion3_adapter, parent, false)
            }
        }
        return SuggestionViewHolder(v)
    }

    /**
     * Measures wrapped text height off-screen. The width is capped AT_MOST at the card width in
     * pixels and the height is UNSPECIFIED, so measuredHeight is the full height after wrapping.
     * textSize is a dimension resource id, the paddings are in dp, and a non-null context is
     * required.
     */
    private fun measureTextHeight(
        text: String,
        textSize: Int,
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0
        ): Int {


        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dpToPx(getCardWidth()), View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)


        // create a dummy view
        val textView = TextView(context)
        textView.setPadding(dpToPx(paddingLeft),dpToPx(paddingTop),dpToPx(paddingRight),dpToPx(paddingBottom))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context!!.resources.getDimension(textSize))
        textView.setText(text, TextView.BufferType.SPANNABLE)

        textView.measure(widthMeasureSpec,heightMeasureSpec)
        AppLogger.debug { "carousel resizeCardHeight resized  getHeightOfTextView : ${textView.measuredHeight}" }

        return textView.measuredHeight
    }

    /*
     * Number of lines the text takes at the given size, measured against the height of one line.
     */
    private fun countLines(text: String?, textSize: Int): Int {
        // Null or empty text counts as zero lines.
        if (text.isNullOrEmpty()) return 0

        val textHeight = measureTextHeight(text, textSize)

        val lineHeight = measureTextHeight("Aaj",textSize)
        // lineStep is the extra height one more line adds, which excludes the first line's own
        // padding and leading.
        val lineStep = measureTextHeight("Aaj\nAaj",textSize) - lineHeight

        // Rounds to the nearest line count. For example, with lineHeight 20 and lineStep 24, a 68
        // px text gives (68 − 20 + 12) / 24 + 1 = 3.
        return (textHeight - lineHeight + lineStep / 2) / lineStep + 1
    }

    /**
     * The card width in dp, later converted with dpToPx.
     */
    private fun getCardWidth() = if(cardWidthType == "SMALL_WIDTH") 120 else 232

    /**
     * Maps a media height type to dp. Only TALL_HEIGHT depends on the width: 148 dp for
     * SMALL_WIDTH and 258 dp otherwise. A null or unknown type gives 148 dp.
     */
    private fun getMediaHeightDp(heightType: String?): Float {
        if(cardWidthType == "SMALL_WIDTH")
            return when(heightType){
                "SHORT_HEIGHT" -> 77.0f
                "TALL_HEIGHT" -> 148.0f
                else -> {148.0f}
            }
        else return when(heightType){
            "SHORT_HEIGHT" -> 77.0f
            "TALL_HEIGHT" -> 258.0f
            else -> 148.0f
        }
    }

    /**
     * Returns 112 dp for both width types.
     */
    fun getSuggestionMinHeight():Int {
        var minHeight = 112
        if(cardWidthType == "SMALL_WIDTH")
            minHeight = 112
        return minHeight
    }

    fun getDescHeight(): Int {
        return descHeight
    }

    fun getTitleHeight(): Int {
        return titleHeight
    }

    fun getTruncatedHeight(): Int {
        return truncatedHeight
    }

    /**
     * Converts with the display density and truncates toward zero. For example, 20 dp at density
     * 2.75 gives 55 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context?.resources?.displayMetrics
        ).toInt()
    }

    /**
     * Folds every suggestion into running maxima: media height from its height type, title
     * measured at 16sp, description at 12sp, and the action area from its count of non-null
     * display texts. Calling it again keeps the earlier maxima.
     */
    fun setDescTitleMaxHeight(){
        for (suggestion in categoryList){
            if(suggestion.media != null){
                val height = dpToPx(getMediaHeightDp(suggestion.media!!.height).toInt())
                if (height > maxMediaHeight){
                    maxMediaHeight = height
                }
            }
            if (suggestion.title != null){
                val height = measureTextHeight(suggestion.title!!,R.dimen.text_size_16sp)
                if(height > maxTitleHeight){
                    maxTitleHeight = height
                }
            }
            if(suggestion.description != null){
                val height = measureTextHeight(suggestion.description!!,R.dimen.text_size_12sp)
                if(height > maxDescHeight){
                    maxDescHeight = height
                }
            }
            //Calculating height of actions/ Suggestions
            var suggestions = 0
            if(suggestion.displayText != null) suggestions++
            if(suggestion.displayText2 != null) suggestions++
            if(suggestion.displayText3 != null) suggestions++
            if(suggestion.displayText4 != null) suggestions++

            val myvar = 5+ (31*suggestions)
            // For example, three display texts give 5 + 31 × 3 = 98 dp before conversion.
            val height = dpToPx(myvar)
            AppLogger.debug{"carousel --- suggestion count $height"}

            if (height > maxSuggestionHeight){
                maxSuggestionHeight = height
                AppLogger.debug{"carousel ---maxSuggestionHeight $maxSuggestionHeight"}
            }
        }
        AppLogger.debug { "carousel ------->setDescTittleMaxHeight() called with maxHeightMedia : $maxMediaHeight   maxDescHeight : $maxDescHeight : maxtitleHeight : $maxTitleHeight  : maxsuggestionHeight : $maxSuggestionHeight :  cardwidthType : $cardWidthType" }
    }

    fun resizeCards(){
        if(cardType == 3){
            // The card height budget reuses the suggestion width, 224 dp or 344 dp, and the floor
            // is 112 dp.
            val cardHeight = dpToPx(getSuggestionWidth()) // Card height is it width only
            val minHeight = dpToPx(getSuggestionMinHeight())
            resizeCardHeight2(cardHeight, minHeight)
        }
    }


    fun getSuggestionWidth() = if (cardWidthType == "SMALL_WIDTH") 224 else 344

    /**
     *  This one adjusts card height when suggestions displayed in carousel with height more than height of card
     *  We correct height by adjuting desc and title height. These are dynamically set as per each suggestions
     *  instead max height of title or desc
     */
    fun resizeCardHeight2(maxCardHeight: Int, mincardHeight: Int){

        var medHeight = 0
        var overallCardHeight = maxMediaHeight // Actual media height
        overallCardHeight += maxTitleHeight
        overallCardHeight += maxDescHeight
        overallCardHeight += maxSuggestionHeight
        overallCardHeight += dpToPx(20) // Extra Added Height
        AppLogger.debug { "carousel resizeCardHeight() called with  overall card height  $overallCardHeight : maxcardHeight :$maxCardHeight mincardHeight $mincardHeight" }

        if(overallCardHeight > maxCardHeight){ // We need to correct the card
            var exceededHeight = overallCardHeight - maxCardHeight
            AppLogger.debug { "carousel card height greater than maxCardHeight i.e $maxCardHeight : exceededHeight :$exceededHeight" }

            // medHeight stays 0 when no suggestion has a description, so it adds nothing to the
            // truncation sum below.
            if(this.maxDescHeight > 0){
                medHeight = measureTextHeight("Aaj\nAaj",R.dimen.text_size_12sp)
                val reducedHeight = if(maxDescHeight > medHeight ){
                    maxDescHeight - medHeight
                }else{
                    0
                }
                // reducedHeight is clamped at zero, so a description already shorter than two
                // lines does not increase the excess.
                exceededHeight -= reducedHeight
                descHeight = medHeight
                AppLogger.debug { "carousel Description 2 line height :  $medHeight : reducedHeight $reducedHeight  remaining exceededHieght :$exceededHeight "  }
            }

            // This local shadows the field. It stays 0 unless the title is clamped, and that 0 is
            // what the truncation sum below uses.
            var titleHeight = 0
            if(exceededHeight > 0 && maxTitleHeight > 0){
                titleHeight = measureTextHeight("Aaj",R.dimen.text_size_16sp)
                val reducedHeight = maxTitleHeight - titleHeight
                exceededHeight -= reducedHeight
                this.titleHeight = titleHeight
                AppLogger.debug { "carousel Title 1 line height :  $titleHeight : reducedHeight $reducedHeight  remaining exceededHeight :$exceededHeight "  }
            }

            if(exceededHeight > 0 && maxSuggestionHeight > 0){
                // Whatever the budget leaves after media, the clamped title, the two-line
                // description and the 20 dp extra becomes the action area's height.
                val max = maxCardHeight - (maxMediaHeight + titleHeight + medHeight + dpToPx(20))
                AppLogger.debug { "carousel remaining exceededHeight truncating on suggestion Layout with  :  $max"  }

                truncatedHeight = max
            }

        }else if(overallCardHeight < mincardHeight){
            AppLogger.debug { "carousel card height lesser than @@@  $mincardHeight"  }
            val requiredHeight = mincardHeight - overallCardHeight
            AppLogger.debug { "carousel adding extra requiredHeight  :  $requiredHeight" }
            if(this.maxDescHeight > 0){
                maxDescHeight += requiredHeight
            } else if(this.maxTitleHeight > 0){
                maxTitleHeight += requiredHeight
            }

        }
    }

    /**
     * Carousel holders are excluded from recycling, so a holder is never reused for another card.
     */
    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        if (cardType == 3) {
            holder.setIsRecyclable(false)
        }
        // The `!!` below asserts that the Realm list holds no null entry at this position.
        val suggestion = categoryList[position]
        val itemView = holder.itemView


        AppLogger.debug {
            "Media URL: + " + suggestion?.media?.mediaUrl + ", " + suggestion?.title + ", " +
                    suggestion?.displayText + " , " + suggestion?.description
        }
        // This branch handles cards with no media URL. For card type 3 the image slot keeps the
        // list-wide media height so the card lines up with cards that do have media, and it is
        // hidden only when no card has media.
        if (suggestion!!.media == null || suggestion.media!!.mediaUrl == null) {
            // Image not sent.
            if (cardType == 3) {
                // The title falls back to the first display text when the title is empty.
                if (!TextUtils.isEmpty(suggestion.title)) {
                    holder.getTitleView()?.text = suggestion.title
                } else if (!TextUtils.isEmpty(suggestion.displayText)) {
                    holder.getTitleView()?.text = suggestion.displayText
                }
                holder.getTitleView()?.tag = suggestion

                bindDisplayTexts(holder, suggestion)
                // Any image? Bring back the old size.
                if (maxMediaHeight > 0) {
                    holder.getImageView()?.layoutParams?.height = maxMediaHeight
                } else {
                    holder.getImageView()?.visibility = View.GONE
                }
                // Any description?
                if (!TextUtils.isEmpty(suggestion.description)) {
                    holder.getDescriptionView()?.text = suggestion.description
                }

            } else {
                // For non-carousel types the title view shows the first display text and the main
                // title shows the suggestion title. The action area is hidden when the display
                // text is empty.
                holder.getImageView()?.visibility = View.GONE
                holder.getTitleView()?.text = suggestion.displayText

                holder.getTitleView()?.tag = suggestion
                if (holder.getMainTitleView() != null) {
                    holder.getMainTitleView()?.text = suggestion.title
                }

                if (TextUtils.isEmpty(suggestion.displayText) &&
                    holder.getMoreButtonLayout() != null
                ) {
                    holder.getMoreButtonLayout()!!.visibility = View.GONE
                } else {
                    holder.getMoreButtonLayout()?.visibility = View.VISIBLE
                }
            }
        } else {
            // Image URL exists but may not be valid.
            holder.getTitleView()?.text = suggestion.title
            holder.getTitleView()?.tag = suggestion
            holder.getDescriptionView()?.text = suggestion.description
            if (maxTitleHeight == 0 && suggestion.title.isNullOrEmpty()) {
                holder.getTitleView()?.visibility = View.GONE
            }
            if (maxDescHeight == 0 && suggestion.description.isNullOrEmpty()) {
                holder.getDescriptionView()?.visibility = View.GONE
            }

            itemView.findViewById<RelativeLayout>(ViewIds.carousal_file_layout)?.visibility =
                View.VISIBLE
            AppLogger.debug {
                "MediaURL:" + suggestion.media?.mediaUrl
            }
            // Audio cards show only the audio row, with the seek bar disabled.
            if (MediaTypes.isAudio(suggestion.media?.mediaContentType)) {
                itemView.findViewById<BImageView>(ViewIds.bot_image)?.visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.bot_layout_file)!!.visibility =
                    View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.bot_audio_layout)!!.visibility =
                    View.VISIBLE
                itemView.findViewById<AppCompatSeekBar>(ViewIds.sug_audio_seekBar)!!.isEnabled = false
                // If the shared player is loading or playing, the tap stops it and restarts on
                // this card only if a different card was playing, so tapping the playing card
                // again acts as stop. If the player is idle, this card starts playing. Any
                // exception during playback is caught and ignored.
                itemView.findViewById<BImageView>(ViewIds.bot_audio_play_icon)!!.setOnClickListener {
                    try {
                        if (audioPlayer != null &&
                            (audioPlayer.isLoading() || audioPlayer.isPlaying())
                        ) {
                            audioPlayer.stop()
                            if (lastAudioPosition != position) {
                                lastAudioPosition = position
                                audioPlayer.setAudioUri(Uri.parse(suggestion?.media!!.mediaUrl))
                                audioPlayer.playWithLoader(
                                    itemView.findViewById(ViewIds.sug_audio_seekBar),
                                    itemView.findViewById(ViewIds.bot_audio_play_icon),
                                    itemView.findViewById<LottieAnimationView>(ViewIds.bot_audio_loader)!!
                                )
                            }

                        } else {
                            lastAudioPosition = position
                            audioPlayer?.setAudioUri(Uri.parse(suggestion?.media!!.mediaUrl))
                            audioPlayer?.playWithLoader(
                                itemView.findViewById(ViewIds.sug_audio_seekBar),
                                itemView.findViewById(ViewIds.bot_audio_play_icon),
                                itemView.findViewById<LottieAnimationView>(ViewIds.bot_audio_loader)!!
                            )
                        }
                    } catch (e: Exception) {
                        // playback errors are ignored
                    }
                }

            } else if (MediaTypes.isImage(suggestion.media?.mediaContentType) || // Document handled in if
                MediaTypes.isVideo(suggestion.media?.mediaContentType)
            ) {
                // Images and videos load into the image view through bindMedia, and the file and
                // audio rows are hidden.
                itemView.findViewById<BImageView>(ViewIds.bot_image)
                    ?.let { bindMedia(it, suggestion.media!!, context!!) }
                itemView.findViewById<RelativeLayout>(ViewIds.bot_layout_file)?.visibility =
                    View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.bot_audio_layout)?.visibility =
                    View.GONE
                itemView.findViewById<BImageView>(ViewIds.bot_image)?.visibility = View.VISIBLE
            } else { //document and all others
                // Any other content type shows the file row with a fixed label text.
                itemView.findViewById<BImageView>(ViewIds.bot_image)?.visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.bot_audio_layout)!!.visibility =
                    View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.bot_layout_file)!!.visibility =
                    View.VISIBLE

                holder.getFileNameView()?.text = "sample_file_name"
            }

            // Hide the play icon if it is image url, visible if it is video url,
            if (MediaTypes.isVideo(suggestion?.media!!.mediaContentType)) {
                itemView.findViewById<ImageView>(ViewIds.bot_video_play_icon)?.visibility =
                    View.VISIBLE;
            } else {
                itemView.findViewById<ImageView>(ViewIds.bot_video_play_icon)?.visibility =
                    View.GONE;
            }

            bindDisplayTexts(holder, suggestion)
        }

        // After binding, the "more" toggles are hidden when the text already fits the clamp: at
        // most one title line or two description lines, matching the maxLines values set in the
        // holder.
        if (cardType == 3) {
            // The view's text is cast to String, as the measuring code needs a String.
            val tittleCount = countLines(holder.getTitleView()?.text as String?, R.dimen.text_size_16sp)
            if(tittleCount <= 1 ){
                holder.getTitleMoreView()?.visibility = View.GONE
            }

            val descCount = countLines(
                holder.getDescriptionView()?.text as String?,
                R.dimen.text_size_12sp
            )
            if(descCount <= 2 ){
                holder.getDescriptionMoreView()?.visibility = View.GONE
            }
            AppLogger.debug{"carousel resizeCardHeight tittleCount: $tittleCount descCount = $descCount"}
            if (maxTitleHeight == 0 && suggestion.title.isNullOrEmpty()) {
                holder.getTitleView()?.visibility = View.GONE
            }
            if (maxDescHeight == 0 && suggestion.description.isNullOrEmpty()) {
                holder.getDescriptionView()?.visibility = View.GONE
            }
        }

        AppLogger.debug { "carousel onBindViewHolder() called for tittle   : " + holder.getTitleView()?.text }

    }

    /**
     * The view's height is set to the list-wide maxMediaHeight, while Glide is asked to size the
     * image to the card width and this media's own height type. Context and media must be
     * non-null.
     */
    fun bindMedia(view: BImageView?, media: BotMedia?, context: Context?) {
        AppLogger.debug { "carousel BotSug setMediaType  : $"+"${media?.height}" }
        AppLogger.debug { "carousel BotSug setMediaType dp height  : $${getMediaHeightDp(media?.height)} + cardwidth : $cardWidthType" }
        val height = dpToPx(getMediaHeightDp(media?.height).toInt())
        val width = dpToPx(getCardWidth())
        AppLogger.debug { "carousel  Media imageview updated with max height : $maxMediaHeight" }
        view?.layoutParams?.height = maxMediaHeight
        view?.requestLayout();
        AppLogger.debug { "carousel BotSug setMedia height : $height--width wt : $width" }
        val glide = Glide.with(context!!).load(media!!.mediaUrl).apply(
            RequestOptions()
                .override(width, height)
        ).dontAnimate();
        glide.into(view as ImageView)

    }

    fun bindDisplayTexts(holder: SuggestionViewHolder, suggestion: BotMessageSuggestions) {

        // An empty first display text hides the whole action area.
        if (TextUtils.isEmpty(suggestion.displayText)) {
            holder.getMoreButtonLayout()!!.visibility = View.GONE
        } else {
            // Texts 2–4 are hidden first and shown again only when non-null, so a holder never
            // keeps extra actions from the card it showed before. A non-null empty string is still
            // shown.
            holder.getMoreButtonLayout()!!.visibility = View.VISIBLE
            holder.getMainTitle2View()!!.visibility = View.GONE
            holder.getMainTitle3View()!!.visibility = View.GONE
            holder.getMainTitle4View()!!.visibility = View.GONE

            if (holder.getMainTitleView() != null) {
                holder.getMainTitleView()?.text = suggestion.displayText
            }
            if (suggestion?.displayText2 != null) {
                AppLogger.logClick()
                holder.getMainTitle2View()?.visibility = View.VISIBLE
                holder.getMainTitle2View()?.text = suggestion.displayText2
            }
            if (suggestion?.displayText3 != null) {
                AppLogger.logClick()
                holder.getMainTitle3View()?.visibility = View.VISIBLE
                holder.getMainTitle3View()?.text = suggestion.displayText3
            }
            if (suggestion?.displayText4 != null) {
                AppLogger.logClick()
                holder.getMainTitle4View()?.visibility = View.VISIBLE
                holder.getMainTitle4View()?.text = suggestion.displayText4
            }
        }
    }

    override fun getItemCount(): Int {
        // One card is shown per suggestion in the Realm list.
        AppLogger.debug { "Size: Type:" + categoryList.size + ":" + cardType }
        return categoryList.size
    }

}
