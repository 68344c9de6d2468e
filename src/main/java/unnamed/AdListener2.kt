package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * The data of the instream ad pod that the publisher's views register with (getAdPodData): a
 * native ad of the pod registers its view group, click view and ad choice views here.
 */
interface AdListener2 {
    fun register(viewGroup: ViewGroup?, clickView: View?, adChoiceList: List<View?>?)
}
