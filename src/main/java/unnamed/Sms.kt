/*
 * A mutable holder: callers fill it through setX calls, and readers use the matching getX or isX.
 * Nothing here checks that the fields agree with each other. The accessors are ordinary functions
 * over private fields, so Kotlin callers also write getX() rather than property syntax.
 */
package unnamed

/**
 * One message as it arrives from the RCS stack (text, file or location, 1:1 or group), before it
 * is stored. boxId 1 is the inbox; type "sms" marks a text message.
 */
class Sms {
    /**
     * Getters of nullable fields return null until the matching setter runs.
     */
    private var address: String? = null
    private var body: String? = null
    private var boxId: Int = 0
    /**
     * Both timestamps default to 0 rather than null, so an unset time cannot be told apart from a
     * stored 0.
     */
    private var date: Long = 0
    private var dateSent: Long = 0
    private var threadId: Long = 0
    private var messageId: String? = null
    private var rcsMessageId: String? = null
    private var transferId: String? = null
    private var displayName: String? = null
    private var type: String? = null
    /**
     * The four flags start false, so a message reads as unread, 1:1, non-RCS and not a file until
     * they are set.
     */
    private var rcs: Boolean = false
    private var read: Boolean = false
    private var group: Boolean = false
    private var groupId: String? = null
    private var fileMessage: Boolean = false
    /**
     * fileStatus defaults to 0. Any other value is whatever the caller stores.
     */
    private var fileStatus: Int = 0
    private var fileName: String? = null
    /**
     * fileSize is a nullable Long, unlike the primitive numbers above, so an unknown size stays
     * null instead of 0.
     */
    private var fileSize: Long? = null
    private var fileUrl: String? = null
    private var contentType: String? = null
    private var thumbnailName: String? = null
    private var thumbnailUrl: String? = null
    /**
     * Coordinates and precision are kept as strings, exactly as handed in. Nothing here parses or
     * range-checks them.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    private var precision: String? = null
    private var locationAddress: String? = null
    private var validUntil: String? = null

    fun getAddress(): String? = address
    /**
     * The setters for address, messageId, type, groupId and fileUrl take non-null Strings while
     * their getters return String?. Kotlin callers therefore cannot clear these once set, and a
     * Java caller passing null fails the parameter null check.
     */
    fun setAddress(address: String) { this.address = address }
    fun getBody(): String? = body
    fun setBody(body: String?) { this.body = body }
    fun getBoxId(): Int = boxId
    fun setBoxId(boxId: Int) { this.boxId = boxId }
    fun getDate(): Long = date
    fun setDate(date: Long) { this.date = date }
    fun getDateSent(): Long = dateSent
    fun setDateSent(dateSent: Long) { this.dateSent = dateSent }
    fun getThreadId(): Long = threadId
    fun setThreadId(threadId: Long) { this.threadId = threadId }
    fun getMessageId(): String? = messageId
    fun setMessageId(messageId: String) { this.messageId = messageId }
    fun getRcsMessageId(): String? = rcsMessageId
    /**
     * rcsMessageId and transferId accept null, so either can be cleared after being set.
     */
    fun setRcsMessageId(rcsMessageId: String?) { this.rcsMessageId = rcsMessageId }
    fun getTransferId(): String? = transferId
    fun setTransferId(transferId: String?) { this.transferId = transferId }
    fun getDisplayName(): String? = displayName
    fun setDisplayName(displayName: String?) { this.displayName = displayName }
    fun getType(): String? = type
    fun setType(type: String) { this.type = type }
    fun isRcs(): Boolean = rcs
    fun setRcs(rcs: Boolean) { this.rcs = rcs }
    fun isRead(): Boolean = read
    fun setRead(read: Boolean) { this.read = read }
    fun isGroup(): Boolean = group
    fun setGroup(group: Boolean) { this.group = group }
    fun getGroupId(): String? = groupId
    fun setGroupId(groupId: String) { this.groupId = groupId }
    fun isFileMessage(): Boolean = fileMessage
    fun setFileMessage(fileMessage: Boolean) { this.fileMessage = fileMessage }
    fun getFileStatus(): Int = fileStatus
    fun setFileStatus(fileStatus: Int) { this.fileStatus = fileStatus }
    fun getFileName(): String? = fileName
    fun setFileName(fileName: String?) { this.fileName = fileName }
    fun getFileSize(): Long? = fileSize
    /**
     * Passing null resets the size to unknown.
     */
    fun setFileSize(fileSize: Long?) { this.fileSize = fileSize }
    fun getFileUrl(): String? = fileUrl
    fun setFileUrl(fileUrl: String) { this.fileUrl = fileUrl }
    fun getContentType(): String? = contentType
    fun setContentType(contentType: String?) { this.contentType = contentType }
    fun getThumbnailName(): String? = thumbnailName
    fun setThumbnailName(thumbnailName: String?) { this.thumbnailName = thumbnailName }
    fun getThumbnailUrl(): String? = thumbnailUrl
    fun setThumbnailUrl(thumbnailUrl: String?) { this.thumbnailUrl = thumbnailUrl }
    fun getLatitude(): String? = latitude
    fun setLatitude(latitude: String?) { this.latitude = latitude }
    fun getLongitude(): String? = longitude
    fun setLongitude(longitude: String?) { this.longitude = longitude }
    fun getPrecision(): String? = precision
    fun setPrecision(precision: String?) { this.precision = precision }
    fun getLocationAddress(): String? = locationAddress
    fun setLocationAddress(locationAddress: String?) { this.locationAddress = locationAddress }
    fun getValidUntil(): String? = validUntil
    fun setValidUntil(validUntil: String?) { this.validUntil = validUntil }
}
