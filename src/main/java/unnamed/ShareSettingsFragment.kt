/*
 * Settings screen that lists share options in a RecyclerView. onCreateView injects dependencies
 * first, so preferences is set before buildSettingsList reads it. It then builds the single
 * auto-download item and hands it to the adapter. Finally it sets the action bar title and reports
 * the screen to the hosting SettingsActivity.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.ShareSettingsAdapter
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.util.EventTracker2

class ShareSettingsFragment : Fragment() {
    lateinit var preferences: AppPrefs
    lateinit var mRecyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mAdapter: ShareSettingsAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must happen first, because preferences is lateinit and buildSettingsList reads
        // it a few lines below.
        ComponentHolder.component.inject(this)
        val view = inflater.inflate(R.layout.fragment_settings_list, container, false)
        mRecyclerView = view.findViewById(R.id.settings_list_view)!!
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = mLayoutManager
        // Requires an attached activity, since the non-null assertion throws when the fragment has
        // none.
        val settingsList: List<ShareSettingsAdapter.ShareSettingItem> = buildSettingsList(activity?.applicationContext!!)
        // The host must be an AppCompatActivity, and further down a SettingsActivity, or these
        // casts throw.
        mAdapter = ShareSettingsAdapter(settingsList, activity as AppCompatActivity, preferences)
        mRecyclerView.adapter = mAdapter
        val supportActionBar: ActionBar? = (activity as AppCompatActivity).getSupportActionBar()
        supportActionBar?.apply {
            setTitle(requireActivity().getString(R.string.share_settings_title))
        }
        (activity as SettingsActivity).onSettingSelected(EventTracker2.ScreenName.SETTINGS_DOWNLOAD_SHARE.name)
        return view
    }

    /**
     * Inserts at the enum's pos index into an empty list, which ArrayList only allows when that
     * index is 0. The item carries the title, an empty second string and the current auto-download
     * preference.
     */
    fun buildSettingsList(context: Context): List<ShareSettingsAdapter.ShareSettingItem> {
        val settingsList = ArrayList<ShareSettingsAdapter.ShareSettingItem>()
        settingsList.add(
            ShareSettingsAdapter.ShareSetting.SHARE_SETTINGS_AUTO_DOWNLOAD_FILES.pos,
            ShareSettingsAdapter.ShareSettingItem(
                context.getString(R.string.share_settings_prim_auto_download_files),
                "",
                preferences.autoFileDownload.get()
            )
        )
        return settingsList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
