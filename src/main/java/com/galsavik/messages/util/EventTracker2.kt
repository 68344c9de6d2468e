/*
 * Sends each analytics event to two sinks, the injected EventTracker (adc) and the
 * AnalyticsEventSender (cleverTap), passing the same arguments unchanged. Every tracking method
 * calls adc first and cleverTap second and returns nothing. The class holds no state beyond these
 * two dependencies. Because the calls run in sequence without a try block, an exception from adc
 * stops the event from reaching cleverTap.
 */
package com.galsavik.messages.util

import javax.inject.Inject

import unnamed.AnalyticsEventSender

/**
 * Forwards every analytics event to both the ADC tracker and CleverTap.
 */
class EventTracker2 @Inject constructor(
    @JvmField val adc: EventTracker,
    @JvmField val cleverTap: AnalyticsEventSender,
) {
    /**
     * Screen and event identifiers; trackScreenView takes a plain String, so a value here reaches
     * it only as text, for example ScreenName.HOME.name, which gives "HOME".
     */
    enum class ScreenName {
        HOME,
        CHAT,
        CHATBOT,
        SETTINGS,
        RATE_US,
        TNC,
        SETTINGS_PRIVACY_POLICY,
        SETTINGS_NOTIFICATION,
        SETTINGS_MESSAGING,
        SETTINGS_BLOCK_CONTACT,
        SETTINGS_DOWNLOAD_SHARE,
        MESSAGE_SEARCH,
        CONTACT_SYNC,
        ENABLED_SMS_ORGANISER_ONBOARDING,
        ENABLED_SMS_ORGANISER,
        DISABLED_SMS_ORGANISER,
        OTP_COPIED_FROM_NOTIFICATION,
        OTP_COPIED_FROM_APP,
        BOT_STORE,
        BOT_SNACKBAR__NOPROFILEINFO_VIEWED,
        BOT_SNACKBAR__NOREMOTECAPABILITY_VIEWED,
        BOT_SNACKBAR_RELOAD,
        BOT_BLOCK,
        BOT_UNBLOCK,
        PERSONAL,
        OTHERS,
        OTPS,
        CONTACT_BLOCK,
        CONTACT_UNBLOCK,
        PERSISTENT_MENU,
    }


    /**
     * The "Action" variant reports sent or received chat media through the sent/receive calls,
     * while trackAttachmentStatus uses the read/delivered calls.
     */
    fun trackAttachmentAction(contentId: String, status: String, attachment: String) {
        adc.logChatSentReceive(contentId, status, attachment)
        cleverTap.sendChatEvent1(contentId, status, attachment)
    }

    /**
     * Uses the same three arguments as trackAttachmentAction but routes them to the read/delivered
     * chat calls.
     */
    fun trackAttachmentStatus(contentId: String, status: String, attachment: String) {
        adc.logChatReadDelivered(
            contentId, status, attachment
        )
        cleverTap.sendChatEvent2(contentId, status, attachment)
    }

    /**
     * SMS counterpart of trackAttachmentStatus, with the third argument carrying the operator
     * instead of the attachment.
     */
    fun trackOperatorStatus(contentId: String, status: String, operator: String) {
        adc.logSmsReadDelivered(
            contentId, status, operator
        )
        cleverTap.sendSmsEvent2(contentId, status, operator)
    }

    /**
     * SMS counterpart of trackAttachmentAction, routed to the sent/receive SMS calls.
     */
    fun trackOperatorAction(contentId: String, status: String, operator: String) {
        adc.logSmsSentReceive(contentId, status, operator)
        cleverTap.sendSmsEvent1(contentId, status, operator)
    }

    fun trackScreenView(screenName: String) {
        adc.logScreenEvent(screenName)
        cleverTap.sendScreenEvent(screenName)
    }

    /**
     * Forwards the RCS readiness flag together with the precondition text that explains it.
     */
    fun logRegistrationStatus(isReady: Boolean, precondition: String) {
        adc.logRcsEvent(isReady, precondition)
        cleverTap.sendRcsEvent(isReady, precondition)
    }

    /**
     * The timer value is passed through as a String, with no parsing or validation here.
     */
    fun logConfigValidity(timerValue: String) {
        adc.logRcsConfigFetch(timerValue)
        cleverTap.sendRcsConfigFetch(timerValue)
    }

    fun trackLanguageChange(language: String) {
        adc.logChooseLanguage(language)
        cleverTap.sendLanguageChoice(language)
    }

    /**
     * Despite the method name, the event goes to the group-forward calls on both sinks.
     */
    fun trackMessageSent(participants: String, attachment: String, msgType: String) {
        adc.logGroupForward(participants, attachment, msgType)
        cleverTap.sendGroupForward(participants, attachment, msgType)
    }

    fun trackBotOption(botId: String, botName: String, level: String, option: String) {
        adc.logPersistentMenu(botId, botName, level, option)
        cleverTap.sendPersistentMenu(botId, botName, level, option)
    }

    /**
     * The five identifiers go to both A2P calls in the same positional order, so swapping two
     * String arguments here would mislabel fields silently.
     */
    fun trackBannerEvent(
        contentId: String,
        status: String,
        botId: String,
        campaignId: String,
        bannerId: String,
    ) {
        adc.logA2pReceive(contentId, status, botId, campaignId, bannerId)
        cleverTap.sendA2pEvent(contentId, status, botId, campaignId, bannerId)
    }

    /**
     * Reports a broadcast send; trackGroupCreated covers creating the group itself.
     */
    fun trackGroupMessage(
        participants: String,
        groupType: String,
        attachment: String,
        msgType: String,
    ) {
        adc.logSendBroadcast(participants, groupType, attachment, msgType)
        cleverTap.sendBroadcast(participants, groupType, attachment, msgType)
    }

    fun trackGroupCreated(participants: String, groupType: String) {
        adc.logCreateBroadcast(participants, groupType)
        cleverTap.createBroadcast(participants, groupType)
    }


    /**
     * The last parameter is passed positionally as the switch type on both sinks.
     */
    fun trackSwitch(contentId: String, reason: String, msgType: String, swtichType: String) {
        adc.logSwitchRetry(contentId, reason, msgType, swtichType)
        cleverTap.sendSwitchRetry(contentId, reason, msgType, swtichType)
    }

    /**
     * Routed to the bot media download calls.
     */
    fun trackFileEvent(botId: String, fileId: String, status: String, contentType: String) {
        adc.logBotMediaDownload(botId, fileId, status, contentType)
        cleverTap.sendBotMediaDownload(botId, fileId, status, contentType)
    }

    /**
     * Despite the method name, this is routed to the bot media share calls.
     */
    fun trackFileDownload(botId: String, fileId: String, contentType: String) {
        adc.logBotMediaShare(botId, fileId, contentType)
        cleverTap.sendBotMediaShare(botId, fileId, contentType)
    }

}
