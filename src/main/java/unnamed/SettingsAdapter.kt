/*
 * Binds a fixed list of settings items to RecyclerView rows, drawing each item either as a section
 * label or as a setting row with an optional subtitle and switch. A switch toggle writes to
 * AppPrefs, choosing the preference by matching the bound position against section indexes from
 * SettingsListFragment2. The active-section toggle also sets RcsRegistrationManager.isRcsEnabled,
 * changes whether the row at position 4 can be used, and starts or schedules background work. The
 * adapter must be attached to a RecyclerView before that toggle fires, and must have bound a row
 * before any row attaches, because both paths use fields set by those calls.
 */
package unnamed

import androidx.core.content.ContextCompat as ColorResources
import android.content.Context
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.SettingsActivity

class SettingsAdapter internal constructor(private val aDataSet: List<SettingsAdapter.SettingsItem>, private val context : Context) : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>(){

    /**
     * Rebuilt from the default shared preferences on every bind; switch listeners and
     * onViewAttachedToWindow use whichever instance the latest bind made.
     */
    lateinit var preferences: AppPrefs
    lateinit var mRecyclerView: RecyclerView

    /**
     * An item built with the one-argument constructor is a section label because primaryText stays
     * null; the three-argument form builds a setting row, where a null checked hides the switch.
     */
    class SettingsItem {
         var primaryText: String? = null
         var secondaryText: String? = null
         var labelText: String? = null
         var checked: Boolean? =  false

        internal constructor(primaryText: String, secondaryText: String, checked: Boolean?) {
            this.primaryText = primaryText
            this.secondaryText = secondaryText
            this.checked = checked
        }

        internal constructor(labelText: String) {
            this.labelText = labelText
        }


    }

