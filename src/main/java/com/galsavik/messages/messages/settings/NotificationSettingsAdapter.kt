/*
 * Shows a RecyclerView list of notification options and saves switch changes to AppPrefs.
 * onCreateViewHolder inflates each row, and NotificationViewHolder takes its views from
 * MySettingsBinding. onBindViewHolder fills the row by position: a header layout when the primary
 * text is null, otherwise a setting layout with text and an optional switch. For setting rows,
 * AppPrefs is rebuilt from the default shared preferences on every bind and stored in the
 * preferences field, which the switch listener reads. Row order matters, because the listener
 * picks the sound or vibration preference by comparing the bind position with NotificationOption.
 */
package com.galsavik.messages.messages.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import unnamed.AppPrefs
import unnamed.MySettingsBinding
import unnamed.PreferencesFactory

class NotificationSettingsAdapter(
        private val aDataSet: List<NotificationItem>, private val activity: AppCompatActivity
) :
        RecyclerView.Adapter<NotificationSettingsAdapter.NotificationViewHolder>() {
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view field is assigned from the binding in init, so no lateinit field is read
         * unset once the holder exists.
         */
        lateinit var primaryTextView: TextView
        lateinit var secondaryTextView: TextView
        lateinit var labelTextView : TextView
        var enableTextView: TextView
        val binding: MySettingsBinding = MySettingsBinding.bind(itemView)
        lateinit var switchView: Switch

        init {
            primaryTextView = binding.notificationSettingListItemPrimaryText
            secondaryTextView = binding.notificationSettingListItemSecondaryText
            switchView = binding.notificationSettingListItemSwitch
            enableTextView = binding.enableText
            labelTextView = binding.notificationSettingListItemLabelText
        }
    }

    /**
     * The field is assigned in onBindViewHolder before the switch listener is attached; reading it
     * before any setting row has been bound throws.
     */
    lateinit var preferences: AppPrefs

    /**
     * A null enabled gives the row no usable switch; true or false sets the switch's starting
     * state.
     */
    class NotificationItem(
            private val primaryText: String,
            private val secondaryText: String,
            private var enabled: Boolean?
    ) {

        private var header: String? = null
        fun getEnabled(): Boolean? {
            return enabled
        }

        fun getHeader(): String? {
            return header
        }

        fun getPrimaryText(): String {
            return primaryText
        }

        fun getSecondaryText(): String {
            return secondaryText
        }

    }

    /**
     * pos must equal the row's index in aDataSet, since the listener compares it with the bind
     * position; for example, the row at index 1 writes the vibration preference.
     */
    enum class NotificationOption(val pos: Int) {
        NOTIFICATION_SETTINGS_ENABLE_SOUND(0),
        NOTIFICATION_SETTINGS_ENABLE_VIBRATION(1)
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.settings_notifications_list_item, parent, false)

        return NotificationViewHolder(view)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        if (aDataSet[position].getPrimaryText() == null) {
            // Header layout: a tinted background, the label showing the header text, and every
            // setting view plus the item-only container hidden.
            holder.itemView.setBackgroundColor(activity.getColor(R.color.settings_item_background))
            holder.labelTextView.text = aDataSet[position].getHeader()
            holder.secondaryTextView.visibility = View.GONE
            holder.switchView.visibility = View.GONE
            holder.enableTextView.visibility = View.GONE
            holder.primaryTextView.visibility = View.GONE
            holder.binding.itemOnlyView.visibility = View.GONE

        } else {
            // The listener below reads the preferences field when it fires, not this local.
            val component = PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(activity))
            preferences = AppPrefs(component)
            holder.primaryTextView.text = aDataSet[position].getPrimaryText()
            // Setting rows hide the label and the header-only container, the reverse of the header
            // branch.
            holder.labelTextView.visibility = View.GONE
            holder.binding.headerOnlyView.visibility = View.GONE
            if (aDataSet[position].getSecondaryText() == null || aDataSet[position].getSecondaryText().isEmpty()) {
                // INVISIBLE rather than GONE, so an empty subtitle still keeps its space in the
                // layout.
                holder.secondaryTextView.visibility = View.INVISIBLE
            } else {
                holder.secondaryTextView.text = aDataSet[position].getSecondaryText()
            }


            if (aDataSet[position].getEnabled() == null) {
                // With no state, the switch is hidden but still laid out, and the enabled/disabled
                // label is removed.
                holder.switchView.visibility = View.INVISIBLE
                holder.enableTextView.visibility = View.GONE
            } else {
                holder.switchView.isChecked = aDataSet[position].getEnabled() as Boolean

                if (aDataSet[position].getEnabled() as Boolean) {
                    holder.enableTextView.text = activity.getString(R.string.enabled)
                }

                // position is fixed at bind time: index 0 writes the sound preference, index 1
                // writes vibration, and any other index only updates the label.
                holder.switchView.setOnCheckedChangeListener { _, b ->
                    if (position == NotificationOption.NOTIFICATION_SETTINGS_ENABLE_SOUND.pos) {
                        preferences.setSoundNotification(b)
                    } else if (position == NotificationOption.NOTIFICATION_SETTINGS_ENABLE_VIBRATION.pos) {
                        preferences.vibrationNotification.set(b)
                    }

                    // The label follows the new switch state whether or not a preference was
                    // written.
                    if (b) {
                        holder.enableTextView.text = activity.getString(R.string.enabled)
                    } else{
                        holder.enableTextView.text = activity.getString(R.string.disabled)
                    }
                }
            }


            holder.itemView.setOnClickListener { }
        }
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount() = aDataSet.size

}
