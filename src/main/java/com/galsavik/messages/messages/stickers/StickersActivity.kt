/*
 * Shows two sticker tabs in a view pager with a tab strip, and owns a title-less progress dialog
 * that showProgressDialog opens and closes again after a delay. Leaving the screen by the back key
 * or the toolbar home arrow both hand RESULT_OK with an empty Intent to the caller.
 */
package com.galsavik.messages.messages.stickers

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.Window
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import kotlinx.android.synthetic.main.activity_stickers.*

class StickersActivity : JioMessageThemeActivity() {
    lateinit var dialog: Dialog

    // The dialog is created in onCreate, so this must only be called after onCreate; the dismissal
    // is posted 1500 ms later on a Handler bound to the calling thread's looper.
    fun showProgressDialog() {
        dialog!!.show()
        Handler().postDelayed({
            if (null != dialog) {
                dialog!!.dismiss()
            }
        }, 1500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stickers)
        val toolbar = sticker_toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.title = getString(R.string.stickers)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_icon)

        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so the user cannot close it with back; only the delayed dismiss in
        // showProgressDialog does.
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.item_progress)

        viewPager.adapter = StickerPagerAdapter(supportFragmentManager)
        // The tab strip takes its labels from the adapter's getPageTitle.
        tablayout.setupWithViewPager(viewPager)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    class StickerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Only positions 0 and 1 exist, so the pager never reaches the null branch in getItem.
         */
        override fun getCount() = 2

        /**
         * Position 0 builds the fragment with false ("All Stickers") and 1 with true ("My
         * Stickers"); any other position reaches the !! and throws NullPointerException.
         */
        override fun getItem(position: Int) = when (position) {
            0 -> DownloadStickerFragment.newInstance(false)
            1 -> DownloadStickerFragment.newInstance(true)
            else -> null
        }!!

        override fun getPageTitle(position: Int) = when (position) {
            0 -> "All Stickers"
            1 -> "My Stickers"
            else -> null
        }
    }
}
