package unnamed

/** The network state source: the same class as NetworkMonitor. */
typealias NetworkStatus = NetworkMonitor
