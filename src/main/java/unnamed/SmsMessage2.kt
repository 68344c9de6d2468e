/*
 * Holds one message as a Realm object: a flat set of mutable fields, layers of accessors over
 * them, and checks derived from the state number, the content type and the address fields. Calls
 * flow from the alias names callers use, through the read, write and check methods, to the
 * realmGet$ and realmSet$ overrides at the end of the class; in this class only those overrides
 * touch the fields. The constructor injects the Realm context on a proxy, then seeds most strings
 * with "" and simSlot, boxType and position with -1. Because isMmsType is always true, the status
 * checks turn on state alone.
 */
package unnamed

import android.content.ContentUris
import android.net.Uri
import android.provider.Telephony
import android.text.TextUtils
import com.galsavik.messages.model.bot.BotMessage
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy

open class SmsMessage2 : RealmObject, MessageContract {

    @JvmField var errorCode: Int = 0
    /**
     * The 0 here does not survive construction: the constructor writes -1, so checkNoBoxType is
     * false until a 0 is written.
     */
    @JvmField var boxType: Int = 0
    @JvmField var subject: String? = null
    /**
     * Replaced by a new empty list in the constructor, so readParts is non-null on a fresh object.
     */
    @JvmField var parts: ArrayList2<Attachment>? = null
    @JvmField var position: Int = 0
    @JvmField var status: String? = null
    @JvmField var label: String? = null
    /**
     * Not seeded by the constructor, so readThreadId returns null until writeThreadId or
     * writeThreadIdText sets it.
     */
    @JvmField var threadId: Long? = null
    /**
     * Compared exactly with "image/gif" and "image/sticker", and passed to MediaTypes by the other
     * content checks.
     */
    @JvmField var contentType: String? = null
    @JvmField var mediaUrl: String? = null
    @JvmField var originalText: String? = null
    @JvmField var templateId: String? = null
    @JvmField var expiry: Long? = null
    @JvmField var webLink: String? = null
    @JvmField var extra: String? = null
    @JvmField var attachmentName: String? = null
    @JvmField var notes: String? = null
    @JvmField var summary: String? = null
    @JvmField var signature: String? = null
    @JvmField var displayName: String? = null
    /**
     * Stays null after construction; hasSentAddress counts a blank but non-empty value as present.
     */
    @JvmField var sentAddress: String? = null
    @JvmField var reference: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var mediaTitle: String? = null
    @JvmField var botMessages: ArrayList2<BotMessage>? = null
    @JvmField var recipient: String? = null
    /**
     * Primary key; the id accessors and the SmsMessage2.id extension all reach this field through
     * realmGet$id and realmSet$id.
     */
    @io.realm.annotations.PrimaryKey @JvmField var uniqueId: Long = 0
    @JvmField var unnormalizedAddress: String? = null
    @JvmField var timestamp: Long = 0
    @JvmField var body: String? = null
    /**
     * Appended to the SMS provider's content URI by buildContentUri; the 0 default yields a final
     * segment of 0.
     */
    @JvmField var contentId: Long = 0
    @JvmField var normalizedAddress: String? = null
    /**
     * Seeded with "" by the constructor, so readThreadKey and readRemoteMessageId return "" rather
     * than null on a fresh object.
     */
    @JvmField var threadKey: String? = null
    @JvmField var encrypted: Boolean = false
    @JvmField var group: String? = null
    @JvmField var reactions: ArrayList2<PhoneNumber2>? = null
    @JvmField var deviceName: String? = null
    @JvmField var draft: Boolean = false
    /**
     * Seeded with ""; isSendable needs it non-blank, and isEquivalentTo compares it only for two
     * messages in state 0 or 1.
     */
    @JvmField var address: String? = null
    @JvmField var autoReply: String? = null
    @JvmField var subjectLine: String? = null
    @JvmField var ownerName: String? = null
    /**
     * isMmsOutgoing holds only for 5, isMmsUnsent for 4, 5 or 6, isMmsMessage for 4 or 6, and
     * isNotPending for anything but 0 or 1; the constructor leaves it at 0.
     */
    @JvmField var state: Int = 0
    @JvmField var attachments: ArrayList2<ContactMessageRef>? = null
    @JvmField var key: String? = null
    @JvmField var date: Long = 0
    @JvmField var timeSent: Long = 0
    @JvmField var read: Boolean = false
    @JvmField var seen: Boolean = false
    @JvmField var locked: Boolean = false
    @JvmField var starred: Boolean = false
    @JvmField var hidden: Boolean = false
    /**
     * False on a fresh object, so checkSmsType is true until this is written.
     */
    @JvmField var archived: Boolean = false
    @JvmField var pinned: Boolean = false
    @JvmField var muted: Boolean = false
    @JvmField var duration: Long = 0
    @JvmField var scheduled: Boolean = false
    /**
     * Starts at -1 after construction; isEquivalentTo never reports two messages equivalent unless
     * these values are equal.
     */
    @JvmField var simSlot: Int = 0
    /**
     * Holds the message text: writeText, writeHintText and readHintText use it, isSendable tests
     * it, and buildSummaryText and buildPreviewText return it.
     */
    @JvmField var hint: String? = null
    @JvmField var greeting: String? = null
    @JvmField var accountId: String? = null

