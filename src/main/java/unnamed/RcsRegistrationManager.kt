/*
 * Drives an RCS client on top of the native JuiceInterface stack: network callbacks feed
 * onNetworkChanged, which starts the stack, registers the app or tears the registration down
 * according to the default network's transport, validation, country code and radio type. Stack
 * callbacks move the shared rcsState through stopped, starting, started, registering, app
 * registered, SIP registered and deregistering (0 to 6). Each result triggers the next call, so a
 * start must succeed before registerRcsApp runs, and a deregistration must report back before
 * registering again. On SIP registration the received settings are stored and mirrored into
 * companion fields for static callers. Incoming chat, file, location, bot, delivery, typing and
 * capability events become model objects handed to injected use cases or local broadcasts.
 */
package unnamed

import android.util.Log
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.CellSignalStrength
import android.telephony.SignalStrength
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.app.JobIntentService

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.CellIdInfoService
import com.galsavik.messages.messages.compose.EUCR
import com.galsavik.messages.model.bot.BotInfoRequest
import com.galsavik.messages.util.AnalyticsConstants
import com.galsavik.messages.util.EventTracker2
import com.vallelia.android.juiceinterface.AppConfigParams
import com.vallelia.android.juiceinterface.AppRegParams
import com.vallelia.android.juiceinterface.CallComposerInfo
import com.vallelia.android.juiceinterface.EucrInfo
import com.vallelia.android.juiceinterface.EucrType
import com.vallelia.android.juiceinterface.FeatureSet
import com.vallelia.android.juiceinterface.FtInfo
import com.vallelia.android.juiceinterface.GroupReason
import com.vallelia.android.juiceinterface.ImDeliveryStatus
import com.vallelia.android.juiceinterface.JuiceAppRegListener
import com.vallelia.android.juiceinterface.JuiceInterface
import com.vallelia.android.juiceinterface.JuiceRcsEventListener
import com.vallelia.android.juiceinterface.JuiceSystemEventListener
import com.vallelia.android.juiceinterface.LocationInfo
import com.vallelia.android.juiceinterface.ParticipantsUpdate
import com.vallelia.android.juiceinterface.RcsCapabilities
import com.vallelia.android.juiceinterface.RcsConfig
import com.vallelia.android.juiceinterface.RcsStatusMessage
import com.vallelia.android.juiceinterface.RegFailReason
import com.vallelia.android.juiceinterface.RichMessage
import com.vallelia.android.juiceinterface.SipRegSuccess
import com.vallelia.android.juiceinterface.SysStartParams
import com.vallelia.android.juiceinterface.SysStopParams

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.util.Date
import java.util.Vector
import java.util.concurrent.TimeUnit

/**
 * Constructing the manager has side effects: it becomes the companion's instance, loads the native
 * ims library, copies the stack's config files into internal storage and registers a network
 * callback. Most collaborators are kept as properties, but dateFormatter is a plain constructor
 * parameter and is not stored.
 */
