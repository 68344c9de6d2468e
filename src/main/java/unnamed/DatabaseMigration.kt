package unnamed

import android.preference.PreferenceManager
import com.galsavik.messages.JioMessageApplication
import io.realm.d

class DatabaseMigration : eb2 {

    /**
     * Steps run top to bottom in one call. A jump across several versions runs every step whose
     * range it covers, so a new step belongs at the end with its own gate.
     */
    override fun a(realm: io.realm.c, oldVersion: Long, newVersion: Long) {
        RcsRegistrationManager.logTagSend

        // Only the exact 28 to 29 upgrade writes this fixed value under
        // "CONTACT_LAST_UPDATED_TIMESTAMP". Jumping from 28 straight to 30 skips it.
        if (newVersion == 29L && oldVersion == 28L) {
            PreferencesFactory.create(
                PreferenceManager.getDefaultSharedPreferences(JioMessageApplication.appContext)
            ).getLong("CONTACT_LAST_UPDATED_TIMESTAMP").set(1658538000000)
        }

        // Every migration that ends at 27 or later resets lastSync to the current time, even when
        // none of the schema steps below apply.
        if (newVersion >= 27) {
            AppPrefs(
                PreferencesFactory.create(
                    PreferenceManager.getDefaultSharedPreferences(JioMessageApplication.appContext)
                )
            ).lastSync.set(System.currentTimeMillis())
        }

        // Versions below 23 are handled only here. They miss the 23..25 block, so mOldversion
        // stays below 26 and the Contact step further down does not run for them either.
        if (oldVersion < 23) {
            realm.A("Contact")
            realm.A("Conversation")
            realm.A("SMS")
            realm.A("MmsPart")
            realm.A("Recipient")
        }

        // This copy is raised to 26 after the 23..25 block so that the 26/27 Contact step runs in
        // the same pass. For example, 24 to 28 runs both blocks.
        var mOldversion = oldVersion
        // The range is inclusive, so 23, 24 and 25 all take this block.
        if (oldVersion in 23..25) {

            // RecentContact gets its fields only when the lookup finds nothing and the table is
            // created here. The tables below get their fields whether they were found or created.
            if (realm.t().d("RecentContact") == null) {
                RcsRegistrationManager.logTagSend
                val recentContactTable =
                    realm.t().c("RecentContact")
                recentContactTable?.let {
                    with(recentContactTable) {
                        a(
                            "id",
                            Int::class.javaPrimitiveType!!
                        )
                        a(
                            "numbers",
                            String::class.java,
                            d.REQUIRED
                        )
                        a(
                            "name",
                            String::class.java,
                            d.REQUIRED
                        )
                        a("count", Int::class.javaPrimitiveType!!)
                        a(
                            "dateSent",
                            Long::class.javaPrimitiveType!!
                        )
                        c(
                            "contact",
                            realm.t().d("Contact")
                        )
                    }
                }
            }


            var developerTable: lb2? = realm.t().d("StickerPackage")
            if (developerTable == null) {
                RcsRegistrationManager.logTagSend
                developerTable = realm.t().c("StickerPackage")
            }
            developerTable?.let {
                RcsRegistrationManager.logTagSend
                with(developerTable) {
                    a(
                        "id",
                        String::class.java,
                        d.PRIMARY_KEY,
                        d.REQUIRED
                    )
                    a(
                        "featured",
                        Boolean::class.javaPrimitiveType!!
                    )
                    a(
                        "preloaded",
                        Boolean::class.javaPrimitiveType!!
                    )
                    a(
                        "isDownloaded",
                        Boolean::class.javaPrimitiveType!!
                    )
                    a("version", Int::class.javaPrimitiveType!!)
                    a("url", String::class.java, d.REQUIRED)
                    a(
                        "type",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "name",
                        String::class.java,
                        d.REQUIRED
                    )
                }
            }


            var developerTable1: lb2? = realm.t().d("StickerUrl")
            if (developerTable1 == null) {
                RcsRegistrationManager.logTagSend
                developerTable1 = realm.t().c("StickerUrl")
            }
            developerTable1?.let {
                RcsRegistrationManager.logTagSend

                with(developerTable1) {
                    a(
                        "id",
                        Int::class.javaPrimitiveType!!,
                        d.PRIMARY_KEY,
                        d.REQUIRED
                    )
                    a(
                        "name",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "type",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "packageId",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "v0",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "preview",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "previewData",
                        ByteArray::class.java
                    )
                    a("v0Data", ByteArray::class.java)
                    a(
                        "protection",
                        Int::class.javaPrimitiveType!!
                    )
                    a(
                        "timestamp",
                        Long::class.javaPrimitiveType!!
                    )
                }
            }

            var botMessageSuggestionsTable: lb2? =
                realm.t().d("BotMessageSuggestions")
            if (botMessageSuggestionsTable == null) {
                RcsRegistrationManager.logTagSend
                botMessageSuggestionsTable = realm.t()
                    .c("BotMessageSuggestions")
            }
            botMessageSuggestionsTable?.let {
                RcsRegistrationManager.logTagSend

                // From 23 or 24 the table gets both the "2" and "3" field sets. From 25 it gets
                // "numberOfActions" passed to m and then only the "3" set.
                if (oldVersion < 25) {
                    with(botMessageSuggestionsTable) {
                        a(
                            "displayText2",
                            String::class.java
                        )
                        a("data2", String::class.java)
                        a("url2", String::class.java)
                        a(
                            "phoneNumber2",
                            String::class.java
                        )
                        a(
                            "composeAction2",
                            String::class.java
                        )
                    }
                }

                if (oldVersion == 25L) {
                    with(botMessageSuggestionsTable) {
                        m("numberOfActions")
                    }
                }

                with(botMessageSuggestionsTable) {
                    a(
                        "displayText3",
                        String::class.java
                    )
                    a("data3", String::class.java)
                    a("url3", String::class.java)
                    a(
                        "phoneNumber3",
                        String::class.java
                    )
                    a(
                        "composeAction3",
                        String::class.java
                    )
                }
            }

            var mStickerCatlgUrlTable: lb2? = realm.t().d("RcsConfig")
            if (mStickerCatlgUrlTable == null) {
                RcsRegistrationManager.logTagSend
                mStickerCatlgUrlTable = realm.t()
                    .c("RcsConfig")
            }
            mStickerCatlgUrlTable?.let {
                RcsRegistrationManager.logTagSend
                with(mStickerCatlgUrlTable) {
                    a(
                        "mStickerCatlgUrl",
                        String::class.java
                    )
                }
            }


            var myConversationTable: lb2? = realm.t().d("Conversation")
            if (myConversationTable == null) {
                myConversationTable = realm.t().d("Conversation")
            }
            // Conversation is only extended when it already exists. Nothing creates it in this
            // block.
            myConversationTable?.let {
                RcsRegistrationManager.logTagSend
                with(myConversationTable) {
                    a(
                        "isPromo",
                        Boolean::class.javaPrimitiveType!!
                    )
                    a(
                        "hasOtp",
                        Boolean::class.javaPrimitiveType!!
                    )
                    a("otp", String::class.java)
                }
            }

            // SMS is likewise only extended when it already exists.
            val mySMSTable: lb2? = realm.t().d("SMS")
            mySMSTable?.let {
                RcsRegistrationManager.logTagSend
                with(mySMSTable) {
                    a("isOtp", Boolean::class.javaPrimitiveType!!)
                    a("otp", String::class.java)
                    a(
                        "conciseOtpMessage",
                        String::class.java
                    )
                }
            }
            // Treated as 26 from here on, so that the check below picks it up.
            mOldversion = 26L
        }

        // This covers a start at 26 or 27, or at 23..25 by way of mOldversion. A start at 28 or
        // higher skips it.
        if ((mOldversion == 26L || mOldversion == 27L) && newVersion >= 28L) {
            val contactTable: lb2? = realm.t().d("Contact")
            contactTable?.let {
                RcsRegistrationManager.logTagSend
                with(contactTable) {
                    a(
                        "nickname",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "botid",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "isBot",
                        Boolean::class.javaPrimitiveType!!,
                        d.REQUIRED
                    )
                    a("aCongUri", String::class.java)
                }
            }
        }

        // From here on each gate tests oldVersion < N and newVersion >= N, so each step runs
        // exactly once in a multi-version jump. These gates read oldVersion, not mOldversion.
        if (newVersion >= 30L && oldVersion < 30L) {
            val botProfileTable: lb2? = realm.t().d("BotProfile")
            RcsRegistrationManager.logTagSend

            botProfileTable?.let {
                with(botProfileTable) {
                    a(
                        "nickname",
                        String::class.java
                    )
                }
            }

            val botMessageTable: lb2? = realm.t().d("BotMessage")
            RcsRegistrationManager.logTagSend

            botMessageTable?.let {
                with(botMessageTable) {
                    a(
                        "generalPurposeCardCarouselType",
                        Boolean::class.java
                    )
                }
            }

            val botMessageSuggestionsTable: lb2? =
                realm.t().d("BotMessageSuggestions")
            RcsRegistrationManager.logTagSend

            botMessageSuggestionsTable?.let {
                with(botMessageSuggestionsTable) {
                    a(
                        "displayText4",
                        String::class.java
                    )
                    a("data4", String::class.java)
                    a("url4", String::class.java)
                    a(
                        "phoneNumber4",
                        String::class.java
                    )
                    a(
                        "composeAction4",
                        String::class.java
                    )
                }
            }
        }

        // PersistentAction is prepared before PersistentMenuAction because the menu table links to
        // it. The menu table must exist before BotProfile links to it further down.
        if (newVersion >= 31L && oldVersion < 31L) {

            var persistentActionTable: lb2? = realm.t().d("PersistentAction")
            if (persistentActionTable == null) {
                RcsRegistrationManager.logTagSend
                persistentActionTable = realm.t().c("PersistentAction")
            }

            persistentActionTable?.let {
                RcsRegistrationManager.logTagSend
                with(persistentActionTable) {
                    a(
                        "displayText",
                        String::class.java
                    )
                    a("data", String::class.java)
                    a("url", String::class.java)
                    a(
                        "phoneNumber",
                        String::class.java
                    )
                    a(
                        "composeAction",
                        String::class.java
                    )
                }
            }

            var persistentMenuActionTable: lb2? =
                realm.t().d("PersistentMenuAction")
            if (persistentMenuActionTable == null) {
                RcsRegistrationManager.logTagSend
                persistentMenuActionTable = realm.t()
                    .c("PersistentMenuAction")
            }

            persistentMenuActionTable?.let {
                RcsRegistrationManager.logTagSend
                with(persistentMenuActionTable) {
                    a(
                        "displayText",
                        String::class.java
                    )
                    // The let blocks skip the links only when the lookup and create both returned
                    // null.
                    persistentActionTable?.let { c("action", persistentActionTable) }
                    // nestedEntries points back at the menu table itself.
                    b(
                        "nestedEntries",
                        persistentMenuActionTable
                    )
                }
            }

            var botProfileTable: lb2? = realm.t().d("BotProfile")
            RcsRegistrationManager.logTagSend

            botProfileTable?.let {
                with(botProfileTable) {
                    persistentMenuActionTable?.let {
                        b("persistentMenuEntry", persistentMenuActionTable)
                    }
                }
            }
        }

        // GroupMsgInfo and BroadcastContact are prepared first because SMS and Conversation below
        // link to them.
        if (newVersion >= 32L && oldVersion < 32L) {


            var GroupMsgInfoTable: lb2? = realm.t().d("GroupMsgInfo")
            if (GroupMsgInfoTable == null) {
                GroupMsgInfoTable = realm.t()
                    .c("GroupMsgInfo")
            }
            GroupMsgInfoTable?.let {
                RcsRegistrationManager.logTagSend

                with(GroupMsgInfoTable) {
                    a(
                        "chatId",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "lookupKey",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "contactId",
                        Long::class.javaPrimitiveType!!
                    )
                    a(
                        "messageId",
                        Long::class.javaPrimitiveType!!
                    )
                    a(
                        "threadId",
                        Long::class.javaPrimitiveType!!
                    )
                }
            }

            var BroadcastContactTable: lb2? = realm.t().d("BroadcastContact")
            if (BroadcastContactTable == null) {
                BroadcastContactTable = realm.t()
                    .c("BroadcastContact")
            }
            BroadcastContactTable?.let {
                RcsRegistrationManager.logTagSend

                with(BroadcastContactTable) {
                    a(
                        "id",
                        Long::class.javaPrimitiveType!!,
                        d.PRIMARY_KEY,
                        d.REQUIRED
                    )
                    a(
                        "name",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "address",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "lookupKey",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "remoteEnabled",
                        Boolean::class.javaPrimitiveType!!
                    )
                }
            }

            val mySMSTable: lb2? = realm.t().d("SMS")
            mySMSTable?.let {
                RcsRegistrationManager.logTagSend

                with(mySMSTable) {
                    a(
                        "sipInstanceId",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "isBroadcast",
                        Boolean::class.javaPrimitiveType!!
                    )
                    a(
                        "broadcastId",
                        Long::class.javaPrimitiveType!!
                    )
                    GroupMsgInfoTable?.let { b("groupMsgList", GroupMsgInfoTable) }
                }
            }

            var myConversationTable: lb2? = realm.t().d("Conversation")
            if (myConversationTable == null) {
                myConversationTable = realm.t().d("Conversation")
            }
            myConversationTable?.let {
                RcsRegistrationManager.logTagSend

                with(myConversationTable) {
                    a(
                        "broadcast",
                        Boolean::class.javaPrimitiveType!!
                    )
                    BroadcastContactTable?.let { b("contactList", BroadcastContactTable) }
                }
            }

            val mediaTable: lb2? = realm.t().d("BotMedia")
            RcsRegistrationManager.logTagSend
            mediaTable?.let {
                with(mediaTable) {
                    a(
                        "mediaSmsId",
                        Long::class.javaPrimitiveType!!
                    )
                    a(
                        "mediaId",
                        String::class.java,
                        d.REQUIRED
                    )
                    a(
                        "mediafilePath",
                        String::class.java
                    )
                    a(
                        "mediaDownloadStatus",
                        Int::class.javaPrimitiveType!!
                    )
                }
            }
        }

        if (newVersion >= 33L && oldVersion < 33L) {

            // RcsConfig may already exist from the 23..25 block. It is created here only when an
            // older schema lacks it.
            var rcsConfigTable: lb2? = realm.t().d("RcsConfig")
            if (rcsConfigTable == null) {
                rcsConfigTable = realm.t().c("RcsConfig")
            }
            rcsConfigTable?.let {

                with(rcsConfigTable) {
                    a(
                        "mPushtokenregauth",
                        Long::class.javaPrimitiveType!!
                    )
                    a(
                        "mPushtokenregactive",
                        Long::class.javaPrimitiveType!!
                    )
                    a("mPushtokenregurl", String::class.java)
                    a(
                        "mPushtokenregusername",
                        String::class.java
                    )
                    a(
                        "mPushtokenregpassword",
                        String::class.java
                    )
                    a("mSenderid", String::class.java)
                    a(
                        "mHttpackbaseurl",
                        String::class.java
                    )
                    a(
                        "mHttpackusername",
                        String::class.java
                    )
                    a(
                        "mHttpackpassword",
                        String::class.java
                    )
                    a(
                        "mHttpackauth",
                        Long::class.javaPrimitiveType!!
                    )
                    a("mEncryptionKey", String::class.java)
                    a(
                        "mEncryptionKeyHashAlgorithm",
                        String::class.java
                    )
                    a(
                        "mEncryptionAlgorithm",
                        String::class.java
                    )
                    a(
                        "mIVLength",
                        Long::class.javaPrimitiveType!!
                    )
                }
            }
        }

    }
}
