/*
 * Mutable profile holder; every field starts null except enabled, which starts false.
 */
package unnamed

class ProfileDetails {
    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var imageUrl: String? = null
    var description: String? = null
    var labels: List<String>? = null
    var groups: List<ChannelGroup>? = null
    var tags: List<ProfileData>? = null
    var status: StringListHolder? = null
    var enabled: Boolean = false
}
