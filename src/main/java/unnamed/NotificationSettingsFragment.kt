/*
 * Settings screen that lists notification options in a RecyclerView. onCreateView injects
 * dependencies, inflates the layout, builds the items from preferences and attaches the adapter.
 * It then sets the action bar title and reports the screen to the host. The host activity must be
 * both an AppCompatActivity and a SettingsActivity, because the casts throw otherwise.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.NotificationSettingsAdapter
import com.galsavik.messages.messages.settings.NotificationSettingsAdapter.NotificationItem
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.util.EventTracker2.ScreenName
import javax.inject.Inject

class NotificationSettingsFragment : Fragment() {

    companion object {}

    lateinit var mRecyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mAdapter: NotificationSettingsAdapter
    @Inject
    lateinit var preferences: AppPrefs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Must come before buildSettingsItems, which reads the lateinit preferences and would
        // throw if they were not yet injected.
        ComponentHolder.component.inject(this)
        val view = inflater.inflate(R.layout.fragment_settings_list, container, false)
        mRecyclerView = view.findViewById(R.id.settings_list_view) as RecyclerView
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        // Requires an attached activity; !! throws NullPointerException otherwise.
        val settingsItem = buildSettingsItems(activity?.applicationContext!!)
        // The cast throws ClassCastException unless the host is an AppCompatActivity; the lines
        // below also cast it to SettingsActivity.
        mAdapter = NotificationSettingsAdapter(settingsItem, activity as AppCompatActivity)
        mRecyclerView.adapter = mAdapter
        (activity as AppCompatActivity).supportActionBar?.title = activity!!.getString(R.string.notification_settings_title);
        (activity as SettingsActivity).onSettingSelected(ScreenName.SETTINGS_NOTIFICATION.name);
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds a single sound toggle whose label comes from resources, with an empty second field.
     * Its value is read from preferences when the list is built, so later preference changes only
     * show after the view is recreated.
     */
    fun buildSettingsItems(context: Context): List<NotificationItem> {
        val items = arrayListOf<NotificationItem>()
        items.add(NotificationItem(context.getString(R.string.notification_enable_sound), "", preferences.soundNotification.get()))
        return items
    }

}
