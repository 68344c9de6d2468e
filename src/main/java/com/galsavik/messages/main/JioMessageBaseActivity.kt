package com.galsavik.messages.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.CustomTextView
import unnamed.ViewIds
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class JioMessageBaseActivity : AppCompatActivity() {


    /**
     * Every menu created by this activity is pushed to menuEvents subscribers.
     */
    val menuEvents: Subject<Menu> = BehaviorSubject.create()

    open fun setBackNavigation(isColored: Boolean) {
        supportActionBar?.s(isColored)
        supportActionBar?.t(false)
        if (isColored) {
            supportActionBar?.u(R.drawable.ic_back_icon)
            if (findViewById<Toolbar>(ViewIds.toolbar) != null) {
                val upicon = findViewById<Toolbar>(ViewIds.toolbar)?.navigationIcon
                // Tints the up arrow black so it stays visible on the colored bar.
                upicon?.setTint(resources.getColor(R.color.black))
                findViewById<Toolbar>(ViewIds.toolbar).navigationIcon = upicon
            }
            findViewById<Toolbar>(ViewIds.toolbar)?.setOverflowIcon(findViewById<Toolbar>(ViewIds.toolbar)?.overflowIcon?.also {
                it.setTint(resources.getColor(R.color.black))
            })
        }
    }

    open fun resetToolbarIcons(overFlowIcon: Boolean) {
        supportActionBar?.s(false)
        supportActionBar?.t(false)
        if (findViewById<Toolbar>(ViewIds.toolbar) != null) {
            val overflowIcon = findViewById<Toolbar>(ViewIds.toolbar)?.overflowIcon
            overflowIcon?.setTint(resources.getColor(R.color.black))
            findViewById<Toolbar>(ViewIds.toolbar).overflowIcon = overflowIcon
        }
    }

    @SuppressLint("InlinedApi")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // capture the intent
        onNewIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        if (menu != null)
            menuEvents.onNext(menu)
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Each layout set here gets its toolbar installed as the action bar; a missing toolbar
        // passes null.
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
    }

    override fun setTitle(titleId: Int) {
        // Goes through the CharSequence overload so the custom toolbar title is updated too.
        title = getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Mirrors the title into the custom toolbar text view when the layout has one.
        val toolbarTitle = findViewById<View>(ViewIds.toolbarTitle) as CustomTextView?
        toolbarTitle?.text = title
    }

}
