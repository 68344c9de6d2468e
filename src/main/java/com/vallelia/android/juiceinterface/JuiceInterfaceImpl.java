/*
 * Connects Java callers to a native engine in both directions. Each public request method packs
 * its arguments into a fresh MessageBuilder and wraps them in a RequestMessage tagged with a pair
 * of constants. It then hands the result to sendRequest, which seals it in an IpcMessage and
 * passes the bytes to native sendData; the int each request returns is that native result. Bytes
 * coming back enter through receiveData, which decodes an IpcMessage and runs handleNotify for
 * notifications. handleNotify switches on the notification type, turns the decoded tables into
 * Java value objects and calls the listener fetched from JuiceInterface, while media frames and
 * PLI events skip decoding and go straight to the media listener.
 */
package com.vallelia.android.juiceinterface;

import android.net.ConnectivityManager;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.AcceptIncoming1To1ChatSessionReq;
import unnamed.AcceptIncomingGroupChatSessionReq;
import unnamed.AcceptIncomingSharedMapSessionReq;
import unnamed.AcceptIncomingSharedSketchSessionReq;
import unnamed.AcceptModifyCallReq;
import unnamed.AcceptModifyCallResult;
import unnamed.AddParticipantReq;
import unnamed.AddParticipantResult;
import unnamed.AnswerCallReq;
import unnamed.AnswerCallResult;
import unnamed.AppDeregiFailureNotify;
import unnamed.AppDeregiReq;
import unnamed.AppDeregiSuccessNotify;
import unnamed.AppRegiFailureNotify;
import unnamed.AppRegiParams;
import unnamed.AppRegiReq;
import unnamed.AppRegiSuccessNotify;
import unnamed.BotMessageNotify;
import unnamed.CallIsBeingForwardedNotify;
import unnamed.CallMedia;
import unnamed.CodecParams;
import unnamed.ComposerInfoNotify;
import unnamed.ComposerPictureDeliveryNotify;
import unnamed.ComposerPictureNotify;
import unnamed.ComposerSessionEstablishedNotify;
import unnamed.ComposerSessionTerminatedNotify;
import unnamed.ConferenceCallResult;
import unnamed.ConferenceEstablishedNotify;
import unnamed.ConfigDeWhitelistReq;
import unnamed.ConfigWhitelistReq;
import unnamed.ConnectedNotify;
import unnamed.ContinueCallReq;
import unnamed.DeWhitelistNotify;
import unnamed.DialogEventNotify;
import unnamed.DisableRcsFailureNotify;
import unnamed.DisableRcsServiceReq;
import unnamed.DisableRcsSuccessNotify;
import unnamed.DtmfInfo;
import unnamed.EarlyMediaNotify;
import unnamed.EndCallComposerSessionReq;
import unnamed.EndSharedMapSessionReq;
import unnamed.EndSharedSketchSessionReq;
import unnamed.EucrEventNotify;
import unnamed.ForwardedNotify;
import unnamed.GeoLocation;
import unnamed.GetRemoteCapabilitiesReq;
import unnamed.GroupAddParticipantsReq;
import unnamed.GroupChatSessionReceivedNotify;
import unnamed.GroupComposingEventNotify;
import unnamed.GroupCreateChatReq;
import unnamed.GroupExitChatReq;
import unnamed.GroupFileDeliveryStatusNotify;
import unnamed.GroupGeoLocationNotify;
import unnamed.GroupMarkFileAsReadReq;
import unnamed.GroupMarkMessageAsReadReq;
import unnamed.GroupMessageDeliveryStatusNotify;
import unnamed.GroupNewFileNotify;
import unnamed.GroupNewMessageNotify;
import unnamed.GroupParticipantUpdateNotify;
import unnamed.GroupSendDeliveryReportReq;
import unnamed.GroupSendGeoLocationInfoReq;
import unnamed.GroupSendMessageReq;
import unnamed.GroupSessionConnectedNotify;
import unnamed.GroupSessionCreateFailedNotify;
import unnamed.GroupSessionDisconnectedNotify;
import unnamed.GroupSessionIncomingNotify;
import unnamed.GroupSetComposingStatusReq;
import unnamed.GroupTransferFileReq;
import unnamed.HoldCallReq;
import unnamed.HoldCallResult;
import unnamed.ImsUri;
import unnamed.IncomingCallNotify;
import unnamed.IncomingComposerSessionNotify;
import unnamed.IpcMessage;
import unnamed.JhvRegiStatusNotify;
import unnamed.JoinedConferenceNotify;
import unnamed.MakeCallReq;
import unnamed.MakeCallResult;
import unnamed.MakeConfCallReq;
import unnamed.MarkComposerPictureAsReadReq;
import unnamed.MarkFileAsReadReq;
import unnamed.MarkMessageAsReadReq;
import unnamed.MessageBuilder;
import unnamed.MessageRevokeReq;
import unnamed.ModifyCallReq;
import unnamed.ModifyCallRequestNotify;
import unnamed.ModifyCallResult;
import unnamed.Notification;
import unnamed.OneToOneChatSessionReceivedNotify;
import unnamed.OneToOneComposingEventNotify;
import unnamed.OneToOneFileDeliveryStatusNotify;
import unnamed.OneToOneGeoLocationNotify;
import unnamed.OneToOneMessageDeliveryStatusNotify;
import unnamed.OneToOneNewFileNotify;
import unnamed.OneToOneNewMessageNotify;
import unnamed.OperationFailureNotify;
import unnamed.OperationSuccessNotify;
import unnamed.OtpRequiredNotify;
import unnamed.OtpToWhitelistReq;
import unnamed.ParticipantListUpdateNotify;
import unnamed.PostCallFileReceivedNotify;
import unnamed.PostCallFileSendFailedNotify;
import unnamed.PostCallFileSendSuccessNotify;
import unnamed.PostCallNoteReceivedNotify;
import unnamed.PostCallNoteSendFailedNotify;
import unnamed.PostCallNoteSendSuccessNotify;
import unnamed.PostCallSendFileReq;
import unnamed.PostCallSendNoteReq;
import unnamed.RcsConfigFetchSuccessNotify;
import unnamed.RcsRequestResult;
import unnamed.RejectCallReq;
import unnamed.RejectCallResult;
import unnamed.RejectIncoming1To1ChatSessionReq;
import unnamed.RejectIncomingGroupChatSessionReq;
import unnamed.RejectIncomingSharedMapSessionReq;
import unnamed.RejectIncomingSharedSketchSessionReq;
import unnamed.RejectedCallNotify;
import unnamed.RemoteCapabilitiesNotify;
import unnamed.RemoteHoldNotify;
import unnamed.RemoteResumeNotify;
import unnamed.RemoveParticipantReq;
import unnamed.RemoveParticipantResult;
import unnamed.RequestMessage;
import unnamed.ResumeCallReq;
import unnamed.ResumeCallResult;
import unnamed.RichMessageItem;
import unnamed.RingingNotify;
import unnamed.SendBotResponseReq;
import unnamed.SendCallComposerInfoReq;
import unnamed.SendCallComposerPictureReq;
import unnamed.SendDeliveryReportReq;
import unnamed.SendDtmfReq;
import unnamed.SendGeoLocationInfoReq;
import unnamed.SendMessageReq;
import unnamed.SetCellIdReq;
import unnamed.SetComposingStatusReq;
import unnamed.SetDisplayNotificationReq;
import unnamed.ShareClientDataToBotReq;
import unnamed.SharedMapSessionDataNotify;
import unnamed.SharedMapSessionEstablishedNotify;
import unnamed.SharedMapSessionIncomingNotify;
import unnamed.SharedMapSessionSendDataReq;
import unnamed.SharedMapSessionTerminatedNotify;
import unnamed.SharedSketchSessionDataNotify;
import unnamed.SharedSketchSessionEstablishedNotify;
import unnamed.SharedSketchSessionIncomingNotify;
import unnamed.SharedSketchSessionSendDataReq;
import unnamed.SharedSketchSessionTerminatedNotify;
import unnamed.SipDeregiFailureNotify;
import unnamed.SipDeregiSuccessNotify;
import unnamed.SipHeader;
import unnamed.SipRegiFailureNotify;
import unnamed.SipRegiReq;
import unnamed.SipRegiSuccessExtNotify;
import unnamed.SipRegiSuccessNotify;
import unnamed.StartCallComposerSessionReq;
import unnamed.StartPcapReq;
import unnamed.StartSharedMapSessionReq;
import unnamed.StartSharedSketchSessionReq;
import unnamed.StopPcapReq;
import unnamed.SysResumeFailureNotify;
import unnamed.SysResumeSuccessNotify;
import unnamed.SysStartFailureNotify;
import unnamed.SysStartReq;
import unnamed.SysStartSuccessNotify;
import unnamed.SysStopFailureNotify;
import unnamed.SysStopReq;
import unnamed.SysStopSuccessNotify;
import unnamed.SysSuspendFailureNotify;
import unnamed.SysSuspendReq;
import unnamed.SysSuspendSuccessNotify;
import unnamed.TerminateCallReq;
import unnamed.TerminateCallResult;
import unnamed.TerminatedNotify;
import unnamed.TransferFileReq;
import unnamed.VideoFmtp;
import unnamed.WhitelistNotify;
import unnamed.WhitelistRequiredNotify;

/**
 * Keeps no mutable fields. Every request builds its message in a local MessageBuilder, and every
 * notification fetches its listener from JuiceInterface when it arrives, so a listener registered
 * or cleared between two notifications takes effect on the next one.
 */
public class JuiceInterfaceImpl {
    private static final String TAG = "JuiceInterfaceImpl";
    /**
     * Created during class initialisation, so the first use of the class runs the private
     * constructor, and with it native initJuice, once per class loader. The JVM finishes that
     * initialisation before any thread can read this field.
     */
    private static final JuiceInterfaceImpl ourInstance = new JuiceInterfaceImpl();

    /**
     * Private, so ourInstance stays the only instance. As a result initJuice runs before
     * getInstance can hand the object to any caller and before any request method can reach native
     * sendData.
     */
    private JuiceInterfaceImpl() {
        initJuice();
    }

    /**
     * Returns the eagerly built instance without locking, which is enough because static
     * initialisation is complete before this method can run.
     */
    public static JuiceInterfaceImpl getInstance() {
        return ourInstance;
    }

