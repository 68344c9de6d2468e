package unnamed

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The list of addresses MapsActivity shows for the picked location, one text row each.
 */
class PlacesAdapter(context: Context, addresses: Array<String?>?) :
    ArrayAdapter<String?>(context, android.R.layout.simple_list_item_1, addresses?.toList() ?: emptyList())
