// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// names one in-memory store (directory + file name, as a real Realm file would be placed) and
// how to open it: schema version, migration, compaction when it is first opened.
package io.realm;

import android.content.Context;
import java.io.File;

/**
 * Holds where the store lives and how to open it; unlike Realm's RealmConfiguration, it does not
 * override equals, so two configurations built with the same settings are unequal, and its path is
 * absolute rather than canonical.
 */
public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean compactOnLaunch;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.compactOnLaunch = builder.compactOnLaunch;
    }

    public File getRealmDirectory() {
        return directory;
    }

    String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    long schemaVersion() {
        return schemaVersion;
    }

    RealmMigration migration() {
        return migration;
    }

    boolean compactsOnLaunch() {
        return compactOnLaunch;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;
        private boolean compactOnLaunch;

        public Builder() {
            Context context = Realm.applicationContext;
            if (context == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
            this.directory = context.getFilesDir();
        }

        public Builder compactOnLaunch() {
            this.compactOnLaunch = true;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
