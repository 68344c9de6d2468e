/*
 * Chooses a GIF view by platform level: ImageDecoder with AnimatedImageDrawable on API 28 and
 * above, and the Movie class below that. Both views take raw bytes through setGifData, which must
 * come before load, because load reads the lateinit array. The choice is made once, when the
 * holder is constructed.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Movie
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GifHolder(context: Context) {
    interface GifRenderer {
        fun setGifData(byteArray: ByteArray)

        fun load()
    }

    inner class MovieGifView(context: Context) : View(context), GifRenderer {
        /**
         * Zero means the animation clock has not started; the first onDraw sets it.
         */
        private var startTime : Long = 0
        private var movie: Movie? = null
        private lateinit var gifArray: ByteArray

        override fun setGifData(byteArray: ByteArray) {
            gifArray = byteArray
        }

        /**
         * Draw the View to the given Canvas.
         *
         * @param canvas
         * the Canvas to which this View is rendered.
         */
        override fun onDraw(canvas: Canvas) {

            // Update the animation
            val now = System.currentTimeMillis()
            if (startTime==0L) {
                startTime = now
            }

            movie?.let { movie ->
                var duration = movie.duration()
                // A reported duration of zero falls back to 1000 ms, which keeps the modulo below
                // from dividing by zero.
                if (duration == 0) {
                    duration = 1000
                }

                // For example, 2500 ms elapsed with a 1000 ms duration draws the frame at 500 ms,
                // so the animation loops.
                val relTime = ((now - startTime) % duration).toInt()
                movie.setTime(relTime)

                // Each axis is scaled on its own to fill the view, so the GIF's aspect ratio is
                // not kept.
                val scaleX = width / (movie.width().toFloat())
                val scaleY = height / (movie.height().toFloat())

                canvas.scale(scaleX, scaleY)
                movie.draw(canvas, 1f, 1f)

                // Requests the next frame right away, so drawing repeats for as long as a movie is
                // set.
                invalidate()
            }
        }

        override fun load() {
            // Movie.decodeByteArray returns null for data it cannot decode, and onDraw then draws
            // nothing.
            movie = Movie.decodeByteArray(gifArray, 0, gifArray.size)
            invalidate()
        }

    }

    @RequiresApi(Build.VERSION_CODES.P)
    inner class DecoderGifView(context: Context) : androidx.appcompat.widget.AppCompatImageView(context), GifRenderer {
        init {
            adjustViewBounds = true
        }

        private lateinit var gifArray: ByteArray

        override fun setGifData(byteArray: ByteArray) {
            gifArray = byteArray
        }

        override fun load() {
            var decodedDrawable : Drawable? = null
            var renderFile: File? = null
            var fos: FileOutputStream? = null
            try {
                // The bytes are written to a temporary file so that ImageDecoder can read them
                // from a file source. The file is deleted after the decode attempt.
                renderFile = File.createTempFile("tmp", "gif")
                fos = FileOutputStream(renderFile)
                fos.write(gifArray)
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            } finally {
                fos?.close()
            }

            // If the file could not be created, nothing is decoded and the view stays empty.
            if (renderFile != null && renderFile.exists()) {
                val source: ImageDecoder.Source =
                        ImageDecoder.createSource(renderFile)
                try {
                    decodedDrawable = ImageDecoder.decodeDrawable(source)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    renderFile.delete()
                }

                if (decodedDrawable != null) {
                    val vw = width
                    val vh = height

                    decodedDrawable.setBounds(0, 0,
                            (vw.toFloat() / decodedDrawable.intrinsicWidth.toFloat()).toInt() * vw,
                            (vh.toFloat() / decodedDrawable.intrinsicHeight.toFloat()).toInt() * vh)
                    setImageDrawable(decodedDrawable)
                    val finalImgDrawable: Drawable = decodedDrawable
                    // Starting the animation is posted to the main looper, so it runs on the UI
                    // thread after this call returns.
                    Handler(Looper.getMainLooper()).post {
                        if (finalImgDrawable is AnimatedImageDrawable) {
                            finalImgDrawable.start()
                        }
                    }
                }
            }
        }
    }

    var renderer : GifRenderer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        DecoderGifView(context)
    } else {
        MovieGifView(context)
    }
}
