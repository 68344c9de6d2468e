package unnamed

/*
 * Names under which AdViewController keeps collaborators it already has under other names.
 */

/** The controller's view helper and state holder: the ad controller (AdController), as the notes' AdStateController. */
typealias AdViewHelper = AdController

typealias AdStateHolder = AdController

/** The ad request's response handler: the request callback with onAdResponse (AdCallback). */
typealias AdResponseHandler = AdCallback

/** The primary and backup native ads sit beside the presenters as NativeAdHandlers (backupPresenter). */
typealias NativeAdHolder = NativeAdHandler

/** The native ad's view renderer and its image/video renderer: VideoPlayer (activeRenderer). */
typealias AdViewRenderer = VideoPlayer

typealias NativeImage = VideoPlayer

/** The controller's connection manager: the platform's ConnectivityManager. */
typealias ConnectionManager = android.net.ConnectivityManager
