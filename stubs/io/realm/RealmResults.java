// Stand-in for io.realm.RealmResults (realm-android-library 10.11.1): the live result of a query on the
// in-memory Realm (stubs/io/realm/Realm.java); it runs the query again whenever the Realm has changed.
// Like the real class it can't be changed as a List (remove/add throw UnsupportedOperationException).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private int version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        rows();
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public void deleteFromRealm(int location) {
        ((RealmObject) get(location)).deleteFromRealm();
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E row : all) ((RealmObject) row).deleteFromRealm();
        return !all.isEmpty();
    }

    private List<E> rows() {
        if (rows == null || version != Realm.version) {
            version = Realm.version;
            rows = query.run();
        }
        return rows;
    }
}
