package unnamed

/** In-process broadcasts: androidx LocalBroadcastManager. */
typealias LocalBroadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager
