/*
 * Gathers the six child views of one settings row, plus its root, into one object. A row holder
 * can then reach the image, the three texts, the enable text and the switch without further
 * lookups.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galsavik.messages.R

/**
 * The views of one row of layout settings_list_item, looked up once by their ids.
 */
class SettingListItemBinding private constructor(
    val root: View,
    val settingListItemImage: ImageView,
    val settingListItemPrimaryText: TextView,
    val settingListItemSecondaryText: TextView,
    val settingListItemLabelText: TextView,
    val enableText: TextView,
    val settingListItemSwitch: SwitchCompat
) {
    companion object {
        /**
         * With the constructor private, bind is the only builder. A missing id throws a
         * NullPointerException at its !!, and a view of another class fails the cast to the
         * parameter's type.
         */
        @JvmStatic
        fun bind(root: View): SettingListItemBinding = SettingListItemBinding(
            root,
            root.findViewById(R.id.setting_list_item_image)!!,
            root.findViewById(R.id.setting_list_item_primary_text)!!,
            root.findViewById(R.id.setting_list_item_secondary_text)!!,
            root.findViewById(R.id.setting_list_item_label_text)!!,
            root.findViewById(R.id.enable_text)!!,
            root.findViewById(R.id.setting_list_item_switch)!!
        )
    }
}
