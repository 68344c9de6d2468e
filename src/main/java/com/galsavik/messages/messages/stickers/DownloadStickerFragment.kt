/*
 * Shows sticker packs in a list, either the downloaded ones or the ones still available, depending
 * on the isDownloaded argument that newInstance stores and onAttach reads. reloadStickers builds a
 * fresh StickerDownloadAdapter from RetrofitClient each time, and a local broadcast receiver calls
 * it on "refresh" or "sticker_failed" while the fragment is resumed. Each pack row shows a preview
 * strip of up to four stickers and one action button. The button's label text decides whether a
 * tap starts a download, cancels, or deletes the pack, and a delete sends "refresh" so the list
 * rebuilds.
 */
package com.galsavik.messages.messages.stickers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.util.RetrofitClient

import unnamed.Flow
import unnamed.RcsRegistrationManager
import unnamed.StickerPack as StickerPackage
import unnamed.StickerUrl
import unnamed.ViewIds

class DownloadStickerFragment : Fragment() {
    var isDownloaded = false
    /**
     * Set when a reload is requested while the fragment has no view; onResume then runs the reload
     * and clears the flag.
     */
    var pendingRefresh = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isDownloaded = it.getBoolean("isDownloaded", false)
        }
    }

    /**
     * On "sticker_failed" it shows a toast and then rebuilds the list, like "refresh" does.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("refresh")) {
                reloadStickers()
            }else if (intent.action.equals("sticker_failed")) {
                Toast.makeText(context,"Stickers download failed. Try again!", Toast.LENGTH_SHORT).show()
                reloadStickers()
            }
        }
    }

    fun reloadStickers(){
        // With no view yet the list cannot be rebuilt, so the request is kept in pendingRefresh
        // instead of being dropped.
        view?.findViewById<RecyclerView>(ViewIds.sticker_list)?.let {
            it.adapter = StickerDownloadAdapter(
                RetrofitClient.getStickerPackages(
                    isDownloaded
                )
            );
            it.adapter?.notifyDataSetChanged()
        }?:kotlin.run {
            pendingRefresh = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_download_sticker, container, false)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onPause()
    }

    override fun onResume() {
        // The receiver is registered only between onResume and onPause, so refresh or failure
        // broadcasts sent while the fragment is paused do not reach it. pendingRefresh is checked
        // here to run a reload that was deferred.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            refreshReceiver,
            IntentFilter("refresh").apply { addAction("sticker_failed") }
        )
        if(pendingRefresh){
            reloadStickers()
            pendingRefresh = false
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadStickers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class StickerDownloadAdapter(val files: ArrayList<StickerPackage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        /**
         * Shared by every row of this adapter, so the click debounce below applies across rows,
         * not per row.
         */
        var lastClickTime: Long = 0

        inner class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
           init{
                itemView.findViewById<LinearLayout>(ViewIds.download_layout).setOnClickListener{
                    // Taps closer than 1800 ms to the last accepted tap are ignored. For example,
                    // an accepted tap at 10000 ms blocks one at 11000 ms, while one at 11800 ms
                    // passes, since 1800 is not less than 1800. Ignored taps do not move
                    // lastClickTime.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1800) {
                        return@setOnClickListener
                    }
                    lastClickTime = SystemClock.elapsedRealtime()
                    // The row's current label acts as its state: Download, Cancel or Delete. Both
                    // sides are trimmed so surrounding whitespace in the text or resources does
                    // not break the match.
                    val currText =
                        itemView.findViewById<CustomTextView>(ViewIds.download_title).text.trim()
                    if(currText == itemView.context.getString(R.string.download).trim()){
                        // A download starts only with a network connection; the cast below assumes
                        // the row lives inside StickersActivity.
                        if(RcsRegistrationManager.isNetworkAvailable(itemView.context)){
                            (itemView.context as StickersActivity).showProgressDialog()
                            // The tag is the StickerPackage set in onBindViewHolder, and its id
                            // names the pack to download. After the request starts, the row
                            // switches to the Cancel icon, label and color, so the next tap takes
                            // the Cancel branch.
                            val pack = itemView.tag as StickerPackage
                            RetrofitClient.downloadSticker(pack.id, itemView.context)
                            itemView.findViewById<ImageView>(ViewIds.download)
                                .setImageResource(R.drawable.sticker_cancel)
                            itemView.findViewById<CustomTextView>(ViewIds.download_title).text =
                                itemView.context.getString(R.string.button_cancel)
                            itemView.findViewById<CustomTextView>(ViewIds.download_title)
                                .setTextColor(
                                    itemView.context.resources.getColor(
                                        R.color.sticker_delete,
                                        null
                                    )
                                )
                        }else{
                            Toast.makeText(itemView.context, "No internet connection, Please try again!",Toast.LENGTH_SHORT).show()
                        }
                    }else if(currText == itemView.context.getString(R.string.button_cancel).trim()){
                        // Cancel puts the row back to its Download icon, label and color, so the
                        // next tap takes the Download branch again.
                        itemView.findViewById<ImageView>(ViewIds.download).setImageResource(R.drawable.sticker_download)
                        itemView.findViewById<CustomTextView>(ViewIds.download_title).text =
                            itemView.context.getString(R.string.download)
                        itemView.findViewById<CustomTextView>(ViewIds.download_title).setTextColor(
                            itemView.context.resources.getColor(
                                R.color.sticker_download,
                                null
                            )
                        )
                    }else if(currText == itemView.context.getString(R.string.button_delete).trim()){
                        // The action icon and label are hidden and a progress bar is shown while
                        // the pack is deleted. The "refresh" broadcast then reaches the fragment's
                        // receiver, which rebuilds the whole list from RetrofitClient.
                        itemView.findViewById<ImageView>(ViewIds.download).visibility = View.GONE
                        itemView.findViewById<CustomTextView>(ViewIds.download_title).visibility =
                            View.GONE
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                        val pack = itemView.tag as StickerPackage
                        RetrofitClient.deleteStickerPack( pack.id)
                        val intent = Intent("refresh")
                        LocalBroadcastManager.getInstance(itemView.context)
                            .sendBroadcast(intent)
                    }

                }
            }
        }

        override fun getItemCount(): Int {
           return files.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            files[position].let {
                holder.itemView.findViewById<CustomTextView>(ViewIds.title).text = it.name
                // Both branches set the icon, label and color, since a recycled row keeps whatever
                // the previous pack left there.
                if(it.downloaded){
                    holder.itemView.findViewById<ImageView>(ViewIds.download).setImageResource(R.drawable.sticker_delete)
                    holder.itemView.findViewById<CustomTextView>(ViewIds.download_title).text =
                        holder.itemView.context.getString(R.string.button_delete)
                    holder.itemView.findViewById<CustomTextView>(ViewIds.download_title).setTextColor(
                        holder.itemView.context.resources.getColor(
                            R.color.sticker_delete,
                            null
                        )
                    )
                }else{
                    holder.itemView.findViewById<ImageView>(ViewIds.download).setImageResource(R.drawable.sticker_download)
                    holder.itemView.findViewById<CustomTextView>(ViewIds.download_title).text =
                        holder.itemView.context.getString(R.string.download)
                    holder.itemView.findViewById<CustomTextView>(ViewIds.download_title).setTextColor(
                        holder.itemView.context.resources.getColor(
                            R.color.sticker_download,
                            null
                        )
                    )
                }
                // Each bind gives the nested sticker_list a new StickerPreviewAdapter for this
                // pack.
                val packs = RetrofitClient.getStickersForPack(it.id)
                val stickerList =holder.itemView.findViewById<RecyclerView>(ViewIds.sticker_list)
                stickerList.adapter = StickerPreviewAdapter(packs!!)
                // The click handler reads this tag to find which pack the row shows.
                holder.itemView.tag = it
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DownloadViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sticker_download, parent, false));
        }
    }

    class StickerPreviewAdapter(val files: Flow<StickerUrl>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }

        override fun getItemCount(): Int {
            // Caps the preview at four stickers: a pack of 10 shows 4, and a pack of 3 shows 3.
            return if(files.size > 4) 4 else files.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pkg = files[position]
            // A null entry leaves the image view as it is and sets no tag.
            if(pkg!=null){
                Glide.with(holder.itemView.context).load(pkg.previewData)
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sticker_icon))
                holder.itemView.tag = pkg
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PreviewViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_sticker_new,
                parent,
                false
            ))
        }

    }

    companion object {
        /**
         * Stores the flag under "isDownloaded", the key onAttach reads; a fragment made without
         * arguments falls back to false there.
         */
        fun newInstance(isDownloaded: Boolean): DownloadStickerFragment {
            val fragment = DownloadStickerFragment()
            val args = Bundle()
            args.putBoolean("isDownloaded", isDownloaded)
            fragment.arguments = args
            return fragment
        }
    }

}
