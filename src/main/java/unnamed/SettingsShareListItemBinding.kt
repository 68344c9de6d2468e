/*
 * Binds one share-settings row: two texts, a switch and the enable text, plus the root.
 */
package unnamed

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.galsavik.messages.R

/**
 * The views of one row of layout settings_share_list_item, looked up once by their ids.
 */
class SettingsShareListItemBinding private constructor(
    val root: View,
    val settingsShareListItemPrimaryText: TextView,
    val settingsShareListItemSecondaryText: TextView,
    val settingsShareListItemSwitch: Switch,
    val enableText: TextView
) {
    companion object {
        /**
         * The switch is typed as the platform Switch, not SwitchCompat, so the layout's view must
         * be a Switch or a subclass, or the cast fails. Missing ids throw at !!.
         */
        @JvmStatic
        fun bind(root: View): SettingsShareListItemBinding = SettingsShareListItemBinding(
            root,
            root.findViewById(R.id.settings_share_list_item_primary_text)!!,
            root.findViewById(R.id.settings_share_list_item_secondary_text)!!,
            root.findViewById(R.id.settings_share_list_item_switch)!!,
            root.findViewById(R.id.enable_text)!!
        )
    }
}