    /**
     * Packs a MessageRevokeReq for one contact and chat id and sends it under the constant pair 68
     * and 69. Each null string is written as offset 0 instead of calling createString. Java
     * evaluates the argument list left to right before createMessageRevokeReq runs, so both string
     * offsets exist before the table that points at them. The int returned is whatever native
     * sendData reports for these bytes.
     */
    public int Jic1To1MessageRevokeReq(int aSysId, String aContactId, String aChatId) {
        // Uses a fresh builder per call; no request method in this class shares a builder with
        // another call, so two requests built on different threads write into separate buffers.
        // The builder is handed to sendRequest once and not touched afterwards.
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 68, (byte) 69,
                        MessageRevokeReq.createMessageRevokeReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aChatId != null ? messageBuf.createString(aChatId) : 0)));
    }

    /**
     * Sends a MarkFileAsReadReq under 56 and 57. The three optional strings reach
     * createMarkFileAsReadReq in parameter order: contact id, content type, delivery notification.
     * A null among them becomes offset 0 in its own slot without shifting the others.
     */
    public int Juice1To1MarkFileAsReadReq(int aSysId, String aContactId, String aContentType, String aDeliveryNoti) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 56, (byte) 57,
                        MarkFileAsReadReq.createMarkFileAsReadReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aContentType != null ? messageBuf.createString(aContentType) : 0,
                                aDeliveryNoti != null ? messageBuf.createString(aDeliveryNoti) : 0)));
    }

    /**
     * Same shape as the file variant above, but builds a MarkMessageAsReadReq under 53 and 54.
     * Swapping the constant pair of the two methods would still send a well-formed message of the
     * other kind, so each pair must stay with its own create call.
     */
    public int Juice1To1MarkMessageAsReadReq(int aSysId, String aContactId, String aContentType, String aDeliveryNoti) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 53, (byte) 54,
                        MarkMessageAsReadReq.createMarkMessageAsReadReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aContentType != null ? messageBuf.createString(aContentType) : 0,
                                aDeliveryNoti != null ? messageBuf.createString(aDeliveryNoti) : 0)));
    }

    /**
     * Builds a SendDeliveryReportReq under 54 and 55 from contact id, message id and delivery
     * notification text. The value 54 also appears as the second constant of the mark-message
     * method, so the two positions of the pair are separate numberings and cannot be compared
     * across methods.
     */
    public int Juice1To1SendDeliveryReportReq(int aSysId, String aContactId, String aMessageId, String aDeliveryNoti) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 54, (byte) 55,
                        SendDeliveryReportReq.createSendDeliveryReportReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aMessageId != null ? messageBuf.createString(aMessageId) : 0,
                                aDeliveryNoti != null ? messageBuf.createString(aDeliveryNoti) : 0)));
    }

    /**
     * Sends a location to one contact under 52 and 53, nesting a GeoLocation table inside
     * SendGeoLocationInfoReq. aLocInfo must be non-null because its getters are called without a
     * test, and each of its five string fields becomes an offset or 0 on its own. GeoLocation is
     * built before its parent because the inner create call is itself an argument of the outer
     * one.
     */
    public int Juice1To1SendGeoLocationInfoReq(int aSysId, String aContactId, String aCallId, LocationInfo aLocInfo) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        // Contact, call id, address and latitude offsets are created into locals first. Longitude,
        // precision and validUntil are created inline while GeoLocation's arguments are evaluated,
        // so all five location strings exist before createGeoLocation runs.
        int aContactIdOffset = aContactId != null ? messageBuf.createString(aContactId) : 0;
        int aCallIdOffset = aCallId != null ? messageBuf.createString(aCallId) : 0;
        int aAddressOffset = aLocInfo.getAddress() != null ? messageBuf.createString(aLocInfo.getAddress()) : 0;
        int aLatitudeOffset = aLocInfo.getLatitude() != null ? messageBuf.createString(aLocInfo.getLatitude()) : 0;
        // createGeoLocation takes its strings in the order address, longitude, latitude,
        // precision, validUntil. This differs from the address, latitude, longitude order of the
        // LocationInfo constructor used in handleNotify, so the two orders must not be mixed when
        // editing either side.
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 52, (byte) 53,
                        SendGeoLocationInfoReq.createSendGeoLocationInfoReq(messageBuf, aSysId, aContactIdOffset, aCallIdOffset,
                                GeoLocation.createGeoLocation(messageBuf, aAddressOffset,
                                        aLocInfo.getLongitude() != null ? messageBuf.createString(aLocInfo.getLongitude()) : 0,
                                        aLatitudeOffset,
                                        aLocInfo.getPrecision() != null ? messageBuf.createString(aLocInfo.getPrecision()) : 0,
                                        aLocInfo.getValidUntil() != null ? messageBuf.createString(aLocInfo.getValidUntil()) : 0))));
    }

    /**
     * Sends a SendMessageReq under 24 and 25 with the message body as a string. aBurnAftrRead is a
     * string rather than a flag and is handled like the other optional strings, with null meaning
     * offset 0. The four strings keep parameter order in the create call.
     */
    public int Juice1To1SendMessageReq(int aSysId, String aContactId, String aContentType, String aContent, String aBurnAftrRead) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 24, (byte) 25,
                        SendMessageReq.createSendMessageReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aContentType != null ? messageBuf.createString(aContentType) : 0,
                                aContent != null ? messageBuf.createString(aContent) : 0,
                                aBurnAftrRead != null ? messageBuf.createString(aBurnAftrRead) : 0)));
    }

    /**
     * Sends the typing state toward one contact under 57 and 58. aIsTyping is a boxed Boolean
     * handed straight to createSetComposingStatusReq without a test here; only the contact id gets
     * the null-to-0 treatment.
     */
    public int Juice1To1SetComposingStatusReq(int aSysId, String aContactId, Boolean aIsTyping) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 57, (byte) 58,
                        SetComposingStatusReq.createSetComposingStatusReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0, aIsTyping)));
    }

    /**
     * Sends a TransferFileReq under 51 and 52 that names the file but does not carry its bytes.
     * Contact, file name and burn flag are created into locals first and content type last,
     * inline. Inside the buffer the strings therefore sit in the order contact, file name, burn
     * flag, content type, although createTransferFileReq takes content type before the burn flag.
     */
    public int Juice1To1TransferFileReq(int aSysId, String aContactId, String aFileName, String aContentType, String aBurnAftrRead) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aContactIdOffset = aContactId != null ? messageBuf.createString(aContactId) : 0;
        int aFileNameOffset = aFileName != null ? messageBuf.createString(aFileName) : 0;
        int aBurnAftrReadOffset = aBurnAftrRead != null ? messageBuf.createString(aBurnAftrRead) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 51, (byte) 52,
                        TransferFileReq.createTransferFileReq(messageBuf, aSysId, aContactIdOffset, aFileNameOffset,
                                aContentType != null ? messageBuf.createString(aContentType) : 0,
                                aBurnAftrReadOffset)));
    }

    /**
     * Accepts a pending one-to-one chat from aContactId under 46 and 47. The reject counterpart
     * further down uses 47 and 48 with the same single-string payload.
     */
    public int JuiceAcceptIncoming1To1ChatSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 46, (byte) 47,
                        AcceptIncoming1To1ChatSessionReq.createAcceptIncoming1To1ChatSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Accepts a pending group chat under 48 and 49. The payload is still a single contact id
     * string, not a conversation id.
     */
    public int JuiceAcceptIncomingGroupChatSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 48, (byte) 49,
                        AcceptIncomingGroupChatSessionReq.createAcceptIncomingGroupChatSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Accepts an incoming shared map session under 42 and 42. In the shared map, shared sketch,
     * composer and post-call requests both constants of the pair are equal, unlike the chat and
     * call requests, where the second is one higher than the first.
     */
    public int JuiceAcceptIncomingSharedMapSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 42, (byte) 42,
                        AcceptIncomingSharedMapSessionReq.createAcceptIncomingSharedMapSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Accepts an incoming shared sketch session under 37 and 37. contactId is the only payload
     * field besides the sysId and is written as offset 0 when null.
     */
    public int JuiceAcceptIncomingSharedSketchSessionReq(int aSysId, String contactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 37, (byte) 37,
                        AcceptIncomingSharedSketchSessionReq.createAcceptIncomingSharedSketchSessionReq(messageBuf, aSysId,
                                contactId != null ? messageBuf.createString(contactId) : 0)));
    }

    /**
     * Answers a modify request for one call under 18 and 19. aAcceptedInitiate is narrowed to
     * short, so only values from -32768 to 32767 reach the engine unchanged; 40000 would arrive as
     * -25536.
     */
    public int JuiceAcceptModifyCallReq(int aSysId, long aCallId, int aAcceptedInitiate) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 18, (byte) 19,
                        AcceptModifyCallReq.createAcceptModifyCallReq(messageBuf, aSysId, aCallId, (short) aAcceptedInitiate)));
    }

    /**
     * Joins a held call and an active call under 15 and 16. Both ids are longs written directly,
     * held first, and no strings are created, so the builder holds only the two request tables.
     */
    public int JuiceAddParticipantReq(int aSysId, long aCallHeldId, long aCallActiveId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 15, (byte) 16,
                        AddParticipantReq.createAddParticipantReq(messageBuf, aSysId, aCallHeldId, aCallActiveId)));
    }

    /**
     * Answers incoming call aCallId under 7 and 8, optionally with extra headers. aSetUpMode is
     * narrowed to short. A null header vector sends offset 0 for the list, while an empty vector
     * still creates a zero-length list vector.
     */
    public int JuiceAnswerCallRequest(int aSysId, long aCallId, int aSetUpMode, Vector<JuiceSipHeader> aSipHeader) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aHeaderListOffset;
        if (aSipHeader != null) {
            // The array is sized to the vector so that slot i of the wire list corresponds to
            // element i of aSipHeader.
            int[] aHeaderList = new int[aSipHeader.size()];
            for (int i = 0; i < aSipHeader.size(); i++) {
                int headerNameOffset = 0;
                int headerValueOffset = 0;
                // Each element must be non-null because its fields are read without a test. Name
                // and value are checked through the public fields but read through the getters. A
                // null name or value becomes offset 0 inside that header, and the header itself is
                // still added.
                if (aSipHeader.get(i).SipHeaderName != null)
                    headerNameOffset = messageBuf.createString(aSipHeader.get(i).getSipHeaderName());
                if (aSipHeader.get(i).SipHeaderValue != null)
                    headerValueOffset = messageBuf.createString(aSipHeader.get(i).getSipHeaderValue());

                // The SipHeader table is created after both of its strings and fills slot i. The
                // list vector can only be created once every header offset is known, which is why
                // it follows the loop.
                aHeaderList[i] = SipHeader.createSipHeader(messageBuf, headerNameOffset, headerValueOffset);
            }
            // The list vector is created through AnswerCallReq's own helper. The reject, terminate
            // and make-call methods below repeat this loop with the helper of their own request
            // type.
            aHeaderListOffset = AnswerCallReq.createSipHeaderListVector(messageBuf, aHeaderList);
        } else {
            aHeaderListOffset = 0;
        }
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 7, (byte) 8,
                        AnswerCallReq.createAnswerCallReq(messageBuf, aSysId, aCallId, (short) aSetUpMode, aHeaderListOffset)));
    }

    /**
     * Removes the application registration for aSysId under 1 and 2. The payload is the sysId
     * alone.
     */
    public int JuiceAppDeregiRequest(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 1, (byte) 2, AppDeregiReq.createAppDeregiReq(messageBuf, aSysId)));
    }

    /**
     * Registers an application under 0 and 1. It carries fourteen strings and no sysId;
     * handleNotify case 1 later finds the listener by app tag with -1 in the sysId position.
     */
    public int JuiceAppRegiRequest(String aApplicationTag, String aIccid, String aNetId, String aNetInterface,
            String aImei, String aClientAppIdentity, String aClientAppVersion, String aUri, String aUriScheme,
            String aHost, String aPublicAddress, String aPrivateAddress, String aRegisterVersion, String aUserAgent) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        // None of these strings is tested for null, unlike most other request methods here.
        // userAgentOffset is created before the two addresses and the register version even though
        // AppRegiParams takes it last, so creation order inside the buffer need not match argument
        // order.
        int applicationTagOffset = messageBuf.createString(aApplicationTag);
        int iccidOffset = messageBuf.createString(aIccid);
        int netIdOffset = messageBuf.createString(aNetId);
        int clientAppIdentityOffset = messageBuf.createString(aClientAppIdentity);
        int clientAppVersionOffset = messageBuf.createString(aClientAppVersion);
        int uriOffset = messageBuf.createString(aUri);
        int uriSchemeOffset = messageBuf.createString(aUriScheme);
        int hostOffset = messageBuf.createString(aHost);
        int userAgentOffset = messageBuf.createString(aUserAgent);
        int publicAddressOffset = messageBuf.createString(aPublicAddress);
        int privateAddressOffset = messageBuf.createString(aPrivateAddress);
        int registerVersionOffset = messageBuf.createString(aRegisterVersion);
        // The nine client values go into a nested AppRegiParams table, while application tag,
        // aIccid, net id, net interface and aImei go directly into AppRegiReq. aNetInterface and
        // aImei are created inline, after the twelve locals and before AppRegiParams, because Java
        // evaluates the arguments of createAppRegiReq left to right.
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 0, (byte) 1,
                        AppRegiReq.createAppRegiReq(messageBuf, applicationTagOffset, iccidOffset, netIdOffset,
                                messageBuf.createString(aNetInterface), messageBuf.createString(aImei),
                                AppRegiParams.createAppRegiParams(messageBuf, clientAppIdentityOffset, clientAppVersionOffset,
                                        uriOffset, uriSchemeOffset, hostOffset, publicAddressOffset,
                                        privateAddressOffset, registerVersionOffset, userAgentOffset))));
    }

    /**
     * Asks to leave the whitelist for aSysId under 20 and 21. DeWhitelistNotify is decoded in case
     * 40 of handleNotify.
     */
    public int JuiceConfigDeWhitelistRequest(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 20, (byte) 21, ConfigDeWhitelistReq.createConfigDeWhitelistReq(messageBuf, aSysId)));
    }

    /**
     * Asks to be whitelisted for aSysId under 19 and 20. WhitelistRequiredNotify and
     * WhitelistNotify are decoded in cases 37 and 38 of handleNotify.
     */
    public int JuiceConfigWhitelistRequest(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 19, (byte) 20, ConfigWhitelistReq.createConfigWhitelistReq(messageBuf, aSysId)));
    }

    /**
     * Sends ContinueCallReq for aCallId under 9 and 10. Like the hold and resume requests, it
     * carries only sysId and call id.
     */
    public int JuiceContinueCallRequest(int aSysId, long aCallId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 9, (byte) 10, ContinueCallReq.createContinueCallReq(messageBuf, aSysId, aCallId)));
    }

    /**
     * Sends DisableRcsServiceReq under 27 and 46. This pair does not follow the one-apart pattern
     * of its neighbours, so it cannot be derived from them. DisableRcsSuccessNotify and
     * DisableRcsFailureNotify are handled in cases 61 and 62.
     */
    public int JuiceDisablercsServiceReq(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 27, (byte) 46, DisableRcsServiceReq.createDisableRcsServiceReq(messageBuf, aSysId)));
    }

    /**
     * Ends the composer session with aContactId under 32 and 32. The contact id is the only key;
     * no call id is sent.
     */
    public int JuiceEndCallComposerSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 32, (byte) 32,
                        EndCallComposerSessionReq.createEndCallComposerSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Ends a shared map session under 45 and 45, keyed by contact id and conversation id. Each of
     * the two becomes offset 0 when null.
     */
    public int JuiceEndSharedMapSessionReq(int aSysId, String aContactId, String aConvId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 45, (byte) 45,
                        EndSharedMapSessionReq.createEndSharedMapSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aConvId != null ? messageBuf.createString(aConvId) : 0)));
    }

    /**
     * Same layout as the shared map ending above, for a shared sketch session under 40 and 40.
     */
    public int JuiceEndSharedSketchSessionReq(int aSysId, String aContactId, String aConvId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 40, (byte) 40,
                        EndSharedSketchSessionReq.createEndSharedSketchSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aConvId != null ? messageBuf.createString(aConvId) : 0)));
    }

    /**
     * Asks for the capabilities of aRemoteUri under 58 and 59. Despite its name, aCapArray is sent
     * as one string, not as a vector of strings. RemoteCapabilitiesNotify is decoded in case 71,
     * which also hands a requestId to the listener.
     */
    public int JuiceGetRemoteCapabilitiesReq(int aSysId, String aRemoteUri, String aCapArray) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 58, (byte) 59,
                        GetRemoteCapabilitiesReq.createGetRemoteCapabilitiesReq(messageBuf, aSysId,
                                aRemoteUri != null ? messageBuf.createString(aRemoteUri) : 0,
                                aCapArray != null ? messageBuf.createString(aCapArray) : 0)));
    }

    /**
     * Adds participants to group conversation aConvId under 60 and 61. The URI vector is built
     * first. Conversation id, URI header and old conversation id are then created inline in the
     * argument order of createGroupAddParticipantsReq, which is conversation id, list, header, old
     * conversation id.
     */
    public int JuiceGroupAddParticipants(int aSysId, String aConvId, String aURIHeader, String aConvIdOld, Vector<String> aFromUriList) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aURIListOffset;
        if (aFromUriList != null) {
            int[] aURIList = new int[aFromUriList.size()];
            // A null entry is not skipped; its slot keeps the array's default 0. For three URIs
            // with a null in the middle, the wire vector holds the first offset, then 0, then the
            // third offset, so its length equals the input size.
            for (int i = 0; i < aFromUriList.size(); i++) {
                if (aFromUriList.get(i) != null)
                    aURIList[i] = messageBuf.createString(aFromUriList.get(i));
            }
            // A null aFromUriList sends offset 0 for the list, while an empty one still creates a
            // zero-length vector.
            aURIListOffset = GroupAddParticipantsReq.createUriListVector(messageBuf, aURIList);
        } else {
            aURIListOffset = 0;
        }
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 60, (byte) 61,
                        GroupAddParticipantsReq.createGroupAddParticipantsReq(messageBuf, aSysId,
                                aConvId != null ? messageBuf.createString(aConvId) : 0,
                                aURIListOffset,
                                aURIHeader != null ? messageBuf.createString(aURIHeader) : 0,
                                aConvIdOld != null ? messageBuf.createString(aConvIdOld) : 0)));
    }

    /**
     * Creates a group chat under 59 and 60. The URI list is built as in the add-participants
     * method, then aConvId is created into a local and aURIHeader inline. The buffer order is
     * therefore list entries, conversation id, header, while the create call takes header, list,
     * conversation id.
     */
    public int JuiceGroupCreateChat(int aSysId, Vector<String> aFromUriList, String aURIHeader, String aConvId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aURIListOffset;
        if (aFromUriList != null) {
            int[] aURIList = new int[aFromUriList.size()];
            for (int i = 0; i < aFromUriList.size(); i++) {
                if (aFromUriList.get(i) != null)
                    aURIList[i] = messageBuf.createString(aFromUriList.get(i));
            }
            aURIListOffset = GroupCreateChatReq.createUriListVector(messageBuf, aURIList);
        } else {
            aURIListOffset = 0;
        }
        int aConvIDOffset = aConvId != null ? messageBuf.createString(aConvId) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 59, (byte) 60,
                        GroupCreateChatReq.createGroupCreateChatReq(messageBuf, aSysId,
                                aURIHeader != null ? messageBuf.createString(aURIHeader) : 0,
                                aURIListOffset, aConvIDOffset)));
    }

    /**
     * Leaves a group conversation under 61 and 62. aConvID, aURIHeader and aConvIdOld are each
     * written as a string or 0, in parameter order.
     */
    public int JuiceGroupExitChat(int aSysId, String aConvID, String aURIHeader, String aConvIdOld) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 61, (byte) 62,
                        GroupExitChatReq.createGroupExitChatReq(messageBuf, aSysId,
                                aConvID != null ? messageBuf.createString(aConvID) : 0,
                                aURIHeader != null ? messageBuf.createString(aURIHeader) : 0,
                                aConvIdOld != null ? messageBuf.createString(aConvIdOld) : 0)));
    }

    /**
     * Marks a group file as read under 66 and 67. Conversation id, message id and content type go
     * into locals, then read flag and URI are created inline. The create call takes conversation,
     * read flag, message id, content type, URI, an order unlike the parameters, and the locals let
     * the values be placed by position without reordering the signature.
     */
    public int JuiceGroupMarkFileAsRead(int aSysId, String aGroupConvId, String aMessageId, String aContentType, String aReadFlag, String aUri) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aGroupConvIdOffset = aGroupConvId != null ? messageBuf.createString(aGroupConvId) : 0;
        int aMessageIdOffset = aMessageId != null ? messageBuf.createString(aMessageId) : 0;
        int aContentTypeOffset = aContentType != null ? messageBuf.createString(aContentType) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 66, (byte) 67,
                        GroupMarkFileAsReadReq.createGroupMarkFileAsReadReq(messageBuf, aSysId, aGroupConvIdOffset,
                                aReadFlag != null ? messageBuf.createString(aReadFlag) : 0,
                                aMessageIdOffset, aContentTypeOffset,
                                aUri != null ? messageBuf.createString(aUri) : 0)));
    }

    /**
     * Message counterpart of the method above, under 65 and 66, with the same field order in the
     * create call.
     */
    public int JuiceGroupMarkMessageAsRead(int aSysId, String aGroupConvId, String aMessageId, String aContentType, String aReadFlag, String aUri) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aGroupConvIdOffset = aGroupConvId != null ? messageBuf.createString(aGroupConvId) : 0;
        int aMessageIdOffset = aMessageId != null ? messageBuf.createString(aMessageId) : 0;
        int aContentTypeOffset = aContentType != null ? messageBuf.createString(aContentType) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 65, (byte) 66,
                        GroupMarkMessageAsReadReq.createGroupMarkMessageAsReadReq(messageBuf, aSysId, aGroupConvIdOffset,
                                aReadFlag != null ? messageBuf.createString(aReadFlag) : 0,
                                aMessageIdOffset, aContentTypeOffset,
                                aUri != null ? messageBuf.createString(aUri) : 0)));
    }

    /**
     * Sends a group delivery report under 55 and 56. The recipient is given as aURI where the
     * one-to-one version takes a contact id, and the report text as aDeliveryRep.
     */
    public int JuiceGroupSendDeliveryReportReq(int aSysId, String aURI, String aMsgId, String aDeliveryRep) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 55, (byte) 56,
                        GroupSendDeliveryReportReq.createGroupSendDeliveryReportReq(messageBuf, aSysId,
                                aURI != null ? messageBuf.createString(aURI) : 0,
                                aMsgId != null ? messageBuf.createString(aMsgId) : 0,
                                aDeliveryRep != null ? messageBuf.createString(aDeliveryRep) : 0)));
    }

    /**
     * Shares a location in a group under 64 and 65; aLocInfo must be non-null. Group conversation,
     * content type, message id and URI offsets are created first, then address and latitude, then
     * the rest of the location inline. The create call takes group conversation, content type,
     * message id, URI and the GeoLocation, which is built as an argument and so exists before its
     * parent.
     */
    public int JuiceGroupSendGeoLocationInfoReq(int aSysId, String aGroupConvId, String aMessageId, String aUri,
            String aContentType, LocationInfo aLocInfo) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aGroupConvIdOffset = aGroupConvId != null ? messageBuf.createString(aGroupConvId) : 0;
        int aContentTypeOffset = aContentType != null ? messageBuf.createString(aContentType) : 0;
        int aMessageIdOffset = aMessageId != null ? messageBuf.createString(aMessageId) : 0;
        int aUriOffset = aUri != null ? messageBuf.createString(aUri) : 0;
        int aAddressOffset = aLocInfo.getAddress() != null ? messageBuf.createString(aLocInfo.getAddress()) : 0;
        int aLatitudeOffset = aLocInfo.getLatitude() != null ? messageBuf.createString(aLocInfo.getLatitude()) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 64, (byte) 65,
                        GroupSendGeoLocationInfoReq.createGroupSendGeoLocationInfoReq(messageBuf, aSysId, aGroupConvIdOffset, aContentTypeOffset,
                                aMessageIdOffset, aUriOffset,
                                GeoLocation.createGeoLocation(messageBuf, aAddressOffset,
                                        aLocInfo.getLongitude() != null ? messageBuf.createString(aLocInfo.getLongitude()) : 0,
                                        aLatitudeOffset,
                                        aLocInfo.getPrecision() != null ? messageBuf.createString(aLocInfo.getPrecision()) : 0,
                                        aLocInfo.getValidUntil() != null ? messageBuf.createString(aLocInfo.getValidUntil()) : 0))));
    }

    /**
     * Sends a group message under 62 and 63. createGroupSendMessageReq takes group session,
     * content, URI, message id, content type, an order unlike the parameters, so each value is
     * matched by position to the create call rather than to this method's signature.
     */
    public int JuiceGroupSendMessage(int aSysId, String aGroupSessionId, String aMessageId, String aContentType, String aContent, String aUri) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aGroupSessionIdOffset = aGroupSessionId != null ? messageBuf.createString(aGroupSessionId) : 0;
        int aMessageIdOffset = aMessageId != null ? messageBuf.createString(aMessageId) : 0;
        int aContentTypeOffset = aContentType != null ? messageBuf.createString(aContentType) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 62, (byte) 63,
                        GroupSendMessageReq.createGroupSendMessageReq(messageBuf, aSysId, aGroupSessionIdOffset,
                                aContent != null ? messageBuf.createString(aContent) : 0,
                                aUri != null ? messageBuf.createString(aUri) : 0,
                                aMessageIdOffset, aContentTypeOffset)));
    }

    /**
     * Sends the typing state in a group under 67 and 68. aStatus is passed straight through and
     * sits between conversation id and message id in the create call.
     */
    public int JuiceGroupSetComposingStatus(int aSysId, String aGroupConvId, String aMessageId, String aUri, Boolean aStatus) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aGroupConvIdOffset = aGroupConvId != null ? messageBuf.createString(aGroupConvId) : 0;
        int aMessageIdOffset = aMessageId != null ? messageBuf.createString(aMessageId) : 0;
        int aUriOffset = aUri != null ? messageBuf.createString(aUri) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 67, (byte) 68,
                        GroupSetComposingStatusReq.createGroupSetComposingStatusReq(messageBuf, aSysId, aGroupConvIdOffset, aStatus,
                                aMessageIdOffset, aUriOffset)));
    }

    /**
     * Transfers a file to a group under 63 and 64; only the file name is sent. Content type and
     * URI are created inline after the three locals, and the create call takes session, content
     * type, URI, message id, file name.
     */
    public int JuiceGroupTransferFile(int aSysId, String aGroupSessionId, String aMessageId, String aFileName, String aContentType, String aUri) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aGroupSessionIdOffset = aGroupSessionId != null ? messageBuf.createString(aGroupSessionId) : 0;
        int aMessageIdOffset = aMessageId != null ? messageBuf.createString(aMessageId) : 0;
        int aFileNameOffset = aFileName != null ? messageBuf.createString(aFileName) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 63, (byte) 64,
                        GroupTransferFileReq.createGroupTransferFileReq(messageBuf, aSysId, aGroupSessionIdOffset,
                                aContentType != null ? messageBuf.createString(aContentType) : 0,
                                aUri != null ? messageBuf.createString(aUri) : 0,
                                aMessageIdOffset, aFileNameOffset)));
    }

    /**
     * Puts aCallId on hold under 12 and 13. HoldCallResult, which carries a media list, is decoded
     * under reqType 5 of cases 35 and 36.
     */
    public int JuiceHoldCallReq(int aSysId, long aCallId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 12, (byte) 13, HoldCallReq.createHoldCallReq(messageBuf, aSysId, aCallId)));
    }

    /**
     * Places a call under 6 and 7 from fromUri to the URIs in fromUriList, with optional headers.
     * uriType is narrowed to short in every ImsUri built here, as are aSetUpMode and aCodecPrio,
     * while aVideoBandwidth stays a long. The caller's URI, the target list and the header list
     * are built in that order, all before the MakeCallReq table.
     */
    public int JuiceMakeCallRequest(int aSysId, JioImsUri fromUri, Vector<JioImsUri> fromUriList, Boolean aOnHold,
            int aSetUpMode, int aCodecPrio, Vector<JuiceSipHeader> msgSipHeaderList, long aVideoBandwidth) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        // fromUri is dereferenced without a test, so a null fromUri throws NullPointerException
        // before anything is built or sent.
        String umUri = fromUri.uri;
        int umUriOffset = umUri != null ? messageBuf.createString(umUri) : 0;
        String displayName = fromUri.dispName;
        int display_nameOffset = displayName != null ? messageBuf.createString(displayName) : 0;
        // The caller's ImsUri is built from its type and the URI and display name offsets; either
        // string may be absent and then becomes 0.
        int kFromUri = ImsUri.createImsUri(messageBuf, (short) fromUri.uriType, umUriOffset, display_nameOffset);

        int uriListOffset;
        if (fromUriList != null) {
            int[] uriList = new int[fromUriList.size()];
            // Each element of fromUriList must be non-null. Its uri and dispName fields are tested
            // directly and read through getters. An ImsUri is created for every element, so a null
            // uri gives an entry with offset 0 rather than a shorter list.
            for (int i = 0; i < fromUriList.size(); i++) {
                int uriOffset = 0;
                int dispNameOffset = 0;
                if (fromUriList.get(i).uri != null)
                    uriOffset = messageBuf.createString(fromUriList.get(i).getUri());
                if (fromUriList.get(i).dispName != null)
                    dispNameOffset = messageBuf.createString(fromUriList.get(i).getDispName());

                uriList[i] = ImsUri.createImsUri(messageBuf, (short) fromUriList.get(i).getUriType(), uriOffset, dispNameOffset);
            }
            // The vector is built with MakeCallReq's helper. A null fromUriList sends offset 0
            // instead of a list.
            uriListOffset = MakeCallReq.createUriListVector(messageBuf, uriList);
        } else {
            uriListOffset = 0;
        }

        int headerListOffset;
        // Headers are packed exactly as in JuiceAnswerCallRequest, with the same null rules per
        // name and value.
        if (msgSipHeaderList != null) {
            int[] headerList = new int[msgSipHeaderList.size()];
            for (int i = 0; i < msgSipHeaderList.size(); i++) {
                int headerNameOffset = 0;
                int headerValueOffset = 0;
                if (msgSipHeaderList.get(i).SipHeaderName != null)
                    headerNameOffset = messageBuf.createString(msgSipHeaderList.get(i).getSipHeaderName());
                if (msgSipHeaderList.get(i).SipHeaderValue != null)
                    headerValueOffset = messageBuf.createString(msgSipHeaderList.get(i).getSipHeaderValue());

                headerList[i] = SipHeader.createSipHeader(messageBuf, headerNameOffset, headerValueOffset);
            }
            headerListOffset = MakeCallReq.createSipHeaderListVector(messageBuf, headerList);
        } else {
            headerListOffset = 0;
        }

        // createMakeCallReq is positional: sysId, caller URI, target list, hold flag, setup mode,
        // codec priority, headers, bandwidth.
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 6, (byte) 7,
                        MakeCallReq.createMakeCallReq(messageBuf, aSysId, kFromUri, uriListOffset, aOnHold, (short) aSetUpMode,
                                (short) aCodecPrio, headerListOffset, aVideoBandwidth)));
    }

    /**
     * Merges two calls under 16 and 17, writing both ids as longs in the order given.
     * ConferenceCallResult is decoded under reqType 9 of cases 35 and 36.
     */
    public int JuiceMakeConfCallReq(int aSysId, long aCallId1, long aCallId2) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 16, (byte) 17,
                        MakeConfCallReq.createMakeConfCallReq(messageBuf, aSysId, aCallId1, aCallId2)));
    }

    /**
     * Marks a composer picture from aContactId as read under 33 and 33, identified by aMessageId.
     */
    public int JuiceMarkComposerPictureAsReadReq(int aSysId, String aContactId, String aMessageId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 33, (byte) 33,
                        MarkComposerPictureAsReadReq.createMarkComposerPictureAsReadReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aMessageId != null ? messageBuf.createString(aMessageId) : 0)));
    }

    /**
     * Asks for a change to call aCallId under 17 and 18. aSetUpd is narrowed to short, so 65537
     * would arrive as 1.
     */
    public int JuiceModifyCallReq(int aSysId, long aCallId, int aSetUpd) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 17, (byte) 18,
                        ModifyCallReq.createModifyCallReq(messageBuf, aSysId, aCallId, (short) aSetUpd)));
    }

    /**
     * Sends aDisplayString for aSysId under 21 and 22. Unlike the optional strings elsewhere, it
     * is passed to createString without a null test.
     */
    public int JuiceOtpToWhitelistRequest(int aSysId, String aDisplayString) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 21, (byte) 22,
                        OtpToWhitelistReq.createOtpToWhitelistReq(messageBuf, aSysId, messageBuf.createString(aDisplayString))));
    }

    /**
     * Sends a post-call file under 35 and 35; only the file name string travels, not the file
     * contents. PostCallFileSendSuccessNotify and PostCallFileSendFailedNotify are handled in
     * cases 51 and 49.
     */
    public int JuicePostCallSendFileReq(int aSysId, String aContactId, String aFileName) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 35, (byte) 35,
                        PostCallSendFileReq.createPostCallSendFileReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aFileName != null ? messageBuf.createString(aFileName) : 0)));
    }

    /**
     * Post-call note counterpart under 34 and 34. The contact id is the first string and the note
     * text the second.
     */
    public int JuicePostCallSendNoteReq(int aSysId, String aContactId, String aNote) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 34, (byte) 34,
                        PostCallSendNoteReq.createPostCallSendNoteReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aNote != null ? messageBuf.createString(aNote) : 0)));
    }

    /**
     * Rejects call aCallId under 8 and 9. aReason is written as an int without narrowing, unlike
     * the setup modes elsewhere. aHeaderText is created first, then each header, then the header
     * list.
     */
    public int JuiceRejectCallRequest(int aSysId, long aCallId, int aReason, String aHeaderText, Vector<JuiceSipHeader> aSipHeader) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aHeaderTextOffset = aHeaderText != null ? messageBuf.createString(aHeaderText) : 0;
        int aHeaderListOffset;
        if (aSipHeader != null) {
            int[] aHeaderList = new int[aSipHeader.size()];
            for (int i = 0; i < aSipHeader.size(); i++) {
                int headerNameOffset = 0;
                int headerValueOffset = 0;
                if (aSipHeader.get(i).SipHeaderName != null)
                    headerNameOffset = messageBuf.createString(aSipHeader.get(i).getSipHeaderName());
                if (aSipHeader.get(i).SipHeaderValue != null)
                    headerValueOffset = messageBuf.createString(aSipHeader.get(i).getSipHeaderValue());

                aHeaderList[i] = SipHeader.createSipHeader(messageBuf, headerNameOffset, headerValueOffset);
            }
            aHeaderListOffset = RejectCallReq.createSipHeaderListVector(messageBuf, aHeaderList);
        } else {
            aHeaderListOffset = 0;
        }
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 8, (byte) 9,
                        RejectCallReq.createRejectCallReq(messageBuf, aSysId, aCallId, aReason, aHeaderTextOffset, aHeaderListOffset)));
    }

    /**
     * Declines a pending one-to-one chat from contactId under 47 and 48, mirroring the accept
     * method.
     */
    public int JuiceRejectIncoming1To1ChatSessionReq(int aSysId, String contactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 47, (byte) 48,
                        RejectIncoming1To1ChatSessionReq.createRejectIncoming1To1ChatSessionReq(messageBuf, aSysId,
                                contactId != null ? messageBuf.createString(contactId) : 0)));
    }

    /**
     * Declines a pending group chat under 49 and 50, mirroring its accept method; the key is again
     * a contact id.
     */
    public int JuiceRejectIncomingGroupChatSessionReq(int aSysId, String contactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 49, (byte) 50,
                        RejectIncomingGroupChatSessionReq.createRejectIncomingGroupChatSessionReq(messageBuf, aSysId,
                                contactId != null ? messageBuf.createString(contactId) : 0)));
    }

    /**
     * Declines an incoming shared map session under 43 and 43, keyed by contact id alone.
     */
    public int JuiceRejectIncomingSharedMapSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 43, (byte) 43,
                        RejectIncomingSharedMapSessionReq.createRejectIncomingSharedMapSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Declines an incoming shared sketch session under 38 and 38, keyed by contact id alone.
     */
    public int JuiceRejectIncomingSharedSketchSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 38, (byte) 38,
                        RejectIncomingSharedSketchSessionReq.createRejectIncomingSharedSketchSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Removes a conference participant under 14 and 15, identified by aPartCallId and, optionally,
     * by aFromUri.
     */
    public int JuiceRemoveParticipantReq(int aSysId, long aPartCallId, JioImsUri aFromUri) {
        // umFromUri starts at 0, so a null aFromUri sends offset 0 for the URI.
        int umFromUri = 0;
        MessageBuilder messageBuf = new MessageBuilder(0);
        if (aFromUri != null) {
            String umUri = aFromUri.uri;
            int umUriOffset = umUri != null ? messageBuf.createString(umUri) : 0;
            String displayName = aFromUri.dispName;
            if (displayName != null) {
                // umFromUri first holds the display name offset, or 0 when there is no name. It is
                // then overwritten with the ImsUri offset that refers to it, so the display name
                // string is created before createImsUri reads its offset.
                umFromUri = messageBuf.createString(displayName);
            }
            umFromUri = ImsUri.createImsUri(messageBuf, (short) aFromUri.uriType, umUriOffset, umFromUri);
        }
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 14, (byte) 15,
                        RemoveParticipantReq.createRemoveParticipantReq(messageBuf, aSysId, aPartCallId, umFromUri)));
    }

    /**
     * Resumes held call aCallId under 13 and 14. ResumeCallResult, with its media list, is decoded
     * under reqType 6 of cases 35 and 36.
     */
    public int JuiceResumeCallReq(int aSysId, long aCallId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 13, (byte) 14, ResumeCallReq.createResumeCallReq(messageBuf, aSysId, aCallId)));
    }

    /**
     * Sends a reply to a bot under 26 and 26, carrying app tag, response text and contact id, each
     * optional.
     */
    public int JuiceSendBotResponseReq(int aSysId, String anAppTag, String aResponse, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 26, (byte) 26,
                        SendBotResponseReq.createSendBotResponseReq(messageBuf, aSysId,
                                anAppTag != null ? messageBuf.createString(anAppTag) : 0,
                                aResponse != null ? messageBuf.createString(aResponse) : 0,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Sends call composer information under 31 and 31; aLocationInfo must be non-null. Contact,
     * call id, burn flag, address and latitude are created first into locals. The GeoLocation
     * table is then built inline between aDomestic and the burn flag offset, so it exists before
     * SendCallComposerInfoReq.
     */
    public int JuiceSendCallComopserInfoReq(int aSysId, String aContactId, String aCallId, boolean aDomestic,
            LocationInfo aLocationInfo, String aBurnAftrRead) {
        new StringBuilder().append("JuicesendCallComopserInfoReq. aContactId = ").append(aContactId);
        MessageBuilder messageBuf = new MessageBuilder(0);
        int aContactIdOffset = aContactId != null ? messageBuf.createString(aContactId) : 0;
        int aCallIdOffset = aCallId != null ? messageBuf.createString(aCallId) : 0;
        int aBurnAftrReadOffset = aBurnAftrRead != null ? messageBuf.createString(aBurnAftrRead) : 0;
        int aAddressOffset = aLocationInfo.getAddress() != null ? messageBuf.createString(aLocationInfo.getAddress()) : 0;
        int aLatitudeOffset = aLocationInfo.getLatitude() != null ? messageBuf.createString(aLocationInfo.getLatitude()) : 0;
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 31, (byte) 31,
                        SendCallComposerInfoReq.createSendCallComposerInfoReq(messageBuf, aSysId, aContactIdOffset, aCallIdOffset, aDomestic,
                                GeoLocation.createGeoLocation(messageBuf, aAddressOffset,
                                        aLocationInfo.getLongitude() != null ? messageBuf.createString(aLocationInfo.getLongitude()) : 0,
                                        aLatitudeOffset,
                                        aLocationInfo.getPrecision() != null ? messageBuf.createString(aLocationInfo.getPrecision()) : 0,
                                        aLocationInfo.getValidUntil() != null ? messageBuf.createString(aLocationInfo.getValidUntil()) : 0),
                                aBurnAftrReadOffset)));
    }

    /**
     * Sends a composer picture for call aCallId under 30 and 30. It carries file name and content
     * type but no contact id.
     */
    public int JuiceSendCallComposerPictureReq(int aSysId, String aCallId, String aFileName, String aContentType) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 30, (byte) 30,
                        SendCallComposerPictureReq.createSendCallComposerPictureReq(messageBuf, aSysId,
                                aCallId != null ? messageBuf.createString(aCallId) : 0,
                                aFileName != null ? messageBuf.createString(aFileName) : 0,
                                aContentType != null ? messageBuf.createString(aContentType) : 0)));
    }

    /**
     * Sends a tone under 11 and 12 for one call. aDtmfChar is a string and aDuration an int;
     * together they form a nested DtmfInfo table, created as an argument so that it precedes
     * SendDtmfReq.
     */
    public int JuiceSendDtmfReq(int aSysId, long aCallId, String aDtmfChar, int aDuration) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 11, (byte) 12,
                        SendDtmfReq.createSendDtmfReq(messageBuf, aSysId, aCallId,
                                DtmfInfo.createDtmfInfo(messageBuf, aDtmfChar != null ? messageBuf.createString(aDtmfChar) : 0, aDuration))));
    }

    /**
     * Reports the cell id under 25 and 28. Like the capture requests and the application
     * registration, it carries no sysId.
     */
    public int JuiceSetCellIdReq(String aCellId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 25, (byte) 28,
                        SetCellIdReq.createSetCellIdReq(messageBuf, aCellId != null ? messageBuf.createString(aCellId) : 0)));
    }

    /**
     * Turns display notifications on or off for aSysId under 50 and 51. The boolean is the only
     * payload besides the id.
     */
    public int JuiceSetDisplayNotificationReq(int aSysId, boolean aIsenableDispNoti) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 50, (byte) 51,
                        SetDisplayNotificationReq.createSetDisplayNotificationReq(messageBuf, aSysId, aIsenableDispNoti)));
    }

    /**
     * Shares client data with a bot under 28 and 27, the only request here whose second constant
     * is lower than the first. Data, contact id and call id are optional strings, written in that
     * order.
     */
    public int JuiceShareClientDataToBotReq(int aSysId, String aDataToShare, String aContactId, String aCallId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 28, (byte) 27,
                        ShareClientDataToBotReq.createShareClientDataToBotReq(messageBuf, aSysId,
                                aDataToShare != null ? messageBuf.createString(aDataToShare) : 0,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aCallId != null ? messageBuf.createString(aCallId) : 0)));
    }

    /**
     * Sends shared map data to aContactId under 44 and 44; aData is a single string.
     */
    public int JuiceSharedMapSessionSendDataReq(int aSysId, String aContactId, String aData) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 44, (byte) 44,
                        SharedMapSessionSendDataReq.createSharedMapSessionSendDataReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aData != null ? messageBuf.createString(aData) : 0)));
    }

    /**
     * Sends shared sketch data under 39 and 39; aImage travels as a string like any other field.
     */
    public int JuiceSharedSketchSessionSendDataReq(int aSysId, String aContactId, String aImage) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 39, (byte) 39,
                        SharedSketchSessionSendDataReq.createSharedSketchSessionSendDataReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0,
                                aImage != null ? messageBuf.createString(aImage) : 0)));
    }

    /**
     * Starts registration for aSysId under 2 and 3. Success is decoded in case 13 or 14 of
     * handleNotify and failure in case 15.
     */
    public int JuiceSipRegiRequest(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 2, (byte) 3, SipRegiReq.createSipRegiReq(messageBuf, aSysId)));
    }

    /**
     * Opens a composer session with aContactId under 29 and 29. The matching incoming, established
     * and terminated notifications are handled in cases 57, 60 and 59.
     */
    public int JuiceStartCallComposerSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 29, (byte) 29,
                        StartCallComposerSessionReq.createStartCallComposerSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Starts a capture into aFileName under 22 and 23, with no sysId. A null name becomes offset
     * 0.
     */
    public int JuiceStartPcapRequest(String aFileName) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 22, (byte) 23,
                        StartPcapReq.createStartPcapReq(messageBuf, aFileName != null ? messageBuf.createString(aFileName) : 0)));
    }

    /**
     * Opens a shared map session with aContactId under 41 and 41; incoming, established, data and
     * terminated events arrive in cases 44, 43, 42 and 41.
     */
    public int JuiceStartSharedMapSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 41, (byte) 41,
                        StartSharedMapSessionReq.createStartSharedMapSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Opens a shared sketch session under 36 and 36; its events arrive in cases 45 to 48.
     */
    public int JuiceStartSharedSketchSessionReq(int aSysId, String aContactId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 36, (byte) 36,
                        StartSharedSketchSessionReq.createStartSharedSketchSessionReq(messageBuf, aSysId,
                                aContactId != null ? messageBuf.createString(aContactId) : 0)));
    }

    /**
     * Stops the capture under 23 and 24, again naming a file, with the same null-to-0 rule.
     */
    public int JuiceStopPcapRequest(String aFileName) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 23, (byte) 24,
                        StopPcapReq.createStopPcapReq(messageBuf, aFileName != null ? messageBuf.createString(aFileName) : 0)));
    }

    /**
     * Starts system aSysId under 3 and 4. aSysId, aAppType and aListeningPort are narrowed to
     * byte, so only values from -128 to 127 pass unchanged; a sysId of 300 would arrive as 44. The
     * three strings are not tested for null.
     */
    public int JuiceSysStartRequest(int aSysId, int aAppType, int aListeningPort, String aConfigurationPath,
            String aExtraFeatures, long aFeatureTag, String aAppTag, ConnectivityManager connMgr) {
        // initialize receives connMgr on every start, before the request is built and sent.
        initialize(connMgr);
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 3, (byte) 4,
                        SysStartReq.createSysStartReq(messageBuf, (byte) aSysId, (byte) aAppType,
                                messageBuf.createString(aExtraFeatures), messageBuf.createString(aConfigurationPath),
                                aFeatureTag, (byte) aListeningPort, messageBuf.createString(aAppTag))));
    }

    /**
     * Stops system aSysId under 4 and 5. The sysId is narrowed to byte as in the start request, so
     * the same id range applies.
     */
    public int JuiceSysStopRequest(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 4, (byte) 5, SysStopReq.createSysStopReq(messageBuf, (byte) aSysId)));
    }

    /**
     * Suspends aSysId under 5 and 6 with the same byte narrowing. Success and failure arrive as
     * cases 9 and 10.
     */
    public int JuiceSysSuspendRequest(int aSysId) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 5, (byte) 6, SysSuspendReq.createSysSuspendReq(messageBuf, (byte) aSysId)));
    }

    /**
     * Ends call aCallId under 10 and 11. pausedBy is created first, then the headers as in the
     * answer and reject requests. The terminate result is decoded under reqType 4.
     */
    public int JuiceTerminateCallRequest(int aSysId, long aCallId, String pausedBy, Vector<JuiceSipHeader> aSipHeaderList) {
        MessageBuilder messageBuf = new MessageBuilder(0);
        int pausedByOffset = pausedBy != null ? messageBuf.createString(pausedBy) : 0;
        int sipHeaderListOffset;
        if (aSipHeaderList != null) {
            int[] sipHeaderList = new int[aSipHeaderList.size()];
            for (int i = 0; i < aSipHeaderList.size(); i++) {
                int sipHeaderNameOffset = 0;
                int sipHeaderValueOffset = 0;
                if (aSipHeaderList.get(i).SipHeaderName != null)
                    sipHeaderNameOffset = messageBuf.createString(aSipHeaderList.get(i).getSipHeaderName());
                if (aSipHeaderList.get(i).SipHeaderValue != null)
                    sipHeaderValueOffset = messageBuf.createString(aSipHeaderList.get(i).getSipHeaderValue());

                sipHeaderList[i] = SipHeader.createSipHeader(messageBuf, sipHeaderNameOffset, sipHeaderValueOffset);
            }
            sipHeaderListOffset = TerminateCallReq.createSipHeaderListVector(messageBuf, sipHeaderList);
        } else {
            sipHeaderListOffset = 0;
        }
        return sendRequest(messageBuf,
                RequestMessage.createRequestMessage(messageBuf, (short) 10, (byte) 11,
                        TerminateCallReq.createTerminateCallReq(messageBuf, aSysId, aCallId, pausedByOffset, sipHeaderListOffset)));
    }

    /**
     * Decodes one Notification and calls the matching listener method. Notification types without
     * a case fall to the default and are dropped without any callback. A case also returns quietly
     * when JuiceInterface has no listener of the needed kind.
     */
    public void handleNotify(Notification Notify) {
        new StringBuilder().append("handleNotify ").append(Notify.notifyType());
        // Cases group by listener. Cases 1 to 4, 13 to 20 and 37 to 40 use the app registration
        // listener, 5 to 12 the system event listener, 21 to 34 the call session listener, and 41
        // to 84 the RCS event listener. Cases 35 and 36 choose the listener by their inner
        // reqType.
        switch (Notify.notifyType()) {
            case 1: {
                // Every case follows this shape: a new empty table object of the case's type is
                // passed to notify, and the returned object is cast to that type before its fields
                // are read.
                AppRegiSuccessNotify aJuiceAppRegSuccess = (AppRegiSuccessNotify) Notify.notify(new AppRegiSuccessNotify());
                new StringBuilder().append("handleJicAppRegiSuccess").append(aJuiceAppRegSuccess.appTag());
                // Looks up the listener by app tag, with -1 in the sysId position. Case 2 does the
                // same with appTag().toString(), while the later registration cases pass the sysId
                // and an empty tag.
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(-1, aJuiceAppRegSuccess.appTag());
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onAppRegSuccess(aJuiceAppRegSuccess.sysId());
                break;
            }
            case 2: {
                AppRegiFailureNotify aJuiceAppRegFailure = (AppRegiFailureNotify) Notify.notify(new AppRegiFailureNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(-1, aJuiceAppRegFailure.appTag().toString());
                if (juiceAppRegListener != null) {
                    // The raw failReason is wrapped in a RegFailReason through its setter before
                    // the callback; case 15 uses the same wrapper for registration failures.
                    RegFailReason regfail = new RegFailReason();
                    regfail.setRegFailReason(aJuiceAppRegFailure.failReason());
                    juiceAppRegListener.onAppRegFailure(aJuiceAppRegFailure.sysId(), regfail);
                }
                break;
            }
            case 3: {
                AppDeregiSuccessNotify AppDereg = (AppDeregiSuccessNotify) Notify.notify(new AppDeregiSuccessNotify());
                // Deregistration results are routed by sysId with an empty tag. They give the
                // listener only the sysId, plus failReason in case 4.
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(AppDereg.sysId(), "");
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onAppDeRegSuccess(AppDereg.sysId());
                break;
            }
            case 4: {
                AppDeregiFailureNotify AppDereg = (AppDeregiFailureNotify) Notify.notify(new AppDeregiFailureNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(AppDereg.sysId(), "");
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onAppDeRegFailure(AppDereg.sysId(), AppDereg.failReason());
                break;
            }
            case 5: {
                SysStartSuccessNotify sysStartSuc = (SysStartSuccessNotify) Notify.notify(new SysStartSuccessNotify());
                // System events 5 to 12 share one listener from getSysEvtListnr, fetched without a
                // sysId. The sysId from the notification is passed to the callback instead, so
                // that one listener receives events for every system.
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onStartSuccess(sysStartSuc.sysId());
                break;
            }
            case 6: {
                SysStartFailureNotify sysStartFail = (SysStartFailureNotify) Notify.notify(new SysStartFailureNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onStartFailure(sysStartFail.sysId());
                break;
            }
            case 7: {
                SysStopSuccessNotify sysStopSuc = (SysStopSuccessNotify) Notify.notify(new SysStopSuccessNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onStopSuccess(sysStopSuc.sysId());
                break;
            }
            case 8: {
                SysStopFailureNotify sysStopFail = (SysStopFailureNotify) Notify.notify(new SysStopFailureNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onStopFailure(sysStopFail.sysId());
                break;
            }
            case 9: {
                SysSuspendSuccessNotify sysSuspendSuc = (SysSuspendSuccessNotify) Notify.notify(new SysSuspendSuccessNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onSuspendSuccess(sysSuspendSuc.sysId());
                break;
            }
            case 10: {
                SysSuspendFailureNotify sysSuspendFail = (SysSuspendFailureNotify) Notify.notify(new SysSuspendFailureNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onSuspendFailure(sysSuspendFail.sysId());
                break;
            }
            case 11: {
                SysResumeSuccessNotify sysResumeSuc = (SysResumeSuccessNotify) Notify.notify(new SysResumeSuccessNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onSysResumeSuccess(sysResumeSuc.sysId());
                break;
            }
            case 12: {
                SysResumeFailureNotify sysResumeFail = (SysResumeFailureNotify) Notify.notify(new SysResumeFailureNotify());
                JuiceSystemEventListener sysEvtListnr = JuiceInterface.getSysEvtListnr();
                if (sysEvtListnr != null)
                    sysEvtListnr.onSysResumeFailure(sysResumeFail.sysId());
                break;
            }
            case 13: {
                // Converts the registration info into two lists of JioImsUri, shared and lined,
                // plus pAssoc and volteEnable. It reports them through the two-argument
                // onSipRegisterSuccess.
                SipRegiSuccessNotify aJuiceSipRegSuccess = (SipRegiSuccessNotify) Notify.notify(new SipRegiSuccessNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(aJuiceSipRegSuccess.sysId(), "");
                if (juiceAppRegListener != null) {
                    ArrayList<JioImsUri> sharedListuri = new ArrayList<>();
                    // The loop bound comes from sharedUriLength, so an empty list on the wire
                    // gives an empty ArrayList, not null.
                    for (int i = 0; i < aJuiceSipRegSuccess.regInfo().sharedUriLength(); i++) {
                        short uriType = aJuiceSipRegSuccess.regInfo().sharedUri(i).uriType();
                        String uri = aJuiceSipRegSuccess.regInfo().sharedUri(i).uri();
                        String dispname = aJuiceSipRegSuccess.regInfo().sharedUri(i).dispName();
                        sharedListuri.add(new JioImsUri(uriType, uri, dispname));
                    }
                    // Lined URIs are copied the same way into a separate list. SipRegSuccess takes
                    // the shared list first and the lined list second.
                    ArrayList<JioImsUri> linedListuri = new ArrayList<>();
                    for (int i = 0; i < aJuiceSipRegSuccess.regInfo().linedUriLength(); i++) {
                        short uriType = aJuiceSipRegSuccess.regInfo().linedUri(i).uriType();
                        String uri = aJuiceSipRegSuccess.regInfo().linedUri(i).uri();
                        String dispname = aJuiceSipRegSuccess.regInfo().linedUri(i).dispName();
                        linedListuri.add(new JioImsUri(uriType, uri, dispname));
                    }
                    long pAssoc = aJuiceSipRegSuccess.regInfo().pAssoc();
                    String VolteEnable = aJuiceSipRegSuccess.regInfo().volteEnable();
                    SipRegSuccess sipRegSuc = new SipRegSuccess(sharedListuri, linedListuri, pAssoc, VolteEnable);
                    juiceAppRegListener.onSipRegisterSuccess(aJuiceSipRegSuccess.sysId(), sipRegSuc);
                }
                break;
            }
            case 14: {
                // Extended success carries the same registration info as case 13 plus an RCS
                // configuration and a feature set. All three are reported through the
                // four-argument onSipRegisterSuccess.
                SipRegiSuccessExtNotify aJuiceSipRegSuccess = (SipRegiSuccessExtNotify) Notify.notify(new SipRegiSuccessExtNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(aJuiceSipRegSuccess.sysId(), "");
                if (juiceAppRegListener != null) {
                    ArrayList<JioImsUri> sharedListuri = new ArrayList<>();
                    for (int i = 0; i < aJuiceSipRegSuccess.regInfo().sharedUriLength(); i++) {
                        short uriType = aJuiceSipRegSuccess.regInfo().sharedUri(i).uriType();
                        String uri = aJuiceSipRegSuccess.regInfo().sharedUri(i).uri();
                        String dispname = aJuiceSipRegSuccess.regInfo().sharedUri(i).dispName();
                        sharedListuri.add(new JioImsUri(uriType, uri, dispname));
                    }
                    ArrayList<JioImsUri> linedListuri = new ArrayList<>();
                    for (int i = 0; i < aJuiceSipRegSuccess.regInfo().linedUriLength(); i++) {
                        short uriType = aJuiceSipRegSuccess.regInfo().linedUri(i).uriType();
                        String uri = aJuiceSipRegSuccess.regInfo().linedUri(i).uri();
                        String dispname = aJuiceSipRegSuccess.regInfo().linedUri(i).dispName();
                        linedListuri.add(new JioImsUri(uriType, uri, dispname));
                    }
                    long pAssoc = aJuiceSipRegSuccess.regInfo().pAssoc();
                    String VolteEnable = aJuiceSipRegSuccess.regInfo().volteEnable();
                    SipRegSuccess sipRegSuc = new SipRegSuccess(sharedListuri, linedListuri, pAssoc, VolteEnable);
                    // The configuration is read field by field into locals, 31 values in all, so
                    // they can be passed by position to RcsConfig.
                    boolean options = aJuiceSipRegSuccess.rcsConfig().options();
                    boolean autoConfig = aJuiceSipRegSuccess.rcsConfig().autoConfig();
                    long callComposerTime = aJuiceSipRegSuccess.rcsConfig().callComposerTime();
                    long capabilityDisc = aJuiceSipRegSuccess.rcsConfig().capabilityDisc();
                    long chatTime = aJuiceSipRegSuccess.rcsConfig().chatTime();
                    long groupchatTime = aJuiceSipRegSuccess.rcsConfig().groupchatTime();

                    String configURL = aJuiceSipRegSuccess.rcsConfig().configUrl();
                    String backupRoute = aJuiceSipRegSuccess.rcsConfig().backupRoute();
                    String locationUrl = aJuiceSipRegSuccess.rcsConfig().locationUrl();
                    String disconIMform = aJuiceSipRegSuccess.rcsConfig().disconIMform();
                    String disconLoc = aJuiceSipRegSuccess.rcsConfig().disconLoc();
                    String locServType = aJuiceSipRegSuccess.rcsConfig().locServType();
                    String disconLocForm = aJuiceSipRegSuccess.rcsConfig().disconLocForm();
                    String fallback = aJuiceSipRegSuccess.rcsConfig().fallback();
                    String prefSer = aJuiceSipRegSuccess.rcsConfig().prefSer();
                    String altRoutService = aJuiceSipRegSuccess.rcsConfig().altRoutService();

                    long responseTime = aJuiceSipRegSuccess.rcsConfig().responseTime();
                    long sessionRefresh = aJuiceSipRegSuccess.rcsConfig().sessionRefresh();

                    String trueValDem = aJuiceSipRegSuccess.rcsConfig().trueValDem();
                    String contentFlag = aJuiceSipRegSuccess.rcsConfig().contentFlag();
                    String tagMode = aJuiceSipRegSuccess.rcsConfig().tagMode();
                    String mode = aJuiceSipRegSuccess.rcsConfig().mode();

                    String imResMech = aJuiceSipRegSuccess.rcsConfig().imResMech();
                    String grpCat = aJuiceSipRegSuccess.rcsConfig().grpCat();
                    String grpChatReq = aJuiceSipRegSuccess.rcsConfig().grpChatReq();

                    long messageContSize = aJuiceSipRegSuccess.rcsConfig().messageContSize();
                    String excepDis = aJuiceSipRegSuccess.rcsConfig().excepDis();
                    String ftAlt = aJuiceSipRegSuccess.rcsConfig().ftAlt();
                    String dispMech = aJuiceSipRegSuccess.rcsConfig().dispMech();
                    long ftMaxSize = aJuiceSipRegSuccess.rcsConfig().ftMaxSize();
                    long exploder = aJuiceSipRegSuccess.rcsConfig().exploder();

                    // RcsConfig takes its 31 values by position, and many neighbours share a type,
                    // String or long. Two swapped arguments would still compile and silently
                    // exchange fields, so this order must stay matched to the constructor.
                    RcsConfig rcsconfig = new RcsConfig(options, autoConfig, callComposerTime, capabilityDisc,
                            chatTime, groupchatTime, configURL, backupRoute, locationUrl, disconIMform,
                            disconLoc, locServType, disconLocForm, fallback, prefSer, altRoutService,
                            responseTime, sessionRefresh, trueValDem, contentFlag, tagMode, mode,
                            imResMech, grpCat, grpChatReq, messageContSize, excepDis, ftAlt, dispMech,
                            ftMaxSize, exploder);

                    // Three feature flags are read for FeatureSet in the order messageRevoke,
                    // smsOverIp, stickerService.
                    boolean messageRevoke = aJuiceSipRegSuccess.featureSet().messageRevoke();
                    boolean smsOverIp = aJuiceSipRegSuccess.featureSet().smsOverIp();
                    boolean stickerService = aJuiceSipRegSuccess.featureSet().stickerService();

                    FeatureSet setFeature = new FeatureSet(messageRevoke, smsOverIp, stickerService);

                    // The listener receives sysId, registration info, features and configuration,
                    // with features placed before the configuration.
                    juiceAppRegListener.onSipRegisterSuccess(aJuiceSipRegSuccess.sysId(), sipRegSuc, setFeature, rcsconfig);
                }
                break;
            }
            case 15: {
                // failInfo carries both a reason, wrapped in RegFailReason, and a responseCode,
                // which goes to the listener as read.
                SipRegiFailureNotify aJuiceSipRegFailure = (SipRegiFailureNotify) Notify.notify(new SipRegiFailureNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(aJuiceSipRegFailure.sysId(), "");
                if (juiceAppRegListener != null) {
                    RegFailReason regSipfail = new RegFailReason();
                    regSipfail.setRegFailReason(aJuiceSipRegFailure.failInfo().reason());
                    juiceAppRegListener.onSipRegisterFailure(aJuiceSipRegFailure.sysId(), regSipfail, aJuiceSipRegFailure.failInfo().responseCode());
                    new StringBuilder().append("params are:").append(aJuiceSipRegFailure.failInfo().reason()).append(" rspcode:")
                            .append(aJuiceSipRegFailure.failInfo().responseCode());
                }
                break;
            }
            case 16: {
                // Deregistration success and failure, cases 16 and 17, are routed by sysId and
                // give the listener only the sysId.
                SipDeregiSuccessNotify aJuiceSipDeRegSuccess = (SipDeregiSuccessNotify) Notify.notify(new SipDeregiSuccessNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(aJuiceSipDeRegSuccess.sysId(), "");
                if (juiceAppRegListener != null) {
                    juiceAppRegListener.onSipDeRegisterSuccess(aJuiceSipDeRegSuccess.sysId());
                    new StringBuilder().append("successparamsare:").append(aJuiceSipDeRegSuccess.sysId());
                }
                break;
            }
            case 17: {
                SipDeregiFailureNotify aJuiceSipDeRegFailure = (SipDeregiFailureNotify) Notify.notify(new SipDeregiFailureNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(aJuiceSipDeRegFailure.sysId(), "");
                new StringBuilder().append("value is:").append(aJuiceSipDeRegFailure.sysId());
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onSipDeRegisterFailure(aJuiceSipDeRegFailure.sysId());
                break;
            }
            case 18: {
                // Passes the status value from JhvRegiStatusNotify through unchanged.
                JhvRegiStatusNotify JhvRegiData = (JhvRegiStatusNotify) Notify.notify(new JhvRegiStatusNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(JhvRegiData.sysId(), "");
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onJHVRegisterStatus(JhvRegiData.sysId(), JhvRegiData.status());
                break;
            }
            case 19: {
                // The config from the notification is handed to the listener as the decoder
                // returns it, without conversion into RcsConfig.
                RcsConfigFetchSuccessNotify rcsConfigData = (RcsConfigFetchSuccessNotify) Notify.notify(new RcsConfigFetchSuccessNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(rcsConfigData.sysId(), "");
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onRcsConfigFetchSuccess(rcsConfigData.sysId(), rcsConfigData.config());
                break;
            }
            case 20: {
                // Passes dialogEvent() to onDialogEvent as read.
                DialogEventNotify gvdialogEevent = (DialogEventNotify) Notify.notify(new DialogEventNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(gvdialogEevent.sysId(), "");
                if (juiceAppRegListener != null) {
                    juiceAppRegListener.onDialogEvent(gvdialogEevent.sysId(), gvdialogEevent.dialogEvent());
                }
                break;
            }
            case 21: {
                // Call session events 21 to 34 read sysId and callId from the nested callInfo
                // table and look up the call session listener by that sysId with an empty tag.
                ForwardedNotify msgFwd = (ForwardedNotify) Notify.notify(new ForwardedNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(msgFwd.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onForwarded(msgFwd.callInfo().sysId(), msgFwd.callInfo().callId());
                break;
            }
            case 22: {
                CallIsBeingForwardedNotify callIsBeingFwd = (CallIsBeingForwardedNotify) Notify.notify(new CallIsBeingForwardedNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(callIsBeingFwd.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onCallIsBeingForwarded(callIsBeingFwd.callInfo().sysId(), callIsBeingFwd.callInfo().callId());
                break;
            }
            case 23: {
                // Builds a JicMediaInfo from the media list and reports the connected call with
                // its setup mode and remote URI. The same conversion, line for line, appears in
                // cases 25, 26, 28, 29 and 30 and in the hold, resume and modify results, so a
                // change to one copy has to be made in each.
                ConnectedNotify onConnected = (ConnectedNotify) Notify.notify(new ConnectedNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onConnected.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    // mediainfo stays null when mediaList() is null, and the listener is then
                    // called with null. A list that is present but empty produces a JicMediaInfo
                    // over an empty vector.
                    JicMediaInfo mediainfo = null;
                    Vector<MediaInfo> mediainfoVector = new Vector<>();
                    // These are raw Vectors that hold android.util.Pair elements of boxed Short
                    // width and height.
                    Vector sendAttrs = new Vector<>();
                    Vector recvAttrs = new Vector<>();
                    if (onConnected.mediaList() != null) {
                        // One MediaInfo is produced per media entry, in wire order, with
                        // mediaLength() bounding the loop.
                        for (int i = 0; i < onConnected.mediaList().mediaLength(); i++) {
                            CallMedia media = onConnected.mediaList().media(i);
                            // Each send attribute becomes a Pair of width and height boxed as
                            // Short. The chain through mediaParams, codecParams, videoParams and
                            // imageAttr is followed for every media entry.
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                sendAttrs.add(new Pair(width, height));
                            }
                            // Receive attributes are read the same way into recvAttrs.
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                recvAttrs.add(new Pair(width, height));
                            }
                            CodecParams codec = media.mediaParams().codecParams();
                            // AudioParams takes fifteen values by position, in the order they are
                            // read here, from octetAlign to dtxRecv.
                            AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                    codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                    codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                    codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                    codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                    codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                            VideoFmtp fmtp = codec.videoParams().fmtp();
                            // VideoFmtpParams receives profileLevelId cast to int, followed by
                            // eight more values as read.
                            VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                    fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                    fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                            // ImageAttr combines the payload type, cast to int, with the send and
                            // receive pair vectors.
                            ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                            // frameRate is cast to short, and rtcpFeedback is passed on as read.
                            VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                    codec.videoParams().rtcpFeedback());
                            long clockRate = (int) codec.clockRate();
                            // CodecInfo gathers payload type, bit rate, clock rate, packet time,
                            // channel count and the audio and video parameter objects; bitRate and
                            // numChannels are cast to int.
                            CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                    codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                            // MediaParams takes, in order, local address and port, remote address
                            // and port, direction, the jtcCall flag, ipMode and the CodecInfo.
                            MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                    media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                    media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                    media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                            // mediaHandle is cast to int; mediaType and mediaActions are passed as
                            // read.
                            mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                        }
                        mediainfo = new JicMediaInfo(mediainfoVector);
                        // print runs only when a media list was present, because it sits inside
                        // this block.
                        print(mediainfo);
                    }
                    // onConnected receives sysId, callId, setupMode, remoteUri and the media info,
                    // which may be null.
                    juiceCallSessionListener.onConnected(onConnected.callInfo().sysId(), onConnected.callInfo().callId(),
                            onConnected.setupMode(), onConnected.remoteUri(), mediainfo);
                }
                break;
            }
            case 24: {
                TerminatedNotify onTerminated = (TerminatedNotify) Notify.notify(new TerminatedNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onTerminated.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onTerminated(onTerminated.callInfo().sysId(), onTerminated.callInfo().callId(),
                            onTerminated.terminateReason().reasonCode());
                break;
            }
            case 25: {
                // Same media conversion as case 23. onEarlyMedia gets the setup mode but no remote
                // URI.
                EarlyMediaNotify onEarlyMedia = (EarlyMediaNotify) Notify.notify(new EarlyMediaNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onEarlyMedia.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    JicMediaInfo mediainfo = null;
                    Vector<MediaInfo> mediainfoVector = new Vector<>();
                    Vector sendAttrs = new Vector<>();
                    Vector recvAttrs = new Vector<>();
                    if (onEarlyMedia.mediaList() != null) {
                        for (int i = 0; i < onEarlyMedia.mediaList().mediaLength(); i++) {
                            CallMedia media = onEarlyMedia.mediaList().media(i);
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                sendAttrs.add(new Pair(width, height));
                            }
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                recvAttrs.add(new Pair(width, height));
                            }
                            CodecParams codec = media.mediaParams().codecParams();
                            AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                    codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                    codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                    codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                    codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                    codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                            VideoFmtp fmtp = codec.videoParams().fmtp();
                            VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                    fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                    fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                            ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                            VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                    codec.videoParams().rtcpFeedback());
                            long clockRate = (int) codec.clockRate();
                            CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                    codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                            MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                    media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                    media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                    media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                            mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                        }
                        mediainfo = new JicMediaInfo(mediainfoVector);
                        print(mediainfo);
                    }
                    juiceCallSessionListener.onEarlyMedia(onEarlyMedia.callInfo().sysId(), onEarlyMedia.callInfo().callId(),
                            onEarlyMedia.setupMode(), mediainfo);
                }
                break;
            }
            case 26: {
                // Same media conversion as case 23. onIncomingCall takes remoteUri before
                // setupMode, the reverse of onConnected.
                IncomingCallNotify onIncomingCall = (IncomingCallNotify) Notify.notify(new IncomingCallNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onIncomingCall.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    JicMediaInfo mediainfo = null;
                    Vector<MediaInfo> mediainfoVector = new Vector<>();
                    Vector sendAttrs = new Vector<>();
                    Vector recvAttrs = new Vector<>();
                    if (onIncomingCall.mediaList() != null) {
                        for (int i = 0; i < onIncomingCall.mediaList().mediaLength(); i++) {
                            CallMedia media = onIncomingCall.mediaList().media(i);
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                sendAttrs.add(new Pair(width, height));
                            }
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                recvAttrs.add(new Pair(width, height));
                            }
                            CodecParams codec = media.mediaParams().codecParams();
                            AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                    codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                    codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                    codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                    codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                    codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                            VideoFmtp fmtp = codec.videoParams().fmtp();
                            VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                    fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                    fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                            ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                            VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                    codec.videoParams().rtcpFeedback());
                            long clockRate = (int) codec.clockRate();
                            CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                    codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                            MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                    media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                    media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                    media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                            mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                        }
                        mediainfo = new JicMediaInfo(mediainfoVector);
                        print(mediainfo);
                    }
                    juiceCallSessionListener.onIncomingCall(onIncomingCall.callInfo().sysId(), onIncomingCall.callInfo().callId(),
                            onIncomingCall.remoteUri(), onIncomingCall.setupMode(), mediainfo);
                }
                break;
            }
            case 27: {
                // Reports a rejected call with reason code, reason text and remote URI straight
                // from the notification, without media.
                RejectedCallNotify onInRejectCall = (RejectedCallNotify) Notify.notify(new RejectedCallNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onInRejectCall.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onRejectedCall(onInRejectCall.callInfo().sysId(), onInRejectCall.callInfo().callId(),
                            onInRejectCall.reasonCode(), onInRejectCall.reasonText(), onInRejectCall.remoteUri());
                break;
            }
            case 28: {
                // Same media conversion as case 23; onRemoteHold gets only the two ids and the
                // media.
                RemoteHoldNotify onRemoteHold = (RemoteHoldNotify) Notify.notify(new RemoteHoldNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onRemoteHold.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    JicMediaInfo mediainfo = null;
                    Vector<MediaInfo> mediainfoVector = new Vector<>();
                    Vector sendAttrs = new Vector<>();
                    Vector recvAttrs = new Vector<>();
                    if (onRemoteHold.mediaList() != null) {
                        for (int i = 0; i < onRemoteHold.mediaList().mediaLength(); i++) {
                            CallMedia media = onRemoteHold.mediaList().media(i);
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                sendAttrs.add(new Pair(width, height));
                            }
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                recvAttrs.add(new Pair(width, height));
                            }
                            CodecParams codec = media.mediaParams().codecParams();
                            AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                    codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                    codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                    codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                    codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                    codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                            VideoFmtp fmtp = codec.videoParams().fmtp();
                            VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                    fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                    fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                            ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                            VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                    codec.videoParams().rtcpFeedback());
                            long clockRate = (int) codec.clockRate();
                            CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                    codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                            MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                    media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                    media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                    media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                            mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                        }
                        mediainfo = new JicMediaInfo(mediainfoVector);
                        print(mediainfo);
                    }
                    juiceCallSessionListener.onRemoteHold(onRemoteHold.callInfo().sysId(), onRemoteHold.callInfo().callId(), mediainfo);
                }
                break;
            }
            case 29: {
                // Same conversion as case 23, except that print is not called on the result before
                // onRemoteResume.
                RemoteResumeNotify onRemoteResume = (RemoteResumeNotify) Notify.notify(new RemoteResumeNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onRemoteResume.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    JicMediaInfo mediainfo = null;
                    Vector<MediaInfo> mediainfoVector = new Vector<>();
                    Vector sendAttrs = new Vector<>();
                    Vector recvAttrs = new Vector<>();
                    if (onRemoteResume.mediaList() != null) {
                        for (int i = 0; i < onRemoteResume.mediaList().mediaLength(); i++) {
                            CallMedia media = onRemoteResume.mediaList().media(i);
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                sendAttrs.add(new Pair(width, height));
                            }
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                recvAttrs.add(new Pair(width, height));
                            }
                            CodecParams codec = media.mediaParams().codecParams();
                            AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                    codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                    codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                    codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                    codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                    codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                            VideoFmtp fmtp = codec.videoParams().fmtp();
                            VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                    fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                    fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                            ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                            VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                    codec.videoParams().rtcpFeedback());
                            long clockRate = (int) codec.clockRate();
                            CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                    codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                            MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                    media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                    media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                    media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                            mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                        }
                        mediainfo = new JicMediaInfo(mediainfoVector);
                    }
                    juiceCallSessionListener.onRemoteResume(onRemoteResume.callInfo().sysId(), onRemoteResume.callInfo().callId(), mediainfo);
                }
                break;
            }
            case 30: {
                // Same conversion as case 23; onModifyCallReq receives the requested setup mode
                // together with the offered media.
                ModifyCallRequestNotify onModCallReq = (ModifyCallRequestNotify) Notify.notify(new ModifyCallRequestNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onModCallReq.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    JicMediaInfo mediainfo = null;
                    Vector<MediaInfo> mediainfoVector = new Vector<>();
                    Vector sendAttrs = new Vector<>();
                    Vector recvAttrs = new Vector<>();
                    if (onModCallReq.mediaList() != null) {
                        for (int i = 0; i < onModCallReq.mediaList().mediaLength(); i++) {
                            CallMedia media = onModCallReq.mediaList().media(i);
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                sendAttrs.add(new Pair(width, height));
                            }
                            for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                recvAttrs.add(new Pair(width, height));
                            }
                            CodecParams codec = media.mediaParams().codecParams();
                            AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                    codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                    codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                    codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                    codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                    codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                            VideoFmtp fmtp = codec.videoParams().fmtp();
                            VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                    fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                    fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                            ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                            VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                    codec.videoParams().rtcpFeedback());
                            long clockRate = (int) codec.clockRate();
                            CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                    codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                            MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                    media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                    media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                    media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                            mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                        }
                        mediainfo = new JicMediaInfo(mediainfoVector);
                        print(mediainfo);
                    }
                    juiceCallSessionListener.onModifyCallReq(onModCallReq.callInfo().sysId(), onModCallReq.callInfo().callId(),
                            onModCallReq.setupMode(), mediainfo);
                }
                break;
            }
            case 31: {
                // Cases 21, 22, 31, 32 and 34 pass only sysId and callId to their callbacks.
                ConferenceEstablishedNotify conferenceEstabelished = (ConferenceEstablishedNotify) Notify.notify(new ConferenceEstablishedNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(conferenceEstabelished.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onConferenceEstablished(conferenceEstabelished.callInfo().sysId(),
                            conferenceEstabelished.callInfo().callId());
                break;
            }
            case 32: {
                JoinedConferenceNotify joinedConf = (JoinedConferenceNotify) Notify.notify(new JoinedConferenceNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(joinedConf.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onJoinedConference(joinedConf.callInfo().sysId(), joinedConf.callInfo().callId());
                break;
            }
            case 33: {
                // Copies the conference participant list into JioImsUri values wrapped in
                // JicConfParticipantList; an empty list gives an empty wrapper.
                ParticipantListUpdateNotify partListUpd = (ParticipantListUpdateNotify) Notify.notify(new ParticipantListUpdateNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(partListUpd.callInfo().sysId(), "");
                if (juiceCallSessionListener != null) {
                    Vector<JioImsUri> list = new Vector<>();
                    for (int i = 0; i < partListUpd.participants().participantLength(); i++) {
                        short uriType = partListUpd.participants().participant(i).uriType();
                        String uri = partListUpd.participants().participant(i).uri();
                        String dispname = partListUpd.participants().participant(i).dispName();
                        list.add(new JioImsUri(uriType, uri, dispname));
                    }
                    juiceCallSessionListener.onParticipantListUpdate(partListUpd.callInfo().sysId(), partListUpd.callInfo().callId(),
                            new JicConfParticipantList(list));
                }
                break;
            }
            case 34: {
                RingingNotify onRinging = (RingingNotify) Notify.notify(new RingingNotify());
                JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(onRinging.callInfo().sysId(), "");
                if (juiceCallSessionListener != null)
                    juiceCallSessionListener.onRinging(onRinging.callInfo().sysId(), onRinging.callInfo().callId());
                break;
            }
            case 35: {
                // reqType selects the result table. The leading int given to each status message
                // differs from reqType: reqType 1 gives 0, 4 gives 1, 5 gives 4, and 11 gives 10.
                // The two numberings are therefore not interchangeable. An unknown reqType is
                // dropped.
                OperationSuccessNotify suc = (OperationSuccessNotify) Notify.notify(new OperationSuccessNotify());
                switch (suc.reqType()) {
                    case 1: {
                        // The make-call result carries a fromUri, which is copied into a JioImsUri
                        // and sent alongside the status code.
                        MakeCallResult makeCallsucc = (MakeCallResult) suc.result(new MakeCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(makeCallsucc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            short uriType = makeCallsucc.status().fromUri().uriType();
                            String uri = makeCallsucc.status().fromUri().uri();
                            String dispname = makeCallsucc.status().fromUri().dispName();
                            JioImsUri jioImsUri = new JioImsUri(uriType, uri, dispname);
                            juiceCallSessionListener.onRequestSuccess(new MakeCallStatusMsg(0, makeCallsucc.callInfo().sysId(),
                                    makeCallsucc.callInfo().callId(), makeCallsucc.status().statusCode(), jioImsUri));
                        }
                        break;
                    }
                    case 2: {
                        // Answer, reject and terminate results read statusCode directly from the
                        // result, not from a nested status table as the later results do.
                        AnswerCallResult answeringcallSuc = (AnswerCallResult) suc.result(new AnswerCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(answeringcallSuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new AnswerCallStatusMsg(2, answeringcallSuc.callInfo().sysId(),
                                    answeringcallSuc.callInfo().callId(), answeringcallSuc.statusCode()));
                        break;
                    }
                    case 3: {
                        RejectCallResult rejectcallSuc = (RejectCallResult) suc.result(new RejectCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(rejectcallSuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new RejectCallStatusMsg(3, rejectcallSuc.callInfo().sysId(),
                                    rejectcallSuc.callInfo().callId(), rejectcallSuc.statusCode()));
                        break;
                    }
                    case 4: {
                        TerminateCallResult terminatecallsuc = (TerminateCallResult) suc.result(new TerminateCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(terminatecallsuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new TerminateCallStatusMsg(1, terminatecallsuc.callInfo().sysId(),
                                    terminatecallsuc.callInfo().callId(), terminatecallsuc.statusCode()));
                        break;
                    }
                    case 5: {
                        // Hold, resume and modify results rebuild the media list with the
                        // conversion from case 23, reading it from status() rather than from the
                        // notification itself; print is not called here.
                        HoldCallResult holdcallSuc = (HoldCallResult) suc.result(new HoldCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(holdcallSuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            JicMediaInfo mediainfo = null;
                            Vector<MediaInfo> mediainfoVector = new Vector<>();
                            Vector sendAttrs = new Vector<>();
                            Vector recvAttrs = new Vector<>();
                            if (holdcallSuc.status().mediaList() != null) {
                                for (int i = 0; i < holdcallSuc.status().mediaList().mediaLength(); i++) {
                                    CallMedia media = holdcallSuc.status().mediaList().media(i);
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                        sendAttrs.add(new Pair(width, height));
                                    }
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                        recvAttrs.add(new Pair(width, height));
                                    }
                                    CodecParams codec = media.mediaParams().codecParams();
                                    AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                            codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                            codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                            codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                            codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                            codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                                    VideoFmtp fmtp = codec.videoParams().fmtp();
                                    VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                            fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                            fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                                    ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                                    VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                            codec.videoParams().rtcpFeedback());
                                    long clockRate = (int) codec.clockRate();
                                    CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                            codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                                    MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                            media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                            media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                            media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                                    mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                                }
                                mediainfo = new JicMediaInfo(mediainfoVector);
                            }
                            juiceCallSessionListener.onRequestSuccess(new HoldCallStatusMsg(4, holdcallSuc.callInfo().sysId(),
                                    holdcallSuc.callInfo().callId(), holdcallSuc.status().statusCode(), mediainfo));
                        }
                        break;
                    }
                    case 6: {
                        ResumeCallResult resumecallSuc = (ResumeCallResult) suc.result(new ResumeCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(resumecallSuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            JicMediaInfo mediainfo = null;
                            Vector<MediaInfo> mediainfoVector = new Vector<>();
                            Vector sendAttrs = new Vector<>();
                            Vector recvAttrs = new Vector<>();
                            if (resumecallSuc.status().mediaList() != null) {
                                for (int i = 0; i < resumecallSuc.status().mediaList().mediaLength(); i++) {
                                    CallMedia media = resumecallSuc.status().mediaList().media(i);
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                        sendAttrs.add(new Pair(width, height));
                                    }
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                        recvAttrs.add(new Pair(width, height));
                                    }
                                    CodecParams codec = media.mediaParams().codecParams();
                                    AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                            codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                            codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                            codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                            codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                            codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                                    VideoFmtp fmtp = codec.videoParams().fmtp();
                                    VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                            fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                            fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                                    ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                                    VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                            codec.videoParams().rtcpFeedback());
                                    long clockRate = (int) codec.clockRate();
                                    CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                            codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                                    MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                            media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                            media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                            media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                                    mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                                }
                                mediainfo = new JicMediaInfo(mediainfoVector);
                            }
                            juiceCallSessionListener.onRequestSuccess(new ResumeCallStatusMsg(5, resumecallSuc.callInfo().sysId(),
                                    resumecallSuc.callInfo().callId(), resumecallSuc.status().statusCode(), mediainfo));
                        }
                        break;
                    }
                    case 7: {
                        ModifyCallResult modcall = (ModifyCallResult) suc.result(new ModifyCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(modcall.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            JicMediaInfo mediainfo = null;
                            Vector<MediaInfo> mediainfoVector = new Vector<>();
                            Vector sendAttrs = new Vector<>();
                            Vector recvAttrs = new Vector<>();
                            if (modcall.status().mediaList() != null) {
                                for (int i = 0; i < modcall.status().mediaList().mediaLength(); i++) {
                                    CallMedia media = modcall.status().mediaList().media(i);
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                        sendAttrs.add(new Pair(width, height));
                                    }
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                        recvAttrs.add(new Pair(width, height));
                                    }
                                    CodecParams codec = media.mediaParams().codecParams();
                                    AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                            codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                            codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                            codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                            codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                            codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                                    VideoFmtp fmtp = codec.videoParams().fmtp();
                                    VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                            fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                            fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                                    ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                                    VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                            codec.videoParams().rtcpFeedback());
                                    long clockRate = (int) codec.clockRate();
                                    CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                            codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                                    MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                            media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                            media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                            media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                                    mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                                }
                                mediainfo = new JicMediaInfo(mediainfoVector);
                            }
                            // ModifyCallStatusMsg also carries setupMode from the status, placed
                            // after the media info.
                            juiceCallSessionListener.onRequestSuccess(new ModifyCallStatusMsg(6, modcall.callInfo().sysId(),
                                    modcall.callInfo().callId(), modcall.status().statusCode(), mediainfo, modcall.status().setupMode()));
                        }
                        break;
                    }
                    case 8: {
                        // The accept-modify result reports the setup mode but no media.
                        AcceptModifyCallResult modcallsuc = (AcceptModifyCallResult) suc.result(new AcceptModifyCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(modcallsuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new AcceptModifyCallStatusMsg(7, modcallsuc.callInfo().sysId(),
                                    modcallsuc.callInfo().callId(), modcallsuc.status().statusCode(), modcallsuc.status().setupMode()));
                        break;
                    }
                    case 9: {
                        ConferenceCallResult conferenceSuc = (ConferenceCallResult) suc.result(new ConferenceCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(conferenceSuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new ConferenceCallStatusMsg(8, conferenceSuc.callInfo().sysId(),
                                    conferenceSuc.callInfo().callId(), conferenceSuc.status().statusCode()));
                        break;
                    }
                    case 10: {
                        AddParticipantResult addpartSuc = (AddParticipantResult) suc.result(new AddParticipantResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(addpartSuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new AddPartCallStatusMsg(9, addpartSuc.callInfo().sysId(),
                                    addpartSuc.callInfo().callId(), addpartSuc.status().statusCode()));
                        break;
                    }
                    case 11: {
                        RemoveParticipantResult removepartsuc = (RemoveParticipantResult) suc.result(new RemoveParticipantResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(removepartsuc.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestSuccess(new RemovePartCallStatusMsg(10, removepartsuc.callInfo().sysId(),
                                    removepartsuc.callInfo().callId(), removepartsuc.status().statusCode()));
                        break;
                    }
                    case 12: {
                        // RCS results go to the RCS event listener, which is fetched without a
                        // sysId. The reqType inside the status is translated by
                        // mapJuiceRcsReqToAppReqType before RcsStatusMessage is built, so an
                        // engine reqType of 12 arrives as 0 and 20 as 6.
                        RcsRequestResult rcsconfigsuc = (RcsRequestResult) suc.result(new RcsRequestResult());
                        JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                        if (juiceAppEventListener != null) {
                            int sysId = rcsconfigsuc.status().sysId();
                            int reqType = mapJuiceRcsReqToAppReqType(rcsconfigsuc.status().reqType());
                            String contactId = rcsconfigsuc.status().contactId();
                            String description = rcsconfigsuc.status().description();
                            juiceAppEventListener.OnRequestSuccess(new RcsStatusMessage(sysId, reqType, contactId, description));
                        } else {
                            new StringBuilder().append("params are ").append(rcsconfigsuc.status().sysId())
                                    .append(rcsconfigsuc.status().reqType()).append(rcsconfigsuc.status().contactId());
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 36: {
                // Failure counterpart of case 35. It uses the same reqType values, tables and
                // leading constants, delivered through onRequestFailure or OnRequestFailure.
                OperationFailureNotify notsuc = (OperationFailureNotify) Notify.notify(new OperationFailureNotify());
                switch (notsuc.reqType()) {
                    case 1: {
                        MakeCallResult makeCallFail = (MakeCallResult) notsuc.result(new MakeCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(makeCallFail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            short uriType = makeCallFail.status().fromUri().uriType();
                            String uri = makeCallFail.status().fromUri().uri();
                            String dispname = makeCallFail.status().fromUri().dispName();
                            JioImsUri jioImsUri = new JioImsUri(uriType, uri, dispname);
                            juiceCallSessionListener.onRequestFailure(new MakeCallStatusMsg(0, makeCallFail.callInfo().sysId(),
                                    makeCallFail.callInfo().callId(), makeCallFail.status().statusCode(), jioImsUri));
                        }
                        break;
                    }
                    case 2: {
                        AnswerCallResult answeringcallfail = (AnswerCallResult) notsuc.result(new AnswerCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(answeringcallfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new AnswerCallStatusMsg(2, answeringcallfail.callInfo().sysId(),
                                    answeringcallfail.callInfo().callId(), answeringcallfail.statusCode()));
                        break;
                    }
                    case 3: {
                        RejectCallResult rejectcallfail = (RejectCallResult) notsuc.result(new RejectCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(rejectcallfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new RejectCallStatusMsg(3, rejectcallfail.callInfo().sysId(),
                                    rejectcallfail.callInfo().callId(), rejectcallfail.statusCode()));
                        break;
                    }
                    case 4: {
                        TerminateCallResult terminatecallfail = (TerminateCallResult) notsuc.result(new TerminateCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(terminatecallfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new TerminateCallStatusMsg(1, terminatecallfail.callInfo().sysId(),
                                    terminatecallfail.callInfo().callId(), terminatecallfail.statusCode()));
                        break;
                    }
                    case 5: {
                        // Media conversion for a failed hold is the same as on the success path.
                        // Null is passed when the failure result has no media list.
                        HoldCallResult holdcallfail = (HoldCallResult) notsuc.result(new HoldCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(holdcallfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            JicMediaInfo mediainfo = null;
                            Vector<MediaInfo> mediainfoVector = new Vector<>();
                            Vector sendAttrs = new Vector<>();
                            Vector recvAttrs = new Vector<>();
                            if (holdcallfail.status().mediaList() != null) {
                                for (int i = 0; i < holdcallfail.status().mediaList().mediaLength(); i++) {
                                    CallMedia media = holdcallfail.status().mediaList().media(i);
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                        sendAttrs.add(new Pair(width, height));
                                    }
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                        recvAttrs.add(new Pair(width, height));
                                    }
                                    CodecParams codec = media.mediaParams().codecParams();
                                    AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                            codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                            codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                            codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                            codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                            codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                                    VideoFmtp fmtp = codec.videoParams().fmtp();
                                    VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                            fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                            fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                                    ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                                    VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                            codec.videoParams().rtcpFeedback());
                                    long clockRate = (int) codec.clockRate();
                                    CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                            codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                                    MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                            media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                            media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                            media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                                    mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                                }
                                mediainfo = new JicMediaInfo(mediainfoVector);
                            }
                            juiceCallSessionListener.onRequestFailure(new HoldCallStatusMsg(4, holdcallfail.callInfo().sysId(),
                                    holdcallfail.callInfo().callId(), holdcallfail.status().statusCode(), mediainfo));
                        }
                        break;
                    }
                    case 6: {
                        ResumeCallResult resumecallFail = (ResumeCallResult) notsuc.result(new ResumeCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(resumecallFail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            JicMediaInfo mediainfo = null;
                            Vector<MediaInfo> mediainfoVector = new Vector<>();
                            Vector sendAttrs = new Vector<>();
                            Vector recvAttrs = new Vector<>();
                            if (resumecallFail.status().mediaList() != null) {
                                for (int i = 0; i < resumecallFail.status().mediaList().mediaLength(); i++) {
                                    CallMedia media = resumecallFail.status().mediaList().media(i);
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                        sendAttrs.add(new Pair(width, height));
                                    }
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                        recvAttrs.add(new Pair(width, height));
                                    }
                                    CodecParams codec = media.mediaParams().codecParams();
                                    AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                            codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                            codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                            codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                            codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                            codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                                    VideoFmtp fmtp = codec.videoParams().fmtp();
                                    VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                            fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                            fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                                    ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                                    VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                            codec.videoParams().rtcpFeedback());
                                    long clockRate = (int) codec.clockRate();
                                    CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                            codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                                    MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                            media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                            media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                            media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                                    mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                                }
                                mediainfo = new JicMediaInfo(mediainfoVector);
                            }
                            juiceCallSessionListener.onRequestFailure(new ResumeCallStatusMsg(5, resumecallFail.callInfo().sysId(),
                                    resumecallFail.callInfo().callId(), resumecallFail.status().statusCode(), mediainfo));
                        }
                        break;
                    }
                    case 7: {
                        ModifyCallResult modcallfail = (ModifyCallResult) notsuc.result(new ModifyCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(modcallfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null) {
                            JicMediaInfo mediainfo = null;
                            Vector<MediaInfo> mediainfoVector = new Vector<>();
                            Vector sendAttrs = new Vector<>();
                            Vector recvAttrs = new Vector<>();
                            if (modcallfail.status().mediaList() != null) {
                                for (int i = 0; i < modcallfail.status().mediaList().mediaLength(); i++) {
                                    CallMedia media = modcallfail.status().mediaList().media(i);
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().sendAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().sendAttr(j).height());
                                        sendAttrs.add(new Pair(width, height));
                                    }
                                    for (int j = 0; j < media.mediaParams().codecParams().videoParams().imageAttr().recvAttrLength(); j++) {
                                        Short width = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).width());
                                        Short height = new Short(media.mediaParams().codecParams().videoParams().imageAttr().recvAttr(j).height());
                                        recvAttrs.add(new Pair(width, height));
                                    }
                                    CodecParams codec = media.mediaParams().codecParams();
                                    AudioParams audioParams = new AudioParams(codec.audioParams().octetAlign(), codec.audioParams().modeSet(),
                                            codec.audioParams().modeChangePeriod(), codec.audioParams().modeChangeCapability(),
                                            codec.audioParams().modeChangeNeighbor(), codec.audioParams().maxRed(),
                                            codec.audioParams().channels(), codec.audioParams().pTime(), codec.audioParams().maxPTime(),
                                            codec.audioParams().bandwidth(), codec.audioParams().crc(), codec.audioParams().robustSorting(),
                                            codec.audioParams().dtx(), codec.audioParams().interleaving(), codec.audioParams().dtxRecv());
                                    VideoFmtp fmtp = codec.videoParams().fmtp();
                                    VideoFmtpParams fmtpParams = new VideoFmtpParams((int) fmtp.profileLevelId(), fmtp.packetizationMode(),
                                            fmtp.maxMbps(), fmtp.level(), fmtp.spropParameterSets(), fmtp.levelAsymmetryAllowed(),
                                            fmtp.cvoSupported(), fmtp.maxFs(), fmtp.maxBr());
                                    ImageAttr imageAttr = new ImageAttr((int) codec.videoParams().imageAttr().payloadType(), sendAttrs, recvAttrs);
                                    VideoParams videoParams = new VideoParams(fmtpParams, imageAttr, (short) codec.videoParams().frameRate(),
                                            codec.videoParams().rtcpFeedback());
                                    long clockRate = (int) codec.clockRate();
                                    CodecInfo codecInfo = new CodecInfo(codec.payloadType(), (int) codec.bitRate(), clockRate,
                                            codec.packetTime(), (int) codec.numChannels(), audioParams, videoParams);
                                    MediaParams mediaParams = new MediaParams(media.mediaParams().localIpAddress(),
                                            media.mediaParams().localRtpPort(), media.mediaParams().remoteIpAddress(),
                                            media.mediaParams().remoteRtpPort(), media.mediaParams().mediaDirection(),
                                            media.mediaParams().jtcCall(), media.mediaParams().ipMode(), codecInfo);
                                    mediainfoVector.add(new MediaInfo(media.mediaType(), mediaParams, media.mediaActions(), (int) media.mediaHandle()));
                                }
                                mediainfo = new JicMediaInfo(mediainfoVector);
                            }
                            juiceCallSessionListener.onRequestFailure(new ModifyCallStatusMsg(6, modcallfail.callInfo().sysId(),
                                    modcallfail.callInfo().callId(), modcallfail.status().statusCode(), mediainfo, modcallfail.status().setupMode()));
                        }
                        break;
                    }
                    case 8: {
                        AcceptModifyCallResult modcallfail = (AcceptModifyCallResult) notsuc.result(new AcceptModifyCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(modcallfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new AcceptModifyCallStatusMsg(7, modcallfail.callInfo().sysId(),
                                    modcallfail.callInfo().callId(), modcallfail.status().statusCode(), modcallfail.status().setupMode()));
                        break;
                    }
                    case 9: {
                        ConferenceCallResult conferenceFail = (ConferenceCallResult) notsuc.result(new ConferenceCallResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(conferenceFail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new ConferenceCallStatusMsg(8, conferenceFail.callInfo().sysId(),
                                    conferenceFail.callInfo().callId(), conferenceFail.status().statusCode()));
                        break;
                    }
                    case 10: {
                        AddParticipantResult addpartFail = (AddParticipantResult) notsuc.result(new AddParticipantResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(addpartFail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new AddPartCallStatusMsg(9, addpartFail.callInfo().sysId(),
                                    addpartFail.callInfo().callId(), addpartFail.status().statusCode()));
                        break;
                    }
                    case 11: {
                        RemoveParticipantResult removepartfail = (RemoveParticipantResult) notsuc.result(new RemoveParticipantResult());
                        JuiceCallSessionListener juiceCallSessionListener = JuiceInterface.getCallSessionListener(removepartfail.callInfo().sysId(), "");
                        if (juiceCallSessionListener != null)
                            juiceCallSessionListener.onRequestFailure(new RemovePartCallStatusMsg(10, removepartfail.callInfo().sysId(),
                                    removepartfail.callInfo().callId(), removepartfail.status().statusCode()));
                        break;
                    }
                    case 12: {
                        // Unlike the success path, nothing at all happens here when no RCS
                        // listener is registered.
                        RcsRequestResult rcsconfigfail = (RcsRequestResult) notsuc.result(new RcsRequestResult());
                        JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                        if (juiceAppEventListener != null) {
                            int sysId = rcsconfigfail.status().sysId();
                            int reqType = mapJuiceRcsReqToAppReqType(rcsconfigfail.status().reqType());
                            String contactId = rcsconfigfail.status().contactId();
                            String description = rcsconfigfail.status().description();
                            juiceAppEventListener.OnRequestFailure(new RcsStatusMessage(sysId, reqType, contactId, description));
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 37: {
                // Whitelist and verification events 37 to 40 use the app registration listener,
                // looked up by sysId.
                WhitelistRequiredNotify whitelistRequired = (WhitelistRequiredNotify) Notify.notify(new WhitelistRequiredNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(whitelistRequired.sysId(), "");
                if (juiceAppRegListener != null)
                    juiceAppRegListener.onWhitelistRequired(whitelistRequired.sysId());
                break;
            }
            case 38: {
                WhitelistNotify whitelist = (WhitelistNotify) Notify.notify(new WhitelistNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(whitelist.sysId(), "");
                if (juiceAppRegListener != null) {
                    // A result status of 2 is reported as 0 and every other status as 1, so the
                    // listener sees a two-valued outcome; a status of 3 would arrive as 1.
                    if (whitelist.result().status() == 2) {
                        juiceAppRegListener.onWhitelist(whitelist.sysId(), 0, whitelist.message());
                    } else {
                        juiceAppRegListener.onWhitelist(whitelist.sysId(), 1, whitelist.message());
                    }
                }
                break;
            }
            case 39: {
                OtpRequiredNotify otpRequired = (OtpRequiredNotify) Notify.notify(new OtpRequiredNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(otpRequired.sysId(), "");
                new StringBuilder().append("values are").append(otpRequired.otpInfo().toString());
                if (juiceAppRegListener != null) {
                    // Only otpType 0 or 1 reaches onOTPRequired, and it is passed on unchanged.
                    // Any other type is dropped without a callback.
                    if (otpRequired.otpInfo().otpType() == 0) {
                        juiceAppRegListener.onOTPRequired(otpRequired.sysId(), otpRequired.otpInfo().otpType());
                    } else if (otpRequired.otpInfo().otpType() == 1) {
                        juiceAppRegListener.onOTPRequired(otpRequired.sysId(), otpRequired.otpInfo().otpType());
                    }
                }
                break;
            }
            case 40: {
                DeWhitelistNotify deWhitelist = (DeWhitelistNotify) Notify.notify(new DeWhitelistNotify());
                JuiceAppRegListener juiceAppRegListener = JuiceInterface.getAppRegListener(deWhitelist.sysId(), "");
                if (juiceAppRegListener != null) {
                    // Here the status is compared against 4, not 2 as in case 38: 4 maps to 0 and
                    // anything else to 1.
                    if (deWhitelist.result().status() == 4) {
                        juiceAppRegListener.onDeWhitelist(deWhitelist.sysId(), 0, deWhitelist.message());
                    } else {
                        juiceAppRegListener.onDeWhitelist(deWhitelist.sysId(), 1, deWhitelist.message());
                    }
                }
                break;
            }
            case 41: {
                SharedMapSessionTerminatedNotify mapTerminated = (SharedMapSessionTerminatedNotify) Notify.notify(new SharedMapSessionTerminatedNotify());
                // Shared map and sketch events 41 to 48 pass sysId and contact id straight
                // through, plus the data string for the data events.
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedMapSessionTerminated(mapTerminated.sysId(), mapTerminated.contactId());
                break;
            }
            case 42: {
                // The data string is handed on as read; case 46 does the same for sketches.
                SharedMapSessionDataNotify mapData = (SharedMapSessionDataNotify) Notify.notify(new SharedMapSessionDataNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedMapSessionDataRecieved(mapData.sysId(), mapData.contactId(), mapData.data());
                break;
            }
            case 43: {
                SharedMapSessionEstablishedNotify mapEstablished = (SharedMapSessionEstablishedNotify) Notify.notify(new SharedMapSessionEstablishedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedMapSessionEstablished(mapEstablished.sysId(), mapEstablished.contactId());
                break;
            }
            case 44: {
                SharedMapSessionIncomingNotify mapIncoming = (SharedMapSessionIncomingNotify) Notify.notify(new SharedMapSessionIncomingNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedMapSessionIncoming(mapIncoming.sysId(), mapIncoming.contactId());
                break;
            }
            case 45: {
                SharedSketchSessionTerminatedNotify sketchTerminated = (SharedSketchSessionTerminatedNotify) Notify.notify(new SharedSketchSessionTerminatedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedSketchSessionTerminated(sketchTerminated.sysId(), sketchTerminated.contactId());
                break;
            }
            case 46: {
                SharedSketchSessionDataNotify sketchData = (SharedSketchSessionDataNotify) Notify.notify(new SharedSketchSessionDataNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedSketchSessionDataRecieved(sketchData.sysId(), sketchData.contactId(), sketchData.data());
                break;
            }
            case 47: {
                SharedSketchSessionEstablishedNotify sketchEstablished = (SharedSketchSessionEstablishedNotify) Notify.notify(new SharedSketchSessionEstablishedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedSketchSessionEstablished(sketchEstablished.sysId(), sketchEstablished.contactId());
                break;
            }
            case 48: {
                SharedSketchSessionIncomingNotify sketchIncoming = (SharedSketchSessionIncomingNotify) Notify.notify(new SharedSketchSessionIncomingNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onSharedSketchSessionIncoming(sketchIncoming.sysId(), sketchIncoming.contactId());
                break;
            }
            case 49: {
                // Post-call send results 49 to 52 pass only sysId and contact id.
                PostCallFileSendFailedNotify fileSendFailed = (PostCallFileSendFailedNotify) Notify.notify(new PostCallFileSendFailedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onPostCallFileSendFailed(fileSendFailed.sysId(), fileSendFailed.contactId());
                break;
            }
            case 50: {
                PostCallNoteSendFailedNotify noteSendFailed = (PostCallNoteSendFailedNotify) Notify.notify(new PostCallNoteSendFailedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onPostCallNoteSendFailed(noteSendFailed.sysId(), noteSendFailed.contactId());
                break;
            }
            case 51: {
                PostCallFileSendSuccessNotify fileSendSuccess = (PostCallFileSendSuccessNotify) Notify.notify(new PostCallFileSendSuccessNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onPostCallFileSendSucess(fileSendSuccess.sysId(), fileSendSuccess.contactId());
                break;
            }
            case 52: {
                PostCallNoteSendSuccessNotify noteSendSuccess = (PostCallNoteSendSuccessNotify) Notify.notify(new PostCallNoteSendSuccessNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onPostCallNoteSendSucess(noteSendSuccess.sysId(), noteSendSuccess.contactId());
                break;
            }
            case 53: {
                PostCallFileReceivedNotify postCallFile = (PostCallFileReceivedNotify) Notify.notify(new PostCallFileReceivedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    // A received file is described by two FileInfo objects, one for the file and
                    // one for its thumbnail, wrapped in FtInfo; validUntil is boxed as Long.
                    String fileSize = postCallFile.ftInfo().file().fileSize();
                    Long validUntil = postCallFile.ftInfo().file().validUntil();
                    String contentType = postCallFile.ftInfo().file().contentType();
                    String fileName = postCallFile.ftInfo().file().fileName();
                    String fileId = postCallFile.ftInfo().file().fileId();

                    FileInfo info1 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    // The locals are reassigned for the thumbnail after info1 is built. info1
                    // keeps the values it was given, because reassigning a local does not change
                    // what was already passed to its constructor.
                    fileSize = postCallFile.ftInfo().thumbnail().fileSize();
                    validUntil = postCallFile.ftInfo().thumbnail().validUntil();
                    contentType = postCallFile.ftInfo().thumbnail().contentType();
                    fileName = postCallFile.ftInfo().thumbnail().fileName();
                    fileId = postCallFile.ftInfo().thumbnail().fileId();

                    FileInfo info2 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    FtInfo ftInfo = new FtInfo(info1, info2);
                    juiceAppEventListener.onPostCallFileRecieved(postCallFile.sysId(), postCallFile.contactId(), ftInfo);
                }
                break;
            }
            case 54: {
                PostCallNoteReceivedNotify postCallNote = (PostCallNoteReceivedNotify) Notify.notify(new PostCallNoteReceivedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null)
                    juiceAppEventListener.onPostCallNoteRecieved(postCallNote.sysId(), postCallNote.contactId(), postCallNote.note());
                break;
            }
            case 55: {
                // Builds a LocationInfo and a CallComposerInfo from the composer info and reports
                // them with the sender's contact id.
                ComposerInfoNotify aSipDialogExt = (ComposerInfoNotify) Notify.notify(new ComposerInfoNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    String streetName = aSipDialogExt.composerInfo().location().address();
                    String latitude = aSipDialogExt.composerInfo().location().latitude();
                    String longitude = aSipDialogExt.composerInfo().location().longitude();
                    String precision = aSipDialogExt.composerInfo().location().precision();
                    String time = aSipDialogExt.composerInfo().location().validUntil();

                    // LocationInfo takes address, latitude, longitude, precision, validUntil,
                    // whereas createGeoLocation in the request methods takes longitude before
                    // latitude; each order is right for its own call.
                    LocationInfo location = new LocationInfo(streetName, latitude, longitude, precision, time);

                    String info = aSipDialogExt.composerInfo().subject();
                    boolean composerFlag = aSipDialogExt.composerInfo().important();
                    String callId = aSipDialogExt.composerInfo().callId();
                    // CallComposerInfo takes the subject text, the important flag, the location
                    // and the call id, in that order.
                    CallComposerInfo callComposerInfo = new CallComposerInfo(info, composerFlag, location, callId);

                    juiceAppEventListener.onComposerInfoRecieved(aSipDialogExt.sysId(), aSipDialogExt.contactId(), callComposerInfo);
                }
                break;
            }
            case 56: {
                // Same file-and-thumbnail conversion as case 53; the composer picture also carries
                // a call id.
                ComposerPictureNotify aSipMessageExt = (ComposerPictureNotify) Notify.notify(new ComposerPictureNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    String fileSize = aSipMessageExt.ftInfo().file().fileSize();
                    Long validUntil = aSipMessageExt.ftInfo().file().validUntil();
                    String contentType = aSipMessageExt.ftInfo().file().contentType();
                    String fileName = aSipMessageExt.ftInfo().file().fileName();
                    String fileId = aSipMessageExt.ftInfo().file().fileId();

                    FileInfo info1 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    fileSize = aSipMessageExt.ftInfo().thumbnail().fileSize();
                    validUntil = aSipMessageExt.ftInfo().thumbnail().validUntil();
                    contentType = aSipMessageExt.ftInfo().thumbnail().contentType();
                    fileName = aSipMessageExt.ftInfo().thumbnail().fileName();
                    fileId = aSipMessageExt.ftInfo().thumbnail().fileId();

                    FileInfo info2 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    FtInfo ftInfo = new FtInfo(info1, info2);

                    juiceAppEventListener.onComposerPictureRecieved(aSipMessageExt.sysId(), aSipMessageExt.contactId(),
                            aSipMessageExt.callId(), ftInfo);
                }
                break;
            }
            case 57: {
                // Composer session events 57, 59 and 60 pass only sysId and contact id.
                IncomingComposerSessionNotify asipdialogNew = (IncomingComposerSessionNotify) Notify.notify(new IncomingComposerSessionNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onIncomingComposerSession(asipdialogNew.sysId(), asipdialogNew.contactId());
                }
                break;
            }
            case 58: {
                ComposerPictureDeliveryNotify asipMsgdNo = (ComposerPictureDeliveryNotify) Notify.notify(new ComposerPictureDeliveryNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    // The raw delivery status is wrapped in ImDeliveryStatus through its setter;
                    // cases 69, 70, 80 and 81 wrap it the same way.
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(asipMsgdNo.deliveryStatus());

                    juiceAppEventListener.onComposerPictureDeliveryNotification(asipMsgdNo.sysId(),
                            asipMsgdNo.contactId(), asipMsgdNo.messageId(), imDeliveryStatus);
                }
                break;
            }
            case 59: {
                ComposerSessionTerminatedNotify asipDialogTerminated = (ComposerSessionTerminatedNotify) Notify.notify(new ComposerSessionTerminatedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onComposerSessionTerminated(asipDialogTerminated.sysId(), asipDialogTerminated.contactId());
                }
                break;
            }
            case 60: {
                ComposerSessionEstablishedNotify asipDialogConnected = (ComposerSessionEstablishedNotify) Notify.notify(new ComposerSessionEstablishedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onComposerSessionEstablished(asipDialogConnected.sysId(), asipDialogConnected.contactId());
                }
                break;
            }
            case 61: {
                // Disable results 61 and 62 pass only the sysId to the RCS listener.
                DisableRcsSuccessNotify adisableRcsSuccess = (DisableRcsSuccessNotify) Notify.notify(new DisableRcsSuccessNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onDisableRcsSuccess(adisableRcsSuccess.sysId());
                }
                break;
            }
            case 62: {
                DisableRcsFailureNotify adisableRcsFailed = (DisableRcsFailureNotify) Notify.notify(new DisableRcsFailureNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onDisableRcsFailure(adisableRcsFailed.sysId());
                }
                break;
            }
            case 63: {
                // Chat session arrivals 63 and 64 pass sysId and contact id.
                OneToOneChatSessionReceivedNotify amsgOneToOneCHatSession = (OneToOneChatSessionReceivedNotify) Notify.notify(new OneToOneChatSessionReceivedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.On1to1ChatSessionRecieved(amsgOneToOneCHatSession.sysId(), amsgOneToOneCHatSession.contactId());
                }
                break;
            }
            case 64: {
                GroupChatSessionReceivedNotify amsgGroupChatSession = (GroupChatSessionReceivedNotify) Notify.notify(new GroupChatSessionReceivedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.OnGroupChatSessionRecieved(amsgGroupChatSession.sysId(), amsgGroupChatSession.contactId());
                }
                break;
            }
            case 65: {
                OneToOneNewMessageNotify amsgIncomingMessage = (OneToOneNewMessageNotify) Notify.notify(new OneToOneNewMessageNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    // Seven values pass through unchanged, with burnAfterRead and conversationId
                    // last.
                    juiceAppEventListener.On1To1NewMessageRecieved(amsgIncomingMessage.sysId(),
                            amsgIncomingMessage.contactId(),
                            amsgIncomingMessage.messageId(),
                            amsgIncomingMessage.contentType(),
                            amsgIncomingMessage.content(),
                            amsgIncomingMessage.burnAfterRead(),
                            amsgIncomingMessage.conversationId());
                }
                break;
            }
            case 66: {
                // Same file-and-thumbnail conversion as case 53. In this callback ftInfo takes the
                // place that content type and content hold in the message callback.
                OneToOneNewFileNotify amsgIncomingFile = (OneToOneNewFileNotify) Notify.notify(new OneToOneNewFileNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    String fileSize = amsgIncomingFile.ftInfo().file().fileSize();
                    Long validUntil = amsgIncomingFile.ftInfo().file().validUntil();
                    String contentType = amsgIncomingFile.ftInfo().file().contentType();
                    String fileName = amsgIncomingFile.ftInfo().file().fileName();
                    String fileId = amsgIncomingFile.ftInfo().file().fileId();

                    FileInfo info1 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    fileSize = amsgIncomingFile.ftInfo().thumbnail().fileSize();
                    validUntil = amsgIncomingFile.ftInfo().thumbnail().validUntil();
                    contentType = amsgIncomingFile.ftInfo().thumbnail().contentType();
                    fileName = amsgIncomingFile.ftInfo().thumbnail().fileName();
                    fileId = amsgIncomingFile.ftInfo().thumbnail().fileId();

                    FileInfo info2 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    FtInfo ftInfo = new FtInfo(info1, info2);

                    juiceAppEventListener.On1To1NewFileRecieved(amsgIncomingFile.sysId(),
                            amsgIncomingFile.contactId(),
                            amsgIncomingFile.messageId(),
                            ftInfo,
                            amsgIncomingFile.burnAfterRead(),
                            amsgIncomingFile.conversationId());
                }
                break;
            }
            case 67: {
                BotMessageNotify amsgBotMessage = (BotMessageNotify) Notify.notify(new BotMessageNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();

                // The vector is presized to the number of rich messages. The list and its contents
                // are built before the listener check, so the decoding runs even when no listener
                // is registered.
                Vector<RichMessage> messagelist = new Vector<>(amsgBotMessage.richMessagesLength());

                new StringBuilder().append("RichMsg len = ").append(amsgBotMessage.richMessagesLength());
                for (int i = 0; i < amsgBotMessage.richMessagesLength(); i++) {
                    RichMessageItem richMsg = amsgBotMessage.richMessages(i);
                    // Each rich message carries a file, a thumbnail and a location, and all three
                    // are read for every entry.
                    String fileSize = richMsg.ftInfo().file().fileSize();
                    Long validUntil = richMsg.ftInfo().file().validUntil();
                    String contentType = richMsg.ftInfo().file().contentType();
                    String fileName = richMsg.ftInfo().file().fileName();
                    String fileId = richMsg.ftInfo().file().fileId();

                    FileInfo info1 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    fileSize = richMsg.ftInfo().thumbnail().fileSize();
                    validUntil = richMsg.ftInfo().thumbnail().validUntil();
                    contentType = richMsg.ftInfo().thumbnail().contentType();
                    fileName = richMsg.ftInfo().thumbnail().fileName();
                    fileId = richMsg.ftInfo().thumbnail().fileId();

                    FileInfo info2 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    FtInfo ftInfo = new FtInfo(info1, info2);

                    String streetName = richMsg.location().address();
                    String latitude = richMsg.location().latitude();
                    String longitude = richMsg.location().longitude();
                    String precision = richMsg.location().precision();
                    String time = richMsg.location().validUntil();

                    LocationInfo location = new LocationInfo(streetName, latitude, longitude, precision, time);

                    String type = richMsg.type();
                    String contentID = richMsg.contentId();

                    // RichMessage takes type, content id, file info and location in that order,
                    // and entries keep their wire order in messagelist.
                    RichMessage message = new RichMessage(type, contentID, ftInfo, location);

                    messagelist.add(message);
                }

                if (juiceAppEventListener != null) {
                    juiceAppEventListener.OnBotMessageRecieved(amsgBotMessage.sysId(),
                            amsgBotMessage.contactId(),
                            amsgBotMessage.messageId(),
                            amsgBotMessage.conversationId(),
                            messagelist);
                }
                break;
            }
            case 68: {
                // Converts the location as in case 55 and reports it with message id, burn flag
                // and conversation id.
                OneToOneGeoLocationNotify amsgGeoLocation = (OneToOneGeoLocationNotify) Notify.notify(new OneToOneGeoLocationNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    String streetName = amsgGeoLocation.location().address();
                    String latitude = amsgGeoLocation.location().latitude();
                    String longitude = amsgGeoLocation.location().longitude();
                    String precision = amsgGeoLocation.location().precision();
                    String time = amsgGeoLocation.location().validUntil();

                    LocationInfo location = new LocationInfo(streetName, latitude, longitude, precision, time);
                    new StringBuilder().append(" Encoded: Latitude = ").append(amsgGeoLocation.location().latitude()).append("Longitude = ")
                            .append(amsgGeoLocation.location().longitude()).append("Precision = ").append(amsgGeoLocation.location().precision());
                    new StringBuilder().append("Latitude = ").append(location.getLatitude()).append("Longitude = ")
                            .append(location.getLongitude()).append("Precision = ").append(location.getPrecision());
                    juiceAppEventListener.On1To1GeoLocationInfoRecieved(amsgGeoLocation.sysId(),
                            amsgGeoLocation.contactId(),
                            amsgGeoLocation.messageId(),
                            location,
                            amsgGeoLocation.burnAfterRead(),
                            amsgGeoLocation.conversationId());
                }
                break;
            }
            case 69: {
                // Message and file delivery statuses, cases 69 and 70, differ only in the callback
                // they call.
                OneToOneMessageDeliveryStatusNotify amsg1to1msgDelivery = (OneToOneMessageDeliveryStatusNotify) Notify.notify(new OneToOneMessageDeliveryStatusNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(amsg1to1msgDelivery.deliveryStatus());

                    juiceAppEventListener.On1To1MessageDeliveryStatus(amsg1to1msgDelivery.sysId(),
                            amsg1to1msgDelivery.contactId(),
                            amsg1to1msgDelivery.messageId(),
                            imDeliveryStatus);
                }
                break;
            }
            case 70: {
                OneToOneFileDeliveryStatusNotify amsg1to1FileDelivery = (OneToOneFileDeliveryStatusNotify) Notify.notify(new OneToOneFileDeliveryStatusNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(amsg1to1FileDelivery.deliveryStatus());

                    juiceAppEventListener.On1To1FTDeliveryStatus(amsg1to1FileDelivery.sysId(),
                            amsg1to1FileDelivery.contactId(),
                            amsg1to1FileDelivery.messageId(),
                            imDeliveryStatus);
                }
                break;
            }
            case 71: {
                RemoteCapabilitiesNotify amsgCapabilities = (RemoteCapabilitiesNotify) Notify.notify(new RemoteCapabilitiesNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    // Ten capability flags are read as boxed Booleans and passed by position to
                    // RcsCapabilities, so their order here must match its constructor.
                    Boolean extnAccept = amsgCapabilities.capabilities().extnAccept();
                    Boolean fullSFTCaps = amsgCapabilities.capabilities().fullSftCaps();
                    Boolean isFT = amsgCapabilities.capabilities().fileTransfer();
                    Boolean alwaysOnIm = amsgCapabilities.capabilities().alwaysOnIm();
                    Boolean isImGroup = amsgCapabilities.capabilities().imGroup();
                    Boolean isIP = amsgCapabilities.capabilities().ipCall();
                    Boolean isSmsOverIP = amsgCapabilities.capabilities().smsOverIp();
                    Boolean isStan = amsgCapabilities.capabilities().standalone();
                    Boolean isOptionsCap = amsgCapabilities.capabilities().optionsCap();
                    Boolean isStickerService = amsgCapabilities.capabilities().stickerService();

                    RcsCapabilities capabilities = new RcsCapabilities(extnAccept, fullSFTCaps, isFT,
                            alwaysOnIm, isImGroup, isIP, isSmsOverIP, isStan, isOptionsCap, isStickerService);

                    // The requestId from the notification is passed along with the capabilities.
                    juiceAppEventListener.onRemoteCapabilitiesReceived(amsgCapabilities.sysId(),
                            amsgCapabilities.contactId(), capabilities, amsgCapabilities.requestId());
                }
                break;
            }
            case 72: {
                // The composing flag is passed through as read.
                OneToOneComposingEventNotify amsgCompose = (OneToOneComposingEventNotify) Notify.notify(new OneToOneComposingEventNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.On1To1ComposingEvent(amsgCompose.sysId(), amsgCompose.contactId(), amsgCompose.composing());
                }
                break;
            }
            case 73: {
                // Group events 73 to 83 add groupSessionId right after sysId.
                GroupNewMessageNotify aSipOneSessionNewMsg = (GroupNewMessageNotify) Notify.notify(new GroupNewMessageNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onGroupNewMessageRecieved(aSipOneSessionNewMsg.sysId(),
                            aSipOneSessionNewMsg.groupSessionId(),
                            aSipOneSessionNewMsg.contactId(),
                            aSipOneSessionNewMsg.content(),
                            aSipOneSessionNewMsg.messageId());
                }
                break;
            }
            case 74: {
                // Same file conversion as case 53, for a group file.
                GroupNewFileNotify alnewfile = (GroupNewFileNotify) Notify.notify(new GroupNewFileNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    String fileSize = alnewfile.ftInfo().file().fileSize();
                    Long validUntil = alnewfile.ftInfo().file().validUntil();
                    String contentType = alnewfile.ftInfo().file().contentType();
                    String fileName = alnewfile.ftInfo().file().fileName();
                    String fileId = alnewfile.ftInfo().file().fileId();

                    FileInfo info1 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    fileSize = alnewfile.ftInfo().thumbnail().fileSize();
                    validUntil = alnewfile.ftInfo().thumbnail().validUntil();
                    contentType = alnewfile.ftInfo().thumbnail().contentType();
                    fileName = alnewfile.ftInfo().thumbnail().fileName();
                    fileId = alnewfile.ftInfo().thumbnail().fileId();

                    FileInfo info2 = new FileInfo(fileSize, validUntil, contentType, fileName, fileId);

                    FtInfo ftInfo = new FtInfo(info1, info2);

                    juiceAppEventListener.OnGroupNewFileRecieved(alnewfile.sysId(),
                            alnewfile.groupSessionId(),
                            alnewfile.contactId(),
                            ftInfo,
                            alnewfile.messageId());
                }
                break;
            }
            case 75: {
                // Same location conversion as case 68, for a group.
                GroupGeoLocationNotify amsgGeoLocation = (GroupGeoLocationNotify) Notify.notify(new GroupGeoLocationNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    String streetName = amsgGeoLocation.location().address();
                    String latitude = amsgGeoLocation.location().latitude();
                    String longitude = amsgGeoLocation.location().longitude();
                    String precision = amsgGeoLocation.location().precision();
                    String time = amsgGeoLocation.location().validUntil();

                    LocationInfo location = new LocationInfo(streetName, latitude, longitude, precision, time);

                    new StringBuilder().append(" Encoded: Latitude = ").append(amsgGeoLocation.location().latitude()).append("Longitude = ")
                            .append(amsgGeoLocation.location().longitude()).append("Precision = ").append(amsgGeoLocation.location().precision());
                    new StringBuilder().append("Latitude = ").append(location.getLatitude()).append("Longitude = ")
                            .append(location.getLongitude()).append("Precision = ").append(location.getPrecision());
                    juiceAppEventListener.OnGroupGeoLocationInfoRecieved(amsgGeoLocation.sysId(),
                            amsgGeoLocation.groupSessionId(),
                            amsgGeoLocation.contactId(),
                            location,
                            amsgGeoLocation.messageId());
                }
                break;
            }
            case 76: {
                // The connected callback reports the conversation id after the contact id.
                GroupSessionConnectedNotify aSipOneSessionConnected = (GroupSessionConnectedNotify) Notify.notify(new GroupSessionConnectedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.OnGroupSessionConnected(aSipOneSessionConnected.sysId(),
                            aSipOneSessionConnected.groupSessionId(),
                            aSipOneSessionConnected.contactId(),
                            aSipOneSessionConnected.conversationId());
                }
                break;
            }
            case 77: {
                GroupSessionDisconnectedNotify aSipOneSessionDisConn = (GroupSessionDisconnectedNotify) Notify.notify(new GroupSessionDisconnectedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    // The raw reason is wrapped in GroupReason through its setter, as in case 78.
                    GroupReason reason = new GroupReason();
                    reason.setReason(aSipOneSessionDisConn.reason());

                    juiceAppEventListener.OnGroupSessionDisConnected(aSipOneSessionDisConn.sysId(),
                            aSipOneSessionDisConn.groupSessionId(),
                            reason,
                            aSipOneSessionDisConn.conversationId());
                }
                break;
            }
            case 78: {
                // Creation failure uses the same GroupReason wrapping as a disconnect and also
                // passes the conversation id.
                GroupSessionCreateFailedNotify aSipOneSessionCreateFailed = (GroupSessionCreateFailedNotify) Notify.notify(new GroupSessionCreateFailedNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    GroupReason reason = new GroupReason();
                    reason.setReason(aSipOneSessionCreateFailed.reason());

                    juiceAppEventListener.OnGroupSessionCreateFailed(aSipOneSessionCreateFailed.sysId(),
                            aSipOneSessionCreateFailed.groupSessionId(),
                            reason,
                            aSipOneSessionCreateFailed.conversationId());
                }
                break;
            }
            case 79: {
                GroupSessionIncomingNotify aSipOneSessionIncoming = (GroupSessionIncomingNotify) Notify.notify(new GroupSessionIncomingNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    // participants() is passed through as read, without conversion into Java
                    // objects, unlike the participant update in case 83.
                    juiceAppEventListener.OnGroupSessionIncoming(aSipOneSessionIncoming.sysId(),
                            aSipOneSessionIncoming.groupSessionId(),
                            aSipOneSessionIncoming.subject(),
                            aSipOneSessionIncoming.participants(),
                            aSipOneSessionIncoming.conversationId());
                }
                break;
            }
            case 80: {
                // Group delivery statuses 80 and 81 put contactId last, after the wrapped status,
                // unlike the one-to-one callbacks.
                GroupMessageDeliveryStatusNotify amsgGroupMsgDelivery = (GroupMessageDeliveryStatusNotify) Notify.notify(new GroupMessageDeliveryStatusNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(amsgGroupMsgDelivery.deliveryStatus());

                    juiceAppEventListener.OnGroupMessageDeliveryStatus(amsgGroupMsgDelivery.sysId(),
                            amsgGroupMsgDelivery.groupSessionId(),
                            amsgGroupMsgDelivery.messageId(),
                            imDeliveryStatus,
                            amsgGroupMsgDelivery.contactId());
                }
                break;
            }
            case 81: {
                GroupFileDeliveryStatusNotify amsgGroupFileDelivery = (GroupFileDeliveryStatusNotify) Notify.notify(new GroupFileDeliveryStatusNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(amsgGroupFileDelivery.deliveryStatus());

                    juiceAppEventListener.OnGroupFTDeliveryStatus(amsgGroupFileDelivery.sysId(),
                            amsgGroupFileDelivery.groupSessionId(),
                            amsgGroupFileDelivery.messageId(),
                            imDeliveryStatus,
                            amsgGroupFileDelivery.contactId());
                }
                break;
            }
            case 82: {
                GroupComposingEventNotify ansgCompose = (GroupComposingEventNotify) Notify.notify(new GroupComposingEventNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    juiceAppEventListener.onGroupComposingEvent(ansgCompose.sysId(),
                            ansgCompose.groupSessionId(),
                            ansgCompose.contactId(),
                            ansgCompose.composing());
                }
                break;
            }
            case 83: {
                GroupParticipantUpdateNotify ansgPartUpdate = (GroupParticipantUpdateNotify) Notify.notify(new GroupParticipantUpdateNotify());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    Vector<ParticipantInfo> participantlist = new Vector<>();
                    // Each participant's status and uri become a ParticipantInfo; the uri fills
                    // the value named desc.
                    for (int i = 0; i < ansgPartUpdate.update().participantLength(); i++) {
                        short statusCode = ansgPartUpdate.update().participant(i).status();
                        String desc = ansgPartUpdate.update().participant(i).uri();

                        participantlist.add(new ParticipantInfo(statusCode, desc));
                    }

                    ParticipantList list = new ParticipantList(participantlist);
                    // conferenceState is read once and stored with the list in ParticipantsUpdate.
                    short conState = ansgPartUpdate.update().conferenceState();

                    ParticipantsUpdate update = new ParticipantsUpdate(list, conState);

                    juiceAppEventListener.OnGroupParticipantUpdate(ansgPartUpdate.sysId(),
                            ansgPartUpdate.groupSessionId(),
                            update);
                }
                break;
            }
            case 84: {
                // These events reach the RCS listener with sysId, the wrapped type, requestId and
                // an EucrInfo.
                EucrEventNotify aJuiceOtaEucr = (EucrEventNotify) Notify.notify(new EucrEventNotify());
                new StringBuilder().append("received reqId").append(aJuiceOtaEucr.requestId());
                JuiceRcsEventListener juiceAppEventListener = JuiceInterface.getRcsEvtListnr();
                if (juiceAppEventListener != null) {
                    EucrInfo eucrInfo = new EucrInfo();
                    // When eucr() is null, the EucrInfo keeps the state set by its no-argument
                    // constructor, and the listener is still called with it.
                    if (aJuiceOtaEucr.eucr() != null) {
                        eucrInfo.setButtonAccept(aJuiceOtaEucr.eucr().buttonAccept());
                        eucrInfo.setButtonReject(aJuiceOtaEucr.eucr().buttonReject());
                        eucrInfo.setExternalEUCR(aJuiceOtaEucr.eucr().externalEucr());
                        eucrInfo.setPin(aJuiceOtaEucr.eucr().pin());
                        eucrInfo.setId(aJuiceOtaEucr.eucr().id());
                        eucrInfo.setSubject(aJuiceOtaEucr.eucr().subject());
                        eucrInfo.setText(aJuiceOtaEucr.eucr().text());
                        eucrInfo.setType(aJuiceOtaEucr.eucr().type());
                        eucrInfo.setTimeout(aJuiceOtaEucr.eucr().timeout());
                    }

                    // The eucrType value is wrapped in EucrType through its setter.
                    EucrType Type = new EucrType();
                    Type.setEucrType(aJuiceOtaEucr.eucrType());
                    juiceAppEventListener.OnEucrMsgReceived(
                            aJuiceOtaEucr.sysId(),
                            Type,
                            aJuiceOtaEucr.requestId(),
                            eucrInfo);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Forwards a PLI event for one video handle to the media listener, or does nothing when there
     * is none.
     */
    public void notifyOnPLIReceived(int video_handle) {
        JuiceMediaListener juiceMediaListener = JuiceInterface.getMediaListener();
        if (juiceMediaListener != null) {
            juiceMediaListener.notifyOnPLIReceived(video_handle);
        }
    }

    /**
     * Walks every MediaInfo in mediainfo and reads its codec, media and handle values. Elements
     * are cast to MediaInfo, so the list must hold only that type; a null argument is ignored.
     */
    public void print(JicMediaInfo mediainfo) {
        if (mediainfo != null) {
            for (int i = 0; i < mediainfo.getMediaInfo().size(); i++) {
                CodecInfo codecparams = ((MediaInfo) mediainfo.getMediaInfo().get(i)).getmMediaParams().getmCodecInfo();
                new StringBuilder().append("codecparams are\npayloadType=").append(codecparams.getPayloadType())
                        .append("\nbitRate=").append(codecparams.getBitRate()).append("\nnumOfChannels=")
                        .append(codecparams.getmNumChannels()).append("\nCodecName=").append(codecparams.getCodecName())
                        .append("\nOctetalign=").append(codecparams.getAudioParams().getOctetalign()).append("\nModeset=")
                        .append(codecparams.getAudioParams().getModeset()).append("\nFrameRate=")
                        .append(codecparams.getVideoParams().getFrameRate());
                MediaParams mediaparams = ((MediaInfo) mediainfo.getMediaInfo().get(i)).getmMediaParams();
                new StringBuilder().append("mediaparams are\nLocalIp=").append(mediaparams.getLocalIpAddress())
                        .append("\nIpmode=").append(mediaparams.getIpMode()).append("\nisJtcCall=")
                        .append(mediaparams.isJtcCall()).append("\nRemoteIp=").append(mediaparams.getRemoteIpAddress())
                        .append("\nMediaDirection=").append(mediaparams.getMediaDirection()).append("\nLocalRtpPort=")
                        .append(mediaparams.getLocalRtpPort());
                MediaInfo mediainfoparam = (MediaInfo) mediainfo.getMediaInfo().get(i);
                new StringBuilder().append("mediainfo params are\nmediaActions=").append(mediainfoparam.getMediaActions())
                        .append("\nmediaType=").append(mediainfoparam.getmMediaType()).append("\nStreamHndl(audio|video)=")
                        .append(mediainfoparam.getMediaHandle());
            }
        }
    }

    /**
     * Forwards received audio to the media listener with audioBuff.length as the length argument,
     * so audioBuff must be non-null.
     */
    public void receiveAudioData(int audioHandle, byte[] audioBuff, boolean marker, int payloadType) {
        JuiceMediaListener juiceMediaListener = JuiceInterface.getMediaListener();
        if (juiceMediaListener != null) {
            juiceMediaListener.receiveAudioData(audioHandle, audioBuff, audioBuff.length, marker, payloadType);
        }
    }

    /**
     * Decodes one IpcMessage from raw bytes and dispatches notifications. ByteBuffer.wrap reads
     * the array in place without copying, so the array must not change while handleNotify runs.
     */
    public void receiveData(byte[] data) {
        IpcMessage message = IpcMessage.getRootAsIpcMessage(ByteBuffer.wrap(data));
        // Only messages of type 3 are decoded as a Notification and passed to handleNotify; every
        // other type is dropped here.
        if (message.msgType() != 2 && message.msgType() == 3) {
            handleNotify((Notification) message.msg(new Notification()));
        }
    }

    /**
     * Video frames go to the media listener with videoBuff.length as the length and extInfo as
     * given.
     */
    public void receiveVideoData(int videoHandle, byte[] videoBuff, int payloadType, ExtensionInfo extInfo) {
        JuiceMediaListener juiceMediaListener = JuiceInterface.getMediaListener();
        if (juiceMediaListener != null) {
            juiceMediaListener.receiveVideoData(videoHandle, videoBuff, videoBuff.length, payloadType, extInfo);
        }
    }

    /**
     * Sends the whole array, passing its full length to the native sender and returning the native
     * result.
     */
    public int sendAudioData(int audioHandle, byte[] audioBuff) {
        return sendAudioMediaData(audioHandle, audioBuff, audioBuff.length);
    }

    /**
     * Every request method calls this once its RequestMessage is built. It wraps that offset in an
     * IpcMessage, finishes the buffer, takes its sized byte array and sends it through native
     * sendData, returning the native result unchanged.
     */
    public int sendRequest(MessageBuilder builder, int request) {
        // The IpcMessage is created and finished last, after every table of the request exists.
        // The two constants here are the same for every request.
        IpcMessage.finishIpcMessageBuffer(builder, IpcMessage.createIpcMessage(builder, (short) 12345, (byte) 1, request));
        // bytes.length is passed as the length, so the native side receives exactly the finished
        // message.
        byte[] bytes = builder.sizedByteArray();
        return sendData(bytes, bytes.length);
    }

    /**
     * Sends video with the full buffer length and passes extInfo through.
     */
    public int sendVideoData(int videoHandle, byte[] videoBuff, ExtensionInfo extInfo) {
        return sendVideoMediaData(videoHandle, videoBuff, videoBuff.length, extInfo);
    }

    public void JuiceSipDeRegiRequest(int aSysId) {}

    /**
     * Native setup, run once by the private constructor.
     */
    public native void initJuice();

    /**
     * Native call that receives the ConnectivityManager; JuiceSysStartRequest calls it before each
     * start request.
     */
    public native void initialize(ConnectivityManager connMgr);

    /**
     * Translates an RCS request type from the engine into the numbering used in RcsStatusMessage.
     * The listed inputs map onto 0 to 13, skipping 5; for example 17 returns 3 and 27 returns 13.
     */
    public int mapJuiceRcsReqToAppReqType(int reqType) {
        switch (reqType) {
            case 12:
                return 0;
            case 13:
                return 1;
            case 14:
                return 2;
            case 17:
                return 3;
            case 18:
                return 4;
            case 20:
                return 6;
            case 21:
                return 7;
            case 22:
                return 8;
            case 23:
                return 9;
            case 24:
                return 10;
            case 25:
                return 11;
            case 26:
                return 12;
            case 27:
                return 13;
            // Inputs without a case, such as 15, 16 and 19 or any value above 27, fall here and
            // become 5, which no listed case produces.
            default:
                return 5;
        }
    }

    /**
     * Native audio send; sendAudioData returns its result unchanged.
     */
    public native int sendAudioMediaData(int audioHandle, byte[] audioBuff, int len);

    /**
     * Native transport for request bytes; its return value is what every request method returns.
     */
    public native int sendData(byte[] data, int length);

    /**
     * Native video send used by sendVideoData, which passes the full buffer length.
     */
    public native int sendVideoMediaData(int videoHandle, byte[] videoBuff, int len, ExtensionInfo extInfo);
}
