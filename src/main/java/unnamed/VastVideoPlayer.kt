/*
 * Player interface: prepare a URL with title, description, optional image, optional headers and
 * autoplay, then control playback and read position and duration as ints.
 */
package unnamed

interface VastVideoPlayer {

    fun prepare(url: String,
                title: String,
                description: String,
                imageUrl: String?,
                headers: MutableMap<String, String>?,
                autoPlay: Boolean)


    fun setVideoURI(uri: String)
    fun setJioVastViewListener(vastVideoPlayerListener: VastViewListener)
    fun start()
    fun pause()
    fun reset()
    fun getCurrentPosition(): Int
    fun getDuration(): Int


}