class RcsRegistrationManager(
    private val onComposingEvent: OnComposingEvent,
    private val updateRCSConfig: UpdateRcsConfig,
    private val updateRCSContact: UpdateRcsContact,
    private val sendQueuedMessage: SendQueuedMessage,
    private val prefs: AppPrefs,
    private val botInfo: BotInfo2,
    private val deliveryErrorStatus: DeliveryErrorStatus,
    private val context: Context,
    private val receiveMessage: ReceiveMsgUseCase,
    private val analyticsHelper: EventTracker2,
    private val messageIds: IdSequence,
    private val chatStatus: MarkStatusUseCase,
    dateFormatter: DateFormatter,
    private val waiWorker: CellIdUseCase,
    private val permissionManager: PermissionManager,
) {
    /**
     * Nullable only so it can be built inside the first init block; the second init registers it
     * once the listener properties exist.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Runs before the listener properties further down are initialised, so this block only builds
     * the callback and leaves registration to the later init. initializeConfigFiles fills
     * filesPrefix and appVersion, which startRcsSystem and registerRcsApp later pass to the stack.
     */
    init {
        // Each construction overwrites the shared reference, so getInstance returns the most
        // recently built manager.
        instance = this
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Availability and capability changes both rerun the whole decision in
            // onNetworkChanged for this network. Repeats are harmless for registration because
            // each branch there acts only in a specific rcsState.
            override fun onAvailable(network: Network) {
                logTagMain
                onNetworkChanged(network)
            }

            // Fires again when the same network gains NET_CAPABILITY_VALIDATED, which is how a
            // network that was not yet validated at onAvailable still leads to registration.
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                logTagMain
                onNetworkChanged(network)
            }

            // The cause is logged as airplane mode or mobile data off, judged only by the airplane
            // setting, so losing Wi-Fi with airplane mode off is also reported as mobile data off.
            override fun onLost(network: Network) {
                logTagMain

                "Network onLost : $rcsState"

                if (isAirplaneModeOn(context)) {
                    analyticsHelper.logRegistrationStatus(false, AnalyticsConstants.RegistrationEvent.AirplaneModeOn.name)
                } else {
                    analyticsHelper.logRegistrationStatus(false, AnalyticsConstants.RegistrationEvent.MobileDataOff.name)
                }

                // States 3 to 5 hold an app registration in progress or complete. A stack that is
                // only started (2) stays started, and state 6 is already deregistering.
                if (rcsState == 3 || rcsState == 4 || rcsState == 5) {
                    deregisterRcs()
                }
            }
        }

        System.loadLibrary("ims")
        initializeConfigFiles()
    }

    /**
     * Receives the results of JuiceSystemStart and JuiceSystemStop. Start failure and stop success
     * both return rcsState to 0, so the next qualifying network event calls startRcsSystem again.
     * Suspend and resume results only read the tag.
     */
    private val systemEventListener: JuiceSystemEventListener = object : JuiceSystemEventListener() {
        override fun onStartFailure(arg0: Int) {
            rcsState = 0
            logTagMain
        }

        override fun onStartSuccess(arg0: Int) {
            rcsState = 2
            logTagMain
            // The null network makes onNetworkChanged look up the active network itself, so
            // registration follows a successful start without waiting for another network
            // callback.
            onNetworkChanged(null)
        }

        override fun onStopCalled() {
            logTagMain
        }

        override fun onStopFailure(arg0: Int) {
            logTagMain
        }

        override fun onStopSuccess(arg0: Int) {
            rcsState = 0
            logTagMain
        }

        override fun onSuspendFailure(arg0: Int) {
            logTagMain
        }

        override fun onSuspendSuccess(arg0: Int) {
            logTagMain
        }

        override fun onSysResumeFailure(arg0: Int) {
            logTagMain
        }

        override fun onSysResumeSuccess(arg0: Int) {
            logTagMain
        }
    }

    /**
     * Results of JuiceRegisterApp and JuiceDeRegisterApp, plus later SIP and configuration events
     * for that registration. Most handlers set rcsState directly, which is what unblocks or
     * advances onNetworkChanged.
     */
    private val appRegListener: JuiceAppRegListener = object : JuiceAppRegListener {
        override fun onAppDeRegFailure(appRegHndl: Int, reason: Int) {
            logTagMain

            "onAppDeRegFailure()appRegHndl::${appRegHndl}reason for failure::$reason"

            // A failed deregistration still returns to started (2). That lifts the state-6 block
            // in onNetworkChanged and deregisterRcs, but nothing re-registers until the next
            // network event.
            if (rcsState != 2) rcsState = 2
        }

        override fun onAppDeRegSuccess(appRegHndl: Int) {
            logTagMain

            "onAppDeRegSuccess()appRegHndl::$appRegHndl"

            // When shutdownRequested is true the stack is stopped with reason 0, and onStopSuccess
            // later sets rcsState to 0. Otherwise the state goes back to 2, and
            // onNetworkChanged(null) registers again if the current network still qualifies.
            if (shutdownRequested) {
                val params1 = SysStopParams()
                params1.setStopReason(0)
                JuiceInterface.getInstance().JuiceSystemStop(params1)
            } else {
                if (rcsState != 2) rcsState = 2
                onNetworkChanged(null)
            }
        }

        override fun onAppRegFailure(appRegHndl: Int, regFailReason: RegFailReason) {
            // Back to started (2), so the next onNetworkChanged pass calls registerRcsApp again.
            // The analytics text joins the reason string and code, e.g. reason text R with code 7
            // gives "AppRegFailure R (7)".
            rcsState = 2
            val failRsn = "AppRegFailure " + regFailReason.getregFailReasonStr() + " (" + regFailReason.getregFailReason() + ")"
            analyticsHelper.logRegistrationStatus(false, failRsn)
            logTagMain

            "onAppRegFailure()$appRegHndl: failure::$failRsn"
        }

        override fun onAppRegSuccess(appRegHndl: Int) {
            logTagMain

            "onAppRegSuccess()$appRegHndl"
            rcsState = 4
            // This handle replaces the companion default of 1. deregisterRcs and both
            // display-notification calls pass it to the stack from now on.
            appRegHandle = appRegHndl
        }

        override fun onDeWhitelist(appRegHndl: Int, RequestID: Int, nonce: String) {
            logTagMain

            "onDeWhitelist()$appRegHndl"
        }

        override fun onDialogEvent(appRegHndl: Int, response: Boolean) {
            logTagMain

            "onDialogEvent()$appRegHndl"
        }

        override fun onJHVRegisterStatus(appRegHndl: Int, flag: Boolean) {
            logTagMain

            "onJHVRegisterStatus()appRegHndl::$appRegHndl"
        }

        override fun onOTPRequired(appRegHndl: Int, reqType: Int) {
            logTagMain

            "onOTPRequired()$appRegHndl"
        }

        override fun onRcsConfigFetchSuccess(appRegHndl: Int, retryInSeconds: Long) {
            logTagMain

            "onRcsConfigFetchSuccess()$appRegHndl"

            // The stack gives seconds and the preference holds milliseconds, so retryInSeconds
            // 3600 is stored as 3600000. It is paired with the current time in rcsLastFetchTime.
            prefs.rcsFetchTimer.set(1000 * retryInSeconds)
            prefs.rcsLastFetchTime.set(System.currentTimeMillis())
            analyticsHelper.logConfigValidity(retryInSeconds.toString())
            RcsUtils.setConfigFetched(prefs, true)
        }

        override fun onSipDeRegisterFailure(appRegHndl: Int) {
            // Both SIP deregistration outcomes leave the app registration in place at state 4.
            rcsState = 4

            logTagMain

            "onSipDeRegisterFailure()appRegHndl::$appRegHndl"
        }

        override fun onSipDeRegisterSuccess(appRegHndl: Int) {
            rcsState = 4
            // reRegisterPending is set by an EUCR deregister or reconfigure request and is
            // consumed once here. The following onNetworkChanged pass starts from state 4, where
            // it acts only if the network no longer qualifies.
            if (reRegisterPending) {
                reRegisterPending = false

                logTagMain
                onNetworkChanged(null)
            }

            logTagMain

            "onSipDeRegisterSuccess()appRegHndl::$appRegHndl"
        }

        override fun onSipRegisterFailure(appRegHndl: Int, regFailReason: RegFailReason, responseCode: Int) {
            // SIP failure keeps the app registration (state 4). A nonzero response code is
            // appended to the analytics text, e.g. 500 adds " responseCode : 500"; a code of 0
            // adds nothing.
            rcsState = 4
            var failureStr = "SipRegFailure " + regFailReason.getregFailReasonStr() + " (" + regFailReason.getregFailReason() + ")"
            if (responseCode != 0) {
                failureStr += " responseCode : $responseCode"
            }

            analyticsHelper.logRegistrationStatus(false, failureStr)

            logTagMain

            "onSipRegisterFailure()appRegHndl::${appRegHndl}reason for failure::${regFailReason.getregFailReason()} reasonStr $failureStr"
        }

        // Only the four-argument overload below does any work.
        override fun onSipRegisterSuccess(appRegHndl: Int, response: SipRegSuccess?) {}

        // Final registration step: marks state 5 and sipRegistered, and builds configuration row 1
        // from the received settings and feature flags. It then stores the row, mirrors the
        // transfer and chatbot values into the companion, sends queued messages and broadcasts
        // rcsSuccessAction.
        override fun onSipRegisterSuccess(appRegHndl: Int, response: SipRegSuccess?, rcsFeatureSet: FeatureSet?, rcsConfig: RcsConfig?) {
            logTagMain
            logTagMain

            "SipRegSuccess()  ${rcsConfig?.getPushtokenregauth()}\n    ${rcsConfig?.getPushtokenregactive()}\n    ${rcsConfig?.getPushtokenregurl()}\n    ${rcsConfig?.getPushtokenregusername()}\n    ${rcsConfig?.getPushtokenregpassword()}\n    ${rcsConfig?.getSenderid()}\n    ${rcsConfig?.getHttpackbaseurl()}\n    ${rcsConfig?.getHttpackusername()}\n    ${rcsConfig?.getHttpackpassword()}\n    ${rcsConfig?.getHttpackauth()}\n    ${rcsConfig?.getEncryptionKey()}\n    ${rcsConfig?.getEncryptionKeyHashAlgorithm()}\n    ${rcsConfig?.getEncryptionAlgorithm()}\n    ${rcsConfig?.getIVLength()}"

            rcsState = 5
            sipRegistered = true

            val rcsConfig2 = RcsConfigEntity()

            // The id is fixed at 1, so every registration writes the same single configuration row
            // instead of adding a new one.
            rcsConfig2.setId(1L)
            // With a null rcsConfig only the id, the registered flag and the feature flags are
            // set. The companion fields copied further down then take whatever values an unfilled
            // entity returns.
            if (rcsConfig != null) {
                rcsConfig2.setOneToOneChatAutoAccept(rcsConfig.get1to1ChatAutoAccpt())
                rcsConfig2.setGroupChatAutoAccept(rcsConfig.getGroupChatAutoAccept())
                rcsConfig2.setOneToOneMaxMsgSize(rcsConfig.get1to1MaxMsgSize())
                rcsConfig2.setGroupMaxMsgSize(rcsConfig.getGroupMaxMsgSize())
                rcsConfig2.setGroupMaxUserLimit(rcsConfig.getGroupMaxUserLimit())
                rcsConfig2.setFtMaxSize(rcsConfig.getFtMaxSize())
                rcsConfig2.setFtHttpCsUri(rcsConfig.getFtHttpCSUri())
                rcsConfig2.setStickerCatalogUrl(rcsConfig.getStickerCatalgUrl())
                rcsConfig2.setFtHttpUser(rcsConfig.getFtHttpUser())
                rcsConfig2.setFtHttpPassword(rcsConfig.getFtHttpPswd())
                rcsConfig2.setUsername(rcsConfig.getChatbotUserName())
                rcsConfig2.setPassword(rcsConfig.getChatbotPassword())

                logTagMain
                "rcsConfigValue.stickerCatalgUrl:${rcsConfig.getStickerCatalgUrl()}"

                // The stored URL is read before it is overwritten just below. The catalog sync
                // therefore starts only while no URL has been stored yet and a network is
                // available; moving the overwrite above this check would stop the sync from ever
                // starting.
                if (prefs.stickerCatalogUrl.get() == "" && isNetworkAvailable(context)) {
                    // GlobalScope on the IO dispatcher is tied to no lifecycle, so the sync keeps
                    // running after this callback returns.
                    GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { StickerCatalogSyncCoroutine(rcsConfig, this@RcsRegistrationManager) }
                }

                prefs.stickerCatalogUrl.set(rcsConfig.getStickerCatalgUrl())
                rcsConfig2.setChatbotDirectory(rcsConfig.getChatbotdirectory())
                rcsConfig2.setBotInfoFqdnRoot(rcsConfig.getBotinfofqdnroot())
                rcsConfig2.setGatewayUrl(rcsConfig.getGatewayURL())
                rcsConfig2.setPassword(rcsConfig.getChatbotPassword())
                rcsConfig2.setUsername(rcsConfig.getChatbotUserName())
                rcsConfig2.setBotInfoFqdnScheme(rcsConfig.getBotinfofqdnScheme())

                logTagMain
                "rcsConfig.mFtHttpUser():${rcsConfig2.getFtHttpUser()}"

                logTagMain
                "rcsConfig.mFtHttpPswd():${rcsConfig2.getFtHttpPassword()}"
                logTagMain

                "rcsConfig.mUsername():${rcsConfig2.getUsername()}"
                logTagMain
                "rcsConfig.mPassword():${rcsConfig2.getPassword()}"
                rcsConfig2.setPushTokenRegActive(rcsConfig.getPushtokenregactive())
                rcsConfig2.setPushTokenRegAuth(rcsConfig.getPushtokenregauth())
                rcsConfig2.setPushTokenRegUrl(rcsConfig.getPushtokenregurl())
                rcsConfig2.setPushTokenRegUsername(rcsConfig.getPushtokenregusername())
                rcsConfig2.setPushTokenRegPassword(rcsConfig.getPushtokenregpassword())
                rcsConfig2.setSenderId(rcsConfig.getSenderid())
                rcsConfig2.setHttpAckBaseUrl(rcsConfig.getHttpackbaseurl())
                rcsConfig2.setHttpAckUsername(rcsConfig.getHttpackusername())
                rcsConfig2.setHttpAckPassword(rcsConfig.getHttpackpassword())
                rcsConfig2.setHttpAckAuth(rcsConfig.getHttpackauth())
                rcsConfig2.setEncryptionKey(rcsConfig.getEncryptionKey())
                rcsConfig2.setEncryptionKeyHashAlgorithm(rcsConfig.getEncryptionKeyHashAlgorithm())
                rcsConfig2.setEncryptionAlgorithm(rcsConfig.getEncryptionAlgorithm())
                rcsConfig2.setIvLength(rcsConfig.getIVLength())
                prefs.configUsername.set(rcsConfig.getChatbotUserName())
                prefs.configPassword.set(rcsConfig.getChatbotPassword())
                prefs.chatbotDirectoryUrl.set(rcsConfig.getChatbotdirectory())
            }

            // The sync coroutine is started for this entity only while prefs.rcsConfigSynced is
            // false and isNetworkAvailable holds. The registered and feature fields are set on the
            // same object after the launch.
            if (!prefs.rcsConfigSynced.get() && isNetworkAvailable(context)) {
                GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { RcsRegistrationSipCoroutine(rcsConfig2, this@RcsRegistrationManager) }
            }

            rcsConfig2.setRegistered(true)
            if (rcsFeatureSet != null) {
                rcsConfig2.setImEnabled(rcsFeatureSet.getEnableIM())
                rcsConfig2.setFtEnabled(rcsFeatureSet.getEnableFT())
                rcsConfig2.setGeoLocationPushEnabled(rcsFeatureSet.getEnableGeoLocationPush())
            }

            // These companion copies let static callers such as isWithinFtSizeLimit and
            // getFileTransferUrl read transfer settings without loading the stored row.
            // restoreRcsConfiguration fills the same fields from the repository.
            ftHttpPassword = rcsConfig2.getFtHttpPassword()
            ftHttpUser = rcsConfig2.getFtHttpUser()
            ftHttpCsUri = rcsConfig2.getFtHttpCsUri()
            ftMaxSize = rcsConfig2.getFtMaxSize()
            updateConfigFlag(rcsConfig2.isRegistered())
            chatbotDirectory = rcsConfig2.getChatbotDirectory()
            rcsUsername = rcsConfig2.getUsername()
            rcsPassword = rcsConfig2.getPassword()

            // The row is stored and queued messages are sent only after rcsState is already 5, so
            // anything checking isRegistered during the send sees registration as complete.
            updateRCSConfig.execute(rcsConfig2)
            sendQueuedMessage.execute(Unit)

            val rcsSuccessIntent = Intent(rcsSuccessAction)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(rcsSuccessIntent)

            analyticsHelper.logRegistrationStatus(true, AnalyticsConstants.RegistrationEvent.Success.name)
            // The stored preference means "hide", so it is inverted before it reaches the stack.
            // setDisplayNotification calls through only while rcsEnabled is true.
            setDisplayNotification(!prefs.hideNotifications.get())
        }

        override fun onWhitelist(appRegHndl: Int, whitelistStatus: Int, whitelistedMSISDN: Int) {
            logTagMain

            "onWhitelist()$appRegHndl"
        }

        override fun onWhitelistRequired(appRegHndl: Int) {
            logTagMain

            "onWhitelistRequired()appRegHndl::$appRegHndl"
        }
    }

    /**
     * Incoming traffic from the stack. Each handler converts the event into an Sms,
     * DeliveryStatus, ComposingState, BotInfoRequest or ContactCapability and passes it to an
     * injected use case. Arguments forced with !! throw inside the callback when null.
     */
    private val rcsEventListener: JuiceRcsEventListener = object : JuiceRcsEventListener {
        override fun On1To1ComposingEvent(arg0: Int, arg1: String?, arg2: Boolean?) {
            // A null composing flag throws here before any typing state is published.
            handleComposingEvent(arg0, arg1, arg2!!)
        }

        override fun On1To1FTDeliveryStatus(arg0: Int, aFileId: String, arg2: String?, status: ImDeliveryStatus?) {
            logTagMain

            "On1To1MessageDeliveryStatus() its file  - $arg2, $aFileId:" + status?.imDeliveryStatus

            // This status carries only the file id. setRcsStatus then reports the arg2 text to
            // deliveryErrorStatus when the status code is 4.
            val statusMsg = DeliveryStatus()
            statusMsg.setFileId(aFileId)
            statusMsg.status = status?.imDeliveryStatus!!
            statusMsg.setReason("")
            chatStatus.execute(statusMsg)

            if (status != null && arg2 != null) {
                setRcsStatus(arg2, status.imDeliveryStatus)
            }
        }

        // Builds a received (box 1) location message with date and sent date set to now. An empty
        // address, id or name is left unset rather than stored as an empty value.
        override fun On1To1GeoLocationInfoRecieved(
            arg0: Int,
            msgID: String?,
            address: String?,
            locationInfo: LocationInfo?,
            displayName: String?,
            arg5: Boolean,
        ) {
            logTagMain

            "On1To1GeoLocationInfoReceived() $msgID, $address, ${locationInfo?.latitude}, ${locationInfo?.longitude}, $displayName, $arg5"

            // prefs.newRecord ends up holding the flag from the most recent incoming event that
            // carries one; this handler, the one-to-one file handler and the one-to-one message
            // handler all write it.
            prefs.newRecord.set(arg5)
            val sms = Sms()
            if (!TextUtils.isEmpty(address)) sms.setAddress(address!!)

            sms.setBoxId(1)
            sms.setDate(Date().time)
            if (!TextUtils.isEmpty(msgID)) sms.setMessageId(msgID!!)
            if (!(displayName == null || displayName.isEmpty())) sms.setDisplayName(displayName)

            sms.setLatitude(locationInfo?.latitude)
            sms.setLongitude(locationInfo?.longitude)
            sms.setPrecision(locationInfo?.precision)
            sms.setLocationAddress(locationInfo?.address)
            sms.setValidUntil(locationInfo?.validUntil)
            sms.setDateSent(Date().time)
            sms.setRcs(true)

            sms.setType("sms")

            receiveMessage.execute(sms)
        }

        // arg1 is used as the error text and arg2 as the message id. A null id or status throws at
        // the !!.
        override fun On1To1MessageDeliveryStatus(arg0: Int, arg1: String?, arg2: String?, status: ImDeliveryStatus?) {
            logTagMain

            "On1To1MessageDeliveryStatus() $arg1, $arg2:" + status?.imDeliveryStatus

            val statusMsg = DeliveryStatus()
            statusMsg.setMessageId(arg2!!)
            statusMsg.setFileId("")
            statusMsg.status = status?.imDeliveryStatus!!

            // Status 4 is stored in the chat status as 1, while setRcsStatus still receives the
            // raw 4 and forwards arg1 to deliveryErrorStatus. For example, incoming 4 gives
            // chatStatus 1 and one error report; incoming 2 gives chatStatus 2 and no report.
            if (status!!.imDeliveryStatus == 4) {
                statusMsg.status = 1
            } else {
                statusMsg.status = status.imDeliveryStatus
            }

            statusMsg.setReason("")
            chatStatus.execute(statusMsg)

            if (arg1 != null) {
                setRcsStatus(arg1, status.imDeliveryStatus)
            }
        }

        // Handled only when both address and file info are present; otherwise the event just
        // updates newRecord.
        override fun On1To1NewFileRecieved(arg0: Int, msgID: String?, address: String?, tFtInfo: FtInfo?, displayName: String?, newRecord: Boolean) {
            logTagMain

            "On1To1NewFileReceived() : $address, $msgID, $newRecord"

            prefs.newRecord.set(newRecord)
            if (address != null && tFtInfo != null) {
                // The thread id is resolved before storing, so the file message joins the existing
                // conversation for this address.
                val threadId: Long = ThreadIdResolver.getThreadId(context, address)
                val sms = Sms()

                sms.setAddress(address)
                sms.setThreadId(threadId)
                sms.setBoxId(1)

                sms.getType() == "sms"

                sms.setDate(Date().time)
                sms.setDateSent(Date().time)

                // Status 6 is used when automatic download is on and 8 otherwise; the group file
                // handler uses the same pair.
                if (prefs.autoFileDownload.get()) {
                    sms.setFileStatus(6)
                } else {
                    sms.setFileStatus(8)
                }

                sms.setRcs(true)
                sms.setFileMessage(true)
                sms.setRead(false)
                if (!TextUtils.isEmpty(msgID)) {
                    sms.setMessageId(msgID!!)
                    sms.setRcsMessageId(msgID)
                }

                if (!(displayName == null || displayName.isEmpty())) sms.setDisplayName(displayName)
                sms.setTransferId(msgID)

                sms.setFileName(tFtInfo.getmFile().getmFileName())
                sms.setFileSize(tFtInfo.getmFile().getmSize())
                sms.setContentType(tFtInfo.getmFile().getmContentType())

                // A file counts as a sticker either by its declared type or by ".sticker" anywhere
                // in its name. For example, "a.sticker.png" declared as image/png is stored as
                // image/sticker, while "a.png" keeps image/png.
                if (sms.getContentType() != "image/sticker") {
                    if (sms.getFileName() != null) {
                        val fileName = sms.getFileName()
                        if (fileName!!.contains(".sticker")) {
                            sms.setContentType("image/sticker")
                        }
                    }
                } else {
                    sms.setContentType("image/sticker")
                }

                if (tFtInfo.getmFile() != null && tFtInfo.getmFile().getmUrl() != null) {
                    val fileUrl = tFtInfo.getmFile().getmUrl()
                    sms.setFileUrl(fileUrl!!)
                }

                sms.setThumbnailName(tFtInfo.getmThumNail().getmFileName())
                sms.setThumbnailUrl(tFtInfo.getmThumNail().getmUrl())
                logTagMain
                " sms.mUrl : ${sms.getFileUrl()}"

                // Automatic download runs only on API 24 and above, once the message is stored, so its
                // status and path find it.
                receiveMessage.execute(sms) {
                    if (prefs.autoFileDownload.get() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        MessageAttachmentHelper.scheduleDownload(receiveMessage.toMessage(sms), chatStatus, context)
                    }
                }
            }
        }

        // Contacts containing "@botplatform" go to botInfo as a request without rich content;
        // every other contact becomes a stored, unread Sms. When the contact or the body is null,
        // only newRecord is updated.
        override fun On1To1NewMessageRecieved(arg0: Int, msgId: String?, populateContactId: String?, displayName: String?, message: String?, callComposerResponse: String?, newRecord: Boolean) {
            logTagMain

            "On1To1NewMessageReceived():$message : $populateContactId, $newRecord"

            prefs.newRecord.set(newRecord)

            if (populateContactId != null && message != null) {
                if (populateContactId.contains("@botplatform")) {
                    logTagMain

                    val request = BotInfoRequest()
                    request.aMsgId = msgId
                    request.message = message
                    request.contactId = populateContactId
                    request.displayName = displayName
                    request.richMessage = null

                    botInfo.execute(request)
                } else {
                    val threadId = ThreadIdResolver.getThreadId(context, populateContactId)
                    logTagMain
                    "threadId  message : $threadId"
                    val sms = Sms()

                    sms.setAddress(populateContactId)
                    sms.setBody(message)
                    sms.setBoxId(1)

                    if (!TextUtils.isEmpty(msgId)) {
                        sms.setMessageId(msgId!!)
                        sms.setRcsMessageId(msgId)
                    }

                    // On this path the message's display name comes from callComposerResponse; the
                    // displayName argument is used only for the bot request.
                    if (!(callComposerResponse == null || callComposerResponse.isEmpty())) sms.setDisplayName(callComposerResponse)
                    sms.setDate(Date().time)
                    sms.setThreadId(threadId)
                    sms.setDateSent(Date().time)
                    sms.setRcs(true)

                    sms.setRead(false)
                    receiveMessage.execute(sms)
                }
            }
        }

        override fun On1to1ChatSessionRecieved(arg0: Int, arg1: String?) {
            logTagMain
        }

        // Nothing happens for a null or empty vector or a null contact; otherwise the whole vector
        // goes to botInfo in one request.
        override fun OnBotMessageRecieved(transactionID: Int, msgID: String?, contactID: String?, displayName: String?, richMessageVector: Vector<RichMessage>?) {
            if (richMessageVector != null && richMessageVector.size > 0) {
                logTagBot

                "OnBotMessageRecieved(): $transactionID, $contactID, $displayName"
                val request = BotInfoRequest()
                request.aMsgId = msgID
                request.contactId = contactID
                request.displayName = displayName
                request.richMessage = richMessageVector
                if (contactID != null) botInfo.execute(request)
            }
        }

        override fun OnEucrMsgReceived(arg0: Int, eucrType: EucrType?, displayName: String?, eucrInfo: EucrInfo?) {
            logTagMain

            "OnEucrMsgReceived():${eucrType?.eucrType} : $displayName, ${eucrInfo?.text}"
            // Deregister and reconfigure types both set reRegisterPending, call deregisterRcs and
            // delete the stack's stored configuration file. Any other type except confirm is
            // ignored.
            if (eucrType != null && (eucrType.eucrType == eucrTypeDeregister || eucrType.eucrType == eucrTypeReconfigure)) {
                reRegisterPending = true
                deregisterRcs()

                deleteRcsConfigFile(context)
            } else if (eucrType != null && eucrType.eucrType == eucrTypeConfirm) {
                val eucrIntent = Intent(context, EUCR::class.java)
                // startActivity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
                eucrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                eucrIntent.putExtra("Accept", eucrInfo?.buttonAccept)
                eucrIntent.putExtra("Reject", eucrInfo?.buttonReject)
                eucrIntent.putExtra("subject", eucrInfo?.subject)
                eucrIntent.putExtra("text", eucrInfo?.text)
                eucrIntent.putExtra("timeout", eucrInfo?.timeout)
                context.startActivity(eucrIntent)
            }
        }

        override fun OnGroupChatSessionRecieved(arg0: Int, arg1: String?) {
            logTagMain
        }

        // Records only the file id and status. Unlike the one-to-one file status handler, nothing
        // goes to deliveryErrorStatus, and a null status throws at the !!.
        override fun OnGroupFTDeliveryStatus(arg0: Int, arg1: String?, arg2: String?, status: ImDeliveryStatus?, displayName: String?) {
            logTagMain

            "OnGroupFTDeliveryStatus() :  $arg0, $arg1, $arg2, ${status?.imDeliveryStatus},  $displayName"

            val statusMsg = DeliveryStatus()
            statusMsg.setFileId(arg1)
            statusMsg.status = status?.imDeliveryStatus!!
            statusMsg.setReason("")

            chatStatus.execute(statusMsg)
        }

        // In group events the sender's display name is stored as the address and the conversation
        // URI as the group id. Empty values are skipped.
        override fun OnGroupGeoLocationInfoRecieved(arg0: Int, msgID: String?, cliURI: String?, locationInfo: LocationInfo?, displayName: String?) {
            logTagMain

            "OnGroupGeoLocationInfoReceived() $msgID, $cliURI, $displayName"

            val sms = Sms()

            if (!TextUtils.isEmpty(cliURI)) sms.setGroupId(cliURI!!)
            if (!TextUtils.isEmpty(displayName)) {
                sms.setAddress(displayName!!)
            }

            sms.setGroup(true)
            sms.setBoxId(1)

            sms.setType("sms")

            sms.setDate(Date().time)
            sms.setDateSent(Date().time)

            sms.setRcs(true)

            if (!TextUtils.isEmpty(msgID)) sms.setMessageId(msgID!!)
            sms.setLatitude(locationInfo?.latitude)
            sms.setLongitude(locationInfo?.longitude)
            sms.setPrecision(locationInfo?.precision)
            sms.setLocationAddress(locationInfo?.address)
            sms.setValidUntil(locationInfo?.validUntil)

            receiveMessage.execute(sms)
        }

        override fun OnGroupMessageDeliveryStatus(arg0: Int, arg1: String?, arg2: String?, status: ImDeliveryStatus?, displayName: String?) {
            logTagMain

            "OnGroupMessageDeliveryStatus() :  $arg0, $arg1, $arg2, ${status?.imDeliveryStatus},  $displayName"

            // The try keeps a null message id or status, which throw at the !!, from escaping into
            // the stack's callback; the event is then dropped.
            try {
                val statusMsg = DeliveryStatus()
                statusMsg.setMessageId(arg1!!)
                statusMsg.setFileId("")
                statusMsg.status = status?.imDeliveryStatus!!
                statusMsg.setReason("")

                chatStatus.execute(statusMsg)
            } catch (e: Exception) {
                logTagMain
            }
        }

        // Unlike the one-to-one handler, a null conversation URI or display name throws
        // immediately, and no thread id is resolved here; the group id ties the message to its
        // conversation.
        override fun OnGroupNewFileRecieved(arg0: Int, msgID: String?, convURI: String?, tFtInfo: FtInfo?, displayName: String?) {
            logTagMain

            "OnGroupNewFileRecieved() :  $arg0, $msgID, $convURI, ${tFtInfo?.getmFile()?.getmUrl()},  $displayName"

            val sms = Sms()

            sms.setGroupId(convURI!!)
            sms.setAddress(displayName!!)
            sms.setGroup(true)
            sms.setBoxId(1)
            sms.setType("sms")

            sms.setDate(Date().time)
            sms.setDateSent(Date().time)

            if (prefs.autoFileDownload.get()) {
                sms.setFileStatus(6)
            } else {
                sms.setFileStatus(8)
            }

            sms.setRcs(true)
            sms.setFileMessage(true)
            if (!TextUtils.isEmpty(msgID)) sms.setMessageId(msgID!!)
            sms.setTransferId(msgID)
            sms.setFileName(tFtInfo?.getmFile()?.getmFileName())
            sms.setFileSize(tFtInfo?.getmFile()?.getmSize())
            sms.setContentType(tFtInfo?.getmFile()?.getmContentType())

            if (sms.getContentType() != "image/sticker") {
                if (sms.getFileName() != null) {
                    val fileName = sms.getFileName()
                    if (fileName!!.contains(".sticker")) {
                        sms.setContentType("image/sticker")
                    }
                }
            } else {
                sms.setContentType("image/sticker")
            }

            if (tFtInfo?.getmFile() != null) {
                if (tFtInfo.getmFile()?.getmUrl() != null) {
                    sms.setFileUrl(tFtInfo.getmFile()?.getmUrl()!!)
                }
            }

            sms.setThumbnailName(tFtInfo?.getmThumNail()?.getmFileName())
            sms.setThumbnailUrl(tFtInfo?.getmThumNail()?.getmUrl())

            // Same post-store rule as the one-to-one file path: the download is scheduled only
            // after the message exists, only with auto download on, and only on API 24 or later.
            receiveMessage.execute(sms) {
                if (prefs.autoFileDownload.get() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MessageAttachmentHelper.scheduleDownload(receiveMessage.toMessage(sms), chatStatus, context)
                }
            }
        }

        /*
        *  Event function which gives participant updates of groups
        * */
        override fun OnGroupParticipantUpdate(arg0: Int, arg1: String?, updateList: ParticipantsUpdate?) {
            // Participant changes are only logged; no group membership is updated here.
            logTagMain

            "OnGroupParticipantUpdate() : $arg1, ${updateList?.getStatus()}, ${updateList?.getParticipantLst()?.getParticipantInfos()?.size}"
        }

        override fun OnGroupSessionConnected(arg0: Int, arg1: String?, status: String?, convURI: String?) {
            logTagMain

            "OnGroupSessionConnected() :  $arg1, $convURI"
            // The group made with this session id (its own id) is known from now on by the session's conversation
            val store = RealmRepository.getInstance().apply { refreshRealm() }
            // The session id is parsed as a Long. If no group row matches, the method returns
            // before any transaction is opened.
            val group = store.realm.where(GroupInfo::class.java).equalTo("id", arg1?.toLongOrNull()).findFirst() ?: return
            // Realm objects may be modified only inside a write transaction, hence the begin and
            // commit around the single assignment.
            store.beginTransaction2()
            group.address = convURI
            store.commitTransaction()
        }

        override fun OnGroupSessionCreateFailed(arg0: Int, arg1: String?, groupReason: GroupReason?, displayName: String?) {
            logTagMain

            "OnGroupSessionCreateFailed() :  $arg1, $displayName"
        }

        override fun OnGroupSessionDisConnected(arg0: Int, arg1: String?, groupReason: GroupReason?, displayName: String?) {
            logTagMain

            "OnGroupSessionDisConnected() : $arg1, ${groupReason?.reason}, $displayName"
        }

        override fun OnGroupSessionIncoming(arg0: Int, arg1: String?, arg2: String?, arg3: String?, displayName: String?) {
            logTagMain

            "OnGroupSessionIncoming() : $arg1, $arg2, $arg3"
        }

        override fun OnRequestFailure(rcsStatusMessage: RcsStatusMessage?) {
            logTagMain

            "OnRequestFailure() : ${rcsStatusMessage?.reqType}"
        }

        override fun OnRequestSuccess(rcsStatusMessage: RcsStatusMessage?) {
            logTagMain
        }

        // Publishes the typing state at once. For a start it also schedules a stop 20 seconds
        // later on the main thread. Timers are never cancelled, so each start ends with its own
        // stop, even when a real stop arrived earlier. The group URI is always empty on this path.
        fun handleComposingEvent(transactionId: Int, address: String?, isComposing: Boolean) {
            logTagMain
            val composingState = ComposingState()
            composingState.setGroupUri("")
            composingState.setAddress(address)
            composingState.setComposing(isComposing)
            onComposingEvent.execute(composingState)
            if (isComposing) {
                // Clears the typing indicator after 20 seconds.
                io.reactivex.Completable.timer(20L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                    logTagBotInfo
                    val stoppedState = ComposingState()
                    stoppedState.setGroupUri("")
                    stoppedState.setAddress(address)
                    stoppedState.setComposing(false)
                    onComposingEvent.execute(stoppedState)
                }
            }
        }

        // Group typing events end here; nothing is published to onComposingEvent for groups.
        fun handleGroupComposingEvent(transactionId: Int, groupUri: String?, isComposing: Boolean, aRemoteUri: String) {
            logTagMain
        }

        override fun onComposerInfoRecieved(arg0: Int, msgID: String?, composerInfo: CallComposerInfo?) {}
        override fun onComposerPictureDeliveryNotification(arg0: Int, notificationType: String?, arg2: String?, status: ImDeliveryStatus?) {}
        override fun onComposerPictureRecieved(arg0: Int, msgID: String?, convURI: String?, tFtInfo: FtInfo?) {}
        override fun onComposerSessionEstablished(arg0: Int, arg1: String?) {}
        override fun onComposerSessionTerminated(arg0: Int, arg1: String?) {}
        override fun onDisableRcsFailure(p0: Int) {}

        // A successful disable in the stack is followed by deregistering the app, which moves
        // rcsState to 6.
        override fun onDisableRcsSuccess(p0: Int) {
            logTagMain

            deregisterRcs()
        }

        override fun onGroupComposingEvent(p0: Int, groupURI: String?, isComposing: Boolean?, composerURI: String?) {
            // Both nullable arguments are forced with !!, so a null flag or composer URI throws
            // here.
            handleGroupComposingEvent(p0, groupURI, isComposing!!, composerURI!!)
        }

        override fun onGroupNewMessageRecieved(p0: Int, arg1: String?, senderAddress: String?, displayName: String?, contentMessage: String?) {
            logTagMain

            // Stored in the group's conversation as the group's files and locations are
            val sms = Sms()
            // Empty group id, sender or name are left unset; the body is stored as given, even
            // when null.
            if (!TextUtils.isEmpty(arg1)) sms.setGroupId(arg1!!)
            if (!TextUtils.isEmpty(senderAddress)) sms.setAddress(senderAddress!!)
            if (!TextUtils.isEmpty(displayName)) sms.setDisplayName(displayName!!)
            sms.setBody(contentMessage)
            sms.setGroup(true)
            sms.setBoxId(1)
            sms.setDate(Date().time)
            sms.setDateSent(Date().time)
            sms.setRcs(true)
            sms.setRead(false)
            receiveMessage.execute(sms)
        }

        override fun onIncomingComposerSession(p0: Int, arg1: String?) {}

        override fun onPostCallFileRecieved(p0: Int, fileID: String?, tFtInfo: FtInfo?) {}
        override fun onPostCallFileSendFailed(p0: Int, fileID: String?) {}
        override fun onPostCallFileSendSucess(p0: Int, fileID: String?) {}
        override fun onPostCallNoteRecieved(p0: Int, fileID: String?, notes: String?) {}
        override fun onPostCallNoteSendFailed(p0: Int, fileID: String?) {}
        override fun onPostCallNoteSendSucess(p0: Int, fileID: String?) {}

        /**
         * Broadcasts the RCS capability of a remote contact and stores it.
         */
        override fun onRemoteCapabilitiesReceived(p0: Int, remoteURI: String?, rcsCapabilities: RcsCapabilities?, remoteSessionCapability: String?) {
            logTagRemote
            "onRemoteCapabilitiesReceived() : ${rcsCapabilities?.getmIsFTSupported()}, ${rcsCapabilities?.getmIsIMSupported()}, $remoteURI, $remoteSessionCapability, Automata - ${rcsCapabilities?.getmIsAutomata()}, offline - ${rcsCapabilities?.getmIsOffline()}allowFreeText - ${rcsCapabilities?.getmIsEnableFreetext()}"

            // Without a URI there is nothing to key the broadcast or the contact record on, so the
            // event is dropped.
            if (TextUtils.isEmpty(remoteURI)) return

            if (rcsCapabilities != null) {
                val imSupported: Boolean = rcsCapabilities.getmIsIMSupported()
                // Only IM-capable contacts that are not automata count as RCS users. Automata,
                // contacts without IM and a null capability set all fall through to the negative
                // broadcast below.
                if (imSupported && !rcsCapabilities.getmIsAutomata()) {
                    val normalized = AddressUtils.normalize(remoteURI!!, true)
                    // A normalized address containing "@botplatform" is replaced by the raw URI
                    // for the broadcast; other addresses go out normalized. The stored
                    // ContactCapability always uses the raw URI.
                    val address = if (normalized.contains("@botplatform")) remoteURI else normalized

                    val sIntent = Intent(remoteCapabilitiesAction)
                    sIntent.putExtra("address", address)
                    sIntent.putExtra("status", true)
                    val allowFreeText: Boolean = rcsCapabilities.getmIsEnableFreetext()
                    sIntent.putExtra("allowFreeText", allowFreeText)
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(sIntent)

                    // The contact record is updated only when a session capability string came
                    // with the event; the broadcast is sent either way.
                    if (!TextUtils.isEmpty(remoteSessionCapability)) {
                        val contactCapability = ContactCapability()
                        contactCapability.setCapabilities(remoteSessionCapability!!)
                        contactCapability.setAddress(remoteURI)
                        contactCapability.setRcsEnabled(true)
                        updateRCSContact.execute(contactCapability)
                    }

                    return
                }
            }

            // The negative answer goes out on its own action with status false and the raw URI,
            // and no allowFreeText extra.
            val sIntent = Intent(remoteCapabilitiesAction2)
            sIntent.putExtra("address", remoteURI)
            sIntent.putExtra("status", false)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(sIntent)

            if (!TextUtils.isEmpty(remoteSessionCapability)) {
                val contactCapability = ContactCapability()
                contactCapability.setCapabilities(remoteSessionCapability!!)
                contactCapability.setAddress(remoteURI!!)
                contactCapability.setRcsEnabled(false)
                updateRCSContact.execute(contactCapability)
            }
        }

        override fun onSharedMapSessionDataRecieved(p0: Int, arg1: String?, arg2: String?) {}
        override fun onSharedMapSessionEstablished(p0: Int, arg1: String?) {}
        override fun onSharedMapSessionIncoming(p0: Int, arg1: String?) {}
        override fun onSharedMapSessionTerminated(p0: Int, arg1: String?) {}
        override fun onSharedSketchSessionDataRecieved(p0: Int, arg1: String?, arg2: String?) {}
        override fun onSharedSketchSessionEstablished(p0: Int, arg1: String?) {}
        override fun onSharedSketchSessionIncoming(p0: Int, arg1: String?) {}
        override fun onSharedSketchSessionTerminated(p0: Int, arg1: String?) {}
    }

    // The callback is registered only once the listeners above exist, since it can fire at once.
    init {
        if (networkCallback != null) {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Before API 24 registerDefaultNetworkCallback is not available, so any network with
            // internet capability is tracked instead. Events can then come from networks that are
            // not the default one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connMgr.registerDefaultNetworkCallback(networkCallback!!)
            } else {
                val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
                connMgr.registerNetworkCallback(request, networkCallback!!)
            }
        }
    }

    /**
     * Copies both stack config assets into internal storage on every construction; a missing asset
     * throws at the !!. filesPrefix becomes the files directory with a trailing slash only if the
     * main config copy exists, and otherwise stays empty. appVersion is a fixed prefix plus
     * versionName, and a null versionName gives the prefix followed by "null".
     */
    fun initializeConfigFiles() {
        val configContent = JuiceConfigHelper.readAsset(configFileName, context)
        JuiceConfigHelper.copyToFiles(context, configFileName, configContent!!)
        val systemConfigContent = JuiceConfigHelper.readAsset(systemConfigFileName, context)
        JuiceConfigHelper.copyToFiles(context, systemConfigFileName, systemConfigContent!!)
        if (File(context.filesDir.path + "/" + configFileName).exists()) {
            filesPrefix = context.filesDir.path + "/"
        }
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionName: String? = pInfo.versionName
            appVersion = "JioMsgsA-$versionName"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        "appVersion $appVersion"
    }

    /**
     * Returns rcsEnabled; onNetworkChanged does nothing at all while it is false.
     */
    fun isNetworkReadyFlag(): Boolean {
        return rcsEnabled
    }

    /**
     * Only code 4 is forwarded, and its text must be non-null then; every other code is ignored.
     */
    fun setRcsStatus(errorString: String?, errorCode: Int) {
        if (errorCode == 4) {
            deliveryErrorStatus.execute(errorString!!)
        }
    }

    /**
     * Central decision step, run from network callbacks and after start, deregistration and SIP
     * deregistration results. It requires RCS support, rcsEnabled, and a state other than 6. On a
     * validated cellular network with internet it reads MCC and MNC, checks the phone-state
     * permission, and then either deregisters or advances: state 2 registers and state 0 starts
     * the stack. Any other network deregisters states 3 to 5.
     */
    fun onNetworkChanged(network: Network?) {
        if (!RcsUtils.isRcsSupported(context)) return
        if (!isNetworkReadyFlag()) return
        if (rcsState == 6) return

        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetWork: Network? = network
        // A null network means "use the current one", which can be looked up only on API 23 or
        // later. Below that, the capability lookup gets null.
        if (activeNetWork == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activeNetWork = connMgr.activeNetwork
        }
        // With no capabilities, for example when the network is already gone, nothing changes, not
        // even a deregistration.
        val nc = connMgr.getNetworkCapabilities(activeNetWork) ?: return
        val networkLinkProperties: LinkProperties? = connMgr.getLinkProperties(activeNetWork)
        val hasInternet = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isNetValidated = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        "Capabilities - Net : $hasInternet,Validation : $isNetValidated"

        // Wi-Fi while unreported logs and sets the flag, and a non-Wi-Fi event clears it. Three
        // Wi-Fi callbacks in a row therefore log WifiOn once.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            if (!wifiReported) {
                wifiReported = true
                analyticsHelper.logRegistrationStatus(false, AnalyticsConstants.RegistrationEvent.WifiOn.name)
            }
        } else {
            wifiReported = false
        }

        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && hasInternet && isNetValidated) {
            var telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 or later the manager is bound to the default data subscription, so the
                // SIM operator and network type below come from the SIM that carries data.
                telephonyManager = telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
            }

            // The configuration values stay in use when the SIM operator is missing or shorter
            // than three characters.
            mobileCountryCode = context.resources.configuration.mcc
            mobileNetworkCode = context.resources.configuration.mnc

            val simOperator: String? = telephonyManager.simOperator

            // The operator string is MCC followed by MNC. "12345" gives MCC 123 and MNC 45; a
            // three-character value sets only the MCC. Non-numeric text throws
            // NumberFormatException.
            if (simOperator != null && simOperator.length >= 3) {
                val mcc = if (simOperator.length == 3) {
                    simOperator
                } else {
                    simOperator.substring(0, 3)
                }
                mobileCountryCode = mcc.toInt()
                val mnc = simOperator.substring(3)
                if (mnc.isNotEmpty()) mobileNetworkCode = mnc.toInt()
            }

            "MCC : $mobileCountryCode, MNC : $mobileNetworkCode, State : $rcsState"

            // Without READ_PHONE_STATE the pass stops before networkType is read, leaving the
            // current state untouched, including any registration.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return
            }

            if (405 != mobileCountryCode) {
                analyticsHelper.logRegistrationStatus(false, AnalyticsConstants.RegistrationEvent.IsNonJioNetwork.name)
            }

            // && binds tighter than ||, so this reads (neither LTE nor NR) or MCC other than 405.
            // For example, on LTE with MCC 310, states 3 to 5 are torn down; on NR with MCC 405
            // the else branch runs.
            if (telephonyManager.networkType != TelephonyManager.NETWORK_TYPE_LTE && telephonyManager.networkType != TelephonyManager.NETWORK_TYPE_NR || 405 != mobileCountryCode) {
                if (rcsState == 3 || rcsState == 4 || rcsState == 5) {
                    deregisterRcs()
                }
            } else {
                // A failure while reading addresses is swallowed; an address whose lookup did not
                // finish keeps its previous value.
                try {
                    val linkAddresses: List<LinkAddress>? = networkLinkProperties?.linkAddresses
                    ipv4Address = JuiceConfigHelper.getIpv4Address(linkAddresses)
                    ipv6Address = JuiceConfigHelper.getIpv6Address(linkAddresses)
                } catch (ex: Exception) {
                }

                "IpAddress: IPV4 - $ipv4Address, IPV6 -" + ipv6Address

                if (rcsState == 2) {
                    if (TextUtils.isEmpty(ipv4Address) && TextUtils.isEmpty(ipv6Address)) return //do nothing if no ip address assigned.

                    // With WAI on, registration needs a cell id. A stored id is passed to the
                    // stack before registering; without one, a fetch may be triggered, and on this
                    // pass nothing registers either way.
                    if (prefs.waiEnabled.get()) {
                        cellId = prefs.cellId.get()
                        "CellID getting from preferences $cellId"
                        if (TextUtils.isEmpty(cellId)) {
                            val prevTime: Long = prefs.waiLastFetch.get()
                            // Whole minutes since the last fetch, plus 2 when positive. For
                            // example, 8 elapsed minutes become 10, which passes a frequency of
                            // 10; 0 minutes stays 0 and fails the check of at least 1.
                            var difference = (System.currentTimeMillis() - prevTime) / (60 * 1000)
                            val frequency: Long = prefs.fetchFrequency.get()

                            if (difference > 0) difference += 2

                            "WAI last fetch time - $prevTime, $difference, $frequency"

                            if (difference >= 1 && difference >= frequency) {
                                // fetchCellIdInfo repeats the timing check with its own retry rule
                                // before enqueueing the job, and waiWorker runs as well.
                                fetchCellIdInfo()
                                waiWorker.execute(UnitValue)
                                return
                            }
                        } else {
                            // cellId is non-empty here; toString only turns the nullable type into
                            // a String.
                            JuiceInterface.getInstance().JuiceSetCellId(cellId.toString())
                            registerRcsApp()
                        }
                    } else {
                        registerRcsApp()
                    }
                } else if (rcsState == 0) {
                    startRcsSystem(context)
                }
            }
        } else {
            if (rcsState == 3 || rcsState == 4 || rcsState == 5) {
                deregisterRcs()
            }
        }
    }

    /**
     * While the state is 6, both this method and onNetworkChanged do nothing until an app
     * deregistration result sets 2 again (or a stop ends at 0). sipRegistered is cleared at once,
     * before the stack confirms. The handle is the default 1 if no registration ever succeeded.
     */
    fun deregisterRcs() {
        if (rcsState == 6) return
        sipRegistered = false
        rcsState = 6
        JuiceInterface.getInstance().JuiceDeRegisterApp(appRegHandle)
    }

    fun registerRcsApp() {
        // When prefs.rcsDisabled reads false, rcsEnabled is cleared and nothing registers. From
        // then on onNetworkChanged returns at its first checks until something sets rcsEnabled
        // again.
        if (!prefs.rcsDisabled.get()) {
            rcsEnabled = false
            return
        }

        "RCS status - $rcsState"
        if (rcsState == 2) {
            // The state moves to 3 before the call. A network event arriving while the stack is
            // registering then finds no state-2 branch to take, so the app is not registered
            // twice.
            rcsState = 3

            if (prefs.waiEnabled.get()) {
                waiWorker.execute(UnitValue)
            }

            val modelName = Build.MODEL
            // Identity values are read fresh on each registration: the device id (which may be
            // null), the MSISDN of the default data SIM and the IMSI. The last two are empty
            // strings when permissions are missing. The result arrives in appRegListener.
            JuiceInterface.getInstance().JuiceRegisterApp(
                "jrcs", appRegListener, AppRegParams(
                    filesPrefix, configFileName,
                    ipv6Address, ipv4Address, AppConfigParams(
                        getDeviceImei(), modelName, getMsisdn(context, permissionManager), getImsi(context),
                        localHtmlFileName, Build.VERSION.RELEASE, modelName,
                        Build.MANUFACTURER, appVersion
                    ),
                ), null, null, rcsEventListener,
            )
        }
    }

    /**
     * Reads the IMEI on API 26 or later and deviceId below that, and only with READ_PHONE_STATE. A
     * missing permission, an exception or an empty result falls back to
     * Settings.Secure.ANDROID_ID. The result is null or empty only when that lookup also fails.
     */
    fun getDeviceImei(): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        var imei: String? = if (telephonyManager != null) {
            try {
                if (context.packageManager.checkPermission("android.permission.READ_PHONE_STATE", context.packageName) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        telephonyManager.imei
                    } else {
                        telephonyManager.deviceId
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        try {
            if (imei == null || imei.isEmpty()) {
                imei = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                " deviceUniqueIdentifier is empty or null : $imei"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        "getDeviceIMEI() : $imei"
        return imei
    }

    fun isAirplaneModeOn(context: Context): Boolean {
        // Airplane mode moved from Settings.System to Settings.Global in API 17, so the older
        // table is read only below that level.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Settings.System.getInt(context.contentResolver, "airplane_mode_on", 0) != 0
        } else {
            Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) != 0
        }
    }

    fun setDisplayNotification(message: Boolean) {
        // Stack errors are swallowed, and nothing is sent while rcsEnabled is false.
        try {
            if (canUseRcs()) {
                JuiceInterface.getInstance().JuiceSetDisplayNotification(appRegHandle, message)
            }
        } catch (e: Exception) {
        }
    }

    fun startRcsSystem(context: Context) {
        // State 1 is set before JuiceSystemStart, so a network event arriving before the result
        // cannot take the state-0 branch and start the stack again. onStartSuccess then moves to 2
        // and onStartFailure back to 0.
        rcsState = 1

        val profilePath = RcsUtils.getProfilePath(context)
        "JuiceSystemStart : $profilePath"

        try {
            if ("release".contains("debug")) {
                sysLogLevel = 6
            } else {
                sysLogLevel = 2
            }
        } catch (e: Exception) {
        }

        val params = SysStartParams(
            sysStartMode, sysLogLevel,
            "pcap_logs", profilePath, maxFileSize, sysFlag,
            filesPrefix,
        )

        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // The ConnectivityManager is passed along with the listener; the result comes back through
        // systemEventListener.
        JuiceInterface.getInstance().JuiceSystemStart(systemEventListener, params, connMgr)
    }

    /**
     * Uses its own AppPrefs over the default shared preferences rather than the injected prefs. It
     * enqueues CellIdInfoService when at least one adjusted minute has passed and either the
     * frequency is reached or the retry rule holds. Exceptions are only printed.
     */
    fun fetchCellIdInfo() {
        try {
            val rxPrefs = PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(context))

            val mPrefs = AppPrefs(rxPrefs)
            val lastFetch: Long = mPrefs.waiLastFetch.get()
            var difference = (System.currentTimeMillis() - lastFetch) / (60 * 1000)
            val frequency: Long = mPrefs.fetchFrequency.get()
            val retryCount: Long = mPrefs.currentRetryCount.get()
            val currentRetryCount: Long = mPrefs.noOfRetry.get()

            if (difference > 0) difference += 2

            "CellIdInfoService - WAI last fetch time - $lastFetch, Diff:$difference, Frequency:$frequency, retryCount:$retryCount, currentRetry:$currentRetryCount"

            if (difference >= 1) {
                // Retry rule: prefs.currentRetryCount is positive and at most prefs.noOfRetry. For
                // example, 1 and 3 enqueue again before the frequency is reached, while 0 never
                // does.
                if (difference >= frequency || (retryCount > 0 && retryCount <= currentRetryCount)) {
                    // The fetch time is stamped before enqueueing, so the next onNetworkChanged
                    // pass sees a fresh time and does not trigger a second fetch at once.
                    mPrefs.waiLastFetch.set(System.currentTimeMillis())
                    val iCellInfo = Intent()
                    val cellInfo = ComponentName(context, CellIdInfoService::class.java)
                    iCellInfo.component = cellInfo
                    // JobIntentService requires every enqueue for one service to use the same job
                    // id; this service uses 5.
                    JobIntentService.enqueueWork(context, cellInfo, 5, iCellInfo)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Process-wide state shared by every manager instance and by static callers, including the
     * registration state machine in rcsState.
     */
    // Tags read as RcsRegistrationManager.Logger.
    object Logger {
        /**
         * Both return the main tag.
         */
        fun recentChatTag(): String = logTagMain
        fun contactTag(): String = logTagMain
    }

    /**
     * Fields here belong to the process, not to an instance, so a newly constructed manager starts
     * with whatever state, handle and settings the previous one left.
     */
    companion object {
        private var sysStartMode = 0
        var ftHttpCsUri: String? = null
        var ftHttpPassword: String? = null
        var ftHttpUser: String? = null
        var chatbotDirectory: String? = null
        var rcsUsername: String? = null
        var rcsPassword: String? = null
        var serviceFlag = false
        /**
         * Set on SIP success and cleared by deregisterRcs; setRcsRegistered can also write it.
         * isSignalWeak and hasUsableSignal both answer early when it is true.
         */
        var sipRegistered = false
        var settingsFlag = false
        private var wifiReported = false
        var appVersion: String? = null
            private set
        private var mobileCountryCode = 0
        private var mobileNetworkCode = 0
        /**
         * Refreshed from prefs on each onNetworkChanged pass that takes the WAI branch.
         */
        private var cellId: String? = null
        var shutdownRequested = false
            private set
        private var ipv4Address: String? = null
        private var ipv6Address: String? = null
        var eucrTypeDeregister = 0
            private set
        /**
         * Set by EUCR deregister or reconfigure requests, and consumed by onSipDeRegisterSuccess.
         */
        var reRegisterPending = false

        // 0 stopped, 1 starting, 2 started, 3 registering, 4 app registered, 5 SIP registered, 6 deregistering
        var rcsState = 0

        /**
         * Local broadcast actions for a positive capability answer, a negative one, and
         * registration success. Receivers must register through LocalBroadcastManager to get them.
         */
        var remoteCapabilitiesAction = "com.intent.remote.capabilities.ACTION"
            private set
        var remoteCapabilitiesAction2 = "com.intent.remote.capabilities.ACTION_2"
            private set
        var rcsSuccessAction = "com.intent.rcs.success.ACTION"
            private set
        var simStateChangedAction = "android.intent.action.SIM_STATE_CHANGED"
            private set
        var airplaneModeAction = "android.intent.action.AIRPLANE_MODE"
            private set
        var emptyValue = ""
            private set
        var logTagMain = "JioMessagesLog1"
            private set
        var logTagSecondary = "JioMessagesLog2"
            private set
        var logTagBotInfo = "JioMessagesLogBot"
            private set
        var logTagSend = "JioMessagesLog_Send"
            private set
        var logTagDownload = "JioMessagesLog_DOWN"
            private set
        var logTagAdapter = "JioMessagesLog_Adap"
            private set
        var logTagShare = "JioMessagesLog_Share"
            private set
        var logTagRead = "JioMessagesLog_Read"
            private set
        var logTagRemote = "JioMessagesLog_REMOTE"
            private set
        // Kotlin callers read it through getLogTagBot() below, so the property's getter takes another JVM name.
        @get:JvmName("readLogTagBot")
        var logTagBot = "JioMessagesLog_Bot"
            private set
        var logTagCell = "JioMessagesLog_Cell"
            private set
        var logTagVerticalCarousel = "JioMessagesLog_Vertical_Carousel"
            private set
        var logTagTest = "JioMessagesTest"
            private set
        var logTagIncomingSms = "JioMessagesIncomingSms"
            private set
        var logTagSticker = "JioMessageSticker"
            private set
        var logTagUpdate = "JioMessagesUpdate"
            private set
        var logTagOtp = "JioMessagesLog_OTP"
            private set
        /**
         * Built from logTagMain once, when the companion initialises.
         */
        var logTagRealmMigration = logTagMain + "_REALM_MIGRATION"
            private set
        /**
         * Overwritten by startRcsSystem before each start.
         */
        private var sysLogLevel = 6
        private var sysFlag = 1
        /**
         * 5242880 bytes is 5 × 1024 × 1024, passed to the stack's start parameters.
         */
        private var maxFileSize = 5242880L
        /**
         * Empty until initializeConfigFiles finds the copied config. After that it is the files
         * directory path with a trailing slash, passed to both start and registration.
         */
        private var filesPrefix = ""
        /**
         * With the literal "release" the prefix test is false, so the prod config name is chosen.
         */
        private var configFileName = if ("release".startsWith("ott")) "juiceconfig_ott.cfg" else "juiceconfig_prod.cfg"
        private var systemConfigFileName = "juicesystemconfig.cfg"
        private var localHtmlFileName = "jiofiber.local.html"
        /**
         * Default 1 until onAppRegSuccess supplies the stack's handle; later calls use the value
         * as it stands.
         */
        var appRegHandle = 1
        /**
         * Taken in the unit that isWithinFtSizeLimit multiplies by 1000: the default 15000 allows
         * files of up to 15,000,000 bytes.
         */
        var ftMaxSize = 15000L
        /**
         * Java sees this setter as assignRcsEnabled, so it does not clash on the JVM with the
         * companion function setRcsEnabled(Boolean) further down.
         */
        @set:JvmName("assignRcsEnabled")
        var rcsEnabled = true
        /**
         * Type numbers compared against EucrType in OnEucrMsgReceived: 0 deregister, 1
         * reconfigure, 2 confirm.
         */
        var eucrTypeReconfigure = 1
            private set
        var eucrTypeConfirm = 2
            private set

        fun getSignalStrength(context: Context): SignalStrength? {
            // TelephonyManager.getSignalStrength exists from API 28; the callers here use it only
            // above P.
            return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).signalStrength
        }

        fun getDownloadsPath(context: Context): String {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        }

        fun canUseRcs(): Boolean {
            return rcsEnabled
        }

        /**
         * Removes the stack's stored configuration file from internal storage if it exists; the
         * delete result is only logged.
         */
        fun deleteRcsConfigFile(context: Context) {
            val path = context.filesDir.absolutePath + "/FixedVoiceCcsXML.dat"
            logTagMain
            "Delete RcsConfig file:$path"
            val file = File(path)
            if (file.exists()) {
                logTagMain
                val delete = file.delete()
                logTagMain
                "config xml path delete status : $delete"
            }
        }

        /**
         * Fills the companion transfer and chatbot fields from the stored row, so they are
         * available before a SIP registration this process. Nothing changes when no row exists.
         */
        fun restoreRcsConfiguration() {
            val config = RcsConfigRepository.getRcsConfig()
            logTagMain
            "rcsConfiguration ${config?.getFtHttpCsUri()}, ${config?.getFtHttpUser()}, ${config?.getFtHttpPassword()}"
            if (config != null) {
                ftHttpPassword = config.getFtHttpPassword()
                ftHttpUser = config.getFtHttpUser()
                ftHttpCsUri = config.getFtHttpCsUri()
                ftMaxSize = config.getFtMaxSize()
                updateConfigFlag(config.isRegistered())
                chatbotDirectory = config.getChatbotDirectory()
                rcsUsername = config.getUsername()
                rcsPassword = config.getPassword()
            }
        }

        fun isAirplaneModeEnabled(context: Context): Boolean {
            // Reads Settings.Global directly, so unlike isAirplaneModeOn it assumes API 17 or
            // later.
            return Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) != 0
        }

        /**
         * Weak means: not SIP registered, and either airplane mode is on, or on API 29+ with MCC
         * 405 some cell level is 0 or 1. For example, levels [3, 1] give true. An operator string
         * shorter than three characters throws in substring, is caught, and gives false.
         */
        fun isSignalWeak(context: Context): Boolean {
            if (isSipRegistered()) {
                return false
            }
            if (isAirplaneModeEnabled(context)) {
                return true
            }
            try {
                val simOperator: String? = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator
                if (simOperator != null) {
                    val mcc = simOperator.substring(0, 3).toInt()
                    logTagMain
                    "Signal mcc: $mcc"
                    if (mcc == 405 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        val cellSignalStrengths: List<CellSignalStrength>? = getSignalStrength(context)?.cellSignalStrengths
                        if (cellSignalStrengths != null) {
                            for (strength in cellSignalStrengths) {
                                logTagMain
                                "Signal Level: ${strength.level}"
                                if (strength.level == 1 || strength.level == 0) {
                                    return true
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                logTagMain
                "Crashed: ${e.message}"
            }
            return false
        }

        fun isNetworkAvailable(context: Context): Boolean {
            // A connection reported by NetworkStatus still counts as unavailable while airplane
            // mode is on.
            val available: Boolean = NetworkStatus.getInstance().networkAvailable
            return available && !isAirplaneModeEnabled(context)
        }

        fun isSipRegistered(): Boolean {
            return sipRegistered
        }

        fun isRegistered(): Boolean {
            // True only at state 5. sipRegistered can disagree, since setRcsRegistered writes it
            // independently.
            return rcsState == 5
        }

        fun hasSim(context: Context): Boolean {
            return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState != TelephonyManager.SIM_STATE_ABSENT
        }

        fun isOnWifi(): Boolean {
            // Uses the application context, so it works without an instance. Below API 23 it falls
            // back to the older NetworkInfo type check, which also requires a connected network.
            val manager = JioMessageApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return false
                }
            } else {
                val activeNetworkInfo: NetworkInfo? = manager.activeNetworkInfo
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected || activeNetworkInfo.type != ConnectivityManager.TYPE_WIFI) {
                    return false
                }
            }
            return true
        }

        fun currentFtHttpCsUri(): String? {
            return ftHttpCsUri
        }

        fun currentFtHttpPassword(): String? {
            return ftHttpPassword
        }

        fun currentFtHttpUser(): String? {
            return ftHttpUser
        }

        fun updateDisplayNotification(enabled: Boolean) {
            // Static form of setDisplayNotification for callers without an instance; it uses the
            // same handle and rcsEnabled check.
            try {
                if (canUseRcs()) {
                    JuiceInterface.getInstance().JuiceSetDisplayNotification(appRegHandle, enabled)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Without READ_PHONE_STATE it returns an empty string. On API 24 or later it makes two
         * passes over active subscriptions: first only the default data subscription with an IMSI
         * starting "405", then any subscription starting "405". If neither matches, or below API
         * 24, it falls back to the plain subscriberId or an empty string.
         */
        fun getImsi(context: Context): String {
            if (context.packageManager.checkPermission("android.permission.READ_PHONE_STATE", context.packageName) == PackageManager.PERMISSION_GRANTED) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    val activeSubscriptionInfoList: List<SubscriptionInfo>? = subscriptionManager.activeSubscriptionInfoList
                    // Prefers the Jio SIM that is also the default data subscription.
                    if (activeSubscriptionInfoList != null && !activeSubscriptionInfoList.isEmpty()) {
                        for (info in activeSubscriptionInfoList) {
                            logTagMain
                            "getIMSI  : getting for slot - ${info.simSlotIndex}"
                            val subscriptionId = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(info.simSlotIndex).subscriptionId
                            val subscriberId: String? = telephonyManager.createForSubscriptionId(subscriptionId).subscriberId
                            val defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId()
                            logTagMain
                            "Data : $defaultDataSubscriptionId, $subscriptionId"
                            if (defaultDataSubscriptionId == subscriptionId) {
                                logTagMain
                                "getIMSI - SubsD1 : $subscriberId"
                                val firstDigits = subscriberId?.substring(0, 3)?.trim()
                                logTagMain
                                "first 3 digits  : $firstDigits"
                                if (firstDigits != null && firstDigits == "405") {
                                    return subscriberId!!
                                }
                            }
                        }
                    }
                    // Second pass: any active SIM whose IMSI starts with "405", regardless of
                    // which one carries data.
                    logTagMain
                    if (activeSubscriptionInfoList != null && !activeSubscriptionInfoList.isEmpty()) {
                        for (info in activeSubscriptionInfoList) {
                            logTagMain
                            "getIMSI  : gettting for slot - ${info.simSlotIndex}"
                            val subscriberId: String? = telephonyManager.createForSubscriptionId(
                                subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(info.simSlotIndex).subscriptionId
                            ).subscriberId
                            logTagMain
                            "getIMSI - SubsD1 : $subscriberId"
                            val firstDigits = subscriberId?.substring(0, 3)?.trim()
                            logTagMain
                            "first 3 digits  : $firstDigits"
                            if (firstDigits != null && firstDigits == "405") {
                                return subscriberId!!
                            }
                        }
                    }
                }
                // subscriberId can throw SecurityException on newer Android releases even with
                // READ_PHONE_STATE; that case yields an empty string, as a null does.
                val subscriberId: String = try { telephonyManager.subscriberId ?: "" } catch (e: SecurityException) { "" }
                return subscriberId
            }
            return ""
        }

        /**
         * Reads line1Number of the default data SIM only when the permission manager reports phone
         * support and number permission. One leading "+" is stripped, so "+123456" becomes
         * "123456"; the result is empty when the number is unavailable.
         */
        fun getMsisdn(context: Context, permissionManager: PermissionManager): String {
            val line1Number: String
            if (permissionManager.hasPhone() && permissionManager.hasPhoneNumberPermission()) {
                var manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    manager = manager.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
                }
                line1Number = manager.line1Number ?: ""
            } else {
                line1Number = ""
            }
            logTagMain
            "getMSISDN : ${line1Number.removePrefix("+")}"
            return line1Number.removePrefix("+")
        }

        fun hasUsableSignal(context: Context): Boolean {
            try {
                // Answers false at once while SIP registered or in airplane mode. A registered
                // client therefore gets false here and also false from isSignalWeak.
                if (isSipRegistered() || isAirplaneModeEnabled(context)) {
                    return false
                }
                val simOperator: String? = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator
                // Requires more than three characters, so a three-character operator skips the
                // level check and returns true. Any exception also ends in true.
                if (simOperator != null && simOperator.length > 3) {
                    val mcc = simOperator.substring(0, 3).toInt()
                    logTagMain
                    "Signal mcc: $mcc"
                    if (mcc == 405 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        val cellSignalStrengths: List<CellSignalStrength>? = getSignalStrength(context)?.cellSignalStrengths
                        if (cellSignalStrengths != null) {
                            for (strength in cellSignalStrengths) {
                                logTagMain
                                "Signal Level: ${strength.level}"
                                if (strength.level == 1 || strength.level == 0) {
                                    return false
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                logTagMain
                "Crashed: ${e.message}"
            }
            return true
        }

        // Accepts the value without keeping it.
        fun updateConfigFlag(enabled: Boolean) {}

        fun isWithinFtSizeLimit(path: String): Boolean {
            try {
                // Compares the file's byte length with ftMaxSize × 1000. An ftMaxSize of 0 or less
                // gives a limit of 0, so only empty files pass, and File.length is 0 for a missing
                // file.
                if (File(path).length() <= (if (ftMaxSize > 0L) 1000 * ftMaxSize else 0L)) {
                    return true
                }
            } catch (e: Exception) {
            }
            return false
        }
            // The names the rest of the app reads the tags, state and session by. The tag getters
        // stand where log calls were: each returns its tag and logs nothing.
        @JvmField val TAG = logTagMain
        @JvmField val tag = logTagMain
        @JvmField val logTag = logTagMain
        @JvmField val receiveTag = logTagIncomingSms
        @JvmField val threadTag = logTagIncomingSms
        @JvmField val webTag = logTagMain
        @JvmField val JOB_TAG = logTagMain
        @JvmField val WORKER_TAG = logTagMain
        @JvmField val OTP_TAG = logTagOtp
        @JvmField val logDebug = logTagMain
        @JvmField val logInfo = logTagMain
        /**
         * Gates logInfo and logDebug; error logs regardless.
         */
        @JvmField var logEnabled = false
        @JvmField var m_bRcsRegPending = false
        /**
         * Both fields hold the companion object itself.
         */
        @JvmField val COMPANION = this
        @JvmField val INSTANCE = this
        /**
         * Written by each constructor; null until the first manager is built.
         */
        @JvmField var instance: RcsRegistrationManager? = null
        @JvmField val incomingSmsAction = "com.intent.rcs.incoming.sms.ACTION"
        @JvmField val registrationPendingAction = "com.intent.rcs.registration.pending.ACTION"
        // The app registration handle, as the capability query reads it.
        val ACTION_PROV_STATUS: Int
            get() = appRegHandle
        // Set by the pcap toggle of the inbox menu while a capture runs.
        private var pcapRunning = false

        fun getInstance(): RcsRegistrationManager? = instance

        fun getLogTag(): String = logTagMain
        fun logTag(): String = logTagMain
        fun getTag(): String = logTagMain
        fun getDebugTag(): String = logTagMain
        fun debugTag(): String = logTagMain
        fun errorTag(): String = logTagMain
        fun getWaiLogTag(): String = logTagCell
        fun getBotTag(): String = logTagBot
        fun getLogTagBot(): String = logTagBot
        fun getBotStoreLogTag(): String = logTagBot
        fun getCarouselTag(): String = logTagVerticalCarousel
        fun getWorkerLogTag(): String = logTagMain
        fun getSyncLogTag(): String = logTagMain
        fun getTextTag(): String = logTagSend
        fun getUpgradeTag(): String = logTagUpdate
        fun getOtpTag(): String = logTagOtp
        fun logOtp(): String = logTagOtp
        fun getLogger(): String = logTagMain
        fun ensureInitialized(): String = logTagIncomingSms
        fun log(): String = logTagMain
        fun logDetail(): String = logTagSend
        fun logWarning(): String = logTagMain
        fun logError(): String = logTagMain
        fun logVerbose(): String = logTagMain
        /**
         * Logs only when logEnabled is true and a message is given, and always returns the main
         * tag, so a call without arguments works as a plain tag getter.
         */
        fun logInfo(message: String? = null): String {
            if (logEnabled && message != null) Log.i(logTagMain, message)
            return logTagMain
        }
        fun logDebug(message: String? = null): String {
            if (logEnabled && message != null) Log.d(logTagMain, message)
            return logTagMain
        }
        /**
         * Always logs at error level; the message lambda runs on every call.
         */
        fun error(message: () -> String) {
            Log.e(logTagMain, message())
        }

        /**
         * All five return the raw rcsState number from 0 to 6, not a mapped value.
         */
        fun getState(): Int = rcsState
        fun currentState(): Int = rcsState
        fun getClientState(): Int = rcsState
        fun getRegistrationState(): Int = rcsState
        fun getConfiguredState(): Int = rcsState
        fun isRcsRegistered(): Boolean = isRegistered()

        /**
         * Return appRegHandle, which is 1 until an app registration succeeds.
         */
        fun getSessionId(): Int = appRegHandle
        fun sessionId(): Int = appRegHandle
        fun getJuiceId(): Int = appRegHandle
        // The session handle stays with the stack; nothing is held here to release.
        fun releaseSession() {}
        /**
         * These answer with rcsEnabled alone, whatever the registration state.
         */
        fun isJuiceConnected(): Boolean = canUseRcs()
        fun isAttachmentAllowed(): Boolean = canUseRcs()
        fun isUceEnabled(): Boolean = canUseRcs()

        // True while RCS may run; the application schedules its background work only then.
        fun hasRcsBlocked(): Boolean = rcsEnabled
        /**
         * Writes only sipRegistered; rcsState, and so isRegistered, stays as it was.
         */
        fun setRcsRegistered(registered: Boolean) { sipRegistered = registered }
        fun isNetworkReady(): Boolean = rcsEnabled
        fun isNetworkReadyCompanion(): Boolean = rcsEnabled
        fun isNetworkFlagSet(): Boolean = rcsEnabled
        var isRcsEnabled: Boolean
            get() = rcsEnabled
            /**
             * Renamed on the JVM for the same reason as rcsEnabled's setter:
             * setRcsEnabled(Boolean) already exists as a companion function.
             */
            @JvmName("writeRcsEnabled") set(value) { rcsEnabled = value }
        fun setRcsEnabled(enabled: Boolean) { rcsEnabled = enabled }
        fun setRcsFlag(enabled: Boolean) { rcsEnabled = enabled }
        /**
         * This pair reads and writes the capture flag pcapRunning; rcsEnabled is not touched.
         */
        fun isNetworkFlagSetCompanion(): Boolean = pcapRunning
        fun setNetworkFlag(running: Boolean) { pcapRunning = running }

        /**
         * Aliases that forward to the helpers above without changing their behaviour.
         */
        fun isNetworkAvailableNoAirplane(context: Context): Boolean = isNetworkAvailable(context)
        fun isSignalEligible(context: Context): Boolean = hasUsableSignal(context)
        fun isSimPresent(context: Context): Boolean = hasSim(context)
        fun isWifiCallingEnabled(): Boolean = isOnWifi()
        fun getDownloadDirectory(context: Context): String = getDownloadsPath(context)
        fun getFileTransferUrl(): String? = currentFtHttpCsUri()
        fun getUsername(): String? = currentFtHttpUser()
        fun getPassword(): String? = currentFtHttpPassword()
        /**
         * The chatbot username from the last SIP registration or restore, or empty when none is
         * set.
         */
        fun getOwnNumber(): String = rcsUsername ?: ""

        /**
         * Both capability getters return the positive action; capabilityStatusAction returns the
         * negative one.
         */
        fun remoteCapabilitiesAction(): String = remoteCapabilitiesAction
        fun capabilityStatusAction(): String = remoteCapabilitiesAction2
        fun getCapabilityAction(): String = remoteCapabilitiesAction
        // The contact picker's capability answers: the contact is an RCS user, or is not
        fun registeredAction(): String = remoteCapabilitiesAction
        /**
         * The negative answer uses its own action, so receivers of the positive action never see
         * it.
         */
        fun notRegisteredAction(): String = remoteCapabilitiesAction2

        // A cancelled cell-id job needs no further step here.
        fun onCellIdJobCancelled(): String = logTagCell

    }
}
