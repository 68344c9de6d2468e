package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import javax.inject.Inject

/**
 * A settings page over the app's preferences, which the graph injects.
 */
class SettingsFragment : Fragment() {

    @Inject
    lateinit var preferences: AppPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentHolder.component.inject(this)
    }
}
