/*
 * Builds analytics payloads and pushes them to CleverTap. Each send method takes a fresh map from
 * buildBaseParams, which already holds the stored Google ad id under AD_ID. The method then adds
 * its own keys and hands the map to track, which pushes it under the event's title. A null
 * cleverTap silently drops every event and profile push. sendRcsEvent and sendIdentityProfile also
 * write profile properties, and sendIdentityProfile then sets the googleAdUpdate preference.
 */
package unnamed

import android.util.Log
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.galsavik.messages.util.EventTracker.EventName.*
import com.galsavik.messages.util.EventTracker.ParamKey.*

class AnalyticsEventSender(
        private val adInfo: AdvertisingIdClient,
        private val cleverTap: CleverTapAPI?,
        private val pref: AppPrefs) {

    // This is the one exit point for events. The ?. call means a null client drops the event with
    // no error and no log.
    fun track(event: String, map: HashMap<String, Any>) {
        cleverTap?.pushEvent(event, map)
    }

    fun sendScreenEvent(screenName: String) {
        // Every call builds its map anew, so keys added for one event never carry into another.
        val params = buildBaseParams().apply {
            this[SCREEN_NAME.title] = screenName
        }
        track(SCREEN_EVENT.title, params)
    }

    // Takes the same three keys as sendChatEvent2; the two methods differ only in the event name
    // pushed.
    fun sendChatEvent1(contentId: String, status: String, attachment: String) {
        val params = buildBaseParams().apply {
            this[CONTENT_ID.title] = contentId
            this[STATUS.title] = status
            this[ATTACHMENT.title] = attachment
        }
        track(CHAT_EVENT_1.title, params)
    }

    fun sendChatEvent2(contentId: String, status: String, attachment: String) {
        val params = buildBaseParams().apply {
            this[CONTENT_ID.title] = contentId
            this[STATUS.title] = status
            this[ATTACHMENT.title] = attachment
        }
        track(CHAT_EVENT_2.title, params)
    }

    // Takes the same keys as sendSmsEvent2; only the event name differs.
    fun sendSmsEvent1(contentId: String, status: String, operator: String) {
        val params = buildBaseParams().apply {
            this[CONTENT_ID.title] = contentId
            this[STATUS.title] = status
            this[OPERATOR.title] = operator
        }
        track(SMS_EVENT_1.title, params)
    }

    fun sendSmsEvent2(contentId: String, status: String, operator: String) {
        val params = buildBaseParams().apply {
            this[CONTENT_ID.title] = contentId
            this[STATUS.title] = status
            this[OPERATOR.title] = operator
        }
        track(SMS_EVENT_2.title, params)
    }

    fun sendSwitchRetry(contentId: String, reason: String, msgType: String, swtichType: String) {
        val params = buildBaseParams().apply {
            this[CONTENT_ID.title] = contentId
            this[REASON.title] = reason
            this[MSG_TYPE.title] = msgType
            this[SWITCH_TYPE.title] = swtichType
        }
        track(SWITCH_RETRY.title, params)
    }

    fun sendBroadcast(participants: String, groupType: String, attachment: String, msgType: String) {
        val params = buildBaseParams().apply {
            this[Participants.title] = participants
            this[GroupType.title] = groupType
            this[ATTACHMENT.title] = attachment
            this[MSG_TYPE.title] = msgType
        }
        track(SEND_BROADCAST.title, params)
    }

    fun sendLanguageChoice(language: String) {
        val params = buildBaseParams().apply {
            this[LanguageCode.title] = language
        }
        track(CHOOSE_LANGUAGE.title, params)
    }

    fun sendGroupForward(participants: String, attachment: String, msgType: String) {
        val params = buildBaseParams().apply {
            this[Participants.title] = participants
            this[ATTACHMENT.title] = attachment
            this[MSG_TYPE.title] = msgType
        }
        track(GROUP_FORWARD.title, params)
    }

    fun createBroadcast(participants: String, groupType: String) {
        val params = buildBaseParams().apply {
            this[Participants.title] = participants
            this[GroupType.title] = groupType
        }
        track(CREATE_BROADCAST.title, params)
    }

    fun sendPersistentMenu(botId: String, botName: String, nestedLevel: String, menuOption: String) {
        val params = buildBaseParams().apply {
            this[BOT_ID.title] = botId
            this[BOT_NAME.title] = botName
            this[NESTED_LEVEL.title] = nestedLevel
            this[MENU_OPTION.title] = menuOption
        }
        track(PERSISTENT_MENU.title, params)
    }

    // Carries the most keys of any event: five, plus the base ad id.
    fun sendA2pEvent(contentId: String, status: String, botId: String, campaignId: String, bannerId: String) {
        val params = buildBaseParams().apply {
            this[CONTENT_ID.title] = contentId
            this[STATUS.title] = status
            this[BOT_ID.title] = botId
            this[CAMPAIGN_ID.title] = campaignId
            this[BANNER_ID.title] = bannerId
        }
        track(A2P.title, params)
    }

    fun sendRcsConfigFetch(timerValue: String) {
        val params = buildBaseParams().apply {
            this[TIMER_VALUE.title] = timerValue
        }
        track(RCS_CONFIG_FETCH.title, params)
    }

    // The flag is sent twice: as an event parameter, and below as a profile property under the
    // same key.
    fun sendRcsEvent(isRcsExists: Boolean, precondition: String) {
        val params = buildBaseParams().apply {
            // Stored as a Boolean rather than a string; the map's Any value type allows this.
            this[IS_RCS_USER.title] = isRcsExists
            this[Precondition.title] = precondition
        }
        track(RCS_EVENT.title, params)
        cleverTap?.pushProfile(HashMap<String, Any>().apply {
            this[IS_RCS_USER.title] = isRcsExists
        })
    }

    fun sendBotMediaShare(botId: String, fileId: String, contenttype: String) {
        val params = buildBaseParams().apply {
            this[BOT_ID.title] = botId
            this[FILE_ID.title] = fileId
            this[CONTENT_TYPE.title] = contenttype
        }
        track(BOT_MEDIA_SHARE.title, params)
    }

    fun sendBotMediaDownload(botId: String, fileID: String, status: String, contenttype: String) {
        val params = buildBaseParams().apply {
            this[BOT_ID.title] = botId
            this[FILE_ID.title] = fileID
            this[STATUS.title] = status
            this[CONTENT_TYPE.title] = contenttype
        }
        track(BOT_MEDIA_DOWNLOAD.title, params)
    }

    // Any exception from reading the preference or pushing is caught and logged, and the update
    // flag is then left unset. If cleverTap is null, the push is skipped silently and the flag is
    // still set to true.
    fun sendIdentityProfile() {
        try {
            val id = pref.googleAdId.get()
            val map = HashMap<String, Any>().apply {
                // Profile keys here are literal strings, not ParamKey titles, so renaming a
                // ParamKey does not affect them.
                this["Identity"] = id
                this["MSG-email"] = false
                this["MSG-push"] = true
                this["MSG-sms"] = false
                this["MSG-whatsapp"] = true
            }
            cleverTap?.pushProfile(map)
            pref.googleAdUpdate.set(true)
        } catch (e: Exception) {
            Log.e(AppConstants.TAG, "CTEHelper ${e.message}")
        }
    }

    // The ad id is read on every call, so an id stored later is picked up by the next event.
    fun buildBaseParams(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            this[AD_ID.title] = pref.googleAdId.get()
        }
    }
}
