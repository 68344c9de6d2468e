package app.orientation

import unnamed.VastViewListener

/** An instream video ad whose player events reach one VastViewListener. */
interface AdListenerCallback {
    fun setPlayerCallback(listener: VastViewListener?)
}
