/*
 * Holds one stored snapshot of the RCS configuration as a Realm object. Each value sits in a
 * private field behind a getter and a setter; the class stays open with a no-argument constructor
 * because Realm subclasses model classes for its managed objects. A managed instance may be
 * changed only inside a write transaction, while the detached copy that
 * RcsConfigRepository.getRcsConfig returns through copyFromRealm is a plain object whose setters
 * touch nothing stored. Unset numbers read 0, flags false and strings null.
 */
package unnamed

import io.realm.RealmObject

/**
 * The RCS configuration the stack hands over on SIP registration (RcsRegistrationManager), as
 * RcsConfigRepository stores it: one row, id 1. restoreRcsConfiguration reads it back on start.
 */
open class RcsConfigEntity : RealmObject() {
    /**
     * Row key; saveRcsConfig deletes every RcsConfigEntity row before inserting, so a single row
     * remains whatever id holds, and getRcsConfig reads it with findFirst.
     */
    private var id: Long = 0L
    /**
     * Auto-accept flags for one-to-one and group chats; false until a setter runs.
     */
    private var oneToOneChatAutoAccept: Boolean = false
    private var groupChatAutoAccept: Boolean = false
    /**
     * Size and member limits of chats, groups and file transfer, kept as Long; 0 is both the
     * default and a value a setter may write, so a stored 0 cannot tell an unset limit from a zero
     * one.
     */
    private var oneToOneMaxMsgSize: Long = 0L
    private var groupMaxMsgSize: Long = 0L
    private var groupMaxUserLimit: Long = 0L
    private var ftMaxSize: Long = 0L
    /**
     * File-transfer server address, sticker catalog and file-transfer account, held as nullable
     * strings; null until a setter runs.
     */
    private var ftHttpCsUri: String? = null
    private var stickerCatalogUrl: String? = null
    private var ftHttpUser: String? = null
    private var ftHttpPassword: String? = null
    /**
     * username and password go, with chatbotDirectory, to RetrofitClient.fetchBotInfo in
     * RcsRegistrationSipCoroutine; a null here is passed on unchanged.
     */
    private var username: String? = null
    private var password: String? = null
    private var chatbotDirectory: String? = null
    private var botInfoFqdnRoot: String? = null
    private var gatewayUrl: String? = null
    private var botInfoFqdnScheme: String? = null
    /**
     * Active and auth are stored as Long, not Boolean, so any number, not only 0 and 1, survives a
     * save and a read back.
     */
    private var pushTokenRegActive: Long = 0L
    private var pushTokenRegAuth: Long = 0L
    private var pushTokenRegUrl: String? = null
    private var pushTokenRegUsername: String? = null
    private var pushTokenRegPassword: String? = null
    private var senderId: String? = null
    private var httpAckBaseUrl: String? = null
    private var httpAckUsername: String? = null
    private var httpAckPassword: String? = null
    private var httpAckAuth: Long = 0L
    /**
     * Encryption key, its hash and cipher algorithm names, and IV length are kept as given; this
     * class applies none of them.
     */
    private var encryptionKey: String? = null
    private var encryptionKeyHashAlgorithm: String? = null
    private var encryptionAlgorithm: String? = null
    private var ivLength: Long = 0L
    /**
     * Registration and feature flags; all false on a fresh instance, so a config never saved reads
     * as unregistered with chat and file transfer off.
     */
    private var registered: Boolean = false
    private var imEnabled: Boolean = false
    private var ftEnabled: Boolean = false
    private var geoLocationPushEnabled: Boolean = false

    /**
     * Each accessor reads or writes only its own field; none checks or converts values, so a
     * setter accepts any number or null.
     */
    fun getId(): Long = id

    /**
     * setId changes only this object's key; on the detached copy nothing reaches the store until
     * saveRcsConfig inserts the object.
     */
    fun setId(value: Long) {
        id = value
    }

    fun isOneToOneChatAutoAccept(): Boolean = oneToOneChatAutoAccept

    fun setOneToOneChatAutoAccept(value: Boolean) {
        oneToOneChatAutoAccept = value
    }

    fun isGroupChatAutoAccept(): Boolean = groupChatAutoAccept

    fun setGroupChatAutoAccept(value: Boolean) {
        groupChatAutoAccept = value
    }

    fun getOneToOneMaxMsgSize(): Long = oneToOneMaxMsgSize

    fun setOneToOneMaxMsgSize(value: Long) {
        oneToOneMaxMsgSize = value
    }

    fun getGroupMaxMsgSize(): Long = groupMaxMsgSize

    fun setGroupMaxMsgSize(value: Long) {
        groupMaxMsgSize = value
    }

