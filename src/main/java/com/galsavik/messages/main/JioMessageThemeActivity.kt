package com.galsavik.messages.main

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.clevertap.android.sdk.c
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.service.FCMService
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.RcsRegistrationManager
import unnamed.ThemeManager
import com.clevertap.android.sdk.InAppNotificationButtonListener
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Base activity that exposes theme changes and handles CleverTap in-app button clicks
 */
abstract class JioMessageThemeActivity : JioMessageBaseActivity(), InAppNotificationButtonListener {

    private val viewCache2 = mutableMapOf<Int, View>()

    @Inject
    lateinit var colors: ThemeManager


    @Inject
    lateinit var prefs: AppPrefs


    val threadIds: Subject<Long> = BehaviorSubject.createDefault(0L)

    val colorChanges: Observable<ThemeManager.Theme> =
        threadIds.distinctUntilChanged().switchMap { observeColors(it) }

    private fun observeColors(threadId: Long): ObservableSource<ThemeManager.Theme> {
        return colors.observeTheme()
    }
    fun onEmptyHook() {}

    override fun findCachedView(id: Int): View? {
        return viewCache2[id] ?: findViewById<View>(id)?.also { viewCache2[id] = it }
    }

    override fun onInAppButtonClick(payload: HashMap<String, String>?) {
        payload?.let {
            val deeplink = payload["deeplink"]
            Log.d(RcsRegistrationManager.tag, "Clevertap onInAppButtonClick $deeplink")

            if (deeplink != null) {
                var intent: Intent? = null

                if(FCMService.linkActivityMap.containsKey(deeplink)) {
                    intent = Intent(this,FCMService.linkActivityMap[deeplink])

                    val list = deeplink.split("/")

                    if(list.size == 4) {
                        intent!!.putExtra("link", list[list.size - 1])
                    }
                } else if (deeplink.contains("messages://a2p")) {
                    intent = Intent(this, SMSActivity::class.java)
                    val list = deeplink.split("/")
                    if (list.size == 4) {
                        intent!!.putExtra("address", "botsms:${list[list.size - 1]}")
                    }
                } else if (deeplink.startsWith("com")) {
                    val myIntent: Intent? = packageManager.getLaunchIntentForPackage(deeplink)
                    if (myIntent != null) {
                        intent = myIntent
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } else {
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse("market://details?id=${deeplink}")
                    }
                } else if (deeplink.startsWith("http")) {
                    val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))

                    intent = myIntent
                }

                if (intent != null) {
                    startActivity(intent)
                }
            }

        }

    }
    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppThemeLight)
        super.onCreate(savedInstanceState)
        val clevertapDefaultInstance = c.w(applicationContext)
        clevertapDefaultInstance?.d0(this)
    }
}
