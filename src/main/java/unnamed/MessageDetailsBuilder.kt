/*
 * Builds a map from localized labels to display values for one message, covering type, other
 * party, SIM, sent or received time, delivery status and a read or status time. Each section
 * writes only when its value exists, so any section may be absent. Archived messages take their
 * own paths for type, SIM and status time. Labels are the keys, so two sections writing the same
 * label keep only the later value, and the HashMap does not keep insertion order.
 */
package unnamed

import android.content.Context
import com.galsavik.messages.R

class MessageDetailsBuilder(
    private val context: Context,
    private val dateFormatter: DateFormatter,
    private val subscriptionManager: SubscriptionManager2
) {
    fun buildMessageDetails(message: Message): HashMap<String, String> {

        val messageDetails = hashMapOf<String, String>()

        // The second branch acts only through its side effect: it stores the uppercased key when
        // that key is not blank, and it is checked only for messages that are not archived.
        when {
            message.checkArchived() -> {
                messageDetails[context.getString(R.string.type)] = context.getString(R.string.chat)
            }

            message.readKey()?.takeIf { it.isNotBlank() }?.toUpperCase()?.let { messageType ->
                messageDetails[context.getString(R.string.type)] = messageType
            } != null -> Unit
        }
        // Hidden messages name the other party by subtitle text and other messages by address; the
        // party is labelled From when isNotPending is false and To when it is true, and a blank
        // address writes nothing.
        if (message.checkHidden()) {
            message.readSubtitleText().takeIf { !message.isNotPending() }?.let { sender ->
                messageDetails[context.getString(R.string.from)] = sender
            } ?: message.readSubtitleText().takeIf { message.isNotPending() }?.let { receiver ->
                messageDetails[context.getString(R.string.to)] = receiver
            }
        } else {
            message.address?.takeIf { it.isNotBlank() && !message.isNotPending() }?.let { sender ->
                messageDetails[context.getString(R.string.from)] = sender
            } ?: message.address?.takeIf { it.isNotBlank() && message.isNotPending() }?.let { receiver ->
                messageDetails[context.getString(R.string.to)] = receiver
            }
        }

        if (!message.checkArchived()) {
            // The SIM is shown only when more than one subscription is active and the slot value
            // is positive; otherwise subscriptions is null and nothing is written.
            val subscriptions = subscriptionManager.activeSubscriptions
                .takeIf { it.size > 1 }
                ?.takeIf { message.readSimSlot() > 0 }
            val index = subscriptions?.indexOfFirst { it.subscriptionId == message.readSimSlot() } ?: 0

            // An id with no match falls back to the first subscription: with ids [3, 7], slot 7
            // gives index 1, while slot 5 gives -1 and so index 0.
            val simCount = if (index < 0) {
                0
            } else {
                index
            }

            subscriptions?.get(simCount)?.let { subscription ->
                messageDetails[context.getString(R.string.sim)] = subscription.displayName.toString()
            }

        } else {
            val subscriptions = subscriptionManager.activeSubscriptions

            // Every active subscription whose name contains the fixed text, ignoring case, writes
            // the same key, so the last match wins.
            subscriptions?.takeIf { it.isNotEmpty() }?.let { subscription ->
                subscription.forEach {
                    val displayName = it.displayName
                    if (displayName.contains("Jio", true)) {
                        messageDetails[context.getString(R.string.sim)] = displayName.toString()
                    }
                }
            }
        }

        if (message.isNotPending()) {
            if (!message.checkArchived()) {
                // A state value of 5 labels the time as failed; any other value labels it as sent.
                val messagePrefix = if (message.readStateText() == 5) {
                    context.getString(R.string.failed_status)
                } else {
                    context.getString(R.string.message_sent)
                }

                // A time is written only when it is positive and the formatter returns a value.
                message.date.takeIf { it > 0 }?.let { timestamp ->
                    dateFormatter.formatTimestamp(timestamp)?.let { date ->
                        messageDetails[messagePrefix] = date
                    }
                }
                // The box type maps 32 to queued, 0 to delivered, 64 to failed and any other value
                // to sent.
                val deliveryStatus = when (message.readBoxType()) {
                    32 -> {
                        context.getString(R.string.queued_status)
                    }
                    0 -> {
                        context.getString(R.string.message_delivered_status)
                    }
                    64 -> {
                        context.getString(R.string.failed_status)
                    }
                    else -> {
                        context.getString(R.string.sent)
                    }
                }

                messageDetails[context.getString(R.string.delivery_status)] = deliveryStatus
            }
        } else {
            message.date.takeIf { it > 0 }?.let { timestamp ->
                dateFormatter.formatTimestamp(timestamp)?.let { date ->
                    messageDetails[context.getString(R.string.received)] = date
                }
            }
        }

        if (message.checkArchived()) {
            // For archived messages the status comes from the position value; unlisted values such
            // as 4 or 7 fall back to sending.
            val messagePrefix = when(message.readPositionText()) {
                -1 -> context.getString(R.string.queued_status)
                0 -> context.getString(R.string.sent)
                1 -> context.getString(R.string.failed_status)
                2 -> context.getString(R.string.message_delivered_status)
                3 -> context.getString(R.string.seen)
                5 -> context.getString(R.string.sending)
                6 -> context.getString(R.string.downloading)
                8 -> context.getString(R.string.download_fail)
                9 -> context.getString(R.string.sending)
                else -> context.getString(R.string.sending)
            }
            // The read timestamp is stored under that status label, and only when isNotPending is
            // true.
            message.readTimestamp().takeIf { it > 0 && message.isNotPending() }?.let { readTimestamp ->
                dateFormatter.formatTimestamp(readTimestamp)?.let { readDate ->
                    messageDetails[messagePrefix] = readDate
                }
            }
        } else {
            // For other messages the read time is shown as delivered only when the box type is 0,
            // the same case that gives the delivered status above.
            message.readTimestamp().takeIf { it > 0 && message.isNotPending() && message.readBoxType() == 0 }?.let { readTime ->
                dateFormatter.formatTimestamp(readTime)?.let { readTimeDate ->
                    messageDetails[context.getString(R.string.message_delivered_status)] = readTimeDate
                }
            }
        }
        return messageDetails
    }

}