    constructor () : super() {
        // For a RealmObjectProxy instance, realm$injectObjectContext() runs before any default below is written.
        if (this is RealmObjectProxy)
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        // Seeding "" means readers of these strings see "" rather than null on a new object;
        // fields not written here, such as body, status, label and sentAddress, stay null.
        `realmSet$threadKey`("")
        `realmSet$group`("")
        `realmSet$deviceName`("")
        `realmSet$address`("")
        `realmSet$subjectLine`("")
        `realmSet$key`("")
        // simSlot, boxType and position start at -1, not 0.
        `realmSet$simSlot`(-1)
        `realmSet$hint`("")
        `realmSet$greeting`("")
        `realmSet$accountId`("")
        `realmSet$boxType`(-1)
        `realmSet$subject`("")
        // A new list per object, so two freshly built messages do not share a parts list.
        `realmSet$parts`(ArrayList2<Attachment>())
        `realmSet$position`(-1)
        `realmSet$mediaUrl`("")
        `realmSet$summary`("")
        `realmSet$unnormalizedAddress`("")
        `realmSet$autoReply`("")
        `realmSet$ownerName`("")
    }

    // The names callers read and write these fields by.
    fun readHintText(): String? = readHint()
    /**
     * A null argument is stored as "", so this writer never leaves hint null.
     */
    fun writeHintText(text: String?) = writeHint(text ?: "")
    /**
     * Writes the same hint field as writeHintText, but accepts only non-null text.
     */
    fun writeText(text: String) = writeHint(text)
    fun writeTimestamp(timeStamp: Long) = writeTimeStamp(timeStamp)
    fun readWebLinkText(): String? = readWebLink()
    fun readReference(): String? = readReferenceText()
    fun readDuration(): Long = readDurationText()
    fun getDeviceName(): String? = readDeviceName()
    fun readSubtitleText(): String? = readSubtitle()
    /**
     * Uses isNullOrEmpty, so a blank value such as " " still counts as present.
     */
    fun hasSentAddress(): Boolean = !readSentAddress().isNullOrEmpty()
    fun writeThreadIdText(threadId: Long?) = writeThreadId(threadId)
    /**
     * The type lives in the key field, seeded with "", so a fresh object reports "" as its type.
     */
    fun readType(): String? = readKey()
    fun writeType(type: String?) = writeKey(type)
    /**
     * The flagged state is the seen field; writeFlaggedText and writeSeen change the same value.
     */
    fun checkFlaggedText(): Boolean = checkSeen()
    fun writeFlaggedText(seen: Boolean) = writeSeen(seen)
    /**
     * Returns position, which is -1 until written.
     */
    fun getChatPositionVar(): Int = readPositionText()
    // A location message keeps latitude in sentAddress, longitude in reference and precision in extra
    // (checkHasSentAddress tests the first two).
    fun checkThread(): String? = readSentAddress()
    fun readLocationText(): String? = readReferenceText()
    fun readLocationDetail(): String? = readExtra()
    fun readFileSummary(): String? = readAttachmentName()
    fun readFileDescription(): String? = readMediaUrl()
    fun setChatPositionVar(state: Int) = writePosition(state)

    /**
     * Goes through realmGet$id, which reads uniqueId.
     */
    fun getId(): Long = `realmGet$id`()

    fun setId(id: Long) {
        `realmSet$id`(id)
    }

    /**
     * Returns "" on a new object because the constructor seeds address.
     */
    fun getAddress(): String? = `realmGet$address`()

