/*
 * Shows the top-level settings screen. It inflates a layout, fills in a version label, and builds
 * eight SettingsItem rows for a SettingsAdapter in a vertical RecyclerView. preferences is created
 * in onCreateView before buildSettingsItems reads the organiser flag from it, so
 * buildSettingsItems must not run earlier. The host is expected to be a SettingsActivity: the
 * fragment sets the host's action bar title and reports the settings screen name to it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.messages.settings.SettingsAdapter
import com.galsavik.messages.messages.settings.SettingsAdapter.SettingsItem
import com.galsavik.messages.messages.settings.SettingsAdapter.SettingsOption
import com.galsavik.messages.util.EventTracker

class SettingsListFragment : Fragment() {

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var layoutManager: androidx.recyclerview.widget.LinearLayoutManager
    private lateinit var adapter: SettingsAdapter

    lateinit var preferences: AppPrefs


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_settings_list, container, false)

        // Wraps the host activity's default shared preferences and is rebuilt on every
        // onCreateView.
        preferences = AppPrefs(PreferencesFactory.create(
            PreferenceManager.getDefaultSharedPreferences(activity)
        ))



        val appVersion = "App Version 5.4.5"

        // The two literals never match, so version is always appVersion alone.
        val version = if ("release".equals("debug", ignoreCase = false))
            appVersion + " \n App versionCode " + 1101400500
        else appVersion


        (v.findViewById<View>(R.id.app_version) as TextView).apply {
            visibility = View.VISIBLE
            text = version
        }

        recyclerView = v.findViewById(R.id.settings_list_view)
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // The !! throws if there is no activity, and the cast throws if the host is not an
        // AppCompatActivity.
        adapter = SettingsAdapter(buildSettingsItems(activity?.applicationContext!!), activity as AppCompatActivity)
        recyclerView.adapter = adapter
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.title = requireActivity().getString(R.string.settings)
        }
        (activity as SettingsActivity).onSettingSelected(com.galsavik.messages.util.EventTracker2.ScreenName.SETTINGS.name)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each add uses the option's pos as the insertion index into a list that grows by one each
     * time. The pos values must therefore follow this call order, starting at 0. A pos larger than
     * the current size throws IndexOutOfBoundsException; for example, the first add requires
     * SETTINGS_MESSAGING.pos to be 0.
     */
    fun buildSettingsItems(ctx: Context): List<SettingsItem> {
        val items = ArrayList<SettingsItem>()
        items.add(SettingsOption.SETTINGS_MESSAGING.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_messaging),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_messaging),
            true,
            null))
        items.add(SettingsOption.SETTINGS_NOTIFICATION.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_notifications),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_notifications),
            false,
            null))
        items.add(SettingsOption.SETTINGS_SHARE.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_share),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_sharing),
            true,
            null))
        // This row differs from the others: its subtitle is null and it passes the current
        // enableOrganiser value. The row keeps that value as it was when the list was built.
        items.add(SettingsOption.SETTINGS_ORGANISING.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_organise_message),
            null,
            DrawableHelper.getDrawable(ctx, R.drawable.ic_organiser_icon),
            false,
            preferences.enableOrganiser.get()))
        items.add(SettingsOption.SETTINGS_BLOCKED_CONTACTS.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_blocked_contacts),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_blockedcontacts),
            false,
            null))
        items.add(SettingsOption.SETTINGS_PRIVACY_POLICY.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_privacy),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_privacy_policy),
            false,
            null))
        items.add(SettingsOption.SETTINGS_TERMS_CONDITIONS.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_terms),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_tnc),
            false,
            null))
        items.add(SettingsOption.SETTINGS_RATE_US.pos, SettingsItem(
            ctx.getString(R.string.settings_prim_rate_us),
            "",
            DrawableHelper.getDrawable(ctx, R.drawable.ic_about_us),
            false,
            null))
        return items
    }

    companion object {

    }
}
