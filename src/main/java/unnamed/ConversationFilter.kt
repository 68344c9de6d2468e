/*
 * Holds mutable, nullable settings for a conversation list view; the three callback methods have
 * empty bodies, so calling them changes nothing.
 */
package unnamed

class ConversationFilter {

    fun onPageSizeChanged(size: Int?) {}

    var visible: Boolean = true

    var name: String? = null

    var sortOption: StringListHolder? = null

    fun onLoadingChanged(isLoading: Boolean) {}

    fun onRefreshChanged(refreshing: Boolean) {}

    var tags: List<String>? = null
    var labels: List<ProfileData>? = null

    var participants: List<ChannelGroup>? = null
    var subtitle: String? = null
}
