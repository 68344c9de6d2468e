/*
 * Turns incoming bot chat payloads into stored hidden messages and keeps a cache of bot profiles,
 * one per contact. buildObservable runs on the application's executor and looks up the cached
 * profile for the request's contact. When none is cached it downloads one through fetchBotProfile.
 * It then passes the message and rich content to handleRichMessages along with the profile's name
 * and icon. handleRichMessages sorts each rich item by content type into BotMessage lists, which
 * persistBotContents or the file-transfer branch wrap into SmsMessage2 objects for receiveMessage.
 * A failed download can schedule a JobScheduler job for BotRetryJobService, and the shared
 * currentRequest field holds the request waiting for that retry.
 */
package unnamed

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Base64
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.BotRetryJobService
import com.galsavik.messages.model.bot.BotAction
import com.galsavik.messages.model.bot.BotInfoRequest
import com.galsavik.messages.model.bot.BotMedia
import com.galsavik.messages.model.bot.BotMessage
import com.galsavik.messages.model.bot.BotMessageSuggestions
import com.galsavik.messages.model.bot.BotProfile
import com.galsavik.messages.model.bot.BotProfileResponse
import com.galsavik.messages.model.bot.BotReply
import com.galsavik.messages.model.bot.BotSuggestion2
import com.galsavik.messages.model.bot.BotSuggestions
import com.galsavik.messages.model.bot.PersistentAction
import com.galsavik.messages.model.bot.PersistentMenu
import com.galsavik.messages.model.bot.PersistentMenuAction
import com.galsavik.messages.model.bot.PersistentMenuEntry
import com.galsavik.messages.model.bot.Suggestion2List
import com.vallelia.android.juiceinterface.RichMessage
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.Vector
import java.util.concurrent.TimeUnit
import io.realm.RealmList
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Holds the repositories, id sequence, preferences and use cases that the stages below read;
 * messageIds supplies ids only for messages built in persistBotContents, and receiveMessage takes
 * every finished SmsMessage2.
 */
