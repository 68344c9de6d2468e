/*
 * Recomputes the OTP fields of stored Realm messages by id: the worker reads an id array from its
 * input data and passes it to updateOtp, which classifies each message with OtpExtractor, writes
 * the results back in one transaction per message and marks the message's conversation sticky when
 * an OTP is found. A null id array leaves the database untouched.
 */
package com.galsavik.messages.job

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.realm.Realm
import unnamed.Conversation
import unnamed.Message
import unnamed.OtpExtractor
import unnamed.RcsRegistrationManager

class OtpUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

  override fun doWork(): Result {
    var ids = inputData.getLongArray("ids")
    Log.v(RcsRegistrationManager.WORKER_TAG, "OtpUpdateWorker called handleworker() with : id -${ids?.size}")
    updateOtp(applicationContext, ids)
    return Result.success()
  }

  companion object {
  /** The OTP fields of the stored messages of these ids; the first sync runs it on the messages it stores. */
  fun updateOtp(applicationContext: Context, ids: LongArray?) {
    val realm = Realm.getDefaultInstance()
    if (ids != null) {
      for (id in ids) {
        // Refreshing before each lookup lets the instance see writes committed elsewhere since the
        // previous iteration.
        realm.refresh();
        val sms = realm.where(Message::class.java).equalTo("uniqueId", id).findFirst() as Message?
        if (sms != null) {
          val conversation =
            realm.where(Conversation::class.java).equalTo("_id", sms.readTimeSent()).findFirst() as Conversation?
          var isOtp = OtpExtractor.getInstance(applicationContext).isOtpMessage(
            sms.getAddress() + " " + sms.readHintText()
          )
          var otpmsg = ""
          var conciseOtpMessage = ""
          // A message counts as OTP only if the classifier accepts address plus text and findOtp
          // then returns a non-empty code; otherwise isOtp ends false and both strings stay empty,
          // so the transaction below also overwrites older values.
          if (isOtp) {
            otpmsg = OtpExtractor.getInstance(applicationContext).findOtp(sms.readHintText()!!)
            if (!TextUtils.isEmpty(otpmsg)) {
              conciseOtpMessage = OtpExtractor.getInstance(applicationContext).getTextAroundOtp(
                otpmsg, sms.readHintText()!!, 24
              )
              Log.v(RcsRegistrationManager.OTP_TAG, "TID-"+Thread.currentThread().id+" UpdateSms---Found conciseOtpMessage")
            } else {
              isOtp = false
            }
          } else {
            Log.v(RcsRegistrationManager.OTP_TAG, "TID-"+Thread.currentThread().id+" Not an otp message")
          }
          realm.executeTransaction {
            sms.writeEncrypted(isOtp)
            sms.writeAutoReply(otpmsg)
            sms.writeOwnerName(conciseOtpMessage)
            // Stickiness is only ever set here, never cleared, so a conversation stays sticky
            // after a later non-OTP update.
            if (isOtp && conversation != null) {
              conversation.setSticky(isOtp)
            }
          }
          Log.d(RcsRegistrationManager.TAG, "isOtp-" + isOtp)
        }
      }
    }
    realm.close()
  }
  }
}
