/*
 * Fragment that shows the messaging settings as a RecyclerView list. In onCreateView it inflates
 * the layout, builds AppPrefs over the default SharedPreferences, and builds the items from the
 * current preference values. It then attaches an adapter, sets the action-bar title and reports
 * the screen to the host. The host is cast to both AppCompatActivity and SettingsActivity, so any
 * other host throws ClassCastException. The companion index fields are static, so every build
 * overwrites them for all instances.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.util.EventTracker2

class SettingsListFragment2: Fragment(){

    private lateinit var mRecyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var mLayoutManager: androidx.recyclerview.widget.LinearLayoutManager
    private lateinit var mAdapter:SettingsAdapter
    lateinit var preferences:AppPrefs
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings_list, container, false)
        // preferences must be set before buildSettingsItems runs, since it reads three
        // preferences; calling it earlier throws because the field is lateinit.
        preferences = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(activity)))
        mRecyclerView = view.findViewById(R.id.settings_list_view)!!
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        // The !! throws if the fragment is not attached to an activity.
        val settingItems = buildSettingsItems(activity?.applicationContext!!)
        mAdapter = SettingsAdapter(settingItems, requireContext())
        mRecyclerView.adapter = mAdapter
        (activity as AppCompatActivity).supportActionBar?.setTitle(requireActivity().getString(
            R.string.messaging_settings_title))
        (activity as SettingsActivity).onSettingSelected(EventTracker2.ScreenName.SETTINGS_MESSAGING.name)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds five items in order: a one-text "SMS" item at position 0, delivery reports at 1, a
     * one-text "Chat" item at 2, the RCS setting at 3 and the active-info setting at 4. Each
     * two-text item carries the preference value read at build time.
     */
    fun buildSettingsItems(context: Context): List<SettingsAdapter.SettingsItem> {
        val items = ArrayList<SettingsAdapter.SettingsItem>()
        // The companion fields end each build as sms 4, chat 1 and active 3. smsSectionIndex is
        // first set to -1 and then overwritten.
        smsSectionIndex = -1
        items.add(SettingsAdapter.SettingsItem("SMS"))
        val prim = context.getString(R.string.messaging_settings_prim_sms_delivery_reports)
        val sec = context.getString(R.string.messaging_settings_sec_sms_delivery_reports)
        items.add(
            SettingsAdapter.SettingsItem(
                prim,
                sec,
                preferences.delivery.get()
            )
        )
        chatSectionIndex = 1
        items.add(SettingsAdapter.SettingsItem("Chat"))
        val primText = context.getString(R.string.messaging_settings_prim_enable_disable_rcs)
        val secText = context.getString(R.string.messaging_settings_enable_disable_rcs_desc)
        items.add(
            SettingsAdapter.SettingsItem(
                primText,
                secText,
                preferences.rcsDisabled.get()
            )
        )



        activeSectionIndex = 3
        items.add(
            SettingsAdapter.SettingsItem(
                context.getString(R.string.messaging_settings_prim_active_info),
                context.getString(R.string.messaging_settings_sec_active_info),
                preferences.lastActiveInfo.get()
            )
        )


        smsSectionIndex = 4


        return items
    }

    // List positions recorded while the settings items are built
    companion object {
        var smsSectionIndex = -1
        var chatSectionIndex = -1
        var activeSectionIndex = -1
    }
}