    /**
     * Takes only non-null text, though realmSet$address itself accepts null; isSendable rejects a
     * blank address either way.
     */
    fun setAddress(address: String) {
        `realmSet$address`(address)
    }

    fun getDate(): Long = `realmGet$date`()

    fun setDate(date: Long) {
        `realmSet$date`(date)
    }

    fun readThreadKey(): String? = `realmGet$threadKey`()

    // The RCS stack's id of a received message is kept as its thread key
    fun readRemoteMessageId(): String? = readThreadKey()

    fun writeThreadKey(newThreadKey: String) {
        `realmSet$threadKey`(newThreadKey)
    }

    /**
     * Seeded with "", so a fresh object reports "" as its group.
     */
    fun readGroup(): String? = `realmGet$group`()

    fun writeGroup(group: String) {
        `realmSet$group`(group)
    }

    fun readDeviceName(): String? = `realmGet$deviceName`()

    fun writeDeviceName(name: String) {
        `realmSet$deviceName`(name)
    }

    /**
     * orEmpty turns a null subjectLine into "", so this read never returns null.
     */
    fun readSubjectLineText(): String = `realmGet$subjectLine`().orEmpty()

    fun writeSubjectLine(text: String) {
        `realmSet$subjectLine`(text)
    }

    fun readKey(): String? = `realmGet$key`()

    /**
     * Accepts null and stores it, so readType can return null after writeType(null) even though
     * the constructor seeded "".
     */
    fun writeKey(key: String?) {
        `realmSet$key`(key)
    }

    /**
     * Returns -1 on a fresh object.
     */
    fun readSimSlot(): Int = `realmGet$simSlot`()

    fun writeSimSlot(simSlot: Int) {
        `realmSet$simSlot`(simSlot)
    }

    fun readHint(): String? = `realmGet$hint`()

    fun writeHint(hint: String) {
        `realmSet$hint`(hint)
    }

    fun readGreeting(): String? = `realmGet$greeting`()

    fun writeGreeting(greeting: String?) {
        `realmSet$greeting`(greeting)
    }

    fun readAccountId(): String? = `realmGet$accountId`()

    fun writeAccountId(accountId: String) {
        `realmSet$accountId`(accountId)
    }

    /**
     * Returns -1 until a box type is written; checkNoBoxType tests this same value against 0.
     */
    fun readBoxType(): Int = `realmGet$boxType`()

    fun writeBoxType(messageType: Int) {
        `realmSet$boxType`(messageType)
    }

    /**
     * Returns the raw subject; subjectOrEmpty gives "" for the placeholder subjects instead.
     */
    fun readSubject(): String? = `realmGet$subject`()

    fun writeSubject(subject: String) {
        `realmSet$subject`(subject)
    }

    fun readParts(): ArrayList2<Attachment>? = `realmGet$parts`()

    fun readPositionText(): Int = `realmGet$position`()

    fun writePosition(position: Int) {
        `realmSet$position`(position)
    }

    /**
     * Also read under the name readFileDescription; seeded with "".
     */
    fun readMediaUrl(): String? = `realmGet$mediaUrl`()

    fun writeMediaUrl(text: String) {
        `realmSet$mediaUrl`(text)
    }

    /**
     * Seeded with "" by the constructor; buildSummaryText does not read it.
     */
    fun readSummary(): String? = `realmGet$summary`()

    fun writeSummary(summary: String) {
        `realmSet$summary`(summary)
    }

    fun readUnnormalizedAddress(): String? = `realmGet$unnormalizedAddress`()

    fun writeUnnormalizedAddress(address: String?) {
        `realmSet$unnormalizedAddress`(address)
    }

    fun readAutoReply(): String? = `realmGet$autoReply`()

    fun writeAutoReply(autoReply: String?) {
        `realmSet$autoReply`(autoReply)
    }

    fun readOwnerName(): String? = `realmGet$ownerName`()

    fun writeOwnerName(ownerName: String?) {
        `realmSet$ownerName`(ownerName)
    }

    fun readContentId(): Long = `realmGet$contentId`()

    fun writeContentId(contentId: Long) {
        `realmSet$contentId`(contentId)
    }

    fun readStateText(): Int = `realmGet$state`()

    fun writeState(newState: Int) {
        `realmSet$state`(newState)
    }

    fun readContentType(): String? = `realmGet$contentType`()

