package unnamed

/**
 * The notification manager that AppModule binds NotificationManager3Impl to and that
 * ChatMessageRepository is handed; its callers use no members of it.
 */
interface NotificationManager3
