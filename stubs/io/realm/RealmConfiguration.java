// Stand-in for io.realm.RealmConfiguration (realm-android-library 10.11.1): the settings of the
// in-memory Realm in stubs/io/realm/Realm.java.
package io.realm;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    final boolean allowWritesOnUiThread;
    final boolean allowQueryOnUiThread;

    private RealmConfiguration(Builder builder) {
        allowWritesOnUiThread = builder.allowWritesOnUiThread;
        allowQueryOnUiThread = builder.allowQueryOnUiThread;
    }

    public static class Builder {
        private boolean allowWritesOnUiThread;
        private boolean allowQueryOnUiThread = true;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allowQueryOnUiThread) {
            this.allowQueryOnUiThread = allowQueryOnUiThread;
            return this;
        }

        /** The store lives in memory and has one schema version, so there is never a migration to skip. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * Only the two UI-thread flags are kept; the library's built configuration also sets the
         * file name, directory and schema version.
         */
        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
