/*
 * Runs a bot-info retry handed over by JobScheduler. onStartJob reuses the request already held in
 * BotMessageProcessor.currentRequest or, if none is held, rebuilds one from the job's extras and
 * stores it there, then passes it to the injected processor's execute. Injection in onCreate must
 * happen before onStartJob touches profile.
 */
package com.galsavik.messages.job

import android.app.job.JobParameters
import android.app.job.JobService

import com.galsavik.messages.model.bot.BotInfoRequest

import javax.inject.Inject

import unnamed.BotMessageProcessor
import dagger.android.AndroidInjection
import unnamed.RcsRegistrationManager

class BotRetryJobService : JobService() {

    @Inject
    lateinit var profile: BotMessageProcessor

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        RcsRegistrationManager.getLogTag()
    }

    override fun onDestroy() {
        super.onDestroy()
        RcsRegistrationManager.getLogTag()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        RcsRegistrationManager.getLogTag()
        val extra = params?.extras
        try {
            // A held request wins over the extras, so the extras are read only when currentRequest
            // is null.
            BotMessageProcessor.currentRequest ?: run {
                RcsRegistrationManager.getLogTag()
                if (null != extra) {
                    val max = extra.getInt("max_retry_count")
                    val retReq = BotInfoRequest()
                    retReq.retryCount = extra.getInt("retry")
                    retReq.contactId = extra.getString("id")
                    RcsRegistrationManager.getLogTag()
                    "BotRetryJobService:maxRetrycount : $max : id : ${retReq.contactId}"
                    BotMessageProcessor.currentRequest = retReq
                }
            }
            // With no held request and null extras the !! throws, and the catch below swallows it,
            // so the job just ends.
            profile.execute(BotMessageProcessor.currentRequest!!)
        } catch (ex: Exception) {
        }
        // False tells JobScheduler the job is done: execute runs the request on the use case's own
        // threads.
        return false
    }

    /**
     * Returning false asks JobScheduler not to reschedule the job when it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        RcsRegistrationManager.getLogTag()
        return false
    }
}
