/*
 * Holds the root view and seven child views of one notification settings row as properties, so
 * later code reads fields instead of searching the view tree again. The constructor is private, so
 * bind is the only way to create a binding.
 */
package unnamed

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.galsavik.messages.R

/**
 * The views of one row of layout settings_notifications_list_item, looked up once by their ids.
 */
class MySettingsBinding private constructor(
    val root: View,
    val notificationSettingListItemLabelText: TextView,
    val headerOnlyView: View,
    val itemOnlyView: View,
    val notificationSettingListItemPrimaryText: TextView,
    val notificationSettingListItemSecondaryText: TextView,
    val enableText: TextView,
    val notificationSettingListItemSwitch: Switch
) {
    companion object {
        @JvmStatic
        fun bind(root: View): MySettingsBinding = MySettingsBinding(
            root,
            root.findViewById(R.id.notification_setting_list_item_label_text)!!,
            root.findViewById(R.id.header_only_view)!!,
            root.findViewById(R.id.item_only_view)!!,
            root.findViewById(R.id.notification_setting_list_item_primary_text)!!,
            root.findViewById(R.id.notification_setting_list_item_secondary_text)!!,
            root.findViewById(R.id.enable_text)!!,
            root.findViewById(R.id.notification_setting_list_item_switch)!!
        )
    }
}
