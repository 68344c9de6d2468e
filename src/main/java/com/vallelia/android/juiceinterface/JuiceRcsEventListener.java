/*
 * Declares the callbacks through which request results and incoming RCS events are reported back
 * to the app. The object passed to JuiceInterface.JuiceRegisterApp or SetRcsEventtListener is the
 * single instance JuiceInterface keeps and returns from getRcsEvtListnr. That one object therefore
 * receives events for every appId. Except for the two generic result callbacks, each method takes
 * the appId as its first argument, which an implementation can use to tell registered apps apart.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public interface JuiceRcsEventListener {

    /**
     * These two take only a status message and no appId, so any app or request identity has to
     * come from RcsStatusMessage itself.
     */
    void OnRequestFailure(RcsStatusMessage statusInfo);

    void OnRequestSuccess(RcsStatusMessage statusInfo);


    /**
     * isTyping is a boxed Boolean, so an implementation that unboxes it must allow for null, which
     * would throw NullPointerException.
     */
    void On1To1ComposingEvent(int appId, String contactId, Boolean isTyping);


    void On1To1GeoLocationInfoRecieved(int appId, String contactId, String chatId, LocationInfo locationInfo, String message, boolean isDeliveryReport);

    void On1To1MessageDeliveryStatus(int appId, String contactId, String chatId, ImDeliveryStatus deliveryStatus);

    void On1To1NewMessageRecieved(int appId, String contactId, String sContentType, String sMsgId, String sMessage, String sDateTime, boolean bDisplayNotfication);

    void OnGroupSessionIncoming(int appId, String groupId, String sMsgId, String sMsgContent, String sContentType);

    void onGroupNewMessageRecieved(int appId, String sConvId, String sMsgId, String sMsgContent, String sContentType);

    void OnGroupSessionConnected(int appId, String groupId, String participantId, String sessionId);

    void OnGroupSessionCreateFailed(int appId, String groupId, GroupReason failureReason, String sMsgId);

    void OnGroupSessionDisConnected(int appId, String groupId, GroupReason disconnectReason, String disconnectingId);

    void OnGroupParticipantUpdate(int appId, String groupId, ParticipantsUpdate participantsUpadte);

    void OnBotMessageRecieved(int appId, String contactId, String srcMessageId, String botMessageId, Vector<RichMessage> vRichMessage);

    /**
     * bDeliveryStatus is also a boxed Boolean and needs the same null care as isTyping in
     * On1To1ComposingEvent.
     */
    void onGroupComposingEvent(int appId, String groupId, Boolean bDeliveryStatus, String participantId);

    void OnGroupGeoLocationInfoRecieved(int appId, String groupId, String chatId, LocationInfo gdLocationInfo, String chatSessionId);

    void OnGroupMessageDeliveryStatus(int appId, String groupId, String chatId, ImDeliveryStatus deliveryStatus, String participantId);

    void On1to1ChatSessionRecieved(int appId, String sContactAddress);

    void OnGroupChatSessionRecieved(int appId, String sContactAddress);

    void On1To1FTDeliveryStatus(int appId, String contactId, String chatId, ImDeliveryStatus deliveryStatus);

    void OnGroupFTDeliveryStatus(int appId, String contactId, String chatId, ImDeliveryStatus deliveryStatus, String message);

    void On1To1NewFileRecieved(int appId, String contactId, String chatId, FtInfo fileTransferInfo, String message, boolean isDeliveryReport);

    void OnGroupNewFileRecieved(int appId, String contactId, String chatId, FtInfo fileTransferInfo, String message);

    void OnEucrMsgReceived(int appId, EucrType decisionType, String messageId, EucrInfo euclrFileData);

    void onIncomingComposerSession(int appId, String callId);

    void onComposerSessionEstablished(int appId, String callId);

    void onComposerSessionTerminated(int appId, String callId);

    void onComposerInfoRecieved(int appId, String contactId, CallComposerInfo call_composer_info);

    void onComposerPictureDeliveryNotification(int appId, String contactId, String messageId, ImDeliveryStatus deliverNotify);

    void onComposerPictureRecieved(int appId, String sContactId, String messageId, FtInfo cComposerPicture);

    void onSharedMapSessionIncoming(int appId, String sContactId);

    void onSharedMapSessionEstablished(int appId, String sContactId);

    void onSharedMapSessionTerminated(int appId, String sContactId);

    void onSharedMapSessionDataRecieved(int appId, String sContactId, String mapUrl);

    void onSharedSketchSessionIncoming(int appId, String sContactId);

    void onSharedSketchSessionEstablished(int appId, String sContactId);

    void onSharedSketchSessionTerminated(int appId, String sContactId);

    void onSharedSketchSessionDataRecieved(int appId, String sContactId, String mapUrl);

    void onRemoteCapabilitiesReceived(int appId, String sContactId, RcsCapabilities cRcsCapabilities, String scallId);

    void onPostCallFileRecieved(int appId, String sContactId, FtInfo cPostCallSendFileInfo);

    void onPostCallFileSendFailed(int appId, String sContactId);

    void onPostCallFileSendSucess(int appId, String sContactId);

    void onPostCallNoteRecieved(int appId, String sContactId, String sCallNote);

    void onPostCallNoteSendFailed(int appId, String sContactId);

    void onPostCallNoteSendSucess(int appId, String sContactId);

    /**
     * Both callbacks carry only the appId, with no reason or status detail.
     */
    void onDisableRcsFailure(int appId);

    void onDisableRcsSuccess(int appId);
}
