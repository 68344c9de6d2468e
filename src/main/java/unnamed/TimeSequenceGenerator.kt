/*
 * Hands out two independent increasing ids, each seeded lazily on its first call from a
 * RealmRepository lookup and incremented before it is returned.
 */
package unnamed

class TimeSequenceGenerator : IdSequence {

    private var primaryValue   =  0L
    private var secondaryValue =  0L
    private var primaryInitialized     = false
    private var secondaryInitialized   = false

    /**
     * Marks the secondary counter as seeded at zero, so the next nextSecondary returns 1 without
     * any repository lookup.
     */
    override fun reset() {
        secondaryInitialized = true
        secondaryValue = 0L
    }

    override fun nextPrimary(): Long {
        if (!primaryInitialized) {
            primaryValue = RealmRepository.getGroupInfoMaxId()
            primaryInitialized = true
        }
        primaryValue++
        return primaryValue
    }

    override fun nextSecondary(): Long {
        if (!secondaryInitialized) {
            secondaryValue = RealmRepository.getLastMessageId()
            secondaryInitialized = true
        }
        secondaryValue++
        return secondaryValue
    }
}
