package unnamed

import com.galsavik.messages.messages.compose.MediaDownloadInfo

/** Posted when a bot media download has finished, with its download record. */
data class MediaDownloadedEvent(val media: MediaDownloadInfo)
