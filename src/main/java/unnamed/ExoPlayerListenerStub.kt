package unnamed

/**
 * Declares no members; all behaviour comes from com.google.android.exoplayer2.h.b.
 */
class ExoPlayerListenerStub : com.google.android.exoplayer2.Player.EventListener {
}
