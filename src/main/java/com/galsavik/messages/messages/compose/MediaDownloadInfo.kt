/*
 * Holds the download record of one media item tied to an SMS as seven mutable properties.
 * Equality, hashing and the text form are all built from all seven, so two records with the same
 * values compare equal and hash alike.
 */
package com.galsavik.messages.messages.compose

class MediaDownloadInfo(
    var smsId: Long = 0,
    var mediaId: String = "",
    var filePath: String? = null,
    var mediaUrl: String? = null,
    var downloadReferenceId: Long = 0,
    var downloadStatus: Int = -1,
    var mediaAction: MediaAction? = MediaAction.MEDIA_DOWNLOAD
) {
    enum class MediaAction { MEDIA_SHARE, MEDIA_DOWNLOAD }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaDownloadInfo) return false

        if (smsId != other.smsId) return false
        if (mediaId != other.mediaId) return false
        if (filePath != other.filePath) return false
        if (mediaUrl != other.mediaUrl) return false
        if (downloadReferenceId != other.downloadReferenceId) return false
        if (downloadStatus != other.downloadStatus) return false
        if (mediaAction != other.mediaAction) return false

        return true
    }

    /**
     * Folds each property in with the usual multiply-by-31 step, counting a null filePath,
     * mediaUrl or mediaAction as 0; downloadStatus is already an Int and is added as is, so the
     * default -1 adds -1 at that step.
     */
    override fun hashCode(): Int {
        var result = smsId.hashCode()
        result = 31 * result + mediaId.hashCode()
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + (mediaUrl?.hashCode() ?: 0)
        result = 31 * result + downloadReferenceId.hashCode()
        result = 31 * result + downloadStatus
        result = 31 * result + (mediaAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MediaDownloadInfo(smsId=$smsId, mediaId=$mediaId, filePath=$filePath, mediaUrl=$mediaUrl, downloadRefernceId=$downloadReferenceId, downloadStatus=$downloadStatus, mediaAction=$mediaAction)"
    }
}
