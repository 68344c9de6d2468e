/*
 * Binds one messaging-settings row: the icon, three texts, the enable text, the switch and a
 * divider, plus the root view.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galsavik.messages.R

/**
 * The views of one row of layout settings_messaging_list_item, looked up once by their ids.
 */
class SettingsListItemBinding private constructor(
    val root: View,
    val icon: ImageView,
    val messagingSettingListItemPrimaryText: TextView,
    val messagingSettingListItemSecondaryText: TextView,
    val messagingSettingListItemLabelText: TextView,
    val enableText: TextView,
    val messagingSettingListItemSwitch: SwitchCompat,
    val divider: View
) {
    companion object {
        /**
         * Lookups run in constructor order and stop at the first absent id with a
         * NullPointerException from !!. All eight views must be present, so a layout that drops
         * the divider cannot use this binding.
         */
        @JvmStatic
        fun bind(root: View): SettingsListItemBinding = SettingsListItemBinding(
            root,
            root.findViewById(R.id.icon)!!,
            root.findViewById(R.id.messaging_setting_list_item_primary_text)!!,
            root.findViewById(R.id.messaging_setting_list_item_secondary_text)!!,
            root.findViewById(R.id.messaging_setting_list_item_label_text)!!,
            root.findViewById(R.id.enable_text)!!,
            root.findViewById(R.id.messaging_setting_list_item_switch)!!,
            root.findViewById(R.id.divider)!!
        )
    }
}
