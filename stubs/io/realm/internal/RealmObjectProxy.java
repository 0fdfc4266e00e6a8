// Stand-in for io.realm.internal.RealmObjectProxy (realm-android-library 10.11.1), the interface of
// Realm's generated proxy classes. The in-memory Realm (stubs/io/realm/Realm.java) stores the model
// objects themselves, so no class implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
