package unnamed

/** The native ad response as the controller names it (adListener2, adMetadata): NativeAdData. */
typealias AdResponse = NativeAdData

typealias AdMetadata = NativeAdData
