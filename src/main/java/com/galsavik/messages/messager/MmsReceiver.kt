package com.galsavik.messages.messager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Stub MMS receiver; incoming MMS broadcasts are ignored
 */
class MmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
    }

}
