package unnamed

import androidx.fragment.app.Fragment

/**
 * A page of the inbox's organiser tabs (JioMessageActivity).
 */
class TabFragment : Fragment()
