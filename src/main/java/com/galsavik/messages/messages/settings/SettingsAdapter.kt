/*
 * Drives the main settings list. Each SettingsItem becomes a row with primary text, an optional
 * subtitle and icon, and an optional organiser switch. onBindViewHolder fills the row, wires the
 * switch to SettingsActivity and sets a click handler that picks an action by comparing the row
 * position with SettingsOption. The messaging, notification, share and blocked-contacts rows
 * replace the fragment in settingsFragmentContainer. The privacy, terms and rate rows log a screen
 * view and then start another activity through openPrivacyPolicy, openTermsConditions or
 * openPlayStore. The casts to SettingsActivity require the adapter to run inside that activity.
 */
package com.galsavik.messages.messages.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.PrivacyPolicy
import com.galsavik.messages.util.EventTracker2
import unnamed.AppPrefs
import unnamed.BlockedContactsFragment
import unnamed.NotificationSettingsFragment
import unnamed.PreferencesFactory
import unnamed.SettingListItemBinding
import unnamed.ShareSettingsFragment
import unnamed.SettingsListFragment2

/**
 * context serves as the activity whose fragment manager swaps screens and as the source of strings
 * and intents.
 */
class SettingsAdapter(private val aDataSet: List<SettingsItem>, private val context: AppCompatActivity) :
    RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    init {
        val component = PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(context))
        // The preferences instance is created but not kept
        AppPrefs(component)
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val primaryTextView: TextView

        val secondaryTextView: TextView

        val iconView: ImageView

        val switchView: SwitchCompat
        val labelTextView: TextView
        val enableTextView: TextView
        val binding: SettingListItemBinding

        init {
            // The binding must be set first, since every other field is read from it.
            binding = SettingListItemBinding.bind(itemView)
            primaryTextView = binding.settingListItemPrimaryText
            secondaryTextView = binding.settingListItemSecondaryText
            iconView = binding.settingListItemImage
            labelTextView = binding.settingListItemLabelText
            switchView = binding.settingListItemSwitch
            enableTextView = binding.enableText
        }
    }

    /**
     * pos must match the item's index in aDataSet, because the click handler maps index to action;
     * for example, index 4 opens BlockedContactsFragment and index 3 does nothing.
     */
    enum class SettingsOption(val pos: Int) {
        SETTINGS_MESSAGING(0),
        SETTINGS_NOTIFICATION(1),
        SETTINGS_SHARE(2),
        SETTINGS_ORGANISING(3),
        SETTINGS_BLOCKED_CONTACTS(4),
        SETTINGS_PRIVACY_POLICY(5),
        SETTINGS_TERMS_CONDITIONS(6),
        SETTINGS_RATE_US(7);
    }

    /**
     * A null switchState means the row has no switch; true or false sets its starting state and
     * its enabled/disabled label.
     */
    class SettingsItem(
        private val primaryText: String,
        private val secondaryText: String?,
        private val icon: Drawable?,
        enabled: Boolean,
        switchState: Boolean?
    ) {

        private val enabled: Boolean? = enabled

        fun getEnabled(): Boolean? {
            return enabled
        }

        fun getIcon(): Drawable? {
            return icon
        }

        fun getPrimaryText(): String {
            return primaryText
        }

        fun getSecondaryText(): String? {
            return secondaryText
        }

        val switchState: Boolean? = switchState
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_list_item, parent, false)
        return SettingsViewHolder(view)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        holder.labelTextView.visibility = View.GONE
        holder.switchView.visibility = View.GONE
        holder.primaryTextView.text = aDataSet[position].getPrimaryText()
        // The subtitle shows only when it is non-null and non-empty; both null and an empty string
        // hide it with GONE.
        if (aDataSet[position].getSecondaryText() != null) {
            if (aDataSet[position].getSecondaryText()!!.isNotEmpty()) {
                holder.secondaryTextView.visibility = View.VISIBLE
                holder.secondaryTextView.text = aDataSet[position].getSecondaryText()
            } else {
                holder.secondaryTextView.visibility = View.GONE
            }
        } else {
            holder.secondaryTextView.visibility = View.GONE
        }
        // A null icon leaves the ImageView as it was.
        if (aDataSet[position].getIcon() != null) {
            holder.iconView.setImageDrawable(aDataSet[position].getIcon())
        }

        if (aDataSet[position].switchState != null) {
            holder.switchView.visibility = View.VISIBLE
            holder.enableTextView.visibility = View.VISIBLE
            // The old listener is removed before isChecked is set. Otherwise, binding a recycled
            // holder would pass the new value to the previous row's listener, logging and starting
            // the organiser flow with no user action.
            holder.switchView.setOnCheckedChangeListener(null)
            holder.switchView.isChecked = aDataSet[position].switchState as Boolean

            // The label is read from the switch after it is set, so it always matches switchState.
            if (holder.switchView.isChecked) {
                holder.enableTextView.text = context.getString(R.string.enabled)
            } else {
                holder.enableTextView.text = context.getString(R.string.disabled)
            }

            // Each change updates the label first, then logs through onSettingSelected (which also
            // clears enableOrganiser on disable), then calls applyOrganiserSetting, which opens
            // SyncActivity on enable or shows a toast on disable.
            holder.switchView.setOnCheckedChangeListener { _, b ->
                if (b) {
                    holder.enableTextView.text = context.getString(R.string.enabled)
                    (holder.itemView.context as SettingsActivity).onSettingSelected(
                        EventTracker2.ScreenName.ENABLED_SMS_ORGANISER.name
                    )
                }
                else {
                    holder.enableTextView.text = context.getString(R.string.disabled)
                    (holder.itemView.context as SettingsActivity).onSettingSelected(
                        EventTracker2.ScreenName.DISABLED_SMS_ORGANISER.name
                    )
                }
                (context as SettingsActivity).applyOrganiserSetting(b)
            }
        } else {
            holder.switchView.visibility = View.GONE
            holder.enableTextView.visibility = View.GONE
        }

        // position is captured at bind time, so the action depends on the row's index, not on the
        // item's content.
        holder.itemView.setOnClickListener { v ->
            if (position == SettingsOption.SETTINGS_MESSAGING.pos) {
                // Every fragment swap uses the tag "fragment1" and adds a back-stack entry, so
                // Back returns to this list.
                context.supportFragmentManager.beginTransaction().replace(
                    R.id.settingsFragmentContainer,
                    SettingsListFragment2(),
                    "fragment1"
                ).addToBackStack(null).commit()
            } else if (position == SettingsOption.SETTINGS_NOTIFICATION.pos) {
                context.supportFragmentManager.beginTransaction().replace(
                    R.id.settingsFragmentContainer,
                    NotificationSettingsFragment(),
                    "fragment1"
                ).addToBackStack(null).commit()
            } else if (position == SettingsOption.SETTINGS_SHARE.pos) {
                context.supportFragmentManager.beginTransaction().replace(
                    R.id.settingsFragmentContainer,
                    ShareSettingsFragment(),
                    "fragment1"
                ).addToBackStack(null).commit()
            } else if (position == SettingsOption.SETTINGS_ORGANISING.pos) {
                // Organising has no screen to open
            } else if (position == SettingsOption.SETTINGS_BLOCKED_CONTACTS.pos) {
                context.supportFragmentManager.beginTransaction().replace(
                    R.id.settingsFragmentContainer,
                    BlockedContactsFragment(),
                    "fragment1"
                ).addToBackStack(null).commit()
            } else if (position == SettingsOption.SETTINGS_PRIVACY_POLICY.pos) {
                (holder.itemView.context as SettingsActivity).onSettingSelected(
                    EventTracker2.ScreenName.SETTINGS_PRIVACY_POLICY.name
                )
                // The screen view is logged before the page opens.
                openPrivacyPolicy()
            } else if (position == SettingsOption.SETTINGS_TERMS_CONDITIONS.pos) {
                (holder.itemView.context as SettingsActivity).onSettingSelected(
                    EventTracker2.ScreenName.TNC.name
                )
                openTermsConditions()
            } else if (position == SettingsOption.SETTINGS_RATE_US.pos) {
                (holder.itemView.context as SettingsActivity).onSettingSelected(
                    EventTracker2.ScreenName.RATE_US.name
                )
                openPlayStore()
            } else {
                val message = "To be implemented $position"
            }
        }
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount() = aDataSet.size


    /**
     * Tries the store app's market URI first, with flags that open it in its own task and keep it
     * out of history. If no app handles that URI, the ActivityNotFoundException branch opens the
     * store's web page with a plain view intent.
     */
    fun openPlayStore() {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=com.galsavik.messages"
            )
        )
            .addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "http://play.google.com/store/apps/details?id=com.galsavik.messages"
                    )
                )
            )
        }
    }

    /**
     * Both policy pages use the PrivacyPolicy activity and differ only in the string resource
     * passed as the "URL" extra.
     */
    fun openPrivacyPolicy() {
        val intent = Intent(context, PrivacyPolicy::class.java)
        intent.putExtra("URL", context.getString(R.string.url_privacy))
        context.startActivity(intent)
    }

    /**
     * Same as openPrivacyPolicy, but with the terms URL resource.
     */
    fun openTermsConditions() {
        val intent = Intent(context, PrivacyPolicy::class.java)
        intent.putExtra("URL", context.getString(R.string.url_terms))
        context.startActivity(intent)
    }
}
