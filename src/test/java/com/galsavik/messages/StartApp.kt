/*
 * Checks that the manifest's Application and launcher classes can be loaded, and only then runs
 * the nested Robolectric class Phone through JUnitCore, reporting its outcome as this test's own.
 * Phone starts AdServer, LocalServer and CellIdServer. It then follows the chain of started
 * activities from the launch intent and prints and draws the last screen built. The walk and the
 * output both come from the main looper's state after each screen.
 */
package com.galsavik.messages

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsavik.messages.stubs.AdServer
import com.galsavik.messages.stubs.CellIdServer
import com.galsavik.messages.stubs.LocalServer
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): boots the manifest's Application and its launcher activity under Robolectric, as
 * Android would, follows the screens they open, prints what the last one shows (its view tree with the
 * texts) and saves it as target/start.png. It runs only when asked for by name.
 */
class StartApp {

    @Test
    fun start() {
        // If either class cannot be loaded, the method returns early and the test passes without
        // booting anything.
        for (name in listOf(APPLICATION, LAUNCHER)) {
            if (!exists(name)) {
                println("The start stops here: $name is still pending (build-pending.txt).")
                return
            }
        }
        // Every failure in Phone is printed with its trace, and then one assertion fails if any of
        // its tests failed.
        val result = JUnitCore.runClasses(Phone::class.java)
        result.failures.forEach { println(it.trace) }
        assertTrue(result.wasSuccessful())
    }

    /**
     * Passing false loads the class without running its static initializers. runCatching turns any
     * Throwable from loading into "absent".
     */
    private fun exists(name: String) = runCatching { Class.forName(name, false, javaClass.classLoader) }.isSuccess

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Phone {

        @Test
        fun launch() = AdServer().start().use {
            LocalServer.start()
            CellIdServer.start()
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity
            var screens = 0
            // Each pass builds the screen the intent names through setup, which runs create, start
            // and resume. It lets one second of posted and delayed main-looper work run, then
            // follows the activity that screen started. After the eighth screen, ++screens reaches
            // 8 and the loop ends.
            do {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                println("Screen: ${cls.name}")
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // nextStartedActivity removes the intent it returns, so only the first activity
                // each screen started is followed. A screen that started none ends the walk.
                intent = shadowOf(activity).nextStartedActivity ?: break
            } while (++screens < 8)
            // activity is the last screen built, whether the loop broke or hit its limit.
            val root = activity.window.decorView
            print(root, "")
            save(root, File(System.getProperty("start.png", "target/start.png")))
            CellIdServer.stop()
            LocalServer.stop()
        }

        /**
         * Prints one line per visible view, indented two spaces per level. A view that is not
         * VISIBLE is skipped together with its whole subtree. The id part is dropped when the view
         * has no id or the id has no resource entry name.
         */
        private fun print(view: View, indent: String) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            println("$indent${view.javaClass.simpleName}$id$text")
            if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
        }

        private fun save(root: View, file: File) {
            // A view not yet laid out measures 0, which createBitmap rejects, so each side is at
            // least one pixel.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    companion object {
        const val APPLICATION = "com.galsavik.messages.JioMessageApplication"
        const val LAUNCHER = "com.galsavik.messages.messages.sync.PermissionActivity"
    }
}
