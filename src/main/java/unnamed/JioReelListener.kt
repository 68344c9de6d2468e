package unnamed

/**
 * Listener that a JioReel publisher hands to JioReelConfig.config. JioReelConfig keeps no call to
 * it yet, so it declares no member.
 */
interface JioReelListener
