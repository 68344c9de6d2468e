package kotlinx.android.synthetic.main.activity_stickers

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.galsavik.messages.R
import com.google.android.material.tabs.TabLayout

// The views of layout activity_stickers, each found by its id, as StickersActivity imports them.

val Activity.sticker_toolbar: Toolbar get() = findViewById<Toolbar>(R.id.sticker_toolbar)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
val Activity.tablayout: TabLayout get() = findViewById<TabLayout>(R.id.tablayout)!!
