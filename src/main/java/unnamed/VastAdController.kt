package unnamed

/**
 * The VAST handler under the names the controller and the web view use for it: created as
 * VastAdController and AdViewController2 and cast back as NativeAdHandler2 (AdViewController), and
 * read as the controller's JioVastAdController (JioAdWebView).
 */
typealias VastAdController = NativeAdHandler2

typealias AdViewController2 = NativeAdHandler2

typealias JioVastAdController = NativeAdHandler2

/** The controller's presenter, set by setAdData and the throttle manager: the VAST handler as well. */
typealias AdPresenter = NativeAdHandler2

/** The VAST handler as the controller casts it for its ad ids, media type, media URL and ad store. */
typealias VisibilityAwareHandler = NativeAdHandler2

typealias VastAdHandler = NativeAdHandler2

typealias AdSpotStore = NativeAdHandler2

typealias AdSpotData = NativeAdHandler2

/** The controller's VAST handler slot before it is known to be a NativeAdHandler2. */
typealias NativeAdListener = PresenterHolder

/** The controller's ad request handler (its VAST handler, adRequestHandler). */
typealias AdRequestHandler = PresenterHolder