    fun getGroupMaxUserLimit(): Long = groupMaxUserLimit

    fun setGroupMaxUserLimit(value: Long) {
        groupMaxUserLimit = value
    }

    fun getFtMaxSize(): Long = ftMaxSize

    fun setFtMaxSize(value: Long) {
        ftMaxSize = value
    }

    fun getFtHttpCsUri(): String? = ftHttpCsUri

    fun setFtHttpCsUri(value: String?) {
        ftHttpCsUri = value
    }

    fun getStickerCatalogUrl(): String? = stickerCatalogUrl

    fun setStickerCatalogUrl(value: String?) {
        stickerCatalogUrl = value
    }

    fun getFtHttpUser(): String? = ftHttpUser

    fun setFtHttpUser(value: String?) {
        ftHttpUser = value
    }

    fun getFtHttpPassword(): String? = ftHttpPassword

    fun setFtHttpPassword(value: String?) {
        ftHttpPassword = value
    }

    fun getUsername(): String? = username

    fun setUsername(value: String?) {
        username = value
    }

    fun getPassword(): String? = password

    fun setPassword(value: String?) {
        password = value
    }

    fun getChatbotDirectory(): String? = chatbotDirectory

    fun setChatbotDirectory(value: String?) {
        chatbotDirectory = value
    }

    fun getBotInfoFqdnRoot(): String? = botInfoFqdnRoot

    fun setBotInfoFqdnRoot(value: String?) {
        botInfoFqdnRoot = value
    }

    fun getGatewayUrl(): String? = gatewayUrl

    fun setGatewayUrl(value: String?) {
        gatewayUrl = value
    }

    fun getBotInfoFqdnScheme(): String? = botInfoFqdnScheme

    fun setBotInfoFqdnScheme(value: String?) {
        botInfoFqdnScheme = value
    }

    fun getPushTokenRegActive(): Long = pushTokenRegActive

    fun setPushTokenRegActive(value: Long) {
        pushTokenRegActive = value
    }

    fun getPushTokenRegAuth(): Long = pushTokenRegAuth

    fun setPushTokenRegAuth(value: Long) {
        pushTokenRegAuth = value
    }

    fun getPushTokenRegUrl(): String? = pushTokenRegUrl

    fun setPushTokenRegUrl(value: String?) {
        pushTokenRegUrl = value
    }

    fun getPushTokenRegUsername(): String? = pushTokenRegUsername

    fun setPushTokenRegUsername(value: String?) {
        pushTokenRegUsername = value
    }

    fun getPushTokenRegPassword(): String? = pushTokenRegPassword

    fun setPushTokenRegPassword(value: String?) {
        pushTokenRegPassword = value
    }

    fun getSenderId(): String? = senderId

    fun setSenderId(value: String?) {
        senderId = value
    }

    fun getHttpAckBaseUrl(): String? = httpAckBaseUrl

    fun setHttpAckBaseUrl(value: String?) {
        httpAckBaseUrl = value
    }

    fun getHttpAckUsername(): String? = httpAckUsername

    fun setHttpAckUsername(value: String?) {
        httpAckUsername = value
    }

    fun getHttpAckPassword(): String? = httpAckPassword

    fun setHttpAckPassword(value: String?) {
        httpAckPassword = value
    }

    fun getHttpAckAuth(): Long = httpAckAuth

    fun setHttpAckAuth(value: Long) {
        httpAckAuth = value
    }

    fun getEncryptionKey(): String? = encryptionKey

    fun setEncryptionKey(value: String?) {
        encryptionKey = value
    }

    fun getEncryptionKeyHashAlgorithm(): String? = encryptionKeyHashAlgorithm

    fun setEncryptionKeyHashAlgorithm(value: String?) {
        encryptionKeyHashAlgorithm = value
    }

    fun getEncryptionAlgorithm(): String? = encryptionAlgorithm

    fun setEncryptionAlgorithm(value: String?) {
        encryptionAlgorithm = value
    }

    fun getIvLength(): Long = ivLength

    fun setIvLength(value: Long) {
        ivLength = value
    }

    fun isRegistered(): Boolean = registered

    fun setRegistered(value: Boolean) {
        registered = value
    }

    fun isImEnabled(): Boolean = imEnabled

    fun setImEnabled(value: Boolean) {
        imEnabled = value
    }

    fun isFtEnabled(): Boolean = ftEnabled

    fun setFtEnabled(value: Boolean) {
        ftEnabled = value
    }

    fun isGeoLocationPushEnabled(): Boolean = geoLocationPushEnabled

    fun setGeoLocationPushEnabled(value: Boolean) {
        geoLocationPushEnabled = value
    }
}
