/*
 * Binds a list of share settings rows to a RecyclerView. Each row shows a primary text, an
 * optional secondary text and, when the item's enabled flag is non-null, a switch with an Enabled
 * or Disabled label. The switch state comes from the item, and toggling it updates the label. Only
 * the row at the auto-download position also writes the new value into AppPrefs.
 */
package com.galsavik.messages.messages.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.galsavik.messages.R

import unnamed.AppPrefs
import unnamed.SettingsShareListItemBinding

class ShareSettingsAdapter(val items: List<ShareSettingItem>, val activity: AppCompatActivity, val preferences: AppPrefs) :
        RecyclerView.Adapter<ShareSettingsAdapter.SettingViewHolder>() {
    /**
     * Looks up the row's views once through the view binding, so onBindViewHolder can reuse them
     * every time a recycled row is rebound.
     */
    class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = SettingsShareListItemBinding.bind(view)
        lateinit var mPrimaryTextView: TextView
        lateinit var mSecondaryTextView: TextView
        lateinit var mSwitch: Switch
        val enableText: TextView
        init {
            mPrimaryTextView = binding.settingsShareListItemPrimaryText
            mSecondaryTextView = binding.settingsShareListItemSecondaryText
            mSwitch = binding.settingsShareListItemSwitch
            enableText = binding.enableText
        }
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.mPrimaryTextView.text = items[position].primaryText
        // A null or empty secondary text hides the view but keeps its space.
        if(items[position].secondaryText != null){
            if(items[position].secondaryText!!.isNotEmpty()){
                holder.mSecondaryTextView.visibility = View.VISIBLE
                holder.mSecondaryTextView.text = items[position].secondaryText
            }else{
                holder.mSecondaryTextView.visibility = View.INVISIBLE
            }
        }else{
            holder.mSecondaryTextView.visibility = View.INVISIBLE
        }

        // A null enabled flag means the row has no toggle: the switch stays invisible but keeps
        // its space, while the label is removed from layout.
        if (items[position].enabled == null){
            holder.mSwitch.visibility = View.INVISIBLE
            holder.enableText.visibility=View.GONE
        }else{
            holder.mSwitch.visibility = View.VISIBLE
            holder.enableText.visibility = View.VISIBLE
            // The old listener is cleared before isChecked is set because a recycled row still
            // carries the listener from its previous position. Without this, setting isChecked
            // would fire that listener and rewrite the label, and possibly the preference, for the
            // earlier row.
            holder.mSwitch.setOnCheckedChangeListener(null)
            holder.mSwitch.isChecked = items[position].enabled!!
            if(items[position].enabled!!){
                holder.enableText.text=activity.getString(R.string.enabled)
            }else{
                holder.enableText.text=activity.getString(R.string.disabled)
            }
            // In the listener, only position 0, which matches SHARE_SETTINGS_AUTO_DOWNLOAD_FILES,
            // saves its switch to preferences; switches on other rows only change their label.
            holder.mSwitch.setOnCheckedChangeListener{
                    _, isChecked ->
                if (position == ShareSetting.SHARE_SETTINGS_AUTO_DOWNLOAD_FILES.pos) {
                    preferences.autoFileDownload.set(isChecked)
                }
                if(isChecked){
                    holder.enableText.text=activity.getString(R.string.enabled)
                }else{
                    holder.enableText.text=activity.getString(R.string.disabled)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_share_list_item, parent, false);
        return SettingViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ShareSettingItem(val primaryText: String, val secondaryText: String, val enabled: Boolean?)

    /**
     * Maps each setting to its row index in items. The adapter compares list positions against
     * pos, so the items list must follow this order.
     */
    enum class ShareSetting(val pos: Int) {
        SHARE_SETTINGS_AUTO_DOWNLOAD_FILES(0),
        SHARE_SETTINGS_AUTO_DOWNLOAD_FILES_WIFI(1),
        SHARE_SETTINGS_IMAGE_RESIZE(2),
        SHARE_SETTINGS_VIDEO_RESIZE(3),
        SHARE_SETTINGS_DISPLAY_STICKERS_FULLSCREEN(4);
    }
}