    /**
     * Looks up every view of one settings_messaging_list_item once, so binds only set text and
     * visibility.
     */
    class SettingsViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding: SettingsListItemBinding = SettingsListItemBinding.bind(itemView)
        val primaryText: TextView = binding.messagingSettingListItemPrimaryText
        val secondaryText: TextView = binding.messagingSettingListItemSecondaryText
        val labelText: TextView = binding.messagingSettingListItemLabelText
        val switchView: SwitchCompat = binding.messagingSettingListItemSwitch
        val enableText : TextView = binding.enableText
    }

    /**
     * All positions share one layout; onBindViewHolder turns it into a label or a setting row by
     * toggling visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_messaging_list_item, parent, false)
        return SettingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        preferences = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(context)))
        // A null primaryText marks a section label, which shows only the label text and icon over
        // settings_item_background.
        if (aDataSet[position].primaryText == null) {
            holder.itemView.setBackgroundColor(ColorResources.getColor(context, R.color.settings_item_background))

            holder.labelText.text = aDataSet[position].labelText
            holder.labelText.visibility = View.VISIBLE
            holder.binding.icon.visibility = View.VISIBLE
            holder.primaryText.visibility = View.GONE
            holder.secondaryText.visibility = View.GONE
            holder.switchView.visibility = View.GONE
            holder.enableText.visibility = View.GONE
            holder.binding.divider.visibility = View.GONE
        } else {
            // Both branches set the visibility of every view because holders are recycled between
            // labels and setting rows, and stale state would otherwise show.
            holder.itemView.setBackgroundColor(ColorResources.getColor(context, R.color.white))

            holder.labelText.visibility = View.GONE
            holder.binding.icon.visibility = View.GONE
            holder.primaryText.text = aDataSet[position].primaryText
            holder.primaryText.visibility = View.VISIBLE
            holder.binding.divider.visibility = View.VISIBLE
            // A null or empty subtitle uses INVISIBLE instead of GONE, so the row keeps the
            // subtitle's space.
            if (aDataSet[position].secondaryText == null || aDataSet[position].secondaryText!!.length == 0) {
                holder.secondaryText.visibility = View.INVISIBLE
            } else {
                holder.secondaryText.text = aDataSet[position].secondaryText
                holder.secondaryText.visibility = View.VISIBLE
            }
            if (aDataSet[position].checked == null) {
                holder.switchView.visibility = View.GONE
                holder.enableText.visibility = View.GONE
            } else {
                holder.switchView.visibility = View.VISIBLE
                holder.enableText.visibility = View.VISIBLE
                // The previous listener is dropped before isChecked is set; otherwise setting the
                // state of a recycled holder would fire the old listener and write another row's
                // preference.
                holder.switchView.setOnCheckedChangeListener(null)
                holder.switchView.isChecked = aDataSet[position].checked!!

                if (aDataSet[position].checked!!) {
                    holder.enableText.text = context.getString(R.string.enabled)
                } else {
                    holder.enableText.text = context.getString(R.string.disabled)
                }
                // The lambda captures the position from this bind, and that position alone picks
                // the preference written; a position that matches no section index only shows a
                // toast.
                holder.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (position == SettingsListFragment2.smsSectionIndex) {
                        preferences.setLastActiveInfo(isChecked)

                    } else if (position == SettingsListFragment2.chatSectionIndex) {
                        preferences.setDelivery(isChecked)

                    } else if (position == SettingsListFragment2.activeSectionIndex) {
                        preferences.setRcsDisabled(isChecked)
                        RcsRegistrationManager.logTagBot
                        "RCS Enable state $isChecked"
                        // isRcsEnabled copies the rcsDisabled value read back after the write, so
                        // when the stored value is returned, checking the switch gives true and
                        // unchecking gives false.
                        if (!preferences.rcsDisabled.get()) {
                            RcsRegistrationManager.logTagBot
                            RcsRegistrationManager.isRcsEnabled = false
                        } else {
                            RcsRegistrationManager.isRcsEnabled = true
                        }
                        // While rcsDisabled is false, the switch and row at position 4 are made
                        // non-interactive; otherwise they are re-enabled. A row not laid out now
                        // gets the rule when it attaches.
                        val row = mRecyclerView.findViewHolderForAdapterPosition(4)?.itemView
                        if (row != null && !preferences.rcsDisabled.get()) {
                            row.findViewById<SwitchCompat>(R.id.messaging_setting_list_item_switch)!!
                                .isEnabled = false;
                            row.isEnabled = false;
                            row.isClickable = false;
                        } else if (row != null) {
                            row.findViewById<SwitchCompat>(R.id.messaging_setting_list_item_switch)!!
                                .isEnabled = true;
                            row.isEnabled = true;
                            row.isClickable = true;
                        }

                        // Checking starts background work; unchecking first logs the change when
                        // the context is a SettingsActivity, then schedules the client job.
                        if (isChecked) {
                            initializeBackgroundWork(context)
                        } else {
                            if (context is SettingsActivity) {
                                (context as SettingsActivity).logChatTurnedOff()
                            }

                            scheduleRcsClientJob(context)
                        }
                    } else {
                        showToast("Switch Handling to be implemented : $position")
                    }
                    // Runs for every position, including the toast branch, so the status label
                    // always matches the new switch state.
                    if (isChecked) {
                        holder.enableText.text = context.getString(R.string.enabled)
                    } else {
                        holder.enableText.text = context.getString(R.string.disabled)
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: SettingsViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Reapplies the row 4 enable rule each time the SMS row attaches, not only when its
        // switch is toggled.
        if(holder.position == SettingsListFragment2.smsSectionIndex){
            if (!preferences.rcsDisabled.get()) {
                holder.itemView.findViewById<SwitchCompat>(R.id.messaging_setting_list_item_switch)!!
                    .isEnabled = false;
                holder.itemView.isEnabled = false;
                holder.itemView.isClickable = false;
            } else {
                holder.itemView.findViewById<SwitchCompat>(R.id.messaging_setting_list_item_switch)!!
                    .isEnabled = true;
                holder.itemView.isEnabled = true;
                holder.itemView.isClickable = true;
            }
        }
    }

    override fun getItemCount(): Int {
        return aDataSet.size
    }


    fun showToast(input: String?) {
        Toast.makeText(context, input, Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps the RecyclerView so the active-section listener can find the row at position 4 by
     * adapter position.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView = recyclerView

        super.onAttachedToRecyclerView(recyclerView)
    }


}
