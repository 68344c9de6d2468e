/*
 * Shows a terms screen that starts with a splash layout and, after a short delay, swaps it for the
 * grant button. The description text gets two tappable phrases, each opening PrivacyPolicy with a
 * different URL extra. Pressing the grant button stores acceptance in the preferences, hands over
 * to PermissionActivity and finishes this activity, forwarding the LockScreen flag when it arrived
 * as "1". Views are looked up through a per-activity cache, so repeated lookups reuse the same
 * instance.
 */
package com.galsavik.messages.messages.sync

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.main.PrivacyPolicy
import unnamed.AppPrefs
import unnamed.PreferencesFactory
import unnamed.RcsRegistrationManager
import unnamed.ViewIds

class TermsActivity : JioMessageThemeActivity() {

    lateinit var preferences : AppPrefs

    /**
     * Set only from the incoming LockScreen extra; it is true exactly when that extra is the
     * string "1", and openPermissionScreen passes it on unchanged.
     */
    private var lockScreen = false

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.terms_activity)

        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null && bundle.containsKey("LockScreen")) {
                try {
                    // A missing value gives null, and Kotlin's nullable String equals returns
                    // false for null, so the flag stays false instead of throwing.
                    lockScreen = bundle.getString("LockScreen").equals("1")
                    Log.d(RcsRegistrationManager.TAG, "screenLocked TermsActivity: $lockScreen")
                } catch (e: Exception) {

                }
            }
        }

        // Must be assigned before the grant button can be tapped, since onGrantAccessClicked
        // writes through it.
        preferences = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(this)))

        (findCachedView(ViewIds.grant_access) as Button).setOnClickListener(::onGrantAccessClicked)
        (findCachedView(ViewIds.desc) as TextView).linkifyText("Terms & Conditions", View.OnClickListener { onTermsClicked(it) })
        (findCachedView(ViewIds.desc) as TextView).linkifyText("Privacy Policy", View.OnClickListener { onPrivacyClicked(it) })

        // After 900 ms the splash is hidden and the grant button shown; the lookups there are
        // null-safe.
        Handler().postDelayed({ hideSplashScreen() }, 900)
    }

    /**
     * Only non-null results are cached, so an id that is not found is searched again on each call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun onGrantAccessClicked(target: View) {
        preferences.accept.set(true)
        openPermissionScreen()
    }

    private fun onPrivacyClicked(target: View) {
        val intent = Intent(this@TermsActivity, PrivacyPolicy::class.java)
        intent.putExtra("URL", getString(R.string.url_privacy))
        startActivity(intent)
    }

    private fun onTermsClicked(target: View) {
        val intent = Intent(this@TermsActivity, PrivacyPolicy::class.java)
        intent.putExtra("URL", getString(R.string.url_terms))
        startActivity(intent)
    }

    private fun hideSplashScreen() {
        (findCachedView(ViewIds.grant_access) as Button?)?.visibility = View.VISIBLE
        (findCachedView(ViewIds.splash_screen) as RelativeLayout?)?.visibility = View.GONE
    }

    /**
     * Marks every occurrence of link with one shared clickable span. Example: for "a Privacy
     * Policy and Privacy Policy", the first match is at 2 and nextIndex becomes 3; the second is
     * at 21; then indexOf returns -1 and the loop ends. SpannableString copies the spans already
     * on the text, so the second call keeps the links set by the first.
     */
    fun TextView.linkifyText(link: String, onClick: View.OnClickListener?) {
        var nextIndex = 0
        val linkText = text.toString()
        var startIndex = linkText.indexOf(link)
        val span = LinkClickSpan(onClick, this)
        val ss = SpannableString(text)
        while (nextIndex < linkText.length && startIndex != -1) {
            startIndex = linkText.indexOf(link, nextIndex)
            if (startIndex != -1) {
                ss.setSpan(span, startIndex, startIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setText(ss, TextView.BufferType.SPANNABLE)
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
                movementMethod = LinkMovementMethod.getInstance()
                nextIndex = startIndex + 1
            }
        }
    }

    /**
     * Hands the TextView, not the widget that was tapped, to the listener.
     */
    class LinkClickSpan(private val listener: View.OnClickListener?, private val view: TextView) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener?.onClick(view)
        }
    }

    fun openPermissionScreen() {
        val intent = Intent(applicationContext, PermissionActivity::class.java)
        if (lockScreen) {
            intent.putExtra("LockScreen", "1");
        }
        startActivity(intent)
        // Finishing removes the terms screen from the back stack, so Back does not return to it.
        finish()
    }
}
