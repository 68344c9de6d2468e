package com.galsavik.messages.stubs

import android.os.Handler
import android.os.Looper
import com.google.flatbuffers.FlatBufferBuilder
import com.vallelia.android.juiceinterface.JuiceInterfaceImpl
import java.io.File
import java.nio.ByteBuffer
import unnamed.AppRegiReq
import unnamed.BotMessageNotify
import unnamed.FileData
import unnamed.FtData
import unnamed.GeoLocation
import unnamed.RichMessageItem
import unnamed.AppDeregiSuccessNotify
import unnamed.AppRegiSuccessNotify
import unnamed.Capabilities
import unnamed.FeatureSetData
import unnamed.GetRemoteCapabilitiesReq
import unnamed.GroupAddParticipantsReq
import unnamed.GroupCreateChatReq
import unnamed.GroupFileDeliveryStatusNotify
import unnamed.GroupMessageDeliveryStatusNotify
import unnamed.GroupNewMessageNotify
import unnamed.GroupSendMessageReq
import unnamed.GroupSessionConnectedNotify
import unnamed.GroupTransferFileReq
import unnamed.IpcMessage
import unnamed.Msg
import unnamed.Notification
import unnamed.NotifyBody
import unnamed.OneToOneComposingEventNotify
import unnamed.OneToOneFileDeliveryStatusNotify
import unnamed.OneToOneMessageDeliveryStatusNotify
import unnamed.OneToOneNewFileNotify
import unnamed.OneToOneNewMessageNotify
import unnamed.RcsConfigData
import unnamed.RegInfo
import unnamed.RemoteCapabilitiesNotify
import unnamed.Req
import unnamed.RequestMessage
import unnamed.SendBotResponseReq
import unnamed.SendGeoLocationInfoReq
import unnamed.SendMessageReq
import unnamed.SetCellIdReq
import unnamed.SipRegiSuccessExtNotify
import unnamed.SysStartSuccessNotify
import unnamed.SysStopSuccessNotify
import unnamed.TransferFileReq

/**
 * Stand-in for the native messaging stack libims (not available): the Java side of stubs/jni/ims.c,
 * whose sendData hands every request of JuiceInterfaceImpl here. It answers as the stack does, with
 * notifications delivered later on the main looper through JuiceInterfaceImpl.receiveData: start and
 * stop; app registration, then SIP registration with the RCS config (read from the config file the
 * app names, key=value lines; a system property ims.<key> overrides a key) and the feature set;
 * sent then delivered for chat messages and files, 1:1 and group, and for a 1:1 location; the group
 * session for a created group or one joined by new members, whose members it keeps ([groups]);
 * capabilities (the numbers of the setting rcs_users, comma-separated, are RCS users, any other is not);
 * deregistration. [receiveMessage] plays the network side: a chat message arriving from another
 * subscriber, [receiveFile] a file, [receiveGroupMessage] a message in a group, and [composing] that
 * subscriber typing.
 */
object ImsStack {
    private const val sysId = 1
    private var config = mapOf<String, String>()

    /** The cell id the app last set (SetCellIdReq); the stack answers it with nothing. */
    @Volatile
    var cellId: String? = null

    /** The members of each group session the app created or added to, by conversation id. */
    val groups = java.util.concurrent.ConcurrentHashMap<String, MutableList<String>>()