    fun writeContentType(contentType: String?) {
        `realmSet$contentType`(contentType)
    }

    fun readBotMessages(): ArrayList2<BotMessage>? = `realmGet$botMessages`()

    fun writeBotMessages(messages: ArrayList2<BotMessage>?) {
        `realmSet$botMessages`(messages)
    }

    fun readReactions(): ArrayList2<PhoneNumber2>? = `realmGet$reactions`()

    fun writeReactions(reactions: ArrayList2<PhoneNumber2>?) {
        `realmSet$reactions`(reactions)
    }

    fun readAttachments(): ArrayList2<ContactMessageRef>? = `realmGet$attachments`()

    fun writeAttachments(attachments: ArrayList2<ContactMessageRef>?) {
        `realmSet$attachments`(attachments)
    }

    /**
     * Also read as readReference and readLocationText.
     */
    fun readReferenceText(): String? = `realmGet$reference`()

    fun writeReferenceText(text: String?) {
        `realmSet$reference`(text)
    }

    /**
     * Also read as checkThread; checkHasSentAddress needs both this and reference non-empty.
     */
    fun readSentAddress(): String? = `realmGet$sentAddress`()

    fun writeSentAddress(sentAddress: String?) {
        `realmSet$sentAddress`(sentAddress)
    }

    fun readThreadId(): Long? = `realmGet$threadId`()

    /**
     * Accepts null, which readThreadId then returns.
     */
    fun writeThreadId(threadId: Long?) {
        `realmSet$threadId`(threadId)
    }

    fun readExpiry(): Long? = `realmGet$expiry`()

    fun writeExpiry(expiry: Long?) {
        `realmSet$expiry`(expiry)
    }

    fun readErrorCode(): Int = `realmGet$errorCode`()

    fun writeErrorCode(errorCode: Int) {
        `realmSet$errorCode`(errorCode)
    }

    /**
     * writeTimestamp and writeTimeStamp both set this value.
     */
    fun readTimestamp(): Long = `realmGet$timestamp`()

    fun writeTimeStamp(timeStamp: Long) {
        `realmSet$timestamp`(timeStamp)
    }

    fun readTimeSent(): Long = `realmGet$timeSent`()

    fun writeTimeSent(timeSent: Long) {
        `realmSet$timeSent`(timeSent)
    }

    /**
     * readDuration returns the same value.
     */
    fun readDurationText(): Long = `realmGet$duration`()

    fun writeDuration(duration: Long) {
        `realmSet$duration`(duration)
    }

    fun checkRead(): Boolean = `realmGet$read`()

    fun writeRead(read: Boolean) {
        `realmSet$read`(read)
    }

    fun checkSeen(): Boolean = `realmGet$seen`()

    fun writeSeen(seen: Boolean) {
        `realmSet$seen`(seen)
    }

    fun checkLocked(): Boolean = `realmGet$locked`()

    fun writeLocked(locked: Boolean) {
        `realmSet$locked`(locked)
    }

    fun checkStarred(): Boolean = `realmGet$starred`()

    fun writeStarred(starred: Boolean) {
        `realmSet$starred`(starred)
    }

    fun checkHidden(): Boolean = `realmGet$hidden`()

    fun writeHidden(hidden: Boolean) {
        `realmSet$hidden`(hidden)
    }

    /**
     * False on a fresh object; checkSmsType returns its negation.
     */
    fun checkArchived(): Boolean = `realmGet$archived`()

    // A message that is not a chat message (see checkArchived) is an SMS.
    fun checkSmsType(): Boolean = !checkArchived()

    fun writeArchived(archived: Boolean) {
        `realmSet$archived`(archived)
    }

    fun checkPinned(): Boolean = `realmGet$pinned`()

    fun writePinned(pinned: Boolean) {
        `realmSet$pinned`(pinned)
    }

    fun checkMuted(): Boolean = `realmGet$muted`()

    fun writeMuted(muted: Boolean) {
        `realmSet$muted`(muted)
    }

    fun checkScheduled(): Boolean = `realmGet$scheduled`()

    fun writeScheduled(scheduled: Boolean) {
        `realmSet$scheduled`(scheduled)
    }

    fun checkEncrypted(): Boolean = `realmGet$encrypted`()

    fun writeEncrypted(encrypted: Boolean) {
        `realmSet$encrypted`(encrypted)
    }

