package com.galsavik.messages.job

import android.content.Context
import android.telephony.SmsMessage
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.LinkedList
import unnamed.RcsRegistrationManager
import unnamed.ReceiveSmsUseCase2

class SmsReceiveWorker(val context: Context, params: WorkerParameters) : Worker(context, params){
  companion object {
    /**
     * doWork takes the head of each queue together, so a message batch and its callback must be
     * added as a pair.
     */
    var pendingMessages = LinkedList<Array<SmsMessage>>()
    var pendingCallbacks = LinkedList<ReceiveSmsUseCase2>()

  }


  override fun doWork(): Result {
    // SubId falls back to 0 when it is not supplied.
    val subId = inputData.getInt("SubId",0)
    Log.v(RcsRegistrationManager.TAG, "SMS Subscription  doWork")
    val listOfDeSerMessages = pendingMessages.poll()
    val useCase = pendingCallbacks.poll()
    if (listOfDeSerMessages == null || useCase == null) return Result.success()
    useCase.execute(ReceiveSmsUseCase2.Params(subId,listOfDeSerMessages,context), ReceiveCallbackLogger)
    return Result.success()
  }
}