    @JvmStatic
    fun onRequest(data: ByteArray, length: Int): Int {
        val request = IpcMessage.getRootAsIpcMessage(ByteBuffer.wrap(data, 0, length)).msg(RequestMessage()) as RequestMessage
        when (request.reqType()) {
            Req.SysStartReq -> notify(NotifyBody.SysStartSuccessNotify) { SysStartSuccessNotify.createSysStartSuccessNotify(it, sysId) }
            Req.SysStopReq -> notify(NotifyBody.SysStopSuccessNotify) { SysStopSuccessNotify.createSysStopSuccessNotify(it, sysId) }
            Req.AppRegiReq -> {
                // The config path and file name ride in the request's second and third strings.
                val req = request.req(AppRegiReq()) as AppRegiReq
                config = File(req.iccid() + req.netId()).readLines().filter { !it.startsWith("#") && it.contains('=') }
                    .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
                val appTag = req.applicationTag()
                notify(NotifyBody.AppRegiSuccessNotify) { AppRegiSuccessNotify.createAppRegiSuccessNotify(it, sysId, it.createString(appTag)) }
                notify(NotifyBody.SipRegiSuccessExtNotify) { b ->
                    SipRegiSuccessExtNotify.createSipRegiSuccessExtNotify(b, sysId,
                        RegInfo.createRegInfo(b, 0, 0, 0L, b.createString(value("volte_enable"))),
                        rcsConfig(b),
                        // Slots in the app's order: IM, file transfer, geo push.
                        FeatureSetData.createFeatureSetData(b, true, true, false))
                }
            }
            Req.SetCellIdReq -> cellId = (request.req(SetCellIdReq()) as SetCellIdReq).cellId()
            Req.AppDeregiReq -> notify(NotifyBody.AppDeregiSuccessNotify) { AppDeregiSuccessNotify.createAppDeregiSuccessNotify(it, sysId) }
            // The app's message id rides in the content-type slot; the status's contact slot carries the
            // recipient and its message slot the message id.
            Req.SendMessageReq -> {
                val req = request.req(SendMessageReq()) as SendMessageReq
                sentThenDelivered(NotifyBody.OneToOneMessageDeliveryStatusNotify) { b, status ->
                    OneToOneMessageDeliveryStatusNotify.createOneToOneMessageDeliveryStatusNotify(b, sysId,
                        b.createString(req.contactId()), b.createString(req.contentType()), status)
                }
            }
            // A location's status carries the recipient and the message id (sent as the call id), as a chat's does.
            Req.SendGeoLocationInfoReq -> {
                val req = request.req(SendGeoLocationInfoReq()) as SendGeoLocationInfoReq
                sentThenDelivered(NotifyBody.OneToOneMessageDeliveryStatusNotify) { b, status ->
                    OneToOneMessageDeliveryStatusNotify.createOneToOneMessageDeliveryStatusNotify(b, sysId,
                        b.createString(req.contactId()), b.createString(req.callId()), status)
                }
            }
            Req.SendBotResponseReq -> {
                val req = request.req(SendBotResponseReq()) as SendBotResponseReq
                sentThenDelivered(NotifyBody.OneToOneMessageDeliveryStatusNotify) { b, status ->
                    OneToOneMessageDeliveryStatusNotify.createOneToOneMessageDeliveryStatusNotify(b, sysId,
                        b.createString(req.contactId()), b.createString(req.response()), status)
                }
            }
            // A file's id (the app's message id) rides in the file-name slot; its status carries it in
            // the contact slot and the recipient in the message slot.
            Req.TransferFileReq -> {
                val req = request.req(TransferFileReq()) as TransferFileReq
                sentThenDelivered(NotifyBody.OneToOneFileDeliveryStatusNotify) { b, status ->
                    OneToOneFileDeliveryStatusNotify.createOneToOneFileDeliveryStatusNotify(b, sysId,
                        b.createString(req.fileName()), b.createString(req.contactId()), status)
                }
            }
            // Group statuses carry the message id (sent in the content slot) or the file id (sent in the
            // content-type slot) in the session slot.
            Req.GroupSendMessageReq -> {
                val req = request.req(GroupSendMessageReq()) as GroupSendMessageReq
                sentThenDelivered(NotifyBody.GroupMessageDeliveryStatusNotify) { b, status ->
                    GroupMessageDeliveryStatusNotify.createGroupMessageDeliveryStatusNotify(b, sysId,
                        b.createString(req.content()), b.createString(req.groupSessionId()), status, b.createString(req.groupSessionId()))
                }
            }
            Req.GroupTransferFileReq -> {
                val req = request.req(GroupTransferFileReq()) as GroupTransferFileReq
                sentThenDelivered(NotifyBody.GroupFileDeliveryStatusNotify) { b, status ->
                    GroupFileDeliveryStatusNotify.createGroupFileDeliveryStatusNotify(b, sysId,
                        b.createString(req.contentType()), b.createString(req.groupSessionId()), status, b.createString(req.groupSessionId()))
                }
            }
            // The app sends a new group's conversation id in the header slot and its subject in the conversation
            // slot, new members with the conversation id and subject the other way round. The session's
            // connection carries the conversation id as its session and conversation, and the subject.
            Req.GroupCreateChatReq -> {
                val req = request.req(GroupCreateChatReq()) as GroupCreateChatReq
                groups[req.uriHeader().orEmpty()] = mutableListOf()
                groupSession(req.uriHeader(), req.convId(), List(req.uriListLength()) { req.uriList(it) })
            }
            Req.GroupAddParticipantsReq -> {
                val req = request.req(GroupAddParticipantsReq()) as GroupAddParticipantsReq
                groupSession(req.convId(), req.uriHeader(), List(req.uriListLength()) { req.uriList(it) })
            }
            // Slots in the app's order: IM, FT, geo push, ..., automata (8th), offline, free text (10th).
            Req.GetRemoteCapabilitiesReq -> {
                val req = request.req(GetRemoteCapabilitiesReq()) as GetRemoteCapabilitiesReq
                val user = value("rcs_users").split(',').map { it.trim() }.contains(req.remoteUri())
                notify(NotifyBody.RemoteCapabilitiesNotify) { b ->
                    RemoteCapabilitiesNotify.createRemoteCapabilitiesNotify(b, sysId, b.createString(req.remoteUri()),
                        Capabilities.createCapabilities(b, user, user, user, user, user, false, false, false, false, user),
                        b.createString("+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.oma.cpm.session\""))
                }
            }
        }
        return 0
    }