    fun checkDraft(): Boolean = `realmGet$draft`()

    fun writeDraft(draft: Boolean) {
        `realmSet$draft`(draft)
    }

    fun readStatus(): String? = `realmGet$status`()

    fun writeStatus(status: String?) {
        `realmSet$status`(status)
    }

    fun readLabel(): String? = `realmGet$label`()

    fun writeLabel(label: String?) {
        `realmSet$label`(label)
    }

    fun readOriginalText(): String? = `realmGet$originalText`()

    fun writeOriginalText(text: String?) {
        `realmSet$originalText`(text)
    }

    fun readTemplateId(): String? = `realmGet$templateId`()

    fun writeTemplateId(text: String?) {
        `realmSet$templateId`(text)
    }

    fun readWebLink(): String? = `realmGet$webLink`()

    fun writeWebLink(value: String?) {
        `realmSet$webLink`(value)
    }

    /**
     * Also read as readLocationDetail.
     */
    fun readExtra(): String? = `realmGet$extra`()

    fun writeExtra(extra: String?) {
        `realmSet$extra`(extra)
    }

    /**
     * Also read as readFileSummary.
     */
    fun readAttachmentName(): String? = `realmGet$attachmentName`()

    fun writeAttachmentName(name: String?) {
        `realmSet$attachmentName`(name)
    }

    fun readNotes(): String? = `realmGet$notes`()

    fun writeNotes(notes: String?) {
        `realmSet$notes`(notes)
    }

    fun readSignature(): String? = `realmGet$signature`()

    fun writeSignature(signature: String?) {
        `realmSet$signature`(signature)
    }

    fun readDisplayName(): String? = `realmGet$displayName`()

    fun writeDisplayName(displayName: String?) {
        `realmSet$displayName`(displayName)
    }

    fun readSubtitle(): String? = `realmGet$subtitle`()

    fun writeSubtitle(text: String?) {
        `realmSet$subtitle`(text)
    }

    fun readMediaTitle(): String? = `realmGet$mediaTitle`()

    fun writeMediaTitle(mediaTitle: String?) {
        `realmSet$mediaTitle`(mediaTitle)
    }

    fun readRecipient(): String? = `realmGet$recipient`()

    fun writeRecipient(recipient: String?) {
        `realmSet$recipient`(recipient)
    }

    /**
     * body is not seeded, so this returns null on a new object; the summary and preview methods
     * return hint, not body.
     */
    fun readBody(): String? = `realmGet$body`()

    fun writeBody(body: String?) {
        `realmSet$body`(body)
    }

    fun readNormalizedAddress(): String? = `realmGet$normalizedAddress`()

    fun writeNormalizedAddress(addresses: String?) {
        `realmSet$normalizedAddress`(addresses)
    }

    /**
     * Always true, so every check that ANDs with it depends only on state.
     */
    val isMmsType: Boolean
        get() = true

    /**
     * True only for state 5.
     */
    val isMmsOutgoing: Boolean
        get() = isMmsType && `realmGet$state`() == 5

    /**
     * True for state 4, 5 or 6; for example, state 6 gives true and state 3 gives false.
     */
    fun isMmsUnsent(): Boolean =
            isMmsType && (`realmGet$state`() == 5 || `realmGet$state`() == 4 || `realmGet$state`() == 6)

    /**
     * Removes state 5 from the unsent set, so this is true only for state 4 or 6.
     */
    val isMmsMessage: Boolean
        get() = !isMmsOutgoing && isMmsUnsent()

    /**
     * False for state 0 or 1 and true for every other state; a fresh object has state 0, so this
     * is false until state is written.
     */
    // A message can be sent again when it has an address and a text
    fun isSendable(): Boolean = !`realmGet$address`().isNullOrBlank() && !readHintText().isNullOrEmpty()

    /**
     * isEquivalentTo uses this result to put each message into one of two groups before comparing.
     */
    fun isNotPending(): Boolean = !(isMmsType && (`realmGet$state`() == 1 || `realmGet$state`() == 0))

    /**
     * The constructor seeds boxType with -1, so this is false on a fresh object.
     */
    fun checkNoBoxType(): Boolean = `realmGet$boxType`() == 0

    /**
     * Exact, case-sensitive match; a null or differently cased type such as "image/GIF" gives
     * false.
     */
    fun checkGif(): Boolean = `realmGet$contentType`() == "image/gif"

