package com.galsavik.messages.util

/**
 * Registration results under the names RcsRegistrationManager logs them by: the values of
 * [EventTracker.RegistrationResult].
 */
object AnalyticsConstants {
    object RegistrationEvent {
        val Success = EventTracker.RegistrationResult.Success
        val WifiOn = EventTracker.RegistrationResult.WifiOn
        val AirplaneModeOn = EventTracker.RegistrationResult.AirplaneModeOn
        val MobileDataOff = EventTracker.RegistrationResult.MobileDataOff
        val IsNonJioNetwork = EventTracker.RegistrationResult.IsNonJioNetwork
    }
}
