/*
 * Drives the WebSocket opened by CellIdInfoService. On open it subscribes with IMSI, token and
 * timestamp, then reads the text replies. A location reply stores the cell ID and stops the
 * service, a 401 triggers a bounded re-auth, and socket errors request a retry. The shared client
 * holder is closed and set to null wherever the socket is finished.
 */
package com.galsavik.messages.job

import com.galsavik.messages.util.EventTracker
import com.vallelia.android.juiceinterface.JuiceInterface

import java.net.URI

import kotlin.jvm.internal.Ref

import unnamed.AppPrefs
import unnamed.PreferencesFactory
import unnamed.RcsRegistrationManager
import unnamed.WebSocketConnection

import android.preference.PreferenceManager
import com.galsavik.messages.util.RetrofitClient

class SocketClient(serverUri: URI, private val service: CellIdInfoService,
                   private val token: Ref.ObjectRef<String?>,
                   private val client: Ref.ObjectRef<WebSocketConnection?>) : WebSocketConnection(serverUri) {

    override fun onCloseReceived() {
        RcsRegistrationManager.getWaiLogTag()
    }

    /**
     * Any socket error counts as a failed fetch: it is logged, the connection is dropped, a retry
     * is requested through the service's persisted counter, and the service is stopped.
     */
    override fun onException(ex: Exception) {
        try {
            service.analyticsHelper.logRegistrationStatus(false, EventTracker.RegistrationResult.WhereAmIFailure.name)
            RcsRegistrationManager.getWaiLogTag()
            "onException : ${ex.message}"
            ex.printStackTrace()
            client.element?.close()
            client.element = null
            RcsRegistrationManager.getWaiLogTag()
            service.requestRetry(service.applicationContext)
            service.stopSelf()
        } catch (e: Exception) {
        }
    }

    override fun onOpen() {
        // Message format: AT+SUB=1, then the IMSI, the token and the current time in milliseconds,
        // separated by commas.
        val session = "AT+SUB=1," + RcsRegistrationManager.getImsi(service.applicationContext) + "," + token.element + "," + System.currentTimeMillis()
        RcsRegistrationManager.getWaiLogTag()
        "Session $session"
        client.element?.send(session)
    }

    override fun onTextReceived(msg: String) {
        RcsRegistrationManager.getWaiLogTag()
        "Message received : $msg"
        try {
            // A reply containing AT+LOC with neither ERROR nor Unauthorized is a success. The cell
            // ID is the text after the last "=", so "AT+LOC=1234" yields "1234".
            if (msg.contains("AT+LOC") && !msg.contains("ERROR") && !msg.contains("Unauthorized")) {
                val messageArray = msg.split("=")
                val cellId = messageArray[messageArray.lastIndex]
                RcsRegistrationManager.getWaiLogTag()
                "CellID : $cellId"
                JuiceInterface.getInstance().JuiceSetCellId(cellId)
                client.element?.close()
                client.element = null
                val mPrefs = PreferenceManager.getDefaultSharedPreferences(service.applicationContext)
                val appPrefs = AppPrefs(PreferencesFactory.create(mPrefs))
                // Resetting the retry counter ends the retry loop that requestRetry and
                // CellIDWorker follow.
                appPrefs.currentRetryCount.set(0L)
                appPrefs.cellId.set(cellId)
                service.rCSClient.onNetworkChanged(null)
                service.stopSelf()
            } else if (msg.contains("401") || msg.contains("Unauthorized")) {
                // unauthorizedCount starts at 1, so at most two re-auths happen (1 to 2, then 2 to
                // 3), and each successful one opens a new socket through onAuthSucceeded. Without
                // network nothing is done, and at 3 the socket is closed and the service stops.
                if (service.unauthorizedCount < 3) {
                    RcsRegistrationManager.getWaiLogTag()
                    " Error 401 received count = ${service.unauthorizedCount}"
                    val context = service.applicationContext
                    if (RcsRegistrationManager.isNetworkAvailableNoAirplane(context)) {
                        service.unauthorizedCount++
                        RetrofitClient.requestAuth(service)
                    }
                } else {
                    client.element?.close()
                    client.element = null
                    service.stopSelf()
                }
            } else if (msg.contains("AT+LOC")) {
                client.element?.close()
                client.element = null
                service.stopSelf()
            }
        } catch (e: Exception) {
        }
    }

    override fun onBinaryReceived(msg: ByteArray) {
    }

    override fun onPingReceived(msg: ByteArray) {
    }

    override fun onPongReceived(msg: ByteArray) {
    }
}