    /**
     * Same exact-match rule as checkGif.
     */
    fun checkSticker(): Boolean = `realmGet$contentType`() == "image/sticker"

    // The callers' picture check (snippet, notification, message info's thumbnail)
    fun checkAudioType(): Boolean = MediaTypes.isImage(`realmGet$contentType`())

    fun checkVideoType(): Boolean = MediaTypes.isVideo(`realmGet$contentType`())

    fun checkImageType(): Boolean = MediaTypes.isImage(`realmGet$contentType`())

    // The callers' contact card check
    fun checkBinaryType(): Boolean = MediaTypes.isContact(`realmGet$contentType`())

    // The callers' video and audio checks: a video shows a thumbnail with the video icon, an audio file its duration
    fun checkTextType(): Boolean = MediaTypes.isVideo(`realmGet$contentType`())

    fun checkBinaryFile(): Boolean = MediaTypes.isAudio(`realmGet$contentType`())

    fun checkMediaKind(): Boolean = MediaTypes.isMedia(`realmGet$contentType`())

    /**
     * Both reference and sentAddress must be non-null and non-empty; a reference of "" with any
     * sentAddress gives false, while blank text such as " " passes.
     */
    fun checkHasSentAddress(): Boolean =
            !TextUtils.isEmpty(`realmGet$reference`()) && !TextUtils.isEmpty(`realmGet$sentAddress`())

    // Placeholder subjects count as no subject.
    val subjectOrEmpty: String?
        get() = if (`realmGet$subject`() in listOf("no subject", "NoSubject", "<not present>")) "" else `realmGet$subject`()

    // Joins the texts of the parts, falling back to the subject and then to a fixed label.
    fun buildSummaryText(): String? {
        // isMmsType is always true, so this returns the hint field, which is "" on a fresh object.
        if (isMmsType)
            return `realmGet$hint`()
        val texts = ArrayList<String>()
        for (part in `realmGet$parts`()!!) {
            val partText = part.text
            if (partText != null)
                texts.add(partText)
        }
        return JoinUtils.D(texts, "\n", null, null, 0, null, { text: String -> text }, 30, null)
                .takeIf { it.isNotEmpty() }
                ?: subjectOrEmpty!!.takeIf { it.isNotEmpty() }
                ?: "An MMS message"
    }

    fun buildPreviewText(): String? {
        // As in buildSummaryText, this returns the hint field.
        if (isMmsType)
            return `realmGet$hint`()
        val texts = ArrayList<String>()
        for (part in `realmGet$parts`()!!) {
            val partText = part.text
            if (partText != null)
                texts.add(partText)
        }
        return JoinUtils.D(texts, "\n", null, null, 0, null, { text: String -> text }, 30, null)
    }

    fun isEquivalentTo(other: SmsMessage2): Boolean {
        // Messages in state 0 or 1 match only other messages in state 0 or 1, and then need the
        // same simSlot and address. Messages in any other state match each other on simSlot alone.
        // For example, states 4 and 6 with simSlot 1 on both match whatever their addresses, while
        // states 1 and 4 never match.
        return if (isNotPending() && other.isNotPending()) `realmGet$simSlot`() == other.`realmGet$simSlot`()
        else !isNotPending() && !other.isNotPending() && `realmGet$simSlot`() == other.`realmGet$simSlot`() && `realmGet$address`() == other.`realmGet$address`()
    }

