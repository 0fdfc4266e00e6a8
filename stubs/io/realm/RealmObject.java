// Stand-in for io.realm.RealmObject (realm-android-library 10.11.1): the base class of the model
// classes. A stored object knows the in-memory Realm (stubs/io/realm/Realm.java) that holds it.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        realm.deleteObject(this);
    }
}
