/*
 * Declares a getter and setter pair for each stored message field, so code can read and write a
 * message without knowing its concrete class. Long, Int and Boolean fields are non-null. Text and
 * list fields are nullable, as are threadId and expiry. The backticks are needed because $ is not
 * allowed in a plain Kotlin identifier.
 */
package unnamed

import com.galsavik.messages.model.bot.BotMessage

/**
 * The stored fields of a message, read and written through the realmGet$/realmSet$ accessors
 * (SmsMessage2).
 */
interface MessageContract {

    /**
     * A non-null Long compiles to a primitive long, so callers never get null here, unlike
     * threadId below.
     */
    fun `realmGet$id`(): Long

    fun `realmSet$id`(value: Long)

    fun `realmGet$address`(): String?

    fun `realmSet$address`(value: String?)

    fun `realmGet$date`(): Long

    fun `realmSet$date`(value: Long)

    fun `realmGet$errorCode`(): Int

    fun `realmSet$errorCode`(value: Int)

    fun `realmGet$boxType`(): Int

    fun `realmSet$boxType`(value: Int)

    fun `realmGet$subject`(): String?

    fun `realmSet$subject`(value: String?)

    /**
     * Lists come back as ArrayList2 and may be null, so a caller must check for null before
     * iterating. An empty list and null are two different values.
     */
    fun `realmGet$parts`(): ArrayList2<Attachment>?

    fun `realmSet$parts`(value: ArrayList2<Attachment>?)

    fun `realmGet$position`(): Int

    fun `realmSet$position`(value: Int)

    /**
     * status is a nullable String, separate from the Int field state.
     */
    fun `realmGet$status`(): String?

    fun `realmSet$status`(value: String?)

    fun `realmGet$label`(): String?

    fun `realmSet$label`(value: String?)

    /**
     * threadId is a nullable Long, a boxed java.lang.Long on the JVM, so it may be null even
     * though id cannot be. Unboxing a null into a primitive long in Java throws
     * NullPointerException.
     */
    fun `realmGet$threadId`(): Long?

    fun `realmSet$threadId`(value: Long?)

    fun `realmGet$contentType`(): String?

    fun `realmSet$contentType`(value: String?)

    fun `realmGet$mediaUrl`(): String?

    fun `realmSet$mediaUrl`(value: String?)

    fun `realmGet$originalText`(): String?

    fun `realmSet$originalText`(value: String?)

    fun `realmGet$templateId`(): String?

    fun `realmSet$templateId`(value: String?)

    /**
     * expiry is nullable like threadId, so a message may carry no expiry at all.
     */
    fun `realmGet$expiry`(): Long?

    fun `realmSet$expiry`(value: Long?)

    fun `realmGet$webLink`(): String?

    fun `realmSet$webLink`(value: String?)

    fun `realmGet$extra`(): String?

    fun `realmSet$extra`(value: String?)

    fun `realmGet$attachmentName`(): String?

    fun `realmSet$attachmentName`(value: String?)

    fun `realmGet$notes`(): String?

    fun `realmSet$notes`(value: String?)

    fun `realmGet$summary`(): String?

    fun `realmSet$summary`(value: String?)

    fun `realmGet$signature`(): String?

    fun `realmSet$signature`(value: String?)

    fun `realmGet$displayName`(): String?

    fun `realmSet$displayName`(value: String?)

    fun `realmGet$sentAddress`(): String?

    fun `realmSet$sentAddress`(value: String?)

    fun `realmGet$reference`(): String?

    fun `realmSet$reference`(value: String?)

    fun `realmGet$subtitle`(): String?

    fun `realmSet$subtitle`(value: String?)

    fun `realmGet$mediaTitle`(): String?

    fun `realmSet$mediaTitle`(value: String?)

    fun `realmGet$botMessages`(): ArrayList2<BotMessage>?

    fun `realmSet$botMessages`(value: ArrayList2<BotMessage>?)

    fun `realmGet$recipient`(): String?

