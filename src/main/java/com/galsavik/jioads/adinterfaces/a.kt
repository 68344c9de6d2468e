/*
 * Holds one error code and a message that starts as that code's default text; i replaces the
 * message and g returns it. The constructor is private, so the companion's factory is the only way
 * to create an error.
 */
package com.galsavik.jioads.adinterfaces

/**
 * An ad error: its code and a message that the SDK may replace.
 */
class a private constructor(val errorCode: a_2) {

    /** Error codes, each with its default message. */
    enum class a_2(val errorMessage: String) {
        ERROR_NOFILL("No fill"),
        ERROR_TIMEOUT("Ad request timed out"),
        ERROR_NETWORK_ERROR("Network error"),
        ERROR_PARSING("Error while parsing the ad response"),
        ERROR_RENDITION_ERROR("Ad rendition error"),
        ERROR_PLAYER_PREPARATION_FAILED("Player preparation failed"),
        ERROR_MANDATORY_PARAM_MISSING("Mandatory parameter missing"),
        ERROR_REQUEST_BLOCKED("Ad request blocked"),
        ERROR_RESTRICTED_API("Restricted API"),
        ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST("Invalid restricted origin request"),
        ERROR_MISMATCH_AD_TYPE("Ad type mismatch"),
        ERROR_AD_SPOT_DOES_NOT_EXIST("Ad spot does not exist"),
        ERROR_ADSPOT_NOT_LINKED("Ad spot not linked"),
        ERROR_ADPOD_TIMEOUT("Ad pod timed out"),
        ERROR_UA_INVALID("Invalid user agent"),
        ERROR_OS_INVALID("Invalid OS"),
        /**
         * The limit codes form a grid of view, impression and click counts for each of minute,
         * hour, day and lifetime: twelve constants in all.
         */
        ERROR_MINUTE_VIEW_LIMIT_REACHED("Minute view limit reached"),
        ERROR_MINUTE_IMPRESSION_LIMIT_REACHED("Minute impression limit reached"),
        ERROR_MINUTE_CLICK_LIMIT_REACHED("Minute click limit reached"),
        ERROR_HOUR_VIEW_LIMIT_REACHED("Hour view limit reached"),
        ERROR_HOUR_IMPRESSION_LIMIT_REACHED("Hour impression limit reached"),
        ERROR_HOUR_CLICK_LIMIT_REACHED("Hour click limit reached"),
        ERROR_DAILY_VIEW_LIMIT_REACHED("Daily view limit reached"),
        ERROR_DAILY_IMPRESSION_LIMIT_REACHED("Daily impression limit reached"),
        ERROR_DAILY_CLICK_LIMIT_REACHED("Daily click limit reached"),
        ERROR_LIFETIME_VIEW_LIMIT_REACHED("Lifetime view limit reached"),
        ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED("Lifetime impression limit reached"),
        ERROR_LIFETIME_CLICK_LIMIT_REACHED("Lifetime click limit reached"),
        ERROR_UNKNOWN("Unknown error")
    }

    /**
     * The message is nullable and is set from the code only once, at creation. After i(null), g
     * returns null, not the default text.
     */
    private var message: String? = errorCode.errorMessage

    /** Replaces the message. */
    fun i(message: String?) {
        this.message = message
    }

    /** Returns the message. */
    fun g(): String? = message

    /**
     * The companion is named d, so Java callers reach the factory as a.d.a(code). Each call builds
     * a new instance, so a message replaced on one error never shows on another error with the
     * same code.
     */
    companion object d {
        /** Creates an error of the given code with its default message. */
        fun a(code: a_2): com.galsavik.jioads.adinterfaces.a = com.galsavik.jioads.adinterfaces.a(code)
    }
}
