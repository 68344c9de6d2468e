/*
 * Feeds a pager with one full-size image page per SmsMessage2 in items. setItems swaps the whole
 * list and redraws every page, and onBindViewHolder loads each page's media URL through Glide. A
 * tap on any page is pushed into the shared clicks subject. destroy drops the list and completes
 * that subject, after which further taps reach no subscriber.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The gallery's pages (GalleryActivity's ViewPager2): one picture per media message, loaded from
 * the message's media URL. A tap on a page is emitted on clicks().
 */
class GalleryPagerAdapter @Inject constructor(private val context: Context) :
    RecyclerView.Adapter<GalleryPagerAdapter.PageViewHolder>() {

    class PageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * A PublishSubject gives each subscriber only the taps made after it subscribes.
     */
    private val clicks = PublishSubject.create<Any>()
    private var items: List<SmsMessage2>? = null

    fun clicks(): Observable<Any> = clicks

    fun setItems(parts: List<SmsMessage2>?) {
        items = parts
        notifyDataSetChanged()
    }

    fun getItems(): List<SmsMessage2>? = items

    /**
     * getOrNull returns null when there is no list or the index is out of range, rather than
     * throwing.
     */
    fun getItem(index: Int): SmsMessage2? = items?.getOrNull(index)

    fun destroy() {
        items = null
        clicks.onComplete()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // A tap sends Unit, because it carries no page data.
            setOnClickListener { clicks.onNext(Unit) }
        }
        return PageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val url = getItem(position)?.readMediaUrl()
        // Glide.with(view) ties the request to the view's lifecycle, and into() cancels any
        // earlier load on a recycled view.
        Glide.with(holder.imageView).load(url).into(holder.imageView)
    }

    /**
     * Reports zero pages until setItems has run, and again after destroy.
     */
    override fun getItemCount(): Int = items?.size ?: 0
}
