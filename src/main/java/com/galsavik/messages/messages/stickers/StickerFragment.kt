/*
 * Shows the stickers of one pack in a four-column grid or, when the pack name is "recent", the
 * list from RetrofitClient.getStickerList. loadStickers drops entries without image data and hands
 * the rest to StickerAdapter. A local receiver reruns it on "recent_refresh" for as long as the
 * view exists. Tapping a sticker sends it through SMSActivity when that is the hosting activity.
 */
package com.galsavik.messages.messages.stickers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.util.RetrofitClient

import unnamed.StickerUrl
import unnamed.ViewIds

class StickerFragment : Fragment() {
    /**
     * Both default to an empty string and are filled from arguments in onAttach; packName also
     * becomes the title shown above the grid.
     */
    var packId: String = ""
    var packName: String = ""
    lateinit var stickerAdapter : StickerAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            packId = it.getString("packId", "")
            packName = it.getString("packName","")
        }
    }
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("recent_refresh")) {
                loadStickers()
            }
        }
    }

    /**
     * The receiver is registered here and unregistered in onDestroyView, so it follows the view's
     * lifetime rather than onResume and onPause and also gets broadcasts while the fragment is
     * paused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            refreshReceiver,
            IntentFilter("recent_refresh")
        )
        return inflater.inflate(R.layout.fragment_sticker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stickerList = requireView().findViewById<RecyclerView>(ViewIds.sticker_list)
        stickerList.layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<CustomTextView>(ViewIds.package_title).text= packName
        // stickerAdapter must be assigned before loadStickers runs, since loadStickers hands its
        // results straight to it.
        stickerAdapter = StickerAdapter()
        stickerList.adapter = stickerAdapter
        loadStickers()
    }

    fun loadStickers(){
        // The literal name "recent" picks the recent list, and any other name loads the pack by
        // packId. A null result gives an empty grid.
        val stickers : Iterable<StickerUrl>? = if(packName.equals("recent")) {
            RetrofitClient.getStickerList()
        }else {
            RetrofitClient.getStickersForPack(packId)
        }
        val filteredStickers = ArrayList<StickerUrl>()
        stickers?.let {
            for(sticker in stickers){
                if(sticker.imageData!=null) {
                    filteredStickers.add(sticker)
                }
            }
        }
        stickerAdapter.setStickers(filteredStickers)
    }

    class StickerAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val stickers = ArrayList<StickerUrl>()
        /**
         * Copies the given elements into its own list, replacing the old contents, then redraws
         * every row.
         */
        fun setStickers(data: ArrayList<StickerUrl>){
            stickers.clear()
            stickers.addAll(data)
            notifyDataSetChanged()
        }

        inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init{
                itemView.setOnClickListener{
                    // Taps do nothing unless the row's context is SMSActivity. The sticker comes
                    // from the tag set in onBindViewHolder, and one without image data is not
                    // sent.
                    if(itemView.context is SMSActivity){
                        val sticker = itemView.tag as StickerUrl
                        if(sticker.imageData!=null) {
                            (itemView.context as SMSActivity).sendSticker(sticker)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return stickers.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            stickers[position].let{
                // Without image data the image view is left as it is, though loadStickers already
                // filters such stickers out.
                if(it.imageData!=null)
                    Glide.with(holder.itemView.context).load(it.imageData)
                        .into(holder.itemView.findViewById<ImageView>(ViewIds.sticker))
                holder.itemView.tag=it
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return StickerViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sticker, parent, false));
        }
    }

    companion object {
        /**
         * Lets Java callers use StickerFragment.newInstance directly; the id and name are stored
         * under the keys onAttach reads.
         */
        @JvmStatic
        fun newInstance(id: String, name: String): StickerFragment {
            val fragment = StickerFragment()
            val args = Bundle()
            args.putString("packId", id)
            args.putString("packName", name)
            fragment.arguments = args
            return fragment
        }
    }

}