    /** A chat message from [from] arrives (notify 65): message id, sender, body, display name, new record. */
    fun receiveMessage(messageId: String, from: String, text: String, displayName: String) {
        notify(NotifyBody.OneToOneNewMessageNotify) { b ->
            OneToOneNewMessageNotify.createOneToOneNewMessageNotify(b, sysId, b.createString(messageId), b.createString(from),
                b.createString(displayName), b.createString(text), b.createString(displayName), true)
        }
    }

    /**
     * A chatbot's message arrives (BotMessageNotify): each part a content type and its content (a card's JSON),
     * carried as the stack does in the item's type and content id, with empty file and location data. The slots
     * are in the order the app's listener reads them: message id, then the bot's address. A file-transfer part
     * carries [file] (name, size, content type, URL) in its file data, in the slots the app reads them from.
     */
    fun botMessage(messageId: String, from: String, displayName: String, parts: List<Pair<String, String>>, file: List<String> = emptyList()) {
        notify(NotifyBody.BotMessageNotify) { b ->
            val items = parts.map { (type, content) ->
                val ft = ftData(b, if (type.contains("rcs-ft-http")) file else emptyList())
                val location = GeoLocation.createGeoLocation(b, b.createString(""), b.createString(""), b.createString(""),
                    b.createString(""), b.createString(""))
                RichMessageItem.createRichMessageItem(b, ft, location, b.createString(type), b.createString(content))
            }.toIntArray()
            BotMessageNotify.createBotMessageNotify(b, sysId, b.createString(messageId), b.createString(from),
                b.createString(displayName), BotMessageNotify.createRichMessagesVector(b, items))
        }
    }

    /** A file from [from] arrives (notify 66): message id, sender, the file (name, size, content type, download URL), display name. */
    fun receiveFile(messageId: String, from: String, displayName: String, file: List<String>) {
        notify(NotifyBody.OneToOneNewFileNotify) { b ->
            OneToOneNewFileNotify.createOneToOneNewFileNotify(b, sysId, b.createString(messageId), b.createString(from),
                ftData(b, file), b.createString(displayName), true)
        }
    }

    /** A message from [from] arrives in the group session [conversationId] (notify 73): in the app's order sender, display name, text. */
    fun receiveGroupMessage(conversationId: String, from: String, displayName: String, text: String) {
        notify(NotifyBody.GroupNewMessageNotify) { b ->
            GroupNewMessageNotify.createGroupNewMessageNotify(b, sysId, b.createString(conversationId), b.createString(from),
                b.createString(displayName), b.createString(text))
        }
    }

