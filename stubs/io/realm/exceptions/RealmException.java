// Stand-in for io.realm.exceptions.RealmException (realm-android-library 10.11.1), thrown by the
// in-memory Realm in stubs/io/realm/Realm.java.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
