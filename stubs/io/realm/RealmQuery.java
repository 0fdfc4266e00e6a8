// Stand-in for io.realm.RealmQuery (realm-android-library 10.11.1): a query over one class of the
// in-memory Realm (stubs/io/realm/Realm.java) or over a managed RealmList. Field names may be link
// paths ("advanceFeatures.purposes.id"): a condition on a path through a list holds when any linked
// object meets it. distinct and sort apply in the order they are called, after the conditions.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {

    final Realm realm;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmList<E> list) {
        this.realm = realm;
        this.clazz = clazz;
        this.list = list;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field[] path = path(fieldName, String.class);
        conditions.add(row -> any(row, path, 0, value));
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        Field field = path(fieldName, null)[0];
        descriptors.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) if (seen.add(Realm.get(field, row))) kept.add(row);
            return kept;
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName) {
        Field field = path(fieldName, null)[0];
        Comparator<Comparable> ascending = Comparator.nullsFirst(Comparator.naturalOrder());
        descriptors.add(rows -> {
            List<E> sorted = new ArrayList<>(rows);
            sorted.sort((a, b) -> ascending.compare((Comparable) Realm.get(field, a), (Comparable) Realm.get(field, b)));
            return sorted;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    List<E> run() {
        realm.checkQueryAllowed();
        List<E> rows = new ArrayList<>();
        for (E row : list != null ? list.items : realm.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) rows.add(row);
        }
        for (UnaryOperator<List<E>> descriptor : descriptors) rows = descriptor.apply(rows);
        return rows;
    }

    /** The fields along a (dotted) field name; the last one must hold valueType when one is given. */
    private Field[] path(String fieldName, Class<?> valueType) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> type = clazz;
        for (int i = 0; i < names.length; i++) {
            path[i] = Realm.fields(type).get(names[i]);
            if (path[i] == null) {
                throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' not found in class '" + type.getSimpleName() + "'.");
            }
            type = RealmList.class.isAssignableFrom(path[i].getType()) ? Realm.elementClass(path[i]) : path[i].getType();
        }
        if (valueType != null && type != valueType) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' is not of type " + valueType.getSimpleName() + ".");
        }
        return path;
    }

    private static boolean any(Object object, Field[] path, int step, Object value) {
        Object fieldValue = Realm.get(path[step], object);
        if (step == path.length - 1) return Objects.equals(fieldValue, value);
        if (fieldValue instanceof RealmList) {
            for (Object linked : (RealmList<?>) fieldValue) if (any(linked, path, step + 1, value)) return true;
            return false;
        }
        return fieldValue != null && any(fieldValue, path, step + 1, value);
    }
}
