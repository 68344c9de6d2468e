/*
 * Handles a self-scheduling maintenance alarm for the default Realm database. On a "DB_SIZE"
 * broadcast it logs the database file size and the global and local Realm instance counts. While
 * the app is in the background, it queues Realm closes on a coroutine and on an executor-backed Rx
 * timer, and it compacts the file once no local instance remains. It then re-arms an exact alarm
 * five minutes ahead with the same action, so after the first trigger each run schedules the next.
 * The early return taken when no local instance is open skips that re-arming.
 */
package com.galsavik.messages.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.galsavik.messages.JioMessageApplication
import io.realm.Realm
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.ExecutorSchedulers
import unnamed.RealmRepository
import io.reactivex.Observable as RxTimer

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "DB_SIZE") {
            // The file is looked up by name inside the default configuration's directory, and only
            // its length is read, for the logs.
            val file = File(Realm.getDefaultConfiguration()?.realmDirectory, "default.realm")
            Log.e(AppLogger.logTagBot,
                "AlarmReceiver: DB_SIZE = " + file.length() + ", GlobalInstanceCount = " + Realm.getGlobalInstanceCount(
                    Realm.getDefaultConfiguration()
                ) + ", LocalInstanceCount = " + Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()) + " "
            )
            // Compaction is tried only in the background, since Realm cannot compact a file while
            // instances of it are open.
            if(!JioMessageApplication.isAppInForeground) {
                val count = Realm.getLocalInstanceCount(Realm.getDefaultConfiguration())
                if (count == 0) return
                // The loop runs at most count rounds. For a count of 3, up to three rounds each
                // queue two closes, and the loop ends at the first round that finds the local
                // count at zero.
                for (i in 0 until count) {
                    // Neither close is awaited; both run on other threads while this loop moves
                    // straight on to the check below.
                    GlobalScope.launch(Dispatchers.IO) {
                        RealmRepository.closeRealm()
                    }
                    RxTimer.timer(0, TimeUnit.MILLISECONDS, ExecutorSchedulers.from(JioMessageApplication.getExecutor()))
                        .subscribe {
                            RealmRepository.closeRealm()
                        }
                    Log.e(
                        AppLogger.logTagBot,
                        "AlarmReceiver: before DB_SIZE = ${file.length()}, GlobalInstanceCount = ${Realm.getGlobalInstanceCount(
                            Realm.getDefaultConfiguration()
                        )}, LocalInstanceCount = ${Realm.getLocalInstanceCount(Realm.getDefaultConfiguration())} "
                    )
                    if (Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()) == 0) {
                        Realm.compactRealm(Realm.getDefaultConfiguration())
                        break
                    } else {
                        Log.e(
                            AppLogger.logTagBot,
                            "AlarmReceiver: after DB_SIZE = ${file.length()}, GlobalInstanceCount = ${Realm.getGlobalInstanceCount(
                                Realm.getDefaultConfiguration()
                            )}, LocalInstanceCount = ${Realm.getLocalInstanceCount(Realm.getDefaultConfiguration())} "
                        )
                    }
                }
            }
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // This shadows the received intent. Request code 0 with this same action yields a matching
        // PendingIntent, so each scheduling replaces the previous alarm rather than adding a
        // second one.
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = "DB_SIZE"
        val pending: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context, 0, intent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context, 0, intent,
                    0
                )
            }
        // Fires at wall-clock now plus 300000 ms, waking the device and running even while it is
        // in Doze idle.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + 5 * 60 * 1000,
            pending
        )
    }
}
