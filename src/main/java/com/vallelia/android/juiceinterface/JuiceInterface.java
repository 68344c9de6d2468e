/*
 * Exposes the client's request API as one eagerly created singleton. Each public method unpacks
 * its arguments or parameter object and forwards them to the matching request on
 * JuiceInterfaceImpl.getInstance(). It then returns that request's result passed through
 * JuiceStatus.getJicStatus. Callback listeners live in static fields shared by the whole process:
 * JuiceSystemStart stores the system-event listener, JuiceRegisterApp stores the other four, and
 * the static getters and setters read or replace them. Each kind holds one listener, so the latest
 * assignment applies to every appId.
 */
package com.vallelia.android.juiceinterface;

import android.net.ConnectivityManager;

import java.util.Vector;

public class JuiceInterface {
    private static final String TAG = JuiceInterface.class.getSimpleName();
    /**
     * Created when the class loads; the private constructor keeps this the only instance, and
     * getInstance returns it.
     */
    private static final JuiceInterface ourInstance = new JuiceInterface();

    /**
     * These slots are public and static, so every caller shares them and can overwrite them
     * directly. Each holds one listener, not one per appId, and stays null until something assigns
     * it.
     */
    public static JuiceAppRegListener appRegListnr = null;
    public static JuiceCallSessionListener callSessionListnr = null;
    public static JuiceSystemEventListener sysEvtListnr = null;
    public static JuiceMediaListener mediaListnr = null;
    public static JuiceRcsEventListener rcsEvtListnr = null;



    private JuiceInterface() {
    }


    /**
     * Replaces only the RCS listener; the other slots keep whatever JuiceRegisterApp or the other
     * setters stored.
     */
    public static void SetRcsEventtListener(JuiceRcsEventListener listner) {
        rcsEvtListnr = listner;
    }

