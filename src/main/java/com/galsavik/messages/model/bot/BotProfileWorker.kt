/*
 * Background WorkManager job that reads a bot id from its input data, asks BotMessageProcessor to
 * fetch that bot's profile, then reports success.
 */
package com.galsavik.messages.model.bot

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import unnamed.BotMessageProcessor
import unnamed.RcsRegistrationManager

class BotProfileWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    private var mContext: Context

    init {
        mContext = context
    }
    override fun doWork(): Result {
        var botId = inputData.getString("id")

        // the message is built but not passed anywhere
        RcsRegistrationManager.instance
        val logMessage = "BotProfileWorker called handleworker() with : id -$botId"

        // The "id" input is required: if it is absent, !! throws instead of returning a Result.
        BotMessageProcessor.fetchBotProfile(botId!!, false, null, null)

        return Result.success()
    }
}
