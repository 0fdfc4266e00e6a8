// Stand-in for io.realm.Realm (realm-android-library 10.11.1), whose storage core is native code for
// Android CPUs only. This one keeps the objects in memory: one list of stored objects per model class.
// A stored ("managed") object is the model instance itself (there are no generated proxies), so its
// setters write straight to the store; beginTransaction keeps a copy of every stored object's fields
// and cancelTransaction puts that copy back.
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

public class Realm {

    /** The block run by {@link #executeTransaction}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    // the one default.realm: stored objects per class, a change counter for live results, the write lock
    static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    static int version;
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final ThreadLocal<Realm> INSTANCE = new ThreadLocal<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    final RealmConfiguration configuration;
    // set by beginTransaction: the tables and every stored object's field values, for cancelTransaction
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedFields;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** One instance per thread, as Realm caches them; it shares the thread's open transaction. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Realm realm = INSTANCE.get();
        // Realm caches one instance per thread for each configuration, so one thread can hold
        // several at once; this stub keeps one per thread and swaps it for a new configuration
        // unless a transaction is open.
        if (realm == null || (realm.configuration != configuration && !realm.isInTransaction())) {
            realm = new Realm(configuration);
            INSTANCE.set(realm);
        }
        return realm;
    }

    public void beginTransaction() {
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction in " + RealmConfiguration.DEFAULT_REALM_NAME);
        // A Realm write transaction works on its own version, which other threads see only after
        // commit; here the setters change the shared objects in TABLES, so readers on other
        // threads see writes in progress, and a cancelled write may already have been read.
        WRITE_LOCK.lock();
        savedTables = new HashMap<>();
        savedFields = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : TABLES.entrySet()) {
            savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject object : table.getValue()) {
                Object[] values = new Object[fields(object.getClass()).size()];
                int i = 0;
                for (Field field : fields(object.getClass()).values()) {
                    Object value = get(field, object);
                    values[i++] = value instanceof RealmList ? new Object[]{value, new ArrayList<>(((RealmList<?>) value).items)} : value;
                }
                savedFields.put(object, values);
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    @SuppressWarnings("unchecked")
    public void cancelTransaction() {
        checkInTransaction();
        for (List<RealmObject> rows : TABLES.values()) for (RealmObject object : rows) object.realm = null;
        TABLES.clear();
        TABLES.putAll(savedTables);
        for (Map.Entry<RealmObject, Object[]> saved : savedFields.entrySet()) {
            RealmObject object = saved.getKey();
            object.realm = this;
            int i = 0;
            for (Field field : fields(object.getClass()).values()) {
                Object value = saved.getValue()[i++];
                if (value instanceof Object[]) {
                    RealmList<Object> list = (RealmList<Object>) ((Object[]) value)[0];
                    list.items.clear();
                    list.items.addAll((List<Object>) ((Object[]) value)[1]);
                    value = list;
                }
                set(field, object, value);
            }
        }
        endTransaction();
    }

    public boolean isInTransaction() {
        return savedFields != null;
    }

    /** Nothing to release: the thread keeps its one instance, as the real Realm does while other references to it are open. */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        if (!configuration.allowWritesOnUiThread && onUiThread()) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        if (isInTransaction()) commitTransaction();
    }

    /**
     * Realm throws IllegalStateException when an instance is used from a thread other than the one
     * that opened it; no method here checks the thread.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    /** Needs a @PrimaryKey field; a second object with the same key is refused. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) throw new RealmException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
        if (find(clazz, key, primaryKeyValue) != null) throw new RealmException("Primary key value already exists: " + primaryKeyValue);
        E object = newObject(clazz);
        set(key, object, primaryKeyValue);
        return object;
    }

    /** Stores an unmanaged object, or overwrites every field of the stored one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copyOrUpdate(object, new IdentityHashMap<>());
    }

    public void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> rows : TABLES.values()) for (RealmObject object : rows) object.realm = null;
        TABLES.clear();
        version++;
    }

    // ---- used by RealmObject, RealmList, RealmQuery and RealmResults ----

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyOrUpdate(E object, Map<Object, Object> copied) {
        checkInTransaction();
        if (object.realm != null) return object;
        if (copied.containsKey(object)) return (E) copied.get(object);
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        E managed = key == null ? null : find(clazz, key, get(key, object));
        if (managed == null) managed = newObject(clazz);
        copied.put(object, managed);
        for (Field field : fields(clazz).values()) {
            Object value = get(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> target = (RealmList<Object>) get(field, managed);
                target.items.clear();
                if (value != null) for (Object item : (RealmList<?>) value) target.items.add(copyOrUpdate((RealmObject) item, copied));
            } else {
                set(field, managed, value instanceof RealmObject ? copyOrUpdate((RealmObject) value, copied) : value);
            }
        }
        return managed;
    }

    /** Removes the object, and every link to it from the lists of the other stored objects. */
    void deleteObject(RealmObject object) {
        checkInTransaction();
        TABLES.get(object.getClass()).removeIf(row -> row == object);
        for (List<RealmObject> rows : TABLES.values()) {
            for (RealmObject row : rows) {
                for (Field field : fields(row.getClass()).values()) {
                    Object value = get(field, row);
                    if (value instanceof RealmList) ((RealmList<?>) value).items.removeIf(item -> item == object);
                    else if (value == object) set(field, row, null);
                }
            }
        }
        object.realm = null;
        version++;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        List<RealmObject> rows = TABLES.get(clazz);
        return rows == null ? Collections.emptyList() : (List<E>) rows;
    }

    void checkInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    void checkQueryAllowed() {
        if (!configuration.allowQueryOnUiThread && onUiThread()) {
            throw new RealmException("Queries on the UI thread have been disabled. They can be enabled by setting 'RealmConfiguration.Builder.allowQueryOnUiThread(true)'.");
        }
    }

    /** The model's persisted fields by name: every instance field below RealmObject. */
    static Map<String, Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Map<String, Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Realm also leaves out fields marked @Ignore; this loop does not check
                        // that annotation, so such fields are stored, copied and restored like the
                        // others.
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    /** The class a RealmList field holds. */
    static Class<?> elementClass(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private void endTransaction() {
        savedTables = null;
        savedFields = null;
        version++;
        WRITE_LOCK.unlock();
    }

    private static boolean onUiThread() {
        return Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        return null;
    }

    private <E extends RealmObject> E find(Class<E> clazz, Field key, Object value) {
        for (E row : rows(clazz)) if (Objects.equals(get(key, row), value)) return row;
        return null;
    }

    /** A new stored object: built with its own constructor, its lists tied to this Realm. */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E newObject(Class<E> clazz) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName() + ": " + e);
        }
        object.realm = this;
        for (Field field : fields(clazz).values()) {
            if (!RealmList.class.isAssignableFrom(field.getType())) continue;
            RealmList<Object> list = (RealmList<Object>) get(field, object);
            if (list == null) set(field, object, list = new RealmList<>());
            list.realm = this;
            list.clazz = (Class<Object>) elementClass(field);
        }
        TABLES.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        version++;
        return object;
    }
}