    public static JuiceRcsEventListener getRcsEvtListnr() {
        return rcsEvtListnr;
    }
    /**
     * Both arguments are ignored: the listener JuiceRegisterApp stored last is returned for any
     * appid and callID, or null before any registration.
     */
    public static JuiceAppRegListener getAppRegListener(int appid, String callID)
    {
        return appRegListnr;
    }
    /**
     * As in getAppRegListener, the arguments do not select a listener; the one shared call-session
     * listener is returned.
     */
    public static JuiceCallSessionListener getCallSessionListener(int appid, String callID)
    {
        return callSessionListnr;
    }
    public static JuiceInterface getInstance() {
        return ourInstance;
    }
    public static JuiceSystemEventListener getSysEvtListnr() {
        return sysEvtListnr;
    }
    public static JuiceMediaListener getMediaListener()
    {
        return mediaListnr;
    }
    /**
     * Overwrites the media listener stored by JuiceRegisterApp, so the new one applies to all
     * registered apps.
     */
    public static void setMediaListener( JuiceMediaListener listner) {
        mediaListnr = listner;
    }
    /**
     * Like every request wrapper in this class, it checks no argument, so null strings reach the
     * impl call unchanged, and it returns the impl result mapped by JuiceStatus.getJicStatus.
     */
    public int Juice1To1MarkFileAsRead(int appId, String MsgId, String fileId, String contactId) {

        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1MarkFileAsReadReq(appId, MsgId, fileId, contactId));

    }

    public int Juice1To1MarkMessageAsRead(int appId, String sContactId, String sMsgId, String sReportTo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1MarkMessageAsReadReq(appId, sContactId, sMsgId, sReportTo));

    }

    public int Juice1To1MessageRevokeReq(int appId, String contactId, String messageId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Jic1To1MessageRevokeReq(appId, contactId, messageId));

    }

    public int Juice1To1SendDeliveryReport(int appId, String sContactId, String sMsgId, String sNotfyTo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1SendDeliveryReportReq(appId, sContactId, sMsgId, sNotfyTo));

    }

    public int Juice1To1SendGeoLocationInfo(int appId, String sContactId, String sMsgId, LocationInfo geoLocInfo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1SendGeoLocationInfoReq(appId, sContactId, sMsgId, geoLocInfo));

    }

    public int Juice1To1SendMessage(int appId, String sContactId, String sMsgId, String sNotfyTo, String sMsgData) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1SendMessageReq(appId, sContactId, sMsgId, sNotfyTo, sMsgData));

    }

    public int Juice1To1SetComposingStatus(int appId, String sContactId, Boolean bSndReq) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1SetComposingStatusReq(appId, sContactId, bSndReq));

    }

    public int Juice1To1TransferFile(int appId, String contactId, String filePath, String fileName, String messageId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().Juice1To1TransferFileReq(appId, contactId, filePath, fileName, messageId));

    }

    public int JuiceAcceptIncoming1To1ChatSession(int appId, String contactID) {

        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAcceptIncoming1To1ChatSessionReq(appId, contactID));

    }

    public int JuiceAcceptIncomingGroupChatSession(int appId, String convID) {

        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAcceptIncomingGroupChatSessionReq(appId, convID));

    }

    public int JuiceAcceptIncomingSharedMapSession(int appId, String contactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAcceptIncomingSharedMapSessionReq(appId, contactId));

    }

    public int JuiceAcceptIncomingSharedSketchSession(int appId, String contactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAcceptIncomingSharedSketchSessionReq(appId, contactId));

    }

    /**
     * callTobeModified is forwarded as a plain int with no range check here; JuiceModifyCall
     * passes its value the same way.
     */
    public int JuiceAcceptModifyCall(int appId, long callId, int callTobeModified) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAcceptModifyCallReq(appId, callId, callTobeModified));

    }

    public int JuiceAddParticipant(int appId, long callId, long dialledCallId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAddParticipantReq(appId, callId, dialledCallId));


    }

    /**
     * Only the feature type and the custom SIP headers are read from params, and params must be
     * non-null because its getters run before the request.
     */
    public int JuiceAnswerCall(int appId, long callId, AnswerCallParams params) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAnswerCallRequest(appId, callId, params.getVVFtrType(), params.getvCustomSipHeaders()));

    }

    public int JuiceConfigDeWhitelist(int appId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceConfigDeWhitelistRequest(appId));

    }

    public int JuiceConfigOtpToWhitelist(int appId, String pwd) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceOtpToWhitelistRequest(appId, pwd));

    }

    public int JuiceConfigWhitelist(int appId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceConfigWhitelistRequest(appId));

    }

    public int JuiceContinueCall(int appId, long callId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceContinueCallRequest(appId, callId));

    }

    public int JuiceDeRegisterApp(int appId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAppDeregiRequest(appId));

    }

    public int JuiceDisablercsService(int appId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceDisablercsServiceReq(appId));

    }

    public int JuiceEndCallComposerSession(int appId, String contactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceEndCallComposerSessionReq(appId, contactId));

    }

    public int JuiceEndSharedMapSession(int appId, String contactId, String sharedMapID) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceEndSharedMapSessionReq(appId, contactId, sharedMapID));

    }

    public int JuiceEndSharedSketchSession(int appId, String contactId, String sharedSketchID) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceEndSharedSketchSessionReq(appId, contactId, sharedSketchID));

    }

    /**
     * A null callId is replaced by an empty string so the impl call never receives null for it;
     * cotactId gets no such substitution. For example, (1, contact, null) is sent as (1, contact,
     * empty string).
     */
    public int JuiceGetRemoteCapabilities(int appId, String cotactId, String callId) {
        if( callId == null)
        callId = "";
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGetRemoteCapabilitiesReq(appId, cotactId, callId));

    }

    /**
     * The Vector is passed by reference without being copied in this method, so later changes by
     * the caller are visible to anything downstream that keeps it.
     */
    public int JuiceGroupAddParticipants(int appId, String sGroupId, String sIdentity, String sMsgId, Vector<String> vMsisdnsToAdd) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupAddParticipants(appId, sGroupId, sIdentity, sMsgId, vMsisdnsToAdd));

    }

    public int JuiceGroupCreateChat(int appId, Vector<String> vMsisdns, String sSubject, String sMsgId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupCreateChat(appId, vMsisdns, sSubject, sMsgId));

    }

    public int JuiceGroupExitChat(int appId, String sGroupId, String sIdentity, String sMsgId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupExitChat(appId, sGroupId, sIdentity, sMsgId));

    }

    public int JuiceGroupMarkFileAsRead(int appId, String sConvId, String sMsgId, String sFileId, String sFileName, String sNotifyTo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupMarkFileAsRead(appId, sConvId, sMsgId, sFileId, sFileName, sNotifyTo));

    }

    public int JuiceGroupMarkMessageAsRead(int appId, String sContactId, String sParticipantId, String sMsgId, String replyTo, String sNotifyTo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupMarkMessageAsRead(appId, sContactId, sParticipantId, sMsgId, replyTo, sNotifyTo));

    }

    public int JuiceGroupSendDeliveryReport(int appId, String sGroupId, String sMsgId, String sNotifyTo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupSendDeliveryReportReq(appId, sGroupId, sMsgId, sNotifyTo));

    }

    public int JuiceGroupSendGeoLocationInfo(int appId, String sConvId, String sPId, String sMsgId, String sNotifyTo, LocationInfo geoLocInfo) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupSendGeoLocationInfoReq(appId, sConvId, sPId, sMsgId, sNotifyTo, geoLocInfo));


    }

    public int JuiceGroupSendMessage(int appId, String sGroupId, String sIdentity, String sNotifyTo, String sMsgId, String sMsgData) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupSendMessage(appId, sGroupId, sIdentity, sNotifyTo, sMsgId, sMsgData));


    }

    public int JuiceGroupSetComposingStatus(int appId, String sGroupId, String sMsgId, String sNotifyTo, Boolean bSndReq) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupSetComposingStatus(appId, sGroupId, sMsgId, sNotifyTo, bSndReq));

    }

    public int JuiceGroupTransferFile(int appId, String sConvId, String sPId, String sNotfyTo, String sMsgId, String sMsgData) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceGroupTransferFile(appId, sConvId, sPId, sNotfyTo, sMsgId, sMsgData));

    }

    public int JuiceHoldCall(int appId, long callId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceHoldCallReq(appId, callId));

    }

    /**
     * The arguments are taken from params in the positional order JuiceMakeCallRequest receives
     * them; reordering these getters changes which value lands in which slot. params must be
     * non-null.
     */
    public int JuiceMakeCall(int appId, MakeCallParams params) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceMakeCallRequest(appId, params.getMakeCallDestinationUriInfo(), params.getLocalPreferredIdentity(),
                params.getbAnnonymity(), params.getVvmEnbCallType(), params.getVVFtrType(), params.getvCustomSipHeaders(), params.getSessionHandle()));
        }

    public int JuiceMakeConfCall(int appId, long heldCallId, long activeCallId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceMakeConfCallReq(appId, heldCallId, activeCallId));

    }

    public int JuiceMarkComposerPictureAsRead(int appId, String contactId, String sharedPictureId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceMarkComposerPictureAsReadReq(appId, contactId, sharedPictureId));

    }

    public int JuiceModifyCall(int appId, long callId, int callTobeModified) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceModifyCallReq(appId, callId, callTobeModified));

    }

    public int JuicePostCallSendFile(int appId, String sContactId, String filePath) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuicePostCallSendFileReq(appId, sContactId, filePath));

    }

    public int JuicePostCallSendNote(int appId, String sContactId, String postCallNote) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuicePostCallSendNoteReq( appId, sContactId, postCallNote));

    }

    public int JuiceRegisterApp(String appName, JuiceAppRegListener appRegLstnr, AppRegParams appRegParams,
                                JuiceCallSessionListener callSessLstnr, JuiceMediaListener mediaLstnr,
                                JuiceRcsEventListener rcsEventlstnr) {
        // The listeners are stored before the request is built. They are therefore replaced even
        // if appRegParams is null and the getter chain below throws, or the request fails.
        // sysEvtListnr is left as JuiceSystemStart set it.
        appRegListnr = appRegLstnr;
        callSessionListnr = callSessLstnr;
        mediaListnr = mediaLstnr;
        rcsEvtListnr = rcsEventlstnr;


        // Order matters: config path, config file name, both local addresses, then nine values
        // read through getAppConfigParams(), which is called once per field. Unlike the other
        // requests, no appId is passed in.
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAppRegiRequest(appName, appRegParams.getConfigFilePath(), appRegParams.getConfigFileName(),
                appRegParams.getLocalIpv4(), appRegParams.getLocalIpv6(), appRegParams.getAppConfigParams().getuniqueDevId(),
                appRegParams.getAppConfigParams().getAlias(), appRegParams.getAppConfigParams().getMsisdn(), appRegParams.getAppConfigParams().getImsi(),
                appRegParams.getAppConfigParams().getFqdn(), appRegParams.getAppConfigParams().getdeviceVersion(),
                appRegParams.getAppConfigParams().getdeviceModelName(),
                appRegParams.getAppConfigParams().getDeviceVendor(),
                appRegParams.getAppConfigParams().getPlayStoreVersion()));
    }

    /**
     * Status code, reason and custom SIP headers come from params, which must be non-null.
     */
    public int JuiceRejectCall(int appId, long callId, RejectCallParams params) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceRejectCallRequest(appId, callId, params.getiStatusCode(), params.getsReason(), params.getvCustomSipHeaders()));

    }

    public int JuiceRejectIncoming1To1ChatSession(int appId, String contactID) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceRejectIncoming1To1ChatSessionReq(appId, contactID));

    }

    public int JuiceRejectIncomingGroupChatSession(int appId, String convID) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceRejectIncomingGroupChatSessionReq(appId, convID));

    }

    public int JuiceRejectIncomingSharedMapSession(int appId, String contactID) {


        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceRejectIncomingSharedMapSessionReq(appId, contactID));

    }

    public int JuiceRejectIncomingSharedSketchSession(int appId, String contactID) {


        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceRejectIncomingSharedSketchSessionReq(appId, contactID));

    }

    public int JuiceRemoveParticipant(int appId, long callId, JioImsUri urisToBeRemoved) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceRemoveParticipantReq(appId, callId, urisToBeRemoved));

    }

    public int JuiceResumeCall(int appId, long callId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceResumeCallReq(appId, callId));

    }

    public int JuiceSendBotResponse(int appId, String sourceMsgId, String sharedDataToBot, String destUri) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSendBotResponseReq(appId, sourceMsgId, sharedDataToBot, destUri));


    }

    public int JuiceSendCallComopserInfo(int appId, String contactId, String contactAddress, boolean bdisplay, LocationInfo coordinates, String message) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSendCallComopserInfoReq(appId, contactId, contactAddress, bdisplay, coordinates, message));


    }

    public int JuiceSendCallComposerPicture(int appId, String contactId, String filepath, String messageId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSendCallComposerPictureReq(appId, contactId, filepath, messageId));

    }

    /**
     * The DTMF key char becomes a one-character String, so key '5' is sent as "5" together with
     * the reserved value.
     */
    public int JuiceSendDtmf(int appId, long callId, DtmfKeyParams params) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSendDtmfReq(appId, callId, Character.toString(params.getmDtmfKey()), params.getmReserved()));


    }

    /**
     * Takes no appId; the cell ID string is forwarded unchanged.
     */
    public int JuiceSetCellId(String cellId) {

        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSetCellIdReq(cellId));

    }

    public int JuiceSetDisplayNotification(int appId, boolean bEnableDisplayNotfy) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSetDisplayNotificationReq(appId, bEnableDisplayNotfy));

    }

    public int JuiceShareClientDataToBot(int appId, String sDataPath, String eventInfo, String sharedContactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceShareClientDataToBotReq( appId, sDataPath, eventInfo, sharedContactId));

    }

    public int JuiceSharedMapSessionSendData(int appId, String callId, String dataToBeSent) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSharedMapSessionSendDataReq(appId, callId, dataToBeSent));

    }

    public int JuiceSharedSketchSessionSendData(int appId, String callId, String dataToBesent) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSharedSketchSessionSendDataReq(appId, callId, dataToBesent));

    }

    /**
     * The impl result is discarded, and this method returns 0 whatever the deregistration request
     * does.
     */
    public int JuiceSipDeRegister(int appId) {
        JuiceInterfaceImpl.getInstance().JuiceSipDeRegiRequest(appId);
        return 0;
    }

    public int JuiceSipRegister(int appId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSipRegiRequest(appId));

    }

    public int JuiceStartCallComposerSession(int appId, String contactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceStartCallComposerSessionReq(appId, contactId));

    }

    /**
     * Packet capture start and stop take only an interface name, with no appId.
     */
    public int JuiceStartPcap(String interfaceName) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceStartPcapRequest(interfaceName));

    }

    public int JuiceStartSharedMapSession(int appId, String contactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceStartSharedMapSessionReq(appId, contactId));

    }

    public int JuiceStartSharedSketchSession(int appId, String contactId) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceStartSharedSketchSessionReq(appId, contactId));

    }

    public int JuiceStopPcap(String interfaceName) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceStopPcapRequest(interfaceName));

    }

    /**
     * The listener is stored before the request, so it is in place even if sysStartParams is null
     * and the getter calls below throw.
     */
    public int JuiceSystemStart(JuiceSystemEventListener sysStatusLstnr, SysStartParams sysStartParams, ConnectivityManager connMgr) {

        sysEvtListnr = sysStatusLstnr;


        // The log settings and the root directory path are read from sysStartParams in the order
        // JuiceSysStartRequest takes them; connMgr is passed through untouched.
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSysStartRequest(sysStartParams.getLogType(),
                sysStartParams.getLogLevel(), sysStartParams.getBuildType(),
                sysStartParams.getLogFileName(),
                sysStartParams.getLogFilePath(),
                sysStartParams.getLogFileSize(), sysStartParams.getJuiceRootDirPath(), connMgr));

    }

    /**
     * sysStopParams must be non-null, and only its stop reason is sent. No listener slot is
     * cleared here, so listeners stay set after a stop.
     */
    public int JuiceSystemStop(SysStopParams sysStopParams) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSysStopRequest(sysStopParams.getStopReason()));

    }

    /**
     * Only the reason and the custom SIP headers are read from params, which must be non-null.
     */
    public int JuiceTerminateCall(int appId, long callId, TerminateCallParams params) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceTerminateCallRequest( appId, callId, params.getsReason(), params.getvCustomSipHeaders()));

    }


    /**
     * Addressed by sessionId rather than appId and callId; the byte array is handed on without
     * being copied in this method.
     */
    public int sendAudioData(int sessionId, byte[] audio) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().sendAudioData(sessionId, audio));

    }


    /**
     * Sends with a null extension argument, which is the only difference from sendVideoDataExt.
     */
    public int sendVideoData(int sessionId, byte[] video) {
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().sendVideoData( sessionId, video, null));

    }
    /**
     * A null ExtInfo throws NullPointerException at the field read before any data is sent; use
     * sendVideoData for frames without extension info.
     */
    public int sendVideoDataExt(int sessionId, byte[] video, ExtensionInfo ExtInfo) {
        CVOInfo mCVOInfo = ExtInfo.mCVOInfo;
        return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().sendVideoData( sessionId, video, ExtInfo));

    }
}
