// Stand-in for io.realm.RealmList (realm-android-library 10.11.1): a list of linked objects. Once its
// owner is stored in the in-memory Realm (stubs/io/realm/Realm.java) the list is managed: changes need
// a write transaction and an added unmanaged object is stored (or updates the stored one with its key).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    Realm realm;
    Class<E> clazz;

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        changed();
    }

    @Override
    public E set(int location, E object) {
        E old = items.set(location, managed(object));
        changed();
        return old;
    }

    @Override
    public E remove(int location) {
        if (realm != null) realm.checkInTransaction();
        E old = items.remove(location);
        changed();
        return old;
    }

    public RealmQuery<E> where() {
        if (realm == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        return new RealmQuery<>(realm, clazz, this);
    }

    @SuppressWarnings("unchecked")
    private E managed(E object) {
        if (realm == null) return object;
        realm.checkInTransaction();
        if (object == null) throw new IllegalArgumentException("RealmList does not accept null values.");
        return (E) realm.copyOrUpdate((RealmObject) object, new IdentityHashMap<>());
    }

    private void changed() {
        modCount++;
        if (realm != null) Realm.version++;
    }
}
