package unnamed

/**
 * The source of MMS parts (MmsPartProvider, over content://mms/part).
 */
interface PartRepository
