/*
 * Singleton completion callback that only writes a verbose log line when invoked.
 */
package com.galsavik.messages.job

import android.util.Log
import unnamed.RcsRegistrationManager

object ReceiveCallbackLogger : ()->Unit{
  override fun invoke() {
    logCallback()
  }
  private fun logCallback(){
    Log.v(RcsRegistrationManager.TAG, "Receive: UseCase complete")
  }
}