class BotMessageProcessor(
    private val messageRepo: MessageRepository,
    private val context: Context,
    private var messageIds: IdSequence,
    private val prefs: AppPrefs,
    private val chatStatus: MarkStatusUseCase,
    private var receiveMessage: ReceiveSmsUseCase
) : UseCase<BotInfoRequest>() {
    /**
     * Emits a single Unit on the application's executor and does all its work in doOnNext, so
     * callers get only completion or an error, never a profile or message. params.contactId must
     * be non-null; otherwise the !! below throws, and the Flowable delivers that exception as an
     * error.
     */
    override fun buildObservable(params: BotInfoRequest): Flowable<Unit> {
        return Flowable.just(Unit)
                .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext {
                    AppUtils.debug()
                    // Serializes the lookup, fetch and persist steps of requests handled by this
                    // same instance; separate instances do not share the lock, and the profile
                    // save that fetchBotProfile schedules runs outside it.
                    synchronized(this) {
                        AppUtils.debug()
                        // The cached profile picks the path: null triggers a blocking download
                        // with retries enabled, and any other value is used at once.
                        val info = messageRepo.getBotProfile(params.contactId!!)
                        if (info == null) {
                            // Runs the HTTP request synchronously on the executor thread; passing
                            // true together with params and context lets a failure schedule a
                            // retry job, limited by prefs.botNoOfRetry.
                            val profileInfo = fetchBotProfile(
                                params.contactId!!,
                                true,
                                params,
                                context,
                                prefs.botNoOfRetry.get()
                            )
                            // When the download returns null, the incoming message is not stored
                            // on this path at all.
                            if (profileInfo != null) {
                                AppUtils.debug()
                                handleRichMessages(
                                    params.aMsgId,
                                    params.contactId,
                                    params.richMessage,
                                    profileInfo.displayName,
                                    params.message,
                                    profileInfo.profileIcon
                                )
                            }else{
                                AppUtils.debug()
                            }

                        } else {
                            // With a cached profile the message is stored first, so this message
                            // shows the cached name and icon even if they are stale; a refresh
                            // affects only later messages.
                            handleRichMessages(
                                params.aMsgId,
                                params.contactId,
                                params.richMessage,
                                info.displayName,
                                params.message,
                                info.profileIcon
                            )
                            // Cache age in whole seconds, measured from the date that
                            // fetchBotProfile stamps; for example, a profile saved 90 000 ms ago
                            // gives 90.
                            val timeDiff: Long = (System.currentTimeMillis() - info.date) / 1000
                            // The refresh period preference is converted with minutesToSeconds so
                            // that it compares with timeDiff in seconds.
                            val profileRecTime = minutesToSeconds(prefs.botProfileRetryFrequency.get())
                            AppUtils.debug()
                            "Profile name : ${info.displayName}, $timeDiff  : $profileRecTime"
                            // Cached profile is stale: refresh it in the background without retrying
                            if (timeDiff > profileRecTime) {
                                AppUtils.debug()
                                // Passes refreash false with a null request and context, so a
                                // failed refresh schedules nothing and the return value is
                                // ignored; a successful one replaces the cache through
                                // saveProfile.
                                fetchBotProfile(params.contactId!!, false, null, null)
                            }
                        }
                    }
                }
    }

    /**
     * Copies one suggestion entry into a BotMessageSuggestions and reports whether the entry had
     * an action or a reply; a null list returns false and leaves the target untouched. When both
     * exist, the reply is applied second, so its displayText and data overwrite the action's,
     * while url, phoneNumber and composeAction from the action remain.
     */
    fun assignActionToSuggestion(
        list: Suggestion2List?,
        suggestions: BotMessageSuggestions
    ): Boolean {
        AppUtils.verbose()
        if (list == null)
            return false
        var isAnyActionPresent = false
        val action = list?.action
        val reply = list?.reply
        if (action != null) {
            isAnyActionPresent = true
            suggestions.displayText = action?.displayText
            // Each action kind fills its own field, and a missing kind writes null; an action
            // carrying only a URL therefore sets phoneNumber to null.
            suggestions.url = action?.urlAction?.openUrl?.url
            suggestions.phoneNumber = action?.dialerAction?.dialPhoneNumber?.phoneNumber
            // The recording type is set first; a text compose below overrides composeAction with
            // "sms" and replaces any dialer number with the compose target's number.
            suggestions.composeAction = action?.composeAction?.composeRecordingMessage?.type
            suggestions.data = action?.composeAction?.composeTextMessage?.text
            if (action?.composeAction?.composeTextMessage != null) {
                suggestions.composeAction = "sms"
                suggestions.phoneNumber = action?.composeAction?.composeTextMessage?.phoneNumber
                suggestions.data = action?.composeAction?.composeTextMessage?.text
            }
        }
        // A reply sets only the label and postback data, and it counts as present even when action
        // is null.
        if (reply != null) {
            isAnyActionPresent = true
            suggestions.displayText = reply?.displayText
            suggestions.data = reply?.postback?.data
        }
        AppUtils.debug()
        "assignActionToSuggestion ${suggestions.displayText},${suggestions.displayText2},${suggestions.displayText3}"
        AppUtils.debug()
        return isAnyActionPresent
    }

    // Fills up to four suggestion slots; only the first entry decides the result
    fun assignActionsToSuggestions(
        list: ArrayList<Suggestion2List>?,
        suggestions: BotMessageSuggestions
    ): Boolean {
        // A null list returns false and leaves every slot of the target untouched.
        AppUtils.verbose()
        if (list == null)
            return false
        AppUtils.verbose()
        "assignActionToSuggestion - action array size : ${list?.size}"
        // One action/reply pair per slot for up to four entries; entries past the fourth are
        // ignored, and a null element at an index leaves that pair null.
        var action: BotAction? = null
        var reply: BotReply? = null
        var action2: BotAction? = null
        var reply2: BotReply? = null
        var action3: BotAction? = null
        var reply3: BotReply? = null
        var action4: BotAction? = null
        var reply4: BotReply? = null


        // For example, a list of [entry with neither action nor reply, reply entry] fills
        // displayText2 and data2 yet returns false.
        var isAnyActionPresent = false
        if(list.size > 0) {
            action = list[0]?.action
            reply = list[0]?.reply
        }
        if(list.size > 1) {
            action2 = list[1]?.action
            reply2 = list[1]?.reply
        }
        if(list.size > 2) {
            action3 = list[2]?.action
            reply3 = list[2]?.reply
        }
        if(list.size > 3) {
            action4 = list[3]?.action
            reply4 = list[3]?.reply
        }
        // Slot one follows the same rules as assignActionToSuggestion: a text compose overrides
        // the recording type and dialer number, and a reply then overwrites displayText and data.
        if (action != null) {
            isAnyActionPresent = true
            suggestions.displayText = action?.displayText
            suggestions.url = action?.urlAction?.openUrl?.url
            suggestions.phoneNumber = action?.dialerAction?.dialPhoneNumber?.phoneNumber
            suggestions.composeAction = action?.composeAction?.composeRecordingMessage?.type
            suggestions.data = action?.composeAction?.composeTextMessage?.text
            if (action?.composeAction?.composeTextMessage != null) {
                suggestions.composeAction = "sms"
                suggestions.phoneNumber = action?.composeAction?.composeTextMessage?.phoneNumber
                suggestions.data = action?.composeAction?.composeTextMessage?.text
            }
        }
        if (reply != null) {
            isAnyActionPresent = true
            suggestions.displayText = reply?.displayText
            suggestions.data = reply?.postback?.data
        }

        // Slots two to four mirror slot one into their numbered fields and do not affect the
        // return value.
        if (action2 != null) {
            suggestions.displayText2 = action2?.displayText
            suggestions.url2 = action2?.urlAction?.openUrl?.url
            suggestions.phoneNumber2 = action2?.dialerAction?.dialPhoneNumber?.phoneNumber
            suggestions.composeAction2 = action2?.composeAction?.composeRecordingMessage?.type
            suggestions.data2 = action2?.composeAction?.composeTextMessage?.text
            if (action2?.composeAction?.composeTextMessage != null) {
                suggestions.composeAction2 = "sms"
                suggestions.phoneNumber2 = action2?.composeAction?.composeTextMessage?.phoneNumber
                suggestions.data2 = action2?.composeAction?.composeTextMessage?.text
            }
        }
        if (reply2 != null) {
            suggestions.displayText2 = reply2?.displayText
            suggestions.data2 = reply2?.postback?.data
        }

        if (action3 != null) {
            suggestions.displayText3 = action3?.displayText
            suggestions.url3 = action3?.urlAction?.openUrl?.url
            suggestions.phoneNumber3 = action3?.dialerAction?.dialPhoneNumber?.phoneNumber
            suggestions.composeAction3 = action3?.composeAction?.composeRecordingMessage?.type
            suggestions.data3 = action3?.composeAction?.composeTextMessage?.text
            if (action3?.composeAction?.composeTextMessage != null) {
                suggestions.composeAction3 = "sms"
                suggestions.phoneNumber3 = action3?.composeAction?.composeTextMessage?.phoneNumber
                suggestions.data3 = action3?.composeAction?.composeTextMessage?.text
            }
        }
        if (reply3 != null) {
            suggestions.displayText3 = reply3?.displayText
            suggestions.data3 = reply3?.postback?.data
        }
        if (action4 != null) {
            suggestions.displayText4 = action4?.displayText
            suggestions.url4 = action4?.urlAction?.openUrl?.url
            suggestions.phoneNumber4 = action4?.dialerAction?.dialPhoneNumber?.phoneNumber
            suggestions.composeAction4 = action4?.composeAction?.composeRecordingMessage?.type
            suggestions.data4 = action4?.composeAction?.composeTextMessage?.text
            if (action4?.composeAction?.composeTextMessage != null) {
                suggestions.composeAction4 = "sms"
                suggestions.phoneNumber4 = action4?.composeAction?.composeTextMessage?.phoneNumber
                suggestions.data4 = action4?.composeAction?.composeTextMessage?.text
            }
        }
        if (reply4 != null) {
            suggestions.displayText4 = reply4?.displayText
            suggestions.data4 = reply4?.postback?.data
        }

        AppUtils.debug()
        "assignActionToSuggestion ${suggestions.displayText},${suggestions.displayText2},${suggestions.displayText3},${suggestions.displayText4}"
        AppUtils.debug()
        return isAnyActionPresent
    }

    /**
     * Routes the plain body, or each rich item in turn, to storage by content type. Each stored
     * item becomes its own message, so three rich items lead to up to three persistBotContents or
     * receiveMessage calls. Any exception, including a parse failure or a !! on null, is caught at
     * the end; it stops the remaining items, but items already stored stay in place.
     */
    fun handleRichMessages(
        msgId: String?,
        contactId: String?,
        richMessages: Vector<RichMessage>?,
        displayName: String?,
        message: String?,
        profileIcon: String?
    ) {
        AppUtils.debug()
        try {
            // Without rich content, only the plain message body is stored, and a null or empty
            // body stores nothing.
            if (richMessages == null) {
                val isMessageSperated = message != null && message.length > 0
                if (isMessageSperated == true) {
                    val asize = RealmList<BotMessage>()
                    AppUtils.debug()
                    // Wraps the body as a single text/plain BotMessage so it is stored the same
                    // way as a rich text item.
                    var botMessage = BotMessage()
                    botMessage.contentType = "text/plain"
                    botMessage.displayText = message
                    asize.add(botMessage)
                    persistBotContents(
                        asize,
                        msgId,
                        contactId,
                        displayName,
                        profileIcon
                    )
                } else if (isMessageSperated == false) {
                    AppUtils.debug()
                }
            } else {
                AppUtils.debug()
                "RichMessage size:" + richMessages.size
                // Items whose content type matches none of the four branches are skipped without
                // storing anything.
                for (richMessage in richMessages) {
                    AppUtils.debug()
                    "Contents:".plus(richMessage.getContentType())
                    AppUtils.debug()
                    "content:".plus(richMessage.getContent())
                    // Content types are compared case-sensitively with ==, so a differently cased
                    // type falls through to the next branch.
                    if (richMessage.getContentType() == "text/plain") {
                        val asize = RealmList<BotMessage>()
                        var botMessage = BotMessage()
                        if (asize != null) {
                            val item = botMessage as BotMessage
                            item.contentType = richMessage.getContentType()
                            item.displayText = richMessage.getContent()
                            asize.add(item)
                        }
                        AppUtils.debug()
                        "Asize - ${asize.size}"
                        persistBotContents(
                            asize,
                            msgId,
                            contactId,
                            displayName,
                            profileIcon
                        )
                    } else if (richMessage.getContentType() == getBotSuggestionContentType()) {
                        // Suggestion-only payloads: each parsed entry goes through
                        // assignActionToSuggestion, and entries with neither action nor reply are
                        // dropped.
                        var baseSuggestions: BotSuggestions? = null
                        var asize = RealmList<BotMessage>()
                        baseSuggestions =
                            Gson().fromJson(richMessage.getContent(), BotSuggestions::class.java)!!
                        var botMessage = BotMessage()
                        if (asize != null) {
                            val item = botMessage as BotMessage
                            item.contentType = richMessage.getContentType()
                            val botMessageSuggestionsList = RealmList<BotMessageSuggestions>()
                            // When the payload has no suggestions list, no BotMessage is added,
                            // and persistBotContents below stores a message whose content list is
                            // empty.
                            if (baseSuggestions.suggestions != null) {
                                baseSuggestions.suggestions!!.forEach { its ->
                                    val listVaue = BotMessageSuggestions()
                                    val isActionPresent = assignActionToSuggestion(its, listVaue)
                                    AppUtils.debug()
                                    "listVaue.displayText:".plus(listVaue.displayText)
                                    AppUtils.debug()
                                    "listVaue.data:".plus(listVaue.data)
                                    if (isActionPresent)
                                        botMessageSuggestionsList.add(listVaue)
                                    // Each iteration assigns the same list object, so repeating
                                    // the assignment changes nothing after the first pass.
                                    item.suggestions = botMessageSuggestionsList
                                }
                                asize.add(item)
                            }
                        }
                        AppUtils.debug()
                        "Asize - ${asize.size}"
                        persistBotContents(
                            asize,
                            msgId,
                            contactId,
                            displayName,
                            profileIcon
                        )
                    } else if (richMessage.getContentType() == "application/vnd.gsma.botmessage.v1.0+json") {
                        // Card payloads are tried in order: first as a single card with
                        // suggestions, then as a carousel, then as a single card without
                        // suggestions; one BotMessage results at most.
                        var baseSuggestion: BotSuggestion2? = null
                        var asize = RealmList<BotMessage>()
                        baseSuggestion =
                            Gson().fromJson(richMessage.getContent(), BotSuggestion2::class.java)
                        var suggestion2List =
                            baseSuggestion?.message?.generalPurposeCard?.content
                                ?.suggestions
                        // A single card takes this branch only when its content has a suggestions
                        // list; an empty list still qualifies.
                        if (suggestion2List != null) {
                            var botMessage = BotMessage()
                            AppUtils.debug()
                            botMessage.title = baseSuggestion?.message?.generalPurposeCard?.content?.title
                            botMessage.displayText = baseSuggestion?.message?.generalPurposeCard?.content?.description
                            botMessage.contentType = "application/vnd.gsma.botmessage.v1.0+json"
                            botMessage.cardOrientation = baseSuggestion?.message?.generalPurposeCard?.layout?.cardOrientation
                            // Media fields are copied only when a media URL exists; media without
                            // a URL leaves botMessage.media null.
                            var generalPurposeCardMediaUrl =
                                baseSuggestion?.message?.generalPurposeCard?.content
                                    ?.media?.mediaUrl
                            if(generalPurposeCardMediaUrl != null) {
                                botMessage.media = BotMedia()
                                botMessage.media?.mediaUrl = (
                                    baseSuggestion?.message?.generalPurposeCard
                                        ?.content
                                        ?.media?.mediaUrl
                                )
                                botMessage.media?.mediaContentType = (
                                    baseSuggestion?.message?.generalPurposeCard
                                        ?.content
                                        ?.media?.mediaContentType
                                )
                                botMessage.media?.mediaFileSize = (
                                    baseSuggestion?.message?.generalPurposeCard
                                        ?.content
                                        ?.media?.mediaFileSize
                                )
                                botMessage.media?.height = (
                                    baseSuggestion?.message?.generalPurposeCard
                                        ?.content
                                        ?.media?.height
                                )
                            }

                            val botMessageSuggestionsList = RealmList<BotMessageSuggestions>()
                            // Unlike assignActionToSuggestion, the action wins over the reply
                            // here, so an entry with both keeps only the action. data is set only
                            // for a text compose, not for URL, dialer or recording actions.
                            suggestion2List.forEach { its ->

                                /***
                                If action present store the data
                                like link, call, etc
                                 */
                                if (its.action != null) {
                                    val listVaue = BotMessageSuggestions()
                                    listVaue.displayText = its.action?.displayText
                                    listVaue.url = its.action?.urlAction?.openUrl?.url
                                    listVaue.phoneNumber = its.action?.dialerAction?.dialPhoneNumber?.phoneNumber
                                    listVaue.composeAction = its.action?.composeAction?.composeRecordingMessage?.type
                                    if (its.action?.composeAction?.composeTextMessage != null) {
                                        listVaue.composeAction = "sms"
                                        listVaue.phoneNumber = its.action?.composeAction?.composeTextMessage?.phoneNumber
                                        listVaue.data = its.action?.composeAction?.composeTextMessage?.text
                                    }
                                    AppUtils.debug()
                                    "listVaue.displayText:".plus(listVaue.displayText)
                                    botMessageSuggestionsList.add(listVaue)
                                } else if (its.reply != null) {
                                    val listVaue = BotMessageSuggestions()
                                    listVaue.displayText = its.reply?.displayText
                                    listVaue.data = its.reply?.postback?.data
                                    AppUtils.debug()
                                    "listVaue.displayText:".plus(listVaue.displayText)
                                    botMessageSuggestionsList.add(listVaue)
                                }
                            }
                            botMessage.suggestions = botMessageSuggestionsList
                            asize.add(botMessage)
                        } else {
                            // With no single card carrying suggestions, the carousel's content
                            // list is tried next.
                            val suggestion2Content =
                                baseSuggestion?.message?.generalPurposeCardCarousel
                                    ?.content
                            if (suggestion2Content != null) {
                                var botMessage = BotMessage()
                                AppUtils.debug()
                                // Marks the message as a carousel: its cards become its
                                // suggestions, one BotMessageSuggestions per card, and
                                // cardOrientation takes the carousel's cardWidth.
                                botMessage?.generalPurposeCardCarouselType = true
                                botMessage.contentType = "application/vnd.gsma.botmessage.v1.0+json"
                                botMessage.cardOrientation = baseSuggestion?.message?.generalPurposeCardCarousel?.layout?.cardWidth
                                AppUtils.debug()
                                "botMessage.cardOrientation:".plus(botMessage.cardOrientation)
                                val botMessageSuggestionsList =
                                    RealmList<BotMessageSuggestions>()
                                // Each card becomes a suggestion entry carrying its title,
                                // description, media and up to four buttons from
                                // assignActionsToSuggestions.
                                suggestion2Content.forEach { suggestion2Content ->
                                    val listVaue = BotMessageSuggestions()
                                    // Overwritten for every card, so the message's displayText
                                    // ends as the last card's title; for example, cards titled A,
                                    // B and C leave C.
                                    botMessage.displayText = suggestion2Content?.title
                                    val generalPurposeCardCarouselMedia =
                                        suggestion2Content?.media
                                    if (generalPurposeCardCarouselMedia != null) {
                                        listVaue.media = BotMedia()
                                        listVaue.media?.mediaUrl = (generalPurposeCardCarouselMedia.mediaUrl)
                                        listVaue.media
                                            ?.mediaContentType = (generalPurposeCardCarouselMedia.mediaContentType)
                                        listVaue.media
                                            ?.mediaFileSize = (generalPurposeCardCarouselMedia.mediaFileSize)
                                        listVaue.media
                                            ?.height = (generalPurposeCardCarouselMedia.height)
                                    }
                                    listVaue.title = suggestion2Content?.title
                                    listVaue.description = suggestion2Content?.description
                                    AppUtils.debug()
                                    "mediaUral:${suggestion2Content?.media?.mediaUrl}, title ${suggestion2Content.title}, desc: ${suggestion2Content.description}"
                                    // The return value is ignored, so a card is kept even when its
                                    // buttons are missing or its first button is empty.
                                    assignActionsToSuggestions(
                                        suggestion2Content.suggestions,
                                        listVaue
                                    )
                                    botMessageSuggestionsList.add(listVaue)
                                }
                                botMessage.suggestions = botMessageSuggestionsList
                                asize.add(botMessage)
                            } else {
                                // Fallback for a single card without suggestions; only the title,
                                // orientation and media are copied, so the description is not
                                // stored on this path.
                                val singlesuggestion2Content =
                                    baseSuggestion?.message?.generalPurposeCard
                                        ?.content
                                if (singlesuggestion2Content != null) {
                                    var botMessage = BotMessage()
                                    AppUtils.debug()
                                    botMessage?.title = singlesuggestion2Content.title
                                    botMessage?.contentType = "application/vnd.gsma.botmessage.v1.0+json"
                                    botMessage?.cardOrientation = baseSuggestion?.message?.generalPurposeCard
                                            ?.layout?.cardOrientation

                                    val singlesuggestion2ContentMedia =
                                        singlesuggestion2Content?.media
                                    // BotMedia is created only when mediaUrl is non-null, the same
                                    // test as the first card branch.
                                    if (singlesuggestion2ContentMedia?.mediaUrl != null) {
                                        botMessage.media = BotMedia()
                                        botMessage.media
                                            ?.mediaUrl = (singlesuggestion2Content?.media?.mediaUrl)
                                        botMessage.media
                                            ?.mediaContentType = (singlesuggestion2Content?.media?.mediaContentType)
                                        botMessage.media
                                            ?.mediaFileSize = (singlesuggestion2Content?.media?.mediaFileSize)
                                        botMessage.media
                                            ?.height = (singlesuggestion2Content?.media?.height)
                                    }

                                    asize.add(botMessage)
                                }
                            }
                        }

                        // Runs even when none of the three shapes matched, which stores a message
                        // with an empty content list.
                        persistBotContents(
                            asize,
                            msgId,
                            contactId,
                            displayName,
                            profileIcon
                        )

                    } else if (richMessage.getContentType() == "application/vnd.gsma.rcs-ft-http+xml") {
                        // File-transfer items skip persistBotContents and build the SmsMessage2
                        // here, putting the file name, size, content type, URL and thumbnail
                        // details into their own fields; a null contactId or ftContent skips the
                        // item.
                        var fileContent = richMessage.getFtContent()
                        if (contactId != null && fileContent != null) {
                            var asize = RealmList<BotMessage>()
                            var botMessage = BotMessage()
                            if (asize != null) {
                                val item = botMessage as BotMessage
                                item.contentType = "application/vnd.gsma.rcs-ft-http+xml"
                                asize.add(item)
                            }
                            // This value is written through writeTimeSent and replaced below when
                            // the contact already has a stored message.
                            val threadId =
                                ThreadIdResolver.getOrCreateThreadId(context, contactId)
                            val sms = SmsMessage2()
                            sms.setAddress(contactId)
                            sms.writeTimeSent(threadId)
                            sms.writeSimSlot(1)
                            sms.readKey() == "sms"
                            sms.setDate(Date().time)
                            sms.writeTimestamp(Date().time)
                            // The position written depends on the auto-download preference, 6 when
                            // it is on and 8 otherwise; the same preference decides the download
                            // scheduling after storing.
                            if (prefs.autoFileDownload.get() == true)
                                sms.writePosition(6)
                            else
                                sms.writePosition(8)
                            sms.writeArchived(true)
                            sms.writeLocked(true)
                            sms.writeHidden(true)
                            sms.writeSubtitle(displayName)
                            sms.writeBotMessages(asize)
                            // msgId becomes the thread key and subject line only when it is
                            // non-empty, while writeLabel below receives it even when it is null
                            // or empty.
                            if (!TextUtils.isEmpty(msgId)) {
                                sms.writeThreadKey(msgId!!)
                                sms.writeSubjectLine(msgId)
                            }
                            sms.writeLabel(msgId)
                            sms.writeDisplayName(fileContent?.getmFile()?.getmFileName())
                            sms.writeThreadIdText(fileContent?.getmFile()?.getmSize())
                            sms.writeContentType(fileContent?.getmFile()?.getmContentType())
                            // A media URL is written only when both the file entry and its URL
                            // exist.
                            if (fileContent?.getmFile() != null && fileContent?.getmFile()?.getmUrl() != null)
                                fileContent?.getmFile()?.getmUrl()?.let { sms.writeMediaUrl(it) }
                            sms.writeStatus(fileContent?.getmThumNail()?.getmFileName())
                            sms.writeTemplateId(fileContent?.getmThumNail()?.getmUrl())


                            // When the contact has a latest stored message, its readTimeSent value
                            // replaces the freshly resolved thread id, so the new item shares that
                            // message's value.
                            val message = messageRepo.getLatestMessageByAddress(contactId)
                            AppUtils.info()
                            "BOT Address message id : ".plus(message?.readTimeSent()?.let { it })
                            message?.let {
                                sms.writeTimeSent(it.readTimeSent())
                            }

                            AppUtils.info()
                            "BOT Address conversation id : ".plus(sms.readTimeSent()?.let { it })
                            // The message is handed to receiveMessage before any download is
                            // scheduled for it.
                            receiveMessage.execute(sms)
                            AppUtils.info()
                            " sms.mUrl : ".plus(sms.readMediaUrl()?.let { it })
                            // An automatic download is scheduled only when the preference is on
                            // and the device runs API 24 or newer; otherwise the message stays
                            // stored without one.
                            if (prefs.autoFileDownload.get() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                MessageAttachmentHelper.scheduleDownload(sms, chatStatus, context)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppUtils.debug()
            "Crashed while parsing bot message: ${e.message}, ${e.printStackTrace()}"
        }
    }

    /**
     * Wraps a list of BotMessage contents into one hidden SmsMessage2 with a fresh id and passes
     * it to receiveMessage. contactId and displayName must be non-null; the !! calls throw
     * otherwise, and when called from handleRichMessages that exception is caught and the item is
     * dropped.
     */
    fun persistBotContents(
        botContents: RealmList<BotMessage>,
        msgId: String?,
        contactId: String?,
        displayName: String?,
        icon: String?
    ) {
        AppUtils.debug()
        "botContents.size:${botContents.size}"
        // Resolved before the message is built; it is replaced below when the contact already has
        // a stored message.
        val threadId = ThreadIdResolver.getOrCreateThreadId(context, contactId!!)

        AppUtils.debug()
        "botContents.displayName:${displayName}"
        val message = SmsMessage2()
        // Only this path draws from messageIds; the file-transfer path sets no id.
        message.setId(messageIds.next())
        message.setAddress(contactId!!)
        // The body is empty because the content travels in the bot message list written below.
        message.writeBody("")
        message.writeSubtitle(displayName)
        message.writeSimSlot(1)
        if (!TextUtils.isEmpty(msgId))
            message.writeThreadKey(msgId!!)
        message.setDate(Date().time)
        message.writeTimeSent(threadId)
        message.writeTimestamp(Date().time)
        message.writeArchived(true)
        message.readKey() == "sms"
        message.writeBotMessages(botContents)
        message.writeHidden(true)
        // The profile icon is written to the media URL field only when present.
        icon?.let {
            message.writeMediaUrl(it)
        }
        message.writeSubject(displayName!!)
        // The elvis with null changes nothing; when there is no previous message, the thread id
        // resolved above stays.
        val oner2onemessage = messageRepo!!.getLatestMessageByAddress(contactId) ?: null
        AppUtils.info()
        "BOT Address message id : ".plus(oner2onemessage?.readTimeSent()?.let { it })
        oner2onemessage?.let {
            message.writeTimeSent(it.readTimeSent())
        }
        AppUtils.info()
        "BOT Address conversation id : ".plus(message.readTimeSent()?.let { it })
        // Every call hands exactly one message to receiveMessage, even when botContents is empty.
        receiveMessage.execute(message)
    }

    /**
     * Shared by all instances and by callers that have no instance, including the retry path in
     * fetchBotProfile.
     */
    companion object {
        /**
         * Request waiting for a scheduled retry. retryBot sets it; it is cleared when retries run
         * out, or when a download returns a profile whose botId equals its contactId.
         */
        var currentRequest: BotInfoRequest? = null
        private var botSuggestionContentType: String =
            "application/vnd.gsma.botsuggestion.v1.0+json"
        /**
         * Called only from the 5 ms timer in fetchBotProfile, so the insert runs on the executor
         * rather than in the caller's flow.
         */
        private fun saveProfile(profile: BotProfile) {
            RealmRepository.insertObject(profile)
        }
        fun getBotSuggestionContentType(): String {
            return botSuggestionContentType
        }

        /**
         * Maps a button's target without its label; a null action yields a PersistentAction with
         * every field null, never null itself. A text compose overrides the recording type, dialer
         * number and data, as in the suggestion helpers.
         */
        fun toPersistentAction(action: BotAction?): PersistentAction? {
            var actionp = PersistentAction()
            actionp.url = action?.urlAction?.openUrl?.url
            actionp.phoneNumber = action?.dialerAction?.dialPhoneNumber?.phoneNumber
            actionp.composeAction = action?.composeAction?.composeRecordingMessage?.type
            actionp.data = action?.composeAction?.composeTextMessage?.text
            if (action?.composeAction?.composeTextMessage != null) {
                actionp.composeAction = "sms"
                actionp.phoneNumber = action?.composeAction?.composeTextMessage?.phoneNumber
                actionp.data = action?.composeAction?.composeTextMessage?.text
            }
            return actionp
        }

        /**
         * A menu entry may be a leaf action, a nested submenu or both. When both are set, the
         * nested displayText overwrites the action's, and both action and nestedEntries are kept.
         * Nested entries recurse through toPersistentMenuActions, so the depth follows the
         * server's menu.
         */
        fun toPersistentMenuAction(p0: PersistentMenuEntry): PersistentMenuAction? {
            var pAction = PersistentMenuAction()
            val action = p0?.action
            if (action != null) {
                pAction.displayText = action?.displayText
                AppUtils.debug()
                "persistentmenu p0 action txt   : ${action?.displayText} "
                pAction.action = toPersistentAction(action)
            }
            val nested = p0?.nested
            if (nested != null) {
                pAction.displayText = nested?.displayText
                AppUtils.debug()
                    "persistentmenu  nested p0 txt  : ${nested?.displayText} nested entry : ${nested?.entries} nested size : ${nested?.entries?.size} "
                // A nested block without entries throws here at !!; the exception reaches the
                // catch in fetchBotProfile, and the whole profile is discarded.
                pAction.nestedEntries = toPersistentMenuActions(nested?.entries!!)
            }
            return pAction
        }

        /**
         * Returns a new list in input order and never returns null; an empty input yields an empty
         * list.
         */
        fun toPersistentMenuActions(p0: List<PersistentMenuEntry>): RealmList<PersistentMenuAction>? {
            var p0list: RealmList<PersistentMenuAction> = RealmList()
            p0?.forEach {
                p0list.add(toPersistentMenuAction(it))
            }
            AppUtils.debug()
            "persistentmenu  p0 list size    : ${p0list.size} "
            return p0list
        }
        /**
         * True only when the first content item's type equals the suggestion content type,
         * case-sensitively; a null or empty list gives false, and later items are not checked.
         */
        fun isBotSuggestion(botContents: RealmList<BotMessage>?): Boolean {
            AppUtils.debug()
            "isBotSuggestion  botContents  : ${botContents} "
            return !(botContents.isNullOrEmpty()) && botContents?.get(0)?.contentType.equals(
                getBotSuggestionContentType(),
                false
            )
        }

        // Downloads the bot's profile, caches it and, when refreash is set, schedules a retry on failure
        fun fetchBotProfile(
            id: String,
            refreash: Boolean,
            profileInfo: BotInfoRequest?,
            context: Context?,
            maxRetryCount: Int = 0
        ): BotProfile? {
            AppUtils.debug()
            "onHandleWork  id  -${id}--refreash : ${refreash}--profile info : ${profileInfo} --maxRetryCount : ${maxRetryCount}"
            // The path is appended to the base URL directly, so the base URL needs its own
            // trailing slash.
            val urlString = AppUtils.botServerUrl()
            val username = AppUtils.botUsername()
            val password = AppUtils.botPassword()
            var connection: HttpURLConnection? = null
            try {
                // Builds the lookup URL with the contact id as its id query parameter.
                val path = "${urlString}rcs/bot?hl=en&ho=405874&id=$id"
                // Keeps the connection in the outer variable so that finally can disconnect it on
                // every exit, including exceptions and the early return.
                with((URL(path).openConnection() as HttpURLConnection).also { connection = it }) {
                    AppUtils.debug()
                    "path : ${path} : username :  $username"
                    // HTTP Basic authentication: user:password encoded as UTF-8, then Base64
                    // without line breaks, sent in the Authorization header.
                    val loginString = "$username:$password"
                    val loginCrendentials =
                        Base64.encodeToString(loginString.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                    AppUtils.debug()
                    requestMethod = "GET"
                    setRequestProperty("connection", "keep-alive")
                    addRequestProperty("Authorization", "Basic $loginCrendentials")
                    connect()
                    AppUtils.debug()
                    "connection completed and Response code  - ${responseCode}"
                    // Only 200 counts as success; any other code, for example 204 or 304, goes to
                    // the retry branch.
                    if (responseCode == 200) {
                        val response = StringBuffer()
                        // Lines are appended without their line breaks before the text is parsed
                        // as JSON.
                        BufferedReader(InputStreamReader(inputStream)).use { reader ->
                            var inputLine = reader.readLine()
                            while (inputLine != null) {
                                response.append(inputLine)
                                inputLine = reader.readLine()
                            }
                        }
                        AppUtils.debug()
                        "response : ${response}"
                        val profileResponse: BotProfileResponse =
                            Gson().fromJson(
                                response.toString(),
                                BotProfileResponse::class.java
                            )
                        AppUtils.debug()
                        "displayname  : ${profileResponse.pcc?.details?.name?.nameEntry?.displayName}"
                        // A 200 response without pcc falls through to return null and, unlike a
                        // non-200 response, schedules no retry.
                        if (profileResponse.pcc != null) {
                            val profile = BotProfile()
                            if (!profileResponse.pcc?.details?.botAddress
                                    ?.botUriEntry.isNullOrEmpty()
                            ) {
                                profileResponse.pcc?.details?.botAddress
                                    ?.botUriEntry?.forEach {
                                        // Labels are matched exactly, and a later entry with the
                                        // same label overwrites an earlier one; a ServiceID entry
                                        // whose addrUri is null throws, ending the fetch through
                                        // the catch.
                                        if (it.label == "Email") {
                                            profile.email = it.addrUri
                                        }
                                        if (it.label == "ServiceID") {
                                            profile.botId = it.addrUri!!
                                        }
                                    }
                            }
                            // Each remaining field is copied as is, so a missing part of the
                            // response leaves that field null.
                            profile.number = profileResponse.pcc?.details?.botAddress?.botTel?.telNb?.number
                            profile.displayName = profileResponse.pcc?.details?.name?.nameEntry?.displayName
                            profile.displayDesc = profileResponse.pcc?.details?.botOrgDesc
                            profile.address = profileResponse.pcc?.details?.botExternalProp?.address
                            if (!profileResponse.pcc?.details?.botWebRes?.webEntry
                                    .isNullOrEmpty()
                            ) {
                                profileResponse.pcc?.details?.botWebRes
                                    ?.webEntry?.forEach {
                                        if (it.label == "Website")
                                            profile.website = it.url
                                        if (it.label == "TCPage")
                                            profile.tc = it.url
                                    }
                            }
                            if (!profileResponse.pcc?.details?.botMediaList
                                    ?.botMediaEntry.isNullOrEmpty()
                            ) {
                                profileResponse.pcc?.details?.botMediaList
                                    ?.botMediaEntry?.forEach {
                                        if (it.label == "Icon")
                                            profile.profileIcon = it.media?.url
                                    }
                            }
                            // The menu is converted only when persistentMenu and its entries are
                            // both present; otherwise persistentMenuEntry keeps its default.
                            val persistentMenus: PersistentMenu? =
                                profileResponse.pcc?.details?.botExternalProp
                                    ?.persistentMenu
                            if (persistentMenus != null) {
                                val p0 =
                                    profileResponse.pcc?.details?.botExternalProp
                                        ?.persistentMenu?.entries
                                AppUtils.debug()
                                "persistentmenu getPersistentMenuInfo() ---with  ${p0} "
                                if (p0 != null) {
                                    val parentEntries = toPersistentMenuActions(p0)
                                    AppUtils.debug()
                                    "persistentmenu parent entry list ..  ${parentEntries}  list size  : ${parentEntries?.size} "
                                    if (parentEntries != null)
                                        profile.persistentMenuEntry = parentEntries
                                }
                            }
                            profile.backgroundImage = profileResponse.pcc?.details?.botExternalProp?.welcomeImage
                            profile.nickname = profileResponse.pcc?.details?.botExternalProp?.nickname
                            profile.category = profileResponse.pcc?.type
                            AppUtils.debug()
                            "persistentmenuInfo  : ${profile.persistentMenuEntry}"
                            AppUtils.debug()
                            "Profile : ${profile}"
                            // This timestamp drives the staleness check in buildObservable.
                            profile.date = System.currentTimeMillis()
                            AppUtils.debug()
                            "updating to realm db profile :  $profile"
                            // Saves after a 5 ms timer on the executor instead of synchronously,
                            // so the profile can be returned before it is in the database, and a
                            // lookup right afterwards may still miss it.
                            Completable
                                .timer(
                                    5,
                                    TimeUnit.MILLISECONDS,
                                    Schedulers.from(
                                        JioMessageApplication.getExecutor()
                                    )
                                )
                                .subscribe { saveProfile(profile) }
                            AppUtils.debug()
                            // Clears the pending retry marker only when this profile's botId
                            // matches the waiting request's contactId.
                            if(currentRequest != null && currentRequest!!.contactId == profile.botId)
                                currentRequest = null
                            return profile
                        }
                    } else {
                        AppUtils.debug()
                        // Non-200 responses retry only when refreash is true; background refreshes
                        // give up silently.
                        if (refreash == true)
                            retryBot(
                                profileInfo,
                                context,
                                maxRetryCount
                            )
                    }
                    // The result of the with block is unused, because success has already returned
                    // above.
                    this
                }
            } catch (ex: Exception) {
                AppUtils.debug()
                "Exception Occurred - ${ex.message}"
                ex.printStackTrace()
                // Exceptions from connecting, reading, parsing or converting the response retry
                // the same way as a bad response code, when retries are enabled.
                if (refreash == true)
                    retryBot(
                        profileInfo,
                        context,
                        maxRetryCount
                    )
            } finally {
                connection?.disconnect()
            }
            // Reached on any failure, and on a 200 response without pcc.
            return null
        }

        /**
         * Increments the request's retry count before checking it: with maxRetryCount 3, counts 1,
         * 2 and 3 schedule a job, and a call that raises the count to 4 stops. With the default of
         * 0, no job is ever scheduled. A null request does nothing, and a null context raises the
         * count without scheduling.
         */
        fun retryBot(bInfo: BotInfoRequest?, context: Context?, maxRetryCount: Int) {
            AppUtils.debug()
            "retryBot started : ${bInfo?.retryCount}"
            if (bInfo != null) {
                bInfo.retryCount = (bInfo.retryCount + 1)
                if (bInfo.retryCount > maxRetryCount) {
                    AppUtils.debug()
                    "retryBot ignore = ${bInfo.retryCount}"
                    // Clearing it here means no retry is pending once the limit is passed.
                    currentRequest = null
                    return
                }
                AppUtils.warn()

                if (context != null) {
                    currentRequest = bInfo
                    val extras = PersistableBundle()
                    extras.putInt("retry", bInfo.retryCount)
                    // The extras carry the count, contact id and limit as plain values, because a
                    // PersistableBundle cannot hold the request object itself.
                    extras.putString("id", bInfo.contactId)
                    extras.putInt("max_retry_count", maxRetryCount)
                    val jobScheduler =
                        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                    val componentName = ComponentName(context, BotRetryJobService::class.java)
                    // Fixed job id 7: scheduling again replaces any pending job with that id, so
                    // only one retry is pending at a time across all contacts.
                    val builder = JobInfo.Builder(7, componentName)
                    // The job waits at least 5 seconds and needs a cellular network; with only
                    // non-cellular connectivity it stays pending.
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_CELLULAR)
                    builder.setMinimumLatency(5000)
                    builder.setExtras(extras)
                    jobScheduler.schedule(builder.build())
                }
            }
        }

    }
}
