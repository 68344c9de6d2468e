package unnamed

/**
 * Metadata of an ad.
 *
 * @property adId      Ad identifier.
 * @property adTitle   Optional ad title.
 * @property adSystem  Optional ad system.
 * @property adDescription  Optional ad description.
 * @property adParams  Optional additional ad parameters.
 */
class AdMetaData(
    val adId: String,
    val adTitle: String?,
    val adSystem: String?,
    val adDescription: String?,
    val adParams: AdParams?
) {
    /**
     * Additional ad configuration parameters.
     *
     * Contains UI customization options for the CTA buttons, including
     * button text, colors and URLs.
     */
    data class AdParams(
        /** Call-to-action button text */
        var videoCtaText: String? = "Visit Advertiser",
        /** Call-to-action button color */
        var videoButtonColor: String? = null,
        /** Ad title */
        var adTitle: String? = null,
        /** Call-to-action text color */
        var videoCtaColor: String? = null,
        /** Icon URL */
        var iconUrl: String? = null,
        /** Description text */
        var adDescription: String? = null,
        /** Title text color */
        var titleTextColor: String? = null,
        /** Description text color */
        var descriptionTextColor: String? = null,
        /** Secondary CTA button text */
        var secondaryCtaText: String? = null,
        /** Secondary CTA button text color */
        var secondaryCtaTextColor: String? = null,
        /** Secondary CTA button background color */
        var secondaryCtaButtonColor: String? = null,
        /** Secondary CTA URL */
        var secondaryCtaUrl: String? = null,
        /** Secondary CTA URL tracker */
        var secondaryCtaUrlTracker: String? = null,
        /** Primary CTA URL */
        var ctaUrl: CtaUrl? = null,
        /** Open in app flag */
        var openInApp: String? = null
    )

    /**
     * Only adId is wrapped in quotes; null optional fields print as the word null. adParams prints
     * through the generated data class toString of AdParams, so every one of its fields appears,
     * including the default CTA text when it was not replaced.
     */
    override fun toString(): String {
        return "AdMetaData(adId='$adId', adTitle=$adTitle, adSystem=$adSystem, adDescription=$adDescription, adParams=$adParams)"
    }
}
