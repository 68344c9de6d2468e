package kotlinx.android.synthetic.main.container_splash

import android.app.Activity
import android.view.ViewGroup
import com.galsavik.messages.R

// The views of layout container_splash, each found by its id, as SyncActivity imports them.

val Activity.container: ViewGroup get() = findViewById<ViewGroup>(R.id.container)!!
