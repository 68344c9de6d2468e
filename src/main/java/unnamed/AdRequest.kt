package unnamed

/** The ad request's controller, as the Xray carousel names it: AdController. */
typealias AdRequest = AdController
