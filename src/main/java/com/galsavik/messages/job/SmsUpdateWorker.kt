/*
 * Runs one SMS update as a WorkManager job. It reads the message fields from the worker's input
 * data and hands them, with the context, to the injected use case. Dependency injection runs in
 * init, so updateSms is set before doWork reads it. An exception from the use case is caught and
 * logged, and the work still reports success.
 */
package com.galsavik.messages.job

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.PriorityQueue
import javax.inject.Inject
import unnamed.ComponentHolder
import unnamed.RcsRegistrationManager
import unnamed.ReceiveSmsUseCase2

class SmsUpdateWorker(private val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Filled by ComponentHolder.component.inject(this) in init; reading it before injection runs
     * would throw UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var updateSms: ReceiveSmsUseCase2

    /**
     * A single stateless object, shared by every run of this worker, passed to the use case as its
     * completion callback.
     */
    private object UpdateSmsCompletion : () -> Unit {
        override fun invoke() {
            RcsRegistrationManager.getDebugTag()
            StringBuilder().append("TID-").append(Thread.currentThread().id).append(" UpdateSms Completed")
        }
    }

    init {
        ComponentHolder.component.inject(this)
    }

    override fun doWork(): ListenableWorker.Result {
        RcsRegistrationManager.getDebugTag()
        StringBuilder().append("TID-").append(Thread.currentThread().id)
            .append(" update.. doing from SmsUpdateWorker")
        // Absent numeric keys default to 0. Absent Body or Address give null.
        val subId = inputData.getInt("SubId", 0)
        val body = inputData.getString("Body")
        val address = inputData.getString("Address")
        val t = inputData.getLong("Time", 0L)
        val messageId = inputData.getLong("MessageId", 0L)
        val threadId = inputData.getLong("ThreadId", 0L)
        try {
            // A null body or address becomes the text "null" through toString(), because Kotlin
            // defines toString() on nullable receivers.
            updateSms.execute(
                ReceiveSmsUseCase2.Params(subId, body.toString(), address.toString(), t, messageId, threadId, context),
                UpdateSmsCompletion)
        }catch (e: Exception) {
            RcsRegistrationManager.getDebugTag()
            StringBuilder().append("TID-").append(Thread.currentThread().id).append(" Exception is : ")
                .append(e.message)
        }

        // Success is returned even after a caught exception, so WorkManager does not retry this
        // work.
        return ListenableWorker.Result.success()
    }

    companion object {
        private var updateQueue: PriorityQueue<Any> = PriorityQueue<Any>()
        private var updateOperations: PriorityQueue<Any> = PriorityQueue<Any>()
    }
}
