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

/**
 * Handles one incoming bot message: finds the bot's profile in the cache or fetches it, then
 * stores the message parts under the bot's name and icon.
 */
class BotMessageProcessor(
    private val messageRepo: MessageRepository,
    private val context: Context,
    private var messageIds: IdSequence,
    private val prefs: AppPrefs,
    private val chatStatus: MarkStatusUseCase,
    private var receiveMessage: ReceiveSmsUseCase
) : UseCase<BotInfoRequest>() {
    override fun buildObservable2(params: BotInfoRequest): io.reactivex.Flowable<Unit> {
        return io.reactivex.Flowable.just(Unit)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext {
                    AppUtils.debug()
                    // The cache read, any network fetch and the message writes all run inside one
                    // synchronized block. Requests sharing the lock are therefore handled one
                    // after another, network call included.
                    synchronized(this) {
                        AppUtils.debug()
                        // A null contact id throws here, before any lookup, and the error goes to
                        // the returned stream.
                        val info = messageRepo.getBotProfile(params.getContactId()!!)
                        if (info == null) {
                            // On a cache miss the fetch blocks this thread. Passing params with
                            // refreash true lets a failure schedule a retry job, limited by the
                            // stored retry setting.
                            val profileInfo = fetchBotProfile(
                                params.getContactId()!!,
                                true,
                                params,
                                context,
                                prefs.botNoOfRetry.get()
                            )
                            // When the fetch fails, nothing is stored for this message on this
                            // path; only the retry job may follow.
                            if (profileInfo != null) {
                                AppUtils.debug()
                                handleRichMessages(
                                    params.getAMsgId(),
                                    params.getContactId(),
                                    params.getRichMessage(),
                                    profileInfo.getDisplayName(),
                                    params.getMessage(),
                                    profileInfo.getProfileIcon()
                                )
                            }else{
                                AppUtils.debug()
                            }

                        } else {
                            // On a cache hit the message is stored first with the cached name and
                            // icon, so a stale profile never delays delivery. A refreshed profile
                            // only affects later messages.
                            handleRichMessages(
                                params.getAMsgId(),
                                params.getContactId(),
                                params.getRichMessage(),
                                info.getDisplayName(),
                                params.getMessage(),
                                info.getProfileIcon()
                            )
                            // This is the number of seconds since the cached profile was stored.
                            // The date comes from fetchBotProfile, which stamps currentTimeMillis
                            // just before saving. For a profile saved 90 minutes ago with a
                            // frequency of 60 minutes, 5400 > 3600, so a refresh runs.
                            val timeDiff: Long = (System.currentTimeMillis() - info.getDate()) / 1000
                            val profileRecTime = minutesToSeconds(prefs.botProfileRetryFrequency.get())
                            AppUtils.debug()
                            "Profile name : ${info.getDisplayName()}, $timeDiff  : $profileRecTime"
                            // Cached profile is stale: refresh it in the background without retrying
                            if (timeDiff > profileRecTime) {
                                AppUtils.debug()
                                // This call still blocks while the lock is held. Its return value
                                // is dropped, and with refreash false a failure is only logged.
                                fetchBotProfile(params.getContactId()!!, false, null, null)
                            }
                        }
                    }
                }
    }

    /**
     * Fills the first slot from one entry and reports whether it had an action or a reply. A null
     * entry returns false and leaves suggestions untouched.
     */
    fun assignActionToSuggestion(
        list: Suggestion2List?,
        suggestions: BotMessageSuggestions
    ): Boolean {
        AppUtils.verbose()
        if (list == null)
            return false
        var isAnyActionPresent = false
        val action = list?.getAction()
        val reply = list?.getReply()
        if (action != null) {
            isAnyActionPresent = true
            suggestions.setDisplayText(action?.getDisplayText())
            suggestions.setUrl(action?.getUrlAction()?.getOpenUrl()?.getUrl())
            suggestions.setPhoneNumber(action?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
            suggestions.setComposeAction(action?.getComposeAction()?.getComposeRecordingMessage()?.getType())
            suggestions.setData(action?.getComposeAction()?.getComposeTextMessage()?.getText())
            // A text compose overrides the recording type and the dialer number, even replacing a
            // number with null.
            if (action?.getComposeAction()?.getComposeTextMessage() != null) {
                suggestions.setComposeAction("sms")
                suggestions.setPhoneNumber(action?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                suggestions.setData(action?.getComposeAction()?.getComposeTextMessage()?.getText())
            }
        }
        // The reply is applied after the action. With both present, the reply's display text and
        // data win, while the action's URL and number remain.
        if (reply != null) {
            isAnyActionPresent = true
            suggestions.setDisplayText(reply?.getDisplayText())
            suggestions.setData(reply?.getPostback()?.getData())
        }
        AppUtils.debug()
        "assignActionToSuggestion ${suggestions.getDisplayText()},${suggestions.getDisplayText2()},${suggestions.getDisplayText3()}"
        AppUtils.debug()
        return isAnyActionPresent
    }

    // Fills up to four suggestion slots; only the first entry decides the result
    fun assignActionsToSuggestions(
        list: ArrayList<Suggestion2List>?,
        suggestions: BotMessageSuggestions
    ): Boolean {
        AppUtils.verbose()
        if (list == null)
            return false
        AppUtils.verbose()
        "assignActionToSuggestion - action array size : ${list?.size}"
        var action: BotAction? = null
        var reply: BotReply? = null
        var action2: BotAction? = null
        var reply2: BotReply? = null
        var action3: BotAction? = null
        var reply3: BotReply? = null
        var action4: BotAction? = null
        var reply4: BotReply? = null


        var isAnyActionPresent = false
        // Entries past the fourth are ignored, and each slot is filled only when the list reaches
        // it.
        if(list?.size > 0) {
            action = list[0]?.getAction()
            reply = list[0]?.getReply()
        }
        if(list?.size > 1) {
            action2 = list[1]?.getAction()
            reply2 = list[1]?.getReply()
        }
        if(list?.size > 2) {
            action3 = list[2]?.getAction()
            reply3 = list[2]?.getReply()
        }
        if(list?.size > 3) {
            action4 = list[3]?.getAction()
            reply4 = list[3]?.getReply()
        }
        if (action != null) {
            isAnyActionPresent = true
            suggestions.setDisplayText(action?.getDisplayText())
            suggestions.setUrl(action?.getUrlAction()?.getOpenUrl()?.getUrl())
            suggestions.setPhoneNumber(action?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
            suggestions.setComposeAction(action?.getComposeAction()?.getComposeRecordingMessage()?.getType())
            suggestions.setData(action?.getComposeAction()?.getComposeTextMessage()?.getText())
            if (action?.getComposeAction()?.getComposeTextMessage() != null) {
                suggestions.setComposeAction("sms")
                suggestions.setPhoneNumber(action?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                suggestions.setData(action?.getComposeAction()?.getComposeTextMessage()?.getText())
            }
        }
        if (reply != null) {
            isAnyActionPresent = true
            suggestions.setDisplayText(reply?.getDisplayText())
            suggestions.setData(reply?.getPostback()?.getData())
        }

        // Slots two to four follow the same rules as slot one but never change the returned flag.
        if (action2 != null) {
            suggestions.setDisplayText2(action2?.getDisplayText())
            suggestions.setUrl2(action2?.getUrlAction()?.getOpenUrl()?.getUrl())
            suggestions.setPhoneNumber2(action2?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
            suggestions.setComposeAction2(action2?.getComposeAction()?.getComposeRecordingMessage()?.getType())
            suggestions.setData2(action2?.getComposeAction()?.getComposeTextMessage()?.getText())
            if (action2?.getComposeAction()?.getComposeTextMessage() != null) {
                suggestions.setComposeAction2("sms")
                suggestions.setPhoneNumber2(action2?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                suggestions.setData2(action2?.getComposeAction()?.getComposeTextMessage()?.getText())
            }
        }
        if (reply2 != null) {
            suggestions.setDisplayText2(reply2?.getDisplayText())
            suggestions.setData2(reply2?.getPostback()?.getData())
        }

        if (action3 != null) {
            suggestions.setDisplayText3(action3?.getDisplayText())
            suggestions.setUrl3(action3?.getUrlAction()?.getOpenUrl()?.getUrl())
            suggestions.setPhoneNumber3(action3?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
            suggestions.setComposeAction3(action3?.getComposeAction()?.getComposeRecordingMessage()?.getType())
            suggestions.setData3(action3?.getComposeAction()?.getComposeTextMessage()?.getText())
            if (action3?.getComposeAction()?.getComposeTextMessage() != null) {
                suggestions.setComposeAction3("sms")
                suggestions.setPhoneNumber3(action3?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                suggestions.setData3(action3?.getComposeAction()?.getComposeTextMessage()?.getText())
            }
        }
        if (reply3 != null) {
            suggestions.setDisplayText3(reply3?.getDisplayText())
            suggestions.setData3(reply3?.getPostback()?.getData())
        }
        if (action4 != null) {
            suggestions.setDisplayText4(action4?.getDisplayText())
            suggestions.setUrl4(action4?.getUrlAction()?.getOpenUrl()?.getUrl())
            suggestions.setPhoneNumber4(action4?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
            suggestions.setComposeAction4(action4?.getComposeAction()?.getComposeRecordingMessage()?.getType())
            suggestions.setData4(action4?.getComposeAction()?.getComposeTextMessage()?.getText())
            if (action4?.getComposeAction()?.getComposeTextMessage() != null) {
                suggestions.setComposeAction4("sms")
                suggestions.setPhoneNumber4(action4?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                suggestions.setData4(action4?.getComposeAction()?.getComposeTextMessage()?.getText())
            }
        }
        if (reply4 != null) {
            suggestions.setDisplayText4(reply4?.getDisplayText())
            suggestions.setData4(reply4?.getPostback()?.getData())
        }

        AppUtils.debug()
        "assignActionToSuggestion ${suggestions.getDisplayText()},${suggestions.getDisplayText2()},${suggestions.getDisplayText3()},${suggestions.getDisplayText4()}"
        AppUtils.debug()
        return isAnyActionPresent
    }

    /**
     * Each rich part is persisted as its own stored message, so an incoming message with three
     * parts yields three entries. Parts with an unrecognised content type are skipped. Any
     * exception stops the remaining parts and is only logged; parts already persisted stay.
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
            // Without rich parts, the plain text is stored as one text/plain bot message. Null or
            // empty text stores nothing.
            if (richMessages == null) {
                val isMessageSperated = message != null && message.length > 0
                if (isMessageSperated == true) {
                    val asize = RealmList<BotMessage>()
                    AppUtils.debug()
                    var botMessage = BotMessage()
                    botMessage.setContentType("text/plain")
                    botMessage.setDisplayText(message)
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
                for (richMessage in richMessages) {
                    AppUtils.debug()
                    "Contents:".plus(richMessage.getContentType())
                    AppUtils.debug()
                    "content:".plus(richMessage.getContent())
                    if (richMessage.getContentType() == "text/plain") {
                        val asize = RealmList<BotMessage>()
                        var botMessage = BotMessage()
                        if (asize != null) {
                            val item = botMessage as BotMessage
                            item.setContentType(richMessage.getContentType())
                            item.setDisplayText(richMessage.getContent())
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
                        var baseSuggestions: BotSuggestions? = null
                        var asize = RealmList<BotMessage>()
                        // A null parse result throws here. The outer catch then ends processing of
                        // this part and all later parts.
                        baseSuggestions =
                            com.google.gson.Gson().fromJson(richMessage.getContent(), BotSuggestions::class.java)!!
                        var botMessage = BotMessage()
                        if (asize != null) {
                            val item = botMessage as BotMessage
                            item.setContentType(richMessage.getContentType())
                            val botMessageSuggestionsList = RealmList<BotMessageSuggestions>()
                            // When the payload has no suggestions array, asize stays empty and an
                            // empty content list is still persisted below.
                            if (baseSuggestions.getSuggestions() != null) {
                                baseSuggestions.getSuggestions()!!.forEach { its ->
                                    val listVaue = BotMessageSuggestions()
                                    val isActionPresent = assignActionToSuggestion(its, listVaue)
                                    AppUtils.debug()
                                    "listVaue.displayText:".plus(listVaue.getDisplayText())
                                    AppUtils.debug()
                                    "listVaue.data:".plus(listVaue.getData())
                                    // Entries with neither an action nor a reply are dropped from
                                    // the list.
                                    if (isActionPresent)
                                        botMessageSuggestionsList.add(listVaue)
                                    item.setSuggestions(botMessageSuggestionsList)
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
                        // The JSON is tried against three shapes in order: a single card with
                        // suggestions, a carousel, then a single card without suggestions.
                        var baseSuggestion: BotSuggestion2? = null
                        var asize = RealmList<BotMessage>()
                        baseSuggestion =
                            com.google.gson.Gson().fromJson(richMessage.getContent(), BotSuggestion2::class.java)
                        var suggestion2List =
                            baseSuggestion?.getMessage()?.getGeneralPurposeCard()?.getContent()
                                ?.getSuggestions()
                        if (suggestion2List != null) {
                            var botMessage = BotMessage()
                            AppUtils.debug()
                            botMessage.setTitle(baseSuggestion?.getMessage()?.getGeneralPurposeCard()?.getContent()?.getTitle())
                            botMessage.setDisplayText(baseSuggestion?.getMessage()?.getGeneralPurposeCard()?.getContent()?.getDescription())
                            botMessage.setContentType("application/vnd.gsma.botmessage.v1.0+json")
                            botMessage.setCardOrientation(baseSuggestion?.getMessage()?.getGeneralPurposeCard()?.getLayout()?.getCardOrientation())
                            var generalPurposeCardMediaUrl =
                                baseSuggestion?.getMessage()?.getGeneralPurposeCard()?.getContent()
                                    ?.getMedia()?.getMediaUrl()
                            // Media is attached only when a URL is present, and every media field
                            // is then read from the card again.
                            if(generalPurposeCardMediaUrl != null) {
                                botMessage.setMedia(BotMedia())
                                botMessage.getMedia()?.setMediaUrl(
                                    baseSuggestion?.getMessage()?.getGeneralPurposeCard()
                                        ?.getContent()
                                        ?.getMedia()?.getMediaUrl()
                                )
                                botMessage.getMedia()?.setMediaContentType(
                                    baseSuggestion?.getMessage()?.getGeneralPurposeCard()
                                        ?.getContent()
                                        ?.getMedia()?.getMediaContentType()
                                )
                                botMessage.getMedia()?.setMediaFileSize(
                                    baseSuggestion?.getMessage()?.getGeneralPurposeCard()
                                        ?.getContent()
                                        ?.getMedia()?.getMediaFileSize()
                                )
                                botMessage.getMedia()?.setHeight(
                                    baseSuggestion?.getMessage()?.getGeneralPurposeCard()
                                        ?.getContent()
                                        ?.getMedia()?.getHeight()
                                )
                            }

                            val botMessageSuggestionsList = RealmList<BotMessageSuggestions>()
                            // Here an action wins over a reply through else-if. In
                            // assignActionToSuggestion, by contrast, a reply's text and data
                            // overwrite an action's.
                            suggestion2List.forEach { its ->

                                /***
                                If action present store the data
                                like link, call, etc
                                 */
                                if (its.getAction() != null) {
                                    val listVaue = BotMessageSuggestions()
                                    listVaue.setDisplayText(its.getAction()?.getDisplayText())
                                    listVaue.setUrl(its.getAction()?.getUrlAction()?.getOpenUrl()?.getUrl())
                                    listVaue.setPhoneNumber(its.getAction()?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
                                    listVaue.setComposeAction(its.getAction()?.getComposeAction()?.getComposeRecordingMessage()?.getType())
                                    // A text compose replaces the recording type with "sms" and
                                    // the dialer number with the compose number, even when that
                                    // number is null.
                                    if (its.getAction()?.getComposeAction()?.getComposeTextMessage() != null) {
                                        listVaue.setComposeAction("sms")
                                        listVaue.setPhoneNumber(its.getAction()?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                                        listVaue.setData(its.getAction()?.getComposeAction()?.getComposeTextMessage()?.getText())
                                    }
                                    AppUtils.debug()
                                    "listVaue.displayText:".plus(listVaue.getDisplayText())
                                    botMessageSuggestionsList.add(listVaue)
                                } else if (its.getReply() != null) {
                                    val listVaue = BotMessageSuggestions()
                                    listVaue.setDisplayText(its.getReply()?.getDisplayText())
                                    listVaue.setData(its.getReply()?.getPostback()?.getData())
                                    AppUtils.debug()
                                    "listVaue.displayText:".plus(listVaue.getDisplayText())
                                    botMessageSuggestionsList.add(listVaue)
                                }
                            }
                            botMessage.setSuggestions(botMessageSuggestionsList)
                            asize.add(botMessage)
                        } else {
                            val suggestion2Content =
                                baseSuggestion?.getMessage()?.getGeneralPurposeCardCarousel()
                                    ?.getContent()
                            if (suggestion2Content != null) {
                                var botMessage = BotMessage()
                                AppUtils.debug()
                                botMessage?.setGeneralPurposeCardCarouselType(true)
                                botMessage.setContentType("application/vnd.gsma.botmessage.v1.0+json")
                                botMessage.setCardOrientation(baseSuggestion?.getMessage()?.getGeneralPurposeCardCarousel()?.getLayout()?.getCardWidth())
                                AppUtils.debug()
                                "botMessage.cardOrientation:".plus(botMessage.getCardOrientation())
                                val botMessageSuggestionsList =
                                    RealmList<BotMessageSuggestions>()
                                // Each carousel card becomes one suggestion entry with its own
                                // media, title, description and up to four button slots. The
                                // message's display text is overwritten per card, so cards titled
                                // A, B, C leave it as C.
                                suggestion2Content.forEach { suggestion2Content ->
                                    val listVaue = BotMessageSuggestions()
                                    botMessage.setDisplayText(suggestion2Content?.getTitle())
                                    val generalPurposeCardCarouselMedia =
                                        suggestion2Content?.getMedia()
                                    if (generalPurposeCardCarouselMedia != null) {
                                        listVaue.setMedia(BotMedia())
                                        listVaue.getMedia()?.setMediaUrl(generalPurposeCardCarouselMedia.getMediaUrl())
                                        listVaue.getMedia()
                                            ?.setMediaContentType(generalPurposeCardCarouselMedia.getMediaContentType())
                                        listVaue.getMedia()
                                            ?.setMediaFileSize(generalPurposeCardCarouselMedia.getMediaFileSize())
                                        listVaue.getMedia()
                                            ?.setHeight(generalPurposeCardCarouselMedia.getHeight())
                                    }
                                    listVaue.setTitle(suggestion2Content?.getTitle())
                                    listVaue.setDescription(suggestion2Content?.getDescription())
                                    AppUtils.debug()
                                    "mediaUral:${suggestion2Content?.getMedia()?.getMediaUrl()}, title ${suggestion2Content.getTitle()}, desc: ${suggestion2Content.getDescription()}"
                                    // The returned flag is ignored, so a card with no buttons is
                                    // still added.
                                    assignActionsToSuggestions(
                                        suggestion2Content.getSuggestions(),
                                        listVaue
                                    )
                                    botMessageSuggestionsList.add(listVaue)
                                }
                                botMessage.setSuggestions(botMessageSuggestionsList)
                                asize.add(botMessage)
                            } else {
                                // This is reached only when the single card has no suggestions
                                // array. It stores title, orientation and media, but no
                                // description.
                                val singlesuggestion2Content =
                                    baseSuggestion?.getMessage()?.getGeneralPurposeCard()
                                        ?.getContent()
                                if (singlesuggestion2Content != null) {
                                    var botMessage = BotMessage()
                                    AppUtils.debug()
                                    botMessage?.setTitle(singlesuggestion2Content.getTitle())
                                    botMessage?.setContentType("application/vnd.gsma.botmessage.v1.0+json")
                                    botMessage?.setCardOrientation(
                                        baseSuggestion?.getMessage()?.getGeneralPurposeCard()
                                            ?.getLayout()?.getCardOrientation()
                                    )

                                    val singlesuggestion2ContentMedia =
                                        singlesuggestion2Content?.getMedia()
                                    // Media is attached only when a URL is present.
                                    if (singlesuggestion2ContentMedia?.getMediaUrl() != null) {
                                        botMessage.setMedia(BotMedia())
                                        botMessage.getMedia()
                                            ?.setMediaUrl(singlesuggestion2Content?.getMedia()?.getMediaUrl())
                                        botMessage.getMedia()
                                            ?.setMediaContentType(singlesuggestion2Content?.getMedia()?.getMediaContentType())
                                        botMessage.getMedia()
                                            ?.setMediaFileSize(singlesuggestion2Content?.getMedia()?.getMediaFileSize())
                                        botMessage.getMedia()
                                            ?.setHeight(singlesuggestion2Content?.getMedia()?.getHeight())
                                    }

                                    asize.add(botMessage)
                                }
                            }
                        }

                        // This runs even when no shape matched or the parse returned null; in that
                        // case an empty content list is stored.
                        persistBotContents(
                            asize,
                            msgId,
                            contactId,
                            displayName,
                            profileIcon
                        )

                    } else if (richMessage.getContentType() == "application/vnd.gsma.rcs-ft-http+xml") {
                        // File transfers are built here directly rather than through
                        // persistBotContents. This message takes no id from messageIds and needs
                        // both a contact id and file content.
                        var fileContent = richMessage.getFtContent()
                        if (contactId != null && fileContent != null) {
                            var asize = RealmList<BotMessage>()
                            var botMessage = BotMessage()
                            if (asize != null) {
                                val item = botMessage as BotMessage
                                item.setContentType("application/vnd.gsma.rcs-ft-http+xml")
                                asize.add(item)
                            }
                            // The resolved thread value is written first and replaced below when a
                            // message for this address already exists.
                            val threadId =
                                ThreadIdResolver.getOrCreateThreadId(context, contactId)
                            val sms = SmsMessage2()
                            sms.setAddress(contactId)
                            sms.writeTimeSent(threadId)
                            sms.writeSimSlot(1)
                            sms.readKey() == "sms"
                            sms.setDate(Date().time)
                            sms.writeTimestamp(Date().time)
                            // Position 6 is written when auto-download is on, and 8 otherwise.
                            // Only the first case schedules a download further down.
                            if (prefs.autoFileDownload.get() == true)
                                sms.writePosition(6)
                            else
                                sms.writePosition(8)
                            sms.writeArchived(true)
                            sms.writeLocked(true)
                            sms.writeHidden(true)
                            sms.writeTitle(displayName)
                            sms.writeBotContents(asize)
                            // The message id becomes thread key and subject line only when
                            // non-empty, but the label receives it even when null.
                            if (!TextUtils.isEmpty(msgId)) {
                                sms.writeThreadKey(msgId!!)
                                sms.writeSubjectLine(msgId)
                            }
                            sms.writeLabel(msgId)
                            sms.writeDisplayName(fileContent?.getmFile()?.getmFileName())
                            sms.writeThreadIdText(fileContent?.getmFile()?.getmSize())
                            sms.writeContentType(fileContent?.getmFile()?.getmContentType())
                            if (fileContent?.getmFile() != null && fileContent?.getmFile()?.getmUrl() != null)
                                fileContent?.getmFile()?.getmUrl()?.let { sms.writeMediaUrl(it) }
                            sms.writeStatusText(fileContent?.getmThumNail()?.getmFileName())
                            sms.writeTemplateId(fileContent?.getmThumNail()?.getmUrl())


                            val message = messageRepo.getMessageByAddress(contactId)
                            AppUtils.info()
                            "BOT Address message id : ".plus(message?.readTimeSent()?.let { it })
                            message?.let {
                                sms.writeTimeSent(it.readTimeSent())
                            }

                            AppUtils.info()
                            "BOT Address conversation id : ".plus(sms.readTimeSent()?.let { it })
                            receiveMessage.execute(sms)
                            AppUtils.info()
                            " sms.mUrl : ".plus(sms.readMediaUrl()?.let { it })
                            // A download is scheduled only when auto-download is on and the API
                            // level is 24 or higher; on older devices nothing is scheduled here.
                            if (prefs.autoFileDownload.get() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                MessageAttachmentHelper.scheduleDownload(sms, chatStatus, context)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are swallowed here, so the caller's stream completes normally even when
            // parsing failed.
            AppUtils.debug()
            "Crashed while parsing bot message: ${e.message}, ${e.printStackTrace()}"
        }
    }

    /**
     * Stores one message carrying botContents, with an empty body and a new id from messageIds.
     * contactId and displayName must be non-null. A null display name from the profile throws, and
     * inside handleRichMessages that drops the part.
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
        val threadId = ThreadIdResolver.getOrCreateThreadId(context, contactId!!)

        AppUtils.debug()
        "botContents.displayName:${displayName}"
        val message = SmsMessage2()
        message.setId(messageIds.next())
        message.setAddress(contactId!!)
        message.writeBody("")
        message.writeTitle(displayName)
        message.writeSimSlot(1)
        // The message id becomes the thread key only when non-empty.
        if (!TextUtils.isEmpty(msgId))
            message.writeThreadKey(msgId!!)
        message.setDate(Date().time)
        message.writeTimeSent(threadId)
        message.writeTimestamp(Date().time)
        message.writeArchived(true)
        message.readKey() == "sms"
        message.writeBotContents(botContents)
        message.writeHidden(true)
        // The profile icon travels in the media URL field; with no icon the field is left unset.
        icon?.let {
            message.writeMediaUrl(it)
        }
        message.writeSubject(displayName!!)
        // When a message for this address already exists, its conversation value replaces the
        // freshly resolved thread, so bot messages land in that conversation.
        val oner2onemessage = messageRepo!!.getMessageByAddress(contactId) ?: null
        AppUtils.info()
        "BOT Address message id : ".plus(oner2onemessage?.readTimeSent()?.let { it })
        oner2onemessage?.let {
            message.writeTimeSent(it.readTimeSent())
        }
        AppUtils.info()
        "BOT Address conversation id : ".plus(message.readTimeSent()?.let { it })
        receiveMessage.execute(message)
    }

    /**
     * This state is shared by every instance. currentRequest holds the request whose retry is
     * pending. It is cleared when a fetch for the same bot succeeds or when the retry limit is
     * passed.
     */
    companion object {
        var currentRequest: BotInfoRequest? = null
        private var botSuggestionContentType: String =
            "application/vnd.gsma.botsuggestion.v1.0+json"
        private fun saveProfile(profile: BotProfile) {
            RealmRepository.insertObject(profile)
        }
        fun getBotSuggestionContentType(): String {
            return botSuggestionContentType
        }

        /**
         * Never returns null: a null action yields an action whose fields are all null.
         */
        fun toPersistentAction(action: BotAction?): PersistentAction? {
            var actionp = PersistentAction()
            actionp.setUrl(action?.getUrlAction()?.getOpenUrl()?.getUrl())
            actionp.setPhoneNumber(action?.getDialerAction()?.getDialPhoneNumber()?.getPhoneNumber())
            actionp.setComposeAction(action?.getComposeAction()?.getComposeRecordingMessage()?.getType())
            actionp.setData(action?.getComposeAction()?.getComposeTextMessage()?.getText())
            if (action?.getComposeAction()?.getComposeTextMessage() != null) {
                actionp.setComposeAction("sms")
                actionp.setPhoneNumber(action?.getComposeAction()?.getComposeTextMessage()?.getPhoneNumber())
                actionp.setData(action?.getComposeAction()?.getComposeTextMessage()?.getText())
            }
            return actionp
        }

        /**
         * An entry with both an action and a nested menu keeps the action but takes the nested
         * display text. A nested menu with null entries throws. Nesting is handled by recursion,
         * one call level per menu depth.
         */
        fun toPersistentMenuAction(p0: PersistentMenuEntry): PersistentMenuAction? {
            var pAction = PersistentMenuAction()
            val action = p0?.getAction()
            if (action != null) {
                pAction.setDisplayText(action?.getDisplayText())
                AppUtils.debug()
                "persistentmenu p0 action txt   : ${action?.getDisplayText()} "
                pAction.setAction(toPersistentAction(action))
            }
            val nested = p0?.getNested()
            if (nested != null) {
                pAction.setDisplayText(nested?.getDisplayText())
                AppUtils.debug()
                    "persistentmenu  nested p0 txt  : ${nested?.getDisplayText()} nested entry : ${nested?.getEntries()} nested size : ${nested?.getEntries()?.size} "
                pAction.setNestedEntries(toPersistentMenuActions(nested?.getEntries()!!))
            }
            return pAction
        }

        /**
         * Always returns a non-null list in input order; an empty input gives an empty list.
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
         * Looks only at the first content, compared case-sensitively. Null or empty contents give
         * false.
         */
        fun isBotSuggestion(botContents: RealmList<BotMessage>?): Boolean {
            AppUtils.debug()
            "isBotSuggestion  botContents  : ${botContents} "
            return !(botContents.isNullOrEmpty()) && botContents?.get(0)?.getContentType().equals(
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
            val urlString = AppUtils.botServerUrl()
            val username = AppUtils.botUsername()
            val password = AppUtils.botPassword()
            try {
                // The hl and ho query values are fixed; only the id varies per bot.
                val path = "${urlString}rcs/bot?hl=en&ho=405874&id=$id"
                with(URL(path).openConnection() as HttpURLConnection) {
                    AppUtils.debug()
                    "path : ${path} : username :  $username"
                    // Basic authentication encodes "user:password" as UTF-8, then Base64 without
                    // line breaks, since a break would corrupt the header. For example, "a:b"
                    // becomes "YTpi".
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
                    // Only 200 counts as success. Other codes retry when refreash is set and
                    // otherwise return null.
                    if (responseCode == 200) {
                        val reader = BufferedReader(InputStreamReader(inputStream))
                        val response = StringBuffer()
                        // Lines are joined without separators, which leaves a JSON body intact.
                        var inputLine = reader.readLine()
                        while (inputLine != null) {
                            response.append(inputLine)
                            inputLine = reader.readLine()
                        }
                        reader.close()
                        AppUtils.debug()
                        "response : ${response}"
                        val profileResponse: BotProfileResponse =
                            com.google.gson.Gson().fromJson(
                                response.toString(),
                                BotProfileResponse::class.java
                            )
                        AppUtils.debug()
                        "displayname  : ${profileResponse.getPcc()?.getDetails()?.getName()?.getNameEntry()?.getDisplayName()}"
                        // A 200 response without pcc returns null and schedules no retry.
                        if (profileResponse.getPcc() != null) {
                            val profile = BotProfile()
                            if (!profileResponse.getPcc()?.getDetails()?.getBotAddress()
                                    ?.getBotUriEntry().isNullOrEmpty()
                            ) {
                                // For each label the last matching entry wins. A ServiceID entry
                                // without a URI throws and takes the exception path, which retries
                                // when refreash is set.
                                profileResponse.getPcc()?.getDetails()?.getBotAddress()
                                    ?.getBotUriEntry()?.forEach {
                                        if (it.getLabel() == "Email") {
                                            profile.setEmail(it.getAddrUri())
                                        }
                                        if (it.getLabel() == "ServiceID") {
                                            profile.setBotId(it.getAddrUri()!!)
                                        }
                                    }
                            }
                            profile.setNumber(profileResponse.getPcc()?.getDetails()?.getBotAddress()?.getBotTel()?.getTelNb()?.getNumber())
                            profile.setDisplayName(profileResponse.getPcc()?.getDetails()?.getName()?.getNameEntry()?.getDisplayName())
                            profile.setDisplayDesc(profileResponse.getPcc()?.getDetails()?.getBotOrgDesc())
                            profile.setAddress(profileResponse.getPcc()?.getDetails()?.getBotExternalProp()?.getAddress())
                            if (!profileResponse.getPcc()?.getDetails()?.getBotWebRes()?.getWebEntry()
                                    .isNullOrEmpty()
                            ) {
                                profileResponse.getPcc()?.getDetails()?.getBotWebRes()
                                    ?.getWebEntry()?.forEach {
                                        if (it.getLabel() == "Website")
                                            profile.setWebsite(it.getUrl())
                                        if (it.getLabel() == "TCPage")
                                            profile.setTc(it.getUrl())
                                    }
                            }
                            if (!profileResponse.getPcc()?.getDetails()?.getBotMediaList()
                                    ?.getBotMediaEntry().isNullOrEmpty()
                            ) {
                                profileResponse.getPcc()?.getDetails()?.getBotMediaList()
                                    ?.getBotMediaEntry()?.forEach {
                                        if (it.getLabel() == "Icon")
                                            profile.setProfileIcon(it.getMedia()?.getUrl())
                                    }
                            }
                            val persistentMenus: PersistentMenu? =
                                profileResponse.getPcc()?.getDetails()?.getBotExternalProp()
                                    ?.getPersistentMenu()
                            if (persistentMenus != null) {
                                val p0 =
                                    profileResponse.getPcc()?.getDetails()?.getBotExternalProp()
                                        ?.getPersistentMenu()?.getEntries()
                                AppUtils.debug()
                                "persistentmenu getPersistentMenuInfo() ---with  ${p0} "
                                if (p0 != null) {
                                    val parentEntries = toPersistentMenuActions(p0)
                                    AppUtils.debug()
                                    "persistentmenu parent entry list ..  ${parentEntries}  list size  : ${parentEntries?.size} "
                                    if (parentEntries != null)
                                        profile.setPersistentMenuEntry(parentEntries)
                                }
                            }
                            profile.setBackgroundImage(profileResponse.getPcc()?.getDetails()?.getBotExternalProp()?.getWelcomeImage())
                            profile.setNickname(profileResponse.getPcc()?.getDetails()?.getBotExternalProp()?.getNickname())
                            profile.setCategory(profileResponse.getPcc()?.getType())
                            AppUtils.debug()
                            "persistentmenuInfo  : ${profile.getPersistentMenuEntry()}"
                            AppUtils.debug()
                            "Profile : ${profile}"
                            // This timestamp drives the staleness check in buildObservable2.
                            profile.setDate(System.currentTimeMillis())
                            AppUtils.debug()
                            "updating to realm db profile :  $profile"
                            io.reactivex.Completable
                                .timer(
                                    5,
                                    TimeUnit.MILLISECONDS,
                                    io.reactivex.schedulers.Schedulers.from(
                                        JioMessageApplication.getExecutor()
                                    )
                                )
                                .subscribe { saveProfile(profile) }
                            AppUtils.debug()
                            // currentRequest is cleared only when its contact id equals the
                            // ServiceID address from the response. A bot whose contact id differs
                            // from that address keeps it set after a success.
                            if(currentRequest != null && currentRequest!!.getContactId() == profile.getBotId())
                                currentRequest = null
                            return profile
                        }
                    } else {
                        AppUtils.debug()
                        if (refreash == true)
                            retryBot(
                                profileInfo,
                                context,
                                maxRetryCount
                            )
                    }
                    this
                }
            } catch (ex: Exception) {
                AppUtils.debug()
                "Exception Occurred - ${ex.message}"
                ex.printStackTrace()
                if (refreash == true)
                    retryBot(
                        profileInfo,
                        context,
                        maxRetryCount
                    )
            }
            return null
        }

        /**
         * The retry count lives on the request object and is bumped before the check. With
         * maxRetryCount 3, counts 1, 2 and 3 schedule a job, and count 4 gives up and clears
         * currentRequest. A null request does nothing. A null context still bumps the count, but
         * schedules nothing and leaves currentRequest untouched.
         */
        fun retryBot(bInfo: BotInfoRequest?, context: Context?, maxRetryCount: Int) {
            AppUtils.debug()
            "retryBot started : ${bInfo?.getRetryCount()}"
            if (bInfo != null) {
                bInfo.setRetryCount((bInfo?.getRetryCount() + 1))
                if (bInfo.getRetryCount() > maxRetryCount) {
                    AppUtils.debug()
                    "retryBot ignore = ${bInfo.getRetryCount()}"
                    currentRequest = null
                    return
                }
                AppUtils.warn()

                if (context != null) {
                    currentRequest = bInfo
                    // Only the count, the contact id and the limit go into the extras. The message
                    // text and rich content of the request are not carried into the job.
                    val myExtr = PersistableBundle()
                    myExtr.putInt("retry", bInfo.getRetryCount())
                    myExtr.putString("id", bInfo.getContactId())
                    myExtr.putInt("max_retry_count", maxRetryCount)
                    val jobScheduler =
                        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                    val componentName = ComponentName(context, BotRetryJobService::class.java)
                    // The job id is fixed at 7, and scheduling a job whose id is already pending
                    // replaces that job. Only one bot retry can wait at a time, so a failure for a
                    // second bot cancels the first bot's pending retry.
                    val builder = JobInfo.Builder(7, componentName)
                    // The job runs only with a cellular connection, so on a device with only Wi-Fi
                    // the retry waits until cellular data is available.
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_CELLULAR)
                    // Each attempt waits at least 5000 ms, so three retries take at least 15
                    // seconds in total.
                    builder.setMinimumLatency(5000)
                    builder.setExtras(myExtr)
                    jobScheduler.schedule(builder.build())
                }
            }
        }

    }
}
