/*
 * Upgrades the Realm schema from an older stored version to a newer one and writes two preference
 * values along the way. Each block tests oldVersion and newVersion, and the blocks run top to
 * bottom, so a jump such as 29→33 passes through the 30, 31, 32 and 33 blocks in turn. mOldversion
 * carries the version reached by the 23–25 block into the 26/27 block. Within a block, a class is
 * fetched or created before other classes link to it. Fields are added with addField, which throws
 * if that field name already exists on the class.
 */
package unnamed

import android.preference.PreferenceManager
import com.galsavik.messages.JioMessageApplication
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema

class DatabaseMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        RcsRegistrationManager.logTagSend

        // Only the exact step 28→29 sets the CONTACT_LAST_UPDATED_TIMESTAMP preference to this
        // fixed value; a jump such as 27→30 skips it.
        if (newVersion == 29L && oldVersion == 28L) {
            PreferencesFactory.create(
                PreferenceManager.getDefaultSharedPreferences(JioMessageApplication.appContext)
            ).getLong("CONTACT_LAST_UPDATED_TIMESTAMP").set(1658538000000)
        }

        // Runs on every migration whose target is 27 or higher, whatever the old version. So
        // lastSync gets the migration time even for 30→31.
        if (newVersion >= 27) {
            AppPrefs(
                PreferencesFactory.create(
                    PreferenceManager.getDefaultSharedPreferences(JioMessageApplication.appContext)
                )
            ).lastSync.set(System.currentTimeMillis())
        }

        // Deletes all stored objects of these five classes but keeps their schema, so these old
        // data are discarded before any field changes below.
        if (oldVersion < 23) {
            realm.delete("Contact")
            realm.delete("Conversation")
            realm.delete("SMS")
            realm.delete("MmsPart")
            realm.delete("Recipient")
        }

        // Tracks the version reached so far. The 23–25 block moves it to 26, so the Contact block
        // below runs in the same migration; for example, 24→28 runs both.
        var mOldversion = oldVersion
        // Covers old versions 23, 24 and 25, whatever the newVersion. It creates missing classes,
        // adds fields and finishes by setting mOldversion to 26.
        if (oldVersion in 23..25) {

            // RecentContact is built only if it is absent; an existing class is left unchanged.
            // Its contact field links each row to a Contact object.
            if (realm.schema.get("RecentContact") == null) {
                RcsRegistrationManager.logTagSend
                val recentContactTable =
                    realm.schema.create("RecentContact")
                recentContactTable?.let {
                    with(recentContactTable) {
                        // Here id is a plain int, not a primary key, unlike the ids of
                        // StickerPackage and StickerUrl below.
                        addField(
                            "id",
                            Int::class.javaPrimitiveType!!
                        )
                        addField(
                            "numbers",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addField(
                            "name",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addField("count", Int::class.javaPrimitiveType!!)
                        addField(
                            "dateSent",
                            Long::class.javaPrimitiveType!!
                        )
                        addRealmObjectField(
                            "contact",
                            realm.schema.get("Contact")
                        )
                    }
                }
            }


            // StickerPackage is created when missing, but unlike RecentContact its fields are
            // added in both cases. An existing StickerPackage must therefore lack all these field
            // names.
            var developerTable: RealmObjectSchema? = realm.schema.get("StickerPackage")
            if (developerTable == null) {
                RcsRegistrationManager.logTagSend
                developerTable = realm.schema.create("StickerPackage")
            }
            developerTable?.let {
                RcsRegistrationManager.logTagSend
                with(developerTable) {
                    // The String id is both primary key and required, so each package row needs a
                    // unique non-null id.
                    addField(
                        "id",
                        String::class.java,
                        FieldAttribute.PRIMARY_KEY,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "featured",
                        Boolean::class.javaPrimitiveType!!
                    )
                    addField(
                        "preloaded",
                        Boolean::class.javaPrimitiveType!!
                    )
                    addField(
                        "isDownloaded",
                        Boolean::class.javaPrimitiveType!!
                    )
                    addField("version", Int::class.javaPrimitiveType!!)
                    addField("url", String::class.java, FieldAttribute.REQUIRED)
                    addField(
                        "type",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "name",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                }
            }


            // Uses the same get-or-create-then-add pattern. Its primary key is an int id, and
            // packageId is a required String, not a link to StickerPackage.
            var developerTable1: RealmObjectSchema? = realm.schema.get("StickerUrl")
            if (developerTable1 == null) {
                RcsRegistrationManager.logTagSend
                developerTable1 = realm.schema.create("StickerUrl")
            }
            developerTable1?.let {
                RcsRegistrationManager.logTagSend

                with(developerTable1) {
                    addField(
                        "id",
                        Int::class.javaPrimitiveType!!,
                        FieldAttribute.PRIMARY_KEY,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "name",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "type",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "packageId",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "v0",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "preview",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    // The two byte-array columns carry no REQUIRED attribute, unlike the String
                    // columns above them.
                    addField(
                        "previewData",
                        ByteArray::class.java
                    )
                    addField("v0Data", ByteArray::class.java)
                    addField(
                        "protection",
                        Int::class.javaPrimitiveType!!
                    )
                    addField(
                        "timestamp",
                        Long::class.javaPrimitiveType!!
                    )
                }
            }

            // Uses the same get-or-create pattern. The branches inside add different suffix sets
            // depending on the exact old version.
            var botMessageSuggestionsTable: RealmObjectSchema? =
                realm.schema.get("BotMessageSuggestions")
            if (botMessageSuggestionsTable == null) {
                RcsRegistrationManager.logTagSend
                botMessageSuggestionsTable = realm.schema
                    .create("BotMessageSuggestions")
            }
            botMessageSuggestionsTable?.let {
                RcsRegistrationManager.logTagSend

                // From 23 or 24 the table gets both the "2" and "3" field sets. From 25 it gets
                // "numberOfActions" passed to removeField and then only the "3" set.
                if (oldVersion < 25) {
                    with(botMessageSuggestionsTable) {
                        addField(
                            "displayText2",
                            String::class.java
                        )
                        addField("data2", String::class.java)
                        addField("url2", String::class.java)
                        addField(
                            "phoneNumber2",
                            String::class.java
                        )
                        addField(
                            "composeAction2",
                            String::class.java
                        )
                    }
                }

                if (oldVersion == 25L) {
                    with(botMessageSuggestionsTable) {
                        removeField("numberOfActions")
                    }
                }

                with(botMessageSuggestionsTable) {
                    addField(
                        "displayText3",
                        String::class.java
                    )
                    addField("data3", String::class.java)
                    addField("url3", String::class.java)
                    addField(
                        "phoneNumber3",
                        String::class.java
                    )
                    addField(
                        "composeAction3",
                        String::class.java
                    )
                }
            }

            // Here RcsConfig gets only mStickerCatlgUrl. The version-33 block later adds more
            // columns to the same class.
            var mStickerCatlgUrlTable: RealmObjectSchema? = realm.schema.get("RcsConfig")
            if (mStickerCatlgUrlTable == null) {
                RcsRegistrationManager.logTagSend
                mStickerCatlgUrlTable = realm.schema
                    .create("RcsConfig")
            }
            mStickerCatlgUrlTable?.let {
                RcsRegistrationManager.logTagSend
                with(mStickerCatlgUrlTable) {
                    addField(
                        "mStickerCatlgUrl",
                        String::class.java
                    )
                }
            }


            var myConversationTable: RealmObjectSchema? = realm.schema.get("Conversation")
            if (myConversationTable == null) {
                myConversationTable = realm.schema.get("Conversation")
            }
            // Conversation is only looked up, never created. If it is absent, the promo and OTP
            // fields are skipped.
            myConversationTable?.let {
                RcsRegistrationManager.logTagSend
                with(it) {
                    addField(
                        "isPromo",
                        Boolean::class.javaPrimitiveType!!
                    )
                    addField(
                        "hasOtp",
                        Boolean::class.javaPrimitiveType!!
                    )
                    addField("otp", String::class.java)
                }
            }

            // SMS gets its OTP fields only when the class exists; it is not created here.
            val mySMSTable: RealmObjectSchema? = realm.schema.get("SMS")
            mySMSTable?.let {
                RcsRegistrationManager.logTagSend
                with(mySMSTable) {
                    addField("isOtp", Boolean::class.javaPrimitiveType!!)
                    addField("otp", String::class.java)
                    addField(
                        "conciseOtpMessage",
                        String::class.java
                    )
                }
            }
            // From this point the migration continues as if it had started at version 26.
            mOldversion = 26L
        }

        // Runs when starting at 26 or 27, or right after the 23–25 block, and only if the target
        // is at least 28. For example, 27→28 and 24→30 run it; 26→27 does not.
        if ((mOldversion == 26L || mOldversion == 27L) && newVersion >= 28L) {
            val contactTable: RealmObjectSchema? = realm.schema.get("Contact")
            contactTable?.let {
                RcsRegistrationManager.logTagSend
                with(contactTable) {
                    // nickname and botid are required Strings and isBot a required boolean.
                    // aCongUri has no REQUIRED, so it may be null.
                    addField(
                        "nickname",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "botid",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "isBot",
                        Boolean::class.javaPrimitiveType!!,
                        FieldAttribute.REQUIRED
                    )
                    addField("aCongUri", String::class.java)
                }
            }
        }

        // This and the later blocks test only oldVersion and newVersion, so each runs once for any
        // jump that crosses its version. For example, 29→31 runs this block and the next.
        if (newVersion >= 30L && oldVersion < 30L) {
            val botProfileTable: RealmObjectSchema? = realm.schema.get("BotProfile")
            RcsRegistrationManager.logTagSend

            // BotProfile is only looked up. If it is absent, nickname is not added.
            botProfileTable?.let {
                with(botProfileTable) {
                    addField(
                        "nickname",
                        String::class.java
                    )
                }
            }

            val botMessageTable: RealmObjectSchema? = realm.schema.get("BotMessage")
            RcsRegistrationManager.logTagSend

            botMessageTable?.let {
                with(botMessageTable) {
                    // A boolean flag on BotMessage, added only when that class exists.
                    addField(
                        "generalPurposeCardCarouselType",
                        Boolean::class.java
                    )
                }
            }

            val botMessageSuggestionsTable: RealmObjectSchema? =
                realm.schema.get("BotMessageSuggestions")
            RcsRegistrationManager.logTagSend

            // Adds the fourth suffixed set of suggestion fields, parallel to the "2" and "3" sets
            // added in the 23–25 block.
            botMessageSuggestionsTable?.let {
                with(botMessageSuggestionsTable) {
                    addField(
                        "displayText4",
                        String::class.java
                    )
                    addField("data4", String::class.java)
                    addField("url4", String::class.java)
                    addField(
                        "phoneNumber4",
                        String::class.java
                    )
                    addField(
                        "composeAction4",
                        String::class.java
                    )
                }
            }
        }

        // Order matters: PersistentAction must exist before PersistentMenuAction links to it, and
        // PersistentMenuAction must exist before BotProfile gets a list of it.
        if (newVersion >= 31L && oldVersion < 31L) {

            var persistentActionTable: RealmObjectSchema? = realm.schema.get("PersistentAction")
            if (persistentActionTable == null) {
                RcsRegistrationManager.logTagSend
                persistentActionTable = realm.schema.create("PersistentAction")
            }

            persistentActionTable?.let {
                RcsRegistrationManager.logTagSend
                with(persistentActionTable) {
                    addField(
                        "displayText",
                        String::class.java
                    )
                    addField("data", String::class.java)
                    addField("url", String::class.java)
                    addField(
                        "phoneNumber",
                        String::class.java
                    )
                    addField(
                        "composeAction",
                        String::class.java
                    )
                }
            }

            var persistentMenuActionTable: RealmObjectSchema? =
                realm.schema.get("PersistentMenuAction")
            if (persistentMenuActionTable == null) {
                RcsRegistrationManager.logTagSend
                persistentMenuActionTable = realm.schema
                    .create("PersistentMenuAction")
            }

            persistentMenuActionTable?.let {
                RcsRegistrationManager.logTagSend
                with(persistentMenuActionTable) {
                    addField(
                        "displayText",
                        String::class.java
                    )
                    // The single action link is added only when PersistentAction is non-null,
                    // which the get-or-create above provides.
                    persistentActionTable?.let { addRealmObjectField("action", persistentActionTable) }
                    // nestedEntries is a list of the class itself, so menu entries can contain
                    // further menu entries to any depth.
                    addRealmListField(
                        "nestedEntries",
                        persistentMenuActionTable
                    )
                }
            }

            // BotProfile is only looked up. If it is absent, no persistentMenuEntry list is added.
            var botProfileTable: RealmObjectSchema? = realm.schema.get("BotProfile")
            RcsRegistrationManager.logTagSend

            botProfileTable?.let {
                with(botProfileTable) {
                    persistentMenuActionTable?.let {
                        addRealmListField("persistentMenuEntry", persistentMenuActionTable)
                    }
                }
            }
        }

        // Same ordering rule: GroupMsgInfo and BroadcastContact are created before SMS and
        // Conversation add list fields that point to them.
        if (newVersion >= 32L && oldVersion < 32L) {


            // GroupMsgInfo gets a required chatId and lookupKey plus long contact, message and
            // thread ids. It has no primary key.
            var GroupMsgInfoTable: RealmObjectSchema? = realm.schema.get("GroupMsgInfo")
            if (GroupMsgInfoTable == null) {
                GroupMsgInfoTable = realm.schema
                    .create("GroupMsgInfo")
            }
            GroupMsgInfoTable?.let {
                RcsRegistrationManager.logTagSend

                with(GroupMsgInfoTable) {
                    addField(
                        "chatId",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "lookupKey",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "contactId",
                        Long::class.javaPrimitiveType!!
                    )
                    addField(
                        "messageId",
                        Long::class.javaPrimitiveType!!
                    )
                    addField(
                        "threadId",
                        Long::class.javaPrimitiveType!!
                    )
                }
            }

            // BroadcastContact uses a long primary key id, so each contact row needs a unique id.
            // Its name, address and lookupKey are required.
            var BroadcastContactTable: RealmObjectSchema? = realm.schema.get("BroadcastContact")
            if (BroadcastContactTable == null) {
                BroadcastContactTable = realm.schema
                    .create("BroadcastContact")
            }
            BroadcastContactTable?.let {
                RcsRegistrationManager.logTagSend

                with(BroadcastContactTable) {
                    addField(
                        "id",
                        Long::class.javaPrimitiveType!!,
                        FieldAttribute.PRIMARY_KEY,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "name",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "address",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "lookupKey",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "remoteEnabled",
                        Boolean::class.javaPrimitiveType!!
                    )
                }
            }

            val mySMSTable: RealmObjectSchema? = realm.schema.get("SMS")
            mySMSTable?.let {
                RcsRegistrationManager.logTagSend

                with(mySMSTable) {
                    // sipInstanceId is a required String, while isBroadcast and broadcastId are
                    // primitives. The groupMsgList added below ties each SMS to GroupMsgInfo rows.
                    addField(
                        "sipInstanceId",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "isBroadcast",
                        Boolean::class.javaPrimitiveType!!
                    )
                    addField(
                        "broadcastId",
                        Long::class.javaPrimitiveType!!
                    )
                    GroupMsgInfoTable?.let { addRealmListField("groupMsgList", GroupMsgInfoTable) }
                }
            }

            var myConversationTable: RealmObjectSchema? = realm.schema.get("Conversation")
            if (myConversationTable == null) {
                myConversationTable = realm.schema.get("Conversation")
            }
            // Conversation gains a broadcast flag and a contactList of BroadcastContact entries,
            // but only if the class exists.
            myConversationTable?.let {
                RcsRegistrationManager.logTagSend

                with(it) {
                    addField(
                        "broadcast",
                        Boolean::class.javaPrimitiveType!!
                    )
                    BroadcastContactTable?.let { addRealmListField("contactList", BroadcastContactTable) }
                }
            }

            // BotMedia is only looked up. mediaId is required, while mediafilePath has no REQUIRED
            // and so may be null.
            val mediaTable: RealmObjectSchema? = realm.schema.get("BotMedia")
            RcsRegistrationManager.logTagSend
            mediaTable?.let {
                with(mediaTable) {
                    addField(
                        "mediaSmsId",
                        Long::class.javaPrimitiveType!!
                    )
                    addField(
                        "mediaId",
                        String::class.java,
                        FieldAttribute.REQUIRED
                    )
                    addField(
                        "mediafilePath",
                        String::class.java
                    )
                    addField(
                        "mediaDownloadStatus",
                        Int::class.javaPrimitiveType!!
                    )
                }
            }
        }

        // Adds push-token registration, HTTP acknowledgement and encryption settings to RcsConfig,
        // and creates the class if it is still missing.
        if (newVersion >= 33L && oldVersion < 33L) {

            var rcsConfigTable: RealmObjectSchema? = realm.schema.get("RcsConfig")
            if (rcsConfigTable == null) {
                rcsConfigTable = realm.schema.create("RcsConfig")
            }
            rcsConfigTable?.let {

                with(rcsConfigTable) {
                    // These columns mix primitive longs and Strings. None is marked REQUIRED or
                    // primary key, so every String here may be null.
                    addField(
                        "mPushtokenregauth",
                        Long::class.javaPrimitiveType!!
                    )
                    addField(
                        "mPushtokenregactive",
                        Long::class.javaPrimitiveType!!
                    )
                    addField("mPushtokenregurl", String::class.java)
                    addField(
                        "mPushtokenregusername",
                        String::class.java
                    )
                    addField(
                        "mPushtokenregpassword",
                        String::class.java
                    )
                    addField("mSenderid", String::class.java)
                    addField(
                        "mHttpackbaseurl",
                        String::class.java
                    )
                    addField(
                        "mHttpackusername",
                        String::class.java
                    )
                    addField(
                        "mHttpackpassword",
                        String::class.java
                    )
                    addField(
                        "mHttpackauth",
                        Long::class.javaPrimitiveType!!
                    )
                    addField("mEncryptionKey", String::class.java)
                    addField(
                        "mEncryptionKeyHashAlgorithm",
                        String::class.java
                    )
                    addField(
                        "mEncryptionAlgorithm",
                        String::class.java
                    )
                    addField(
                        "mIVLength",
                        Long::class.javaPrimitiveType!!
                    )
                }
            }
        }

    }
}