    fun `realmSet$recipient`(value: String?)

    fun `realmGet$unnormalizedAddress`(): String?

    fun `realmSet$unnormalizedAddress`(value: String?)

    /**
     * timestamp, timeSent and date are separate non-null Long fields. The interface keeps no rule
     * linking them, so each is set on its own.
     */
    fun `realmGet$timestamp`(): Long

    fun `realmSet$timestamp`(value: Long)

    fun `realmGet$body`(): String?

    fun `realmSet$body`(value: String?)

    fun `realmGet$contentId`(): Long

    fun `realmSet$contentId`(value: Long)

    fun `realmGet$normalizedAddress`(): String?

    fun `realmSet$normalizedAddress`(value: String?)

    fun `realmGet$threadKey`(): String?

    fun `realmSet$threadKey`(value: String?)

    /**
     * This and the other Boolean fields below (draft, read, seen, locked, starred, hidden,
     * archived, pinned, muted, scheduled) are non-null. Each always reads true or false and cannot
     * express an unknown value.
     */
    fun `realmGet$encrypted`(): Boolean

    fun `realmSet$encrypted`(value: Boolean)

    fun `realmGet$group`(): String?

    fun `realmSet$group`(value: String?)

    fun `realmGet$reactions`(): ArrayList2<PhoneNumber2>?

    fun `realmSet$reactions`(value: ArrayList2<PhoneNumber2>?)

    fun `realmGet$deviceName`(): String?

    fun `realmSet$deviceName`(value: String?)

    fun `realmGet$draft`(): Boolean

    fun `realmSet$draft`(value: Boolean)

    fun `realmGet$autoReply`(): String?

    fun `realmSet$autoReply`(value: String?)

    fun `realmGet$subjectLine`(): String?

    fun `realmSet$subjectLine`(value: String?)

    fun `realmGet$ownerName`(): String?

    fun `realmSet$ownerName`(value: String?)

    /**
     * state is a plain Int, as are errorCode, boxType, position and simSlot. The interface fixes
     * no range for any of them.
     */
    fun `realmGet$state`(): Int

    fun `realmSet$state`(value: Int)

    fun `realmGet$attachments`(): ArrayList2<ContactMessageRef>?

    fun `realmSet$attachments`(value: ArrayList2<ContactMessageRef>?)

    fun `realmGet$key`(): String?

    fun `realmSet$key`(value: String?)

    fun `realmGet$timeSent`(): Long

    fun `realmSet$timeSent`(value: Long)

    fun `realmGet$read`(): Boolean

    fun `realmSet$read`(value: Boolean)

    fun `realmGet$seen`(): Boolean

    fun `realmSet$seen`(value: Boolean)

    fun `realmGet$locked`(): Boolean

    fun `realmSet$locked`(value: Boolean)

    fun `realmGet$starred`(): Boolean

    fun `realmSet$starred`(value: Boolean)

    fun `realmGet$hidden`(): Boolean

    fun `realmSet$hidden`(value: Boolean)

    fun `realmGet$archived`(): Boolean

    fun `realmSet$archived`(value: Boolean)

    fun `realmGet$pinned`(): Boolean

    fun `realmSet$pinned`(value: Boolean)

    fun `realmGet$muted`(): Boolean

    fun `realmSet$muted`(value: Boolean)

    fun `realmGet$duration`(): Long

    fun `realmSet$duration`(value: Long)

    fun `realmGet$scheduled`(): Boolean

    fun `realmSet$scheduled`(value: Boolean)

    fun `realmGet$simSlot`(): Int

    fun `realmSet$simSlot`(value: Int)

    fun `realmGet$hint`(): String?

    fun `realmSet$hint`(value: String?)

    fun `realmGet$greeting`(): String?

    fun `realmSet$greeting`(value: String?)

    /**
     * Each setter takes the same type its getter returns, so any value a getter gives is accepted
     * by the matching setter.
     */
    fun `realmGet$accountId`(): String?

    fun `realmSet$accountId`(value: String?)
}
