package com.galsavik.messages.stubs

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.galsavik.adc.core.IADCService
import com.galsavik.adc.core.model.WriteEventRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the phone platform's analytics service (com.galsavik.adc.core.aidl.ADCRemoteService, binder
 * descriptor com.galsavik.adc.core.aidl.IADCService) that AdcServiceManager binds. It keeps every event it is
 * written (transaction 1) in `events`; writeEventName (transaction 2, sent with the host's package name) clears
 * that host's data, i.e. drops the events it wrote.
 */
class AdcPlatformService : Service() {

    override fun onBind(intent: Intent?): IBinder = binder

    companion object {
        val events: MutableList<WriteEventRequest> = CopyOnWriteArrayList()

        val binder = object : IADCService.Stub() {
            override fun asBinder(): IBinder = this

            override fun writeEvent(request: WriteEventRequest?) {
                request?.let { events.add(it) }
            }

            override fun writeEventName(eventName: String?) {
                events.removeAll { it.hostPackageName == eventName }
            }
        }
    }
}
