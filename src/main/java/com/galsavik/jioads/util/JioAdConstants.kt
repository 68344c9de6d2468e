/*
 * Groups the SDK's enums, most of which carry a fixed string per constant, together with one
 * shared enabled flag. Only MimeType adds behavior: isKnownMimeType checks a string against the
 * value of every constant.
 */
package com.galsavik.jioads.util

/**
 * As a Kotlin object this is one lazily created instance, so enabled holds a single value for the
 * whole process.
 */
object JioAdConstants {

    //Enums
    enum class ResponseHeader(val responseHeader: String) {
        /**
         * The key text is the responseHeader string, not the constant name. The mixed casing of
         * names such as Jio_AD_TYPE and JIO_VCE has no effect on the value.
         */
        Jio_AD_ORIENTATION("ao"),
        ACCEPT_ENCODING("accept-encoding"),
        Content_Type("Content-Type"),
        Jio_AD_TYPE("at"),
        Jio_MEDIA_CACHING("mdc"),
        Jio_Ad_REFRESH("adr"),
        Jio_AD_REQ_TIMEOUT("adrt"),
        Jio_MEDIA_TIMEOUT("mdt"),
        Jio_PLAYER("plr"),
        Jio_NETWORK_HIT("nwhit"),
        Jio_SKIP_DURATION("skd"),
        Jio_LOCAL_STORE("ls"),
        Jio_REWARDED("rwin"),
        Jio_ERROR_LOGGING("cls"),
        Jio_BLOCK("blk"),
        Jio_TRUSTED_APP("ae"),
        Jio_MAIN_IMAGE("mim"),
        Jio_GLOBAL_ID("mid"),
        Jio_AD_SEQUENCING_CONFIG("adseq"),
        Jio_OPEN_IN_APP("oia"),
        Jio_PRIORITY_STREAMING("strm"),
        Jio_IM("im"),
        Jio_FC("fc"),
        Jio_FCAP("fcr"),
        Jio_FCAP_MAP("X-Jio-FCAP"),
        Jio_AD_CAMPAIGN_ID("X-Jio-CampaignId"),
        Jio_DYNAMIC_WH("wh"),
        PGM_EXPIRY("X-Jio-PGMExpiry"),
        Jio_STATE("st"),
        Jio_CITY("ct"),
        Jio_PINCODE("pn"),
        Jio_COUNTRY("cn"),
        JIO_VCE("vce"),
        Jio_ADS_MED("med"),
        JIO_DATA("X-Jio-Data"),
        JIO_AD_ID("X-Jio-AdId"),
        Jio_ADS_VIM("vim"),
    }

    enum class MimeType(val value: String) {
        TYPE_MP3("mp3-audio/mpeg"),
        TYPE_AUDIO_MPEG("audio/mpeg"),
        TYPE_MP4("video/mp4"),
        TYPE_3GPP("video/3gpp"),
        TYPE_WEBM("video/webm"),
        TYPE_M3U8("application/x-mpegURL"),
        TYPE_MPEG("video/mpeg"),
        TYPE_3GP("video/3gp"),
        TYPE_3G2("video/3gpp2"),
        TYPE_MKV("video/x-matroska"),
        TYPE_TS("video/mp2ts"),
        TYPE_AVI("video/avi"),
        TYPE_DL("video/dl"),
        TYPE_DV("video/dv"),
        TYPE_FLI("video/fli"),
        TYPE_M4V("video/m4v"),
        TYPE_QUICK_TIME("video/quicktime"),
        TYPE_VND_MPEGURL("video/vnd.mpegurl"),
        TYPE_X_LA_ASF("video/x-la-asf"),
        TYPE_X_MNG("video/x-mng"),
        TYPE_MS_ASF("video/x-ms-asf"),
        TYPE_MS_WM("video/x-ms-wm"),
        TYPE_MS_WMV("video/x-ms-wmv"),
        TYPE_MS_WMX("video/x-ms-wmx"),
        TYPE_MS_WVX("video/x-ms-wvx"),
        TYPE_MSVIDEO("video/x-msvideo"),
        TYPE_SGI_MOVIE("video/x-sgi-movie"),
        TYPE_WEBX("video/x-webex");


        companion object {
            /**
             * Linear scan with exact, case-sensitive matching: "video/mp4" returns true, while
             * "VIDEO/MP4" and "video/mp4; codecs=avc1" return false.
             */
            fun isKnownMimeType(value: String): Boolean {
                val mimeTypeValues = values()
                for (mimeType in mimeTypeValues) {
                    if (mimeType.value == value) {
                        return true
                    }
                }
                return false
            }
        }
    }

     /**
      * Each string is two numbers joined by x, and swapped pairs such as 320x480 and 480x320 are
      * separate entries.
      */
     enum class CompanionAdSize(val companionAdSize: String) {
        SIZE_320_480("320x480"),
        SIZE_480_320("480x320"),
        SIZE_300_250("300x250"),
        SIZE_240_260("240x260"),
        SIZE_320_184("320x184"),
        SIZE_1024_768("1024x768"),
        SIZE_768_1024("768x1024"),
        SIZE_1920_1080("1920x1080"),
        SIZE_1080_1920("1080x1920")
    }

    /**
     * Same string format as CompanionAdSize, but a separate type: 300x250 appears in both, and the
     * two constants are still not interchangeable.
     */
    enum class DynamicAdSize(val dynamicSize: String) {
        SIZE_160x600("160x600"),
        SIZE_300x50("300x50"),
        SIZE_300x250("300x250"),
        SIZE_300x600("300x600"),
        SIZE_320x50("320x50"),
        SIZE_320x100("320x100"),
        SIZE_728x90("728x90"),
        SIZE_970x90("970x90"),
        SIZE_970x250("970x250")
    }

    /**
     * Each value is the same uppercase text as the constant name.
     */
    enum class Gender(val value: String) {
        MALE("MALE"),
        FEMALE("FEMALE"),
        OTHER("OTHER")
    }

    /**
     * The values are the strings "1" and "0", not booleans.
     */
    enum class YesNo(val value: String) {
        YES("1"),
        NO("0")
    }

    /**
     * Mutable and shared by every caller in the process; it starts false.
     */
    var enabled = false

    //ad pod
    enum class AdPodType {
        NONE,
        DEFAULT_ADPOD,
        INFINITE_AD_DURATION_WITH_LOOP
    }

    /**
     * The values are "1" and "2", while the ordinals are 0 and 1, so the orientation string, not
     * ordinal, gives the digit.
     */
    enum class Orientation(val orientation: String) {
        HORIZONTAL("1"),
        VERTICAL("2")
    }

    /**
     * Carries no string, so only its name or ordinal can identify a constant.
     */
    enum class StreamType {
        VOD, STREAMING
    }
}
