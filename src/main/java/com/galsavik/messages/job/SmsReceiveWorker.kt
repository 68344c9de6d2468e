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
     * doWork takes the head of each queue together, under the companion's lock, so a message batch
     * and its callback must be added as a pair under the same lock.
     */
    var pendingMessages = LinkedList<Array<SmsMessage>>()
    var pendingCallbacks = LinkedList<ReceiveSmsUseCase2>()

  }


  override fun doWork(): Result {
    // SubId falls back to 0 when it is not supplied.
    val subId = inputData.getInt("SubId",0)
    Log.v(RcsRegistrationManager.TAG, "SMS Subscription  doWork")
    val listOfDeSerMessages: Array<SmsMessage>?
    val useCase: ReceiveSmsUseCase2?
    synchronized(SmsReceiveWorker) {
      listOfDeSerMessages = pendingMessages.poll()
      useCase = pendingCallbacks.poll()
    }
    if (listOfDeSerMessages == null || useCase == null) return Result.success()
    useCase.execute(ReceiveSmsUseCase2.Params(subId,listOfDeSerMessages,context), ReceiveCallbackLogger)
    return Result.success()
  }
}
