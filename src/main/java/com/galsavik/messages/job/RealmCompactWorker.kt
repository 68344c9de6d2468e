package com.galsavik.messages.job

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galsavik.messages.JioMessageApplication
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observable

/**
 * Closes open Realm instances, then compacts the file after a delay if none remain on the main
 * thread.
 */
class RealmCompactWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

  override fun doWork(): Result {
    try {
      // Local counts instances on this thread. Global counts them across all threads of the
      // process.
      var LICount : Int = Realm.getLocalInstanceCount(Realm.getDefaultConfiguration())
      val GICount : Int = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration())
      Log.e(RcsRegistrationManager.TAG, "RealmCompactWorker: GICount = $GICount LICount $LICount")
      // With both counts at zero it returns before scheduling any compaction. With local at zero
      // the global count sets the loop size.
      if (LICount == 0){
        if (GICount == 0)
          return Result.success()
        else LICount = GICount
      }
      // One close request and one delayed compaction attempt are queued per counted instance.
      for (i in 0 until LICount) {
        GlobalScope.launch(Dispatchers.IO) {
          RealmRepository.instance.closeRealm()
        }
        Observable
          .create<Any> { mapEvent ->
            onCompactEvent(
              mapEvent
            )
          }
          .subscribeOn(
            Schedulers
              .from(
                JioMessageApplication.getExecutor()
              )
          )
          .subscribe()

        // Compaction waits 5 seconds on the main thread so the close requests can finish first.
        Completable.timer(
          5,
          TimeUnit.SECONDS,
          AndroidSchedulers.mainThread()
        )
          .subscribe {
            logAndCompactRealm()
          }
      }
    } catch (e : Exception){
      Log.e(RcsRegistrationManager.TAG, "RealmCompactWorker ${e.message}")
    }
    // Success is returned before the timers fire. Exceptions are only logged.
    return Result.success()
  }

  companion object{
    private fun onCompactEvent(event: ObservableEmitter<Any>) {
      RealmRepository.instance.closeRealm()
    }

    private fun logAndCompactRealm(){
      Log.e(RcsRegistrationManager.TAG, "RealmCompactWorker: GICount = ${Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration())}, LICount = ${Realm.getLocalInstanceCount(Realm.getDefaultConfiguration())} ")
      // compactRealm needs the file unused, so it is only called when this thread holds no
      // instance.
      if (Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()) == 0) {
        Realm.compactRealm(Realm.getDefaultConfiguration())
        Log.e(RcsRegistrationManager.TAG, "RealmCompactWorker: compactRealm called")
      }
    }
  }
}
