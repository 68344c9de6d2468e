package kotlinx.android.synthetic.main.activity_permisson

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.galsavik.messages.R

// The views of layout activity_permisson, each found by its id, as PermissionActivity imports them.

val Activity.message_intro: TextView get() = findViewById<TextView>(R.id.message_intro)!!
val Activity.title_text: TextView get() = findViewById<TextView>(R.id.title_text)!!
val Activity.desc: TextView get() = findViewById<TextView>(R.id.desc)!!
val Activity.grant_access: Button get() = findViewById<Button>(R.id.grant_access)!!