    private fun groupSession(conversationId: String?, subject: String?, members: List<String>) {
        groups.getOrPut(conversationId.orEmpty()) { mutableListOf() }.addAll(members)
        notify(NotifyBody.GroupSessionConnectedNotify) { b ->
            GroupSessionConnectedNotify.createGroupSessionConnectedNotify(b, sysId,
                b.createString(conversationId.orEmpty()), b.createString(subject.orEmpty()), b.createString(conversationId.orEmpty()))
        }
    }

    /** A file's data ([file]: name, size, content type, URL) in the slots the app reads them from, with an empty thumbnail. */
    private fun ftData(b: FlatBufferBuilder, file: List<String>): Int {
        val empty = FileData.createFileData(b, b.createString(""), 0L, b.createString(""), b.createString(""), b.createString(""))
        if (file.isEmpty()) return FtData.createFtData(b, empty, empty)
        return FtData.createFtData(b, FileData.createFileData(b, b.createString(file[0]), file[1].toLong(), b.createString(file[2]),
            b.createString(file[3]), b.createString("")), empty)
    }

    /** [from] starts or stops typing in the 1:1 chat (notify 72). */
    fun composing(from: String, typing: Boolean) {
        notify(NotifyBody.OneToOneComposingEventNotify) { b ->
            OneToOneComposingEventNotify.createOneToOneComposingEventNotify(b, sysId, b.createString(from), typing)
        }
    }

    private fun value(key: String): String = System.getProperty("ims.$key") ?: config[key] ?: ""

    private fun number(key: String): Long = value(key).toLongOrNull() ?: 0L

    /** The 31 slots as the app reads them (RcsConfig's constructor order). */
    private fun rcsConfig(b: FlatBufferBuilder): Int {
        val s = listOf("ft_http_cs_uri", "ft_http_user", "ft_http_password", "chatbot_directory", "botinfo_fqdn_root",
            "chatbot_password", "chatbot_username", "botinfo_fqdn_scheme", "gateway_url", "sticker_catalog_url",
            "push_token_url", "push_token_username", "push_token_password", "sender_id", "http_ack_base_url",
            "http_ack_username", "http_ack_password", "encryption_key", "encryption_key_hash_algorithm",
            "encryption_algorithm").associateWith { b.createString(value(it)) }
        return RcsConfigData.createRcsConfigData(b, true, true,
            number("max_msg_size"), number("group_max_msg_size"), number("group_max_users"), number("ft_max_size"),
            s.getValue("ft_http_cs_uri"), s.getValue("ft_http_user"), s.getValue("ft_http_password"),
            s.getValue("chatbot_directory"), s.getValue("botinfo_fqdn_root"), s.getValue("chatbot_password"),
            s.getValue("chatbot_username"), s.getValue("botinfo_fqdn_scheme"), s.getValue("gateway_url"),
            s.getValue("sticker_catalog_url"), number("push_token_auth"), number("push_token_active"),
            s.getValue("push_token_url"), s.getValue("push_token_username"), s.getValue("push_token_password"),
            s.getValue("sender_id"), s.getValue("http_ack_base_url"), s.getValue("http_ack_username"),
            s.getValue("http_ack_password"), number("http_ack_auth"), s.getValue("encryption_key"),
            s.getValue("encryption_key_hash_algorithm"), s.getValue("encryption_algorithm"),
            number("iv_length"), number("chat_revoke_timer"))
    }

    /** Status 0 (sent), then 2 (delivered) a second later, when the recipient's phone has it. */
    private fun sentThenDelivered(type: Byte, status: (FlatBufferBuilder, Int) -> Int) {
        notify(type) { status(it, 0) }
        notify(type, 1000L) { status(it, 2) }
    }

    /** Builds an IpcMessage holding the notification and hands it to receiveData on the main looper, after the request returns. */
    private fun notify(type: Byte, delayMillis: Long = 0L, body: (FlatBufferBuilder) -> Int) {
        val b = FlatBufferBuilder(0)
        val notification = Notification.createNotification(b, type, body(b))
        IpcMessage.finishIpcMessageBuffer(b, IpcMessage.createIpcMessage(b, 0, Msg.Notification, notification))
        val bytes = b.sizedByteArray()
        Handler(Looper.getMainLooper()).postDelayed({ JuiceInterfaceImpl.getInstance().receiveData(bytes) }, delayMillis)
    }
}
