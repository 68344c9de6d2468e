/*
 * Builds and sends analytics events for messaging, bot, broadcast and RCS activity. Every log
 * method starts from createBaseParameters, which seeds the advertising id, then adds its own
 * arguments under ParamKey entries and hands the result to sendEvent with an EventName code. Most
 * methods key values by the short ParamKey code. logRcsConfigFetch, logCreateBroadcast,
 * logSendBroadcast and logGroupForward key them by ParamKey title instead. The companion maps an
 * SmsMessage2 to a ContentType name through an ordered chain of checks.
 */
package com.galsavik.messages.util

import com.galsavik.adc.core.model.Parameters
import unnamed.AppPrefs
import unnamed.EventReporter
import unnamed.SmsMessage2

/**
 * Holds only the prefs, which are read again on each event to get the advertising id.
 */
class EventTracker constructor(private val pref: AppPrefs) {

    /**
     * Sent as event code XJME8, with the screen name under XJM14 next to the ad id.
     */
    fun logScreenEvent(screenName: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.SCREEN_NAME.code, screenName)
        sendEvent(EventName.SCREEN_EVENT.code, params)
    }

    /**
     * Reported as XJME7. The five identifiers are added in order after the ad id, giving six
     * parameters in all.
     */
    fun logA2pReceive(contentId: String,  status: String, botId: String,  campaignId: String, bannerId:String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.CONTENT_ID.code, contentId)
        params.addParameter(ParamKey.STATUS.code, status)
        params.addParameter(ParamKey.BOT_ID.code, botId)
        params.addParameter(ParamKey.CAMPAIGN_ID.code, campaignId)
        params.addParameter(ParamKey.BANNER_ID.code, bannerId)
        sendEvent(EventName.A2P.code, params)
    }

    /**
     * Reported as XJME10 with bot id, bot name, nesting level and chosen option, all passed
     * through as strings.
     */
    fun logPersistentMenu(botId: String, botName: String, nestedLevel: String, menuOption: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.BOT_ID.code, botId)
        params.addParameter(ParamKey.BOT_NAME.code, botName)
        params.addParameter(ParamKey.NESTED_LEVEL.code, nestedLevel)
        params.addParameter(ParamKey.MENU_OPTION.code, menuOption)
        sendEvent(EventName.PERSISTENT_MENU.code, params)
    }

    /**
     * The selected language goes out under key XJM17 in event XJME9.
     */
    fun logChooseLanguage( language: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.LanguageCode.code, language)
        sendEvent(EventName.CHOOSE_LANGUAGE.code, params)
    }
    /**
     * Uses the same BOT_ID, FILE_ID and CONTENT_TYPE keys as logBotMediaShare. This one also adds
     * STATUS and reports XJME13 instead of XJME14.
     */
    fun logBotMediaDownload( botId: String,  fileId: String,  status: String, contentType: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.BOT_ID.code, botId)
        params.addParameter(ParamKey.FILE_ID.code, fileId)
        params.addParameter(ParamKey.STATUS.code, status)
        params.addParameter(ParamKey.CONTENT_TYPE.code, contentType)

        sendEvent(EventName.BOT_MEDIA_DOWNLOAD.code, params)
    }
    fun logBotMediaShare( botId: String,  fileId: String, contentType: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.BOT_ID.code, botId)
        params.addParameter(ParamKey.FILE_ID.code, fileId)
        params.addParameter(ParamKey.CONTENT_TYPE.code, contentType)
        sendEvent(EventName.BOT_MEDIA_SHARE.code, params)
    }

    /**
     * The SMS sent/received (XJME1) and read/delivered (XJME2) events carry the same three keys,
     * so only the event code tells them apart.
     */
    fun logSmsSentReceive( contentId: String,  status: String, operator: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.CONTENT_ID.code, contentId)
        params.addParameter(ParamKey.STATUS.code, status)
        params.addParameter(ParamKey.OPERATOR.code, operator)
        sendEvent(EventName.SMS_EVENT_1.code, params)
    }

    fun logSmsReadDelivered( contentId: String,  status: String, operator: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.CONTENT_ID.code, contentId)
        params.addParameter(ParamKey.STATUS.code, status)
        params.addParameter(ParamKey.OPERATOR.code, operator)
        sendEvent(EventName.SMS_EVENT_2.code, params)
    }
    /**
     * These are the chat counterparts of the SMS events. They have the same shape, but the third
     * key is ATTACHMENT instead of OPERATOR, and they report XJME3 and XJME4.
     */
    fun logChatSentReceive( contentId: String,  status: String, attachment: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.CONTENT_ID.code, contentId)
        params.addParameter(ParamKey.STATUS.code, status)
        params.addParameter(ParamKey.ATTACHMENT.code, attachment)
        sendEvent(EventName.CHAT_EVENT_1.code, params)
    }

    fun logChatReadDelivered( contentId: String,  status: String, attachment: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.CONTENT_ID.code, contentId)
        params.addParameter(ParamKey.STATUS.code, status)
        params.addParameter(ParamKey.ATTACHMENT.code, attachment)
        sendEvent(EventName.CHAT_EVENT_2.code, params)
    }

    /**
     * This is the only event that adds a Boolean value rather than a string.
     */
    fun logRcsEvent(isRcsUser: Boolean,  precondition: String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.IS_RCS_USER.code, isRcsUser)
        params.addParameter(ParamKey.Precondition.code, precondition)
        sendEvent(EventName.RCS_EVENT.code, params)
    }
    fun logRcsConfigFetch(timerValue: String) {
        val params = createBaseParameters()
        // Keyed by the title "TIMER_VALUE" rather than its code, and the event itself is sent as
        // XJME16.
        params.addParameter(ParamKey.TIMER_VALUE.title, timerValue)
        sendEvent(EventName.RCS_CONFIG_FETCH.code, params)
    }
    // contentid-uuid,reason, msgType -sms/chat,switch_type -sms-chat or chat-sms
    fun logSwitchRetry( contentId: String,  reason: String,  msgType: String, swtichType: String) {
        // Builds five parameters, the ad id plus the four arguments, and reports them as XJME6.
        val params = createBaseParameters()
        params.addParameter(ParamKey.CONTENT_ID.code, contentId)
        params.addParameter(ParamKey.REASON.code, reason)
        params.addParameter(ParamKey.MSG_TYPE.code, msgType)
        params.addParameter(ParamKey.SWITCH_TYPE.code, swtichType)
        sendEvent(EventName.SWITCH_RETRY.code, params)
    }
    fun logCreateBroadcast( participants: String,  groupType: String) {
        val params = createBaseParameters()
        // Keys here are ParamKey titles such as "Participants" and "GroupType", matching
        // logSendBroadcast and logGroupForward.
        params.addParameter(ParamKey.Participants.title, participants)
        params.addParameter(ParamKey.GroupType.title, groupType)
        sendEvent(EventName.CREATE_BROADCAST.code, params)
    }
    fun logSendBroadcast( participants: String,  groupType: String,  attachment: String, msgType : String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.Participants.title, participants)
        params.addParameter(ParamKey.GroupType.title, groupType)
        params.addParameter(ParamKey.ATTACHMENT.title, attachment)
        params.addParameter(ParamKey.MSG_TYPE.title, msgType)
        sendEvent(EventName.SEND_BROADCAST.code, params)
    }

    /**
     * Uses the same title-keyed parameters as logSendBroadcast without GroupType, and reports them
     * as XJME15.
     */
    fun logGroupForward( participants: String, attachment: String, msgType : String) {
        val params = createBaseParameters()
        params.addParameter(ParamKey.Participants.title, participants)
        params.addParameter(ParamKey.ATTACHMENT.title, attachment)
        params.addParameter(ParamKey.MSG_TYPE.title, msgType)
        sendEvent(EventName.GROUP_FORWARD.code, params)
    }

    /**
     * This is public so callers can start their own parameter set. The ad id is read from prefs on
     * every call, so a changed id shows up in the next event.
     */
    fun createBaseParameters(): Parameters {
        val params = Parameters()
        params.addParameter(ParamKey.AD_ID.code, pref.googleAdId.get())
        return params
    }


    // Reported to the platform analytics service through the ADC core.
    fun sendEvent(event: String, params: Parameters) {
        EventReporter.reportEvent(event, params)
    }

    /**
     * Not referenced by any log method in this class.
     */
    enum class RegistrationResult {
        Success,
        WifiOn,
        AirplaneModeOn,
        ChatTurnedOff,
        MobileDataOff,
        IsNonJioNetwork,
        AppRegFailure,
        SipRegFailure,
        WhereAmIFailure,
        WhereAmIFailureTimeout,
        WhereAmIFailureEmptyResponse
    }

    /**
     * The log methods take status as a plain String, so this class does not enforce these
     * constants.
     */
    enum class MessageStatus {
        Sending,
        Sent,
        Received,
        Read,
        Delivered,
        Replied,
        Failed,
        Manual
    }

    /**
     * getMessageType reports these constant names, so renaming a constant changes the string that
     * callers receive.
     */
    enum class ContentType {
        Text,
        Location,
        Contact,
        Audio,
        Video,
        Gif,
        File,
        Image,
        Sticker,
        Bot
    }

    enum class ChannelType {
        SMS,
        CHAT,
        RETRY
    }

    /**
     * title is the readable name and code is the short identifier that most methods send as the
     * parameter key. Each code must stay unique so that two keys don't collide.
     */
    enum class ParamKey(val title: String, val code: String) {
        AD_ID("AD_ID", "XJM1"),
        CONTENT_ID("CONTENT_ID", "XJM2"),
        STATUS("STATUS", "XJM3"),
        OPERATOR("OPERATOR", "XJM4"),
        ATTACHMENT("ATTACHMENT", "XJM5"),
        ISJIONETWORK("ISJIONETWORK", "XJM6"),
        REASON("REASON", "XJM8"),
        MSG_TYPE("MSG_TYPE", "XJM9"),
        SWITCH_TYPE("SWITCH_TYPE", "XJM10"),
        BOT_ID("BOT_ID", "XJM11"),
        CAMPAIGN_ID("CAMPAIGN_ID", "XJM12"),
        BANNER_ID("BANNER_ID", "XJM13"),
        SCREEN_NAME("SCREEN_NAME", "XJM14"),
        IS_RCS_USER("IS_RCS_USER", "XJM15"),
        Precondition("Precondition", "XJM16"),
        LanguageCode("LanguageCode", "XJM17"),
        NESTED_LEVEL("NESTED_LEVEL", "XJM18"),
        MENU_OPTION("MENU_OPTION", "XJM19"),
        BOT_NAME("BOT_NAME", "XJM20"),
        Participants("Participants", "XJM21"),
        GroupType("GroupType", "XJM22"),
        CONTENT_TYPE("CONTENT_TYPE", "XJM23"),
        FILE_ID("FILE_ID", "XJM24"),
        TIMER_VALUE("TIMER_VALUE", "XJM25"),
    }

    /**
     * The reporter receives only code. title is a readable label that can differ from the constant
     * name, as RCS_CONFIG_FETCH shows with the title CONFIG_FETCH_SUCCESS.
     */
    enum class EventName(val title: String, val code: String) {
        SMS_EVENT_1("SMS_SENT_RECEIVE", "XJME1"),
        SMS_EVENT_2("SMS_READ_DELIVERED", "XJME2"),
        CHAT_EVENT_1("CHAT_SENT_RECEIVE", "XJME3"),
        CHAT_EVENT_2("CHAT_READ_DELIVERED", "XJME4"),
        RCS_EVENT("RCS_REGISTRATION", "XJME5"),
        SWITCH_RETRY("SWITCH_RETRY", "XJME6"),
        A2P("A2P_RECEIVE_REPLY", "XJME7"),
        SCREEN_EVENT("SCREEN_VIEW", "XJME8"),
        CHOOSE_LANGUAGE("CHOOSE_LANGUAGE", "XJME9"),
        PERSISTENT_MENU("PERSISTENT_MENU", "XJME10"),
        CREATE_BROADCAST("CREATE_BROADCAST", "XJME11"),
        SEND_BROADCAST("SEND_BROADCAST", "XJME12"),
        BOT_MEDIA_DOWNLOAD("BOT_MEDIA_DOWNLOAD", "XJME13"),
        BOT_MEDIA_SHARE("BOT_MEDIA_SHARE", "XJME14"),
        GROUP_FORWARD("GROUP_FORWARD", "XJME15"),
        RCS_CONFIG_FETCH("CONFIG_FETCH_SUCCESS", "XJME16"),
    }

    companion object EventTrackerCompanion {
        /**
         * The checks run in order and the first one that passes decides. An SMS that passes both
         * checkSticker and checkGif is labelled Sticker, and one that passes none is labelled
         * Text.
         */
        fun getMessageType(sms: SmsMessage2) : String{
            return if (sms.checkHasSentAddress()) {
                EventTracker.ContentType.Location.name
            } else if (sms.checkBinaryType()) {
                EventTracker.ContentType.Contact.name
            } else if (sms.checkBinaryFile()) {
                EventTracker.ContentType.Audio.name
            } else if (sms.checkSticker()) {
                EventTracker.ContentType.Sticker.name
            } else if (sms.checkTextType()) {
                EventTracker.ContentType.Video.name
            } else if (sms.checkGif()) {
                EventTracker.ContentType.Gif.name
            } else if (sms.checkAudioType()) {
                EventTracker.ContentType.Image.name
            } else if (sms.checkLocked()) {
                EventTracker.ContentType.File.name
            } else if (sms.checkHidden()) {
                EventTracker.ContentType.Bot.name
            } else {
                EventTracker.ContentType.Text.name
            }
        }
    }

}