    fun buildContentUri(): Uri {
        // withAppendedId adds contentId as the last path segment of the SMS provider's content
        // URI, whatever this message's box type or state.
        return ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, `realmGet$contentId`())
    }

    /**
     * No field is called id; the id accessors map onto uniqueId, the primary key.
     */
    override fun `realmGet$id`(): Long = uniqueId

    override fun `realmSet$id`(value: Long) {
        uniqueId = value
    }

    /**
     * The remaining overrides each read or write their same-named field and nothing more; the
     * methods above go through them.
     */
    override fun `realmGet$address`(): String? = address

    override fun `realmSet$address`(value: String?) {
        address = value
    }

    override fun `realmGet$date`(): Long = date

    override fun `realmSet$date`(value: Long) {
        date = value
    }

    override fun `realmGet$errorCode`(): Int = errorCode

    override fun `realmSet$errorCode`(value: Int) {
        errorCode = value
    }

    override fun `realmGet$boxType`(): Int = boxType

    override fun `realmSet$boxType`(value: Int) {
        boxType = value
    }

    override fun `realmGet$subject`(): String? = subject

    override fun `realmSet$subject`(value: String?) {
        subject = value
    }

    override fun `realmGet$parts`(): ArrayList2<Attachment>? = parts

    override fun `realmSet$parts`(value: ArrayList2<Attachment>?) {
        parts = value
    }

    override fun `realmGet$position`(): Int = position

    override fun `realmSet$position`(value: Int) {
        position = value
    }

    override fun `realmGet$status`(): String? = status

    override fun `realmSet$status`(value: String?) {
        status = value
    }

    override fun `realmGet$label`(): String? = label

    override fun `realmSet$label`(value: String?) {
        label = value
    }

    override fun `realmGet$threadId`(): Long? = threadId

    override fun `realmSet$threadId`(value: Long?) {
        threadId = value
    }

    override fun `realmGet$contentType`(): String? = contentType

    override fun `realmSet$contentType`(value: String?) {
        contentType = value
    }

    override fun `realmGet$mediaUrl`(): String? = mediaUrl

    override fun `realmSet$mediaUrl`(value: String?) {
        mediaUrl = value
    }

    override fun `realmGet$originalText`(): String? = originalText

    override fun `realmSet$originalText`(value: String?) {
        originalText = value
    }

    override fun `realmGet$templateId`(): String? = templateId

    override fun `realmSet$templateId`(value: String?) {
        templateId = value
    }

    override fun `realmGet$expiry`(): Long? = expiry

    override fun `realmSet$expiry`(value: Long?) {
        expiry = value
    }

    override fun `realmGet$webLink`(): String? = webLink

    override fun `realmSet$webLink`(value: String?) {
        webLink = value
    }

    override fun `realmGet$extra`(): String? = extra

    override fun `realmSet$extra`(value: String?) {
        extra = value
    }

    override fun `realmGet$attachmentName`(): String? = attachmentName

    override fun `realmSet$attachmentName`(value: String?) {
        attachmentName = value
    }

    override fun `realmGet$notes`(): String? = notes

    override fun `realmSet$notes`(value: String?) {
        notes = value
    }

    override fun `realmGet$summary`(): String? = summary

    override fun `realmSet$summary`(value: String?) {
        summary = value
    }

    override fun `realmGet$signature`(): String? = signature

    override fun `realmSet$signature`(value: String?) {
        signature = value
    }

    override fun `realmGet$displayName`(): String? = displayName

    override fun `realmSet$displayName`(value: String?) {
        displayName = value
    }

    override fun `realmGet$sentAddress`(): String? = sentAddress

    override fun `realmSet$sentAddress`(value: String?) {
        sentAddress = value
    }

    override fun `realmGet$reference`(): String? = reference

    override fun `realmSet$reference`(value: String?) {
        reference = value
    }

    override fun `realmGet$subtitle`(): String? = subtitle

    override fun `realmSet$subtitle`(value: String?) {
        subtitle = value
    }

    override fun `realmGet$mediaTitle`(): String? = mediaTitle

    override fun `realmSet$mediaTitle`(value: String?) {
        mediaTitle = value
    }

    override fun `realmGet$botMessages`(): ArrayList2<BotMessage>? = botMessages

    override fun `realmSet$botMessages`(value: ArrayList2<BotMessage>?) {
        botMessages = value
    }

    override fun `realmGet$recipient`(): String? = recipient

    override fun `realmSet$recipient`(value: String?) {
        recipient = value
    }

    override fun `realmGet$unnormalizedAddress`(): String? = unnormalizedAddress

    override fun `realmSet$unnormalizedAddress`(value: String?) {
        unnormalizedAddress = value
    }

    override fun `realmGet$timestamp`(): Long = timestamp

    override fun `realmSet$timestamp`(value: Long) {
        timestamp = value
    }

    override fun `realmGet$body`(): String? = body

    override fun `realmSet$body`(value: String?) {
        body = value
    }

    override fun `realmGet$contentId`(): Long = contentId

    override fun `realmSet$contentId`(value: Long) {
        contentId = value
    }

    override fun `realmGet$normalizedAddress`(): String? = normalizedAddress

    override fun `realmSet$normalizedAddress`(value: String?) {
        normalizedAddress = value
    }

    override fun `realmGet$threadKey`(): String? = threadKey

    override fun `realmSet$threadKey`(value: String?) {
        threadKey = value
    }

    override fun `realmGet$encrypted`(): Boolean = encrypted

    override fun `realmSet$encrypted`(value: Boolean) {
        encrypted = value
    }

    override fun `realmGet$group`(): String? = group

    override fun `realmSet$group`(value: String?) {
        group = value
    }

    override fun `realmGet$reactions`(): ArrayList2<PhoneNumber2>? = reactions

    override fun `realmSet$reactions`(value: ArrayList2<PhoneNumber2>?) {
        reactions = value
    }

    override fun `realmGet$deviceName`(): String? = deviceName

    override fun `realmSet$deviceName`(value: String?) {
        deviceName = value
    }

    override fun `realmGet$draft`(): Boolean = draft

    override fun `realmSet$draft`(value: Boolean) {
        draft = value
    }

    override fun `realmGet$autoReply`(): String? = autoReply

    override fun `realmSet$autoReply`(value: String?) {
        autoReply = value
    }

    override fun `realmGet$subjectLine`(): String? = subjectLine

    override fun `realmSet$subjectLine`(value: String?) {
        subjectLine = value
    }

    override fun `realmGet$ownerName`(): String? = ownerName

    override fun `realmSet$ownerName`(value: String?) {
        ownerName = value
    }

    /**
     * Read by each status check; the constructor does not write it, so it is 0 on a new object.
     */
    override fun `realmGet$state`(): Int = state

    override fun `realmSet$state`(value: Int) {
        state = value
    }

    override fun `realmGet$attachments`(): ArrayList2<ContactMessageRef>? = attachments

    override fun `realmSet$attachments`(value: ArrayList2<ContactMessageRef>?) {
        attachments = value
    }

    override fun `realmGet$key`(): String? = key

    override fun `realmSet$key`(value: String?) {
        key = value
    }

    override fun `realmGet$timeSent`(): Long = timeSent

    override fun `realmSet$timeSent`(value: Long) {
        timeSent = value
    }

    override fun `realmGet$read`(): Boolean = read

    override fun `realmSet$read`(value: Boolean) {
        read = value
    }

    override fun `realmGet$seen`(): Boolean = seen

    override fun `realmSet$seen`(value: Boolean) {
        seen = value
    }

    override fun `realmGet$locked`(): Boolean = locked

    override fun `realmSet$locked`(value: Boolean) {
        locked = value
    }

    override fun `realmGet$starred`(): Boolean = starred

    override fun `realmSet$starred`(value: Boolean) {
        starred = value
    }

    override fun `realmGet$hidden`(): Boolean = hidden

    override fun `realmSet$hidden`(value: Boolean) {
        hidden = value
    }

    override fun `realmGet$archived`(): Boolean = archived

    override fun `realmSet$archived`(value: Boolean) {
        archived = value
    }

    override fun `realmGet$pinned`(): Boolean = pinned

    override fun `realmSet$pinned`(value: Boolean) {
        pinned = value
    }

    override fun `realmGet$muted`(): Boolean = muted

    override fun `realmSet$muted`(value: Boolean) {
        muted = value
    }

    override fun `realmGet$duration`(): Long = duration

    override fun `realmSet$duration`(value: Long) {
        duration = value
    }

    override fun `realmGet$scheduled`(): Boolean = scheduled

    override fun `realmSet$scheduled`(value: Boolean) {
        scheduled = value
    }

    /**
     * Compared between two messages by isEquivalentTo.
     */
    override fun `realmGet$simSlot`(): Int = simSlot

    override fun `realmSet$simSlot`(value: Int) {
        simSlot = value
    }

    /**
     * Backs the text read by readHintText and returned by the summary and preview methods.
     */
    override fun `realmGet$hint`(): String? = hint

    override fun `realmSet$hint`(value: String?) {
        hint = value
    }

    override fun `realmGet$greeting`(): String? = greeting

    override fun `realmSet$greeting`(value: String?) {
        greeting = value
    }

    /**
     * Seeded with "" and, in this class, otherwise written only through writeAccountId.
     */
    override fun `realmGet$accountId`(): String? = accountId

    override fun `realmSet$accountId`(value: String?) {
        accountId = value
    }
}

// Callers read and write the message id as a property
var SmsMessage2.id: Long
    get() = getId()
    set(value) = setId(value)
