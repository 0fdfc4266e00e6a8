/*
 * Routes Realm operations for eight model classes to their generated proxy classes. Each method
 * compares the incoming class or name against the same eight models, in the same order, and calls
 * the matching proxy's static member. When nothing matches, it throws what
 * getMissingProxyClassException or getMissingClassNameException returns. MODEL_CLASSES fixes the
 * model set once in the static initializer and is shared by every getModelClasses call. A model
 * added to that set must also be added to every branch chain and to the schema map, or those
 * methods throw for it.
 */
package io.realm;

import com.valvanex.db.dbModels.channels.ChannelsTable;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.datacenters.DatacentersTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.mixpanel.MixpanelTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ClassColumnIndices;
import unnamed.RealmMediator;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;
import unnamed.Row;

/**
 * Package-private, so only classes in io.realm can name or construct it.
 */
@RealmModule
class DataRealmModuleMediator extends RealmMediator {

    /**
     * An unmodifiable view over a HashSet, so iteration order is not the insertion order below.
     * Any add or remove through it throws UnsupportedOperationException.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // An initial capacity of 8 with the default 0.75 load factor admits 6 entries before a
        // resize, so the eight adds grow the table once, to 16.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(8);
        modelClasses.add(PurposeTable.class);
        modelClasses.add(ProtocolTable.class);
        modelClasses.add(MixpanelTable.class);
        modelClasses.add(FailoversTable.class);
        modelClasses.add(DatacentersTable.class);
        modelClasses.add(CountriesTable.class);
        modelClasses.add(CitiesTable.class);
        modelClasses.add(ChannelsTable.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    public DataRealmModuleMediator() {}

    /**
     * Resolves the model class, then passes these to that proxy's static d: the realm, what
     * realm.x().e(...) returns for the class (cast to the proxy's nested a type), the object cast
     * to the model, and the update flag, cache and import flags. The result is cast back to E.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // obj is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // These are exact equals checks, so an instance of a plain, non-proxy subclass of a model
        // keeps its own class here and ends in the exception branch, while isTableClass would
        // accept it.
        if (clazz.equals(PurposeTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_purpose_PurposeTableRealmProxy.d(realm, (com_valvanex_db_dbModels_purpose_PurposeTableRealmProxy.a) realm.x().e(PurposeTable.class), (PurposeTable) obj, update, cache, flags));
        } else if (clazz.equals(ProtocolTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_protocol_ProtocolTableRealmProxy.d(realm, (com_valvanex_db_dbModels_protocol_ProtocolTableRealmProxy.a) realm.x().e(ProtocolTable.class), (ProtocolTable) obj, update, cache, flags));
        } else if (clazz.equals(MixpanelTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_mixpanel_MixpanelTableRealmProxy.d(realm, (com_valvanex_db_dbModels_mixpanel_MixpanelTableRealmProxy.a) realm.x().e(MixpanelTable.class), (MixpanelTable) obj, update, cache, flags));
        } else if (clazz.equals(FailoversTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_failovers_FailoversTableRealmProxy.d(realm, (com_valvanex_db_dbModels_failovers_FailoversTableRealmProxy.a) realm.x().e(FailoversTable.class), (FailoversTable) obj, update, cache, flags));
        } else if (clazz.equals(DatacentersTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_datacenters_DatacentersTableRealmProxy.d(realm, (com_valvanex_db_dbModels_datacenters_DatacentersTableRealmProxy.a) realm.x().e(DatacentersTable.class), (DatacentersTable) obj, update, cache, flags));
        } else if (clazz.equals(CountriesTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_countries_CountriesTableRealmProxy.d(realm, (com_valvanex_db_dbModels_countries_CountriesTableRealmProxy.a) realm.x().e(CountriesTable.class), (CountriesTable) obj, update, cache, flags));
        } else if (clazz.equals(CitiesTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_cities_CitiesTableRealmProxy.d(realm, (com_valvanex_db_dbModels_cities_CitiesTableRealmProxy.a) realm.x().e(CitiesTable.class), (CitiesTable) obj, update, cache, flags));
        } else if (clazz.equals(ChannelsTable.class)) {
            return clazz.cast(com_valvanex_db_dbModels_channels_ChannelsTableRealmProxy.d(realm, (com_valvanex_db_dbModels_channels_ChannelsTableRealmProxy.a) realm.x().e(ChannelsTable.class), (ChannelsTable) obj, update, cache, flags));
        } else {
            // Reached for any class outside the eight models, including a proxy whose superclass
            // is not one of them.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Calls g on the object context from BaseRealm.k with the realm, row, column indices,
     * default-value flag and excluded fields before building the proxy. It then calls a in the
     * finally block, so a runs whether construction returns or checkClass, the cast or the lookup
     * throws.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ClassColumnIndices columnIndices, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        try {
            // The cast to BaseRealm happens here. A baseRealm of another type throws
            // ClassCastException, and the finally block still runs after it.
            objectContext.g((BaseRealm) baseRealm, row, columnIndices, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(PurposeTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_purpose_PurposeTableRealmProxy());
            } else if (clazz.equals(ProtocolTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_protocol_ProtocolTableRealmProxy());
            } else if (clazz.equals(MixpanelTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_mixpanel_MixpanelTableRealmProxy());
            } else if (clazz.equals(FailoversTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_failovers_FailoversTableRealmProxy());
            } else if (clazz.equals(DatacentersTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_datacenters_DatacentersTableRealmProxy());
            } else if (clazz.equals(CountriesTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_countries_CountriesTableRealmProxy());
            } else if (clazz.equals(CitiesTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_cities_CitiesTableRealmProxy());
            } else if (clazz.equals(ChannelsTable.class)) {
                return clazz.cast(new com_valvanex_db_dbModels_channels_ChannelsTableRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.a();
        }
    }

    /**
     * Returns the same shared unmodifiable set on every call, never a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Validates the class with checkClass before dispatch, then returns whatever the matching
     * proxy's static e builds from schemaInfo.
     */
    @Override
    public ClassColumnIndices createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(PurposeTable.class)) {
            return com_valvanex_db_dbModels_purpose_PurposeTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(ProtocolTable.class)) {
            return com_valvanex_db_dbModels_protocol_ProtocolTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(MixpanelTable.class)) {
            return com_valvanex_db_dbModels_mixpanel_MixpanelTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(FailoversTable.class)) {
            return com_valvanex_db_dbModels_failovers_FailoversTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(DatacentersTable.class)) {
            return com_valvanex_db_dbModels_datacenters_DatacentersTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(CountriesTable.class)) {
            return com_valvanex_db_dbModels_countries_CountriesTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(CitiesTable.class)) {
            return com_valvanex_db_dbModels_cities_CitiesTableRealmProxy.e(schemaInfo);
        } else if (clazz.equals(ChannelsTable.class)) {
            return com_valvanex_db_dbModels_channels_ChannelsTableRealmProxy.e(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    // Maps a simple class name back to its model class
    @Override
    public Class<? extends RealmModel> getClassForSimpleName(String className) {
        // Checked before any matching. After that the comparison is case-sensitive: "citiesTable"
        // ends in getMissingClassNameException, while "CitiesTable" returns CitiesTable.class, the
        // inverse of getSimpleClassName.
        checkClassName(className);

        if (className.equals("PurposeTable")) {
            return PurposeTable.class;
        } else if (className.equals("ProtocolTable")) {
            return ProtocolTable.class;
        } else if (className.equals("MixpanelTable")) {
            return MixpanelTable.class;
        } else if (className.equals("FailoversTable")) {
            return FailoversTable.class;
        } else if (className.equals("DatacentersTable")) {
            return DatacentersTable.class;
        } else if (className.equals("CountriesTable")) {
            return CountriesTable.class;
        } else if (className.equals("CitiesTable")) {
            return CitiesTable.class;
        } else if (className.equals("ChannelsTable")) {
            return ChannelsTable.class;
        } else {
            throw getMissingClassNameException(className);
        }
    }

    /**
     * Uses isAssignableFrom rather than equals, so a model class, its proxy or any other subclass
     * of one of the eight returns true. A class unrelated to all eight returns false without
     * throwing.
     */
    @Override
    public boolean isTableClass(Class<? extends RealmModel> clazz) {
        return PurposeTable.class.isAssignableFrom(clazz) || ProtocolTable.class.isAssignableFrom(clazz) || MixpanelTable.class.isAssignableFrom(clazz) || FailoversTable.class.isAssignableFrom(clazz) || DatacentersTable.class.isAssignableFrom(clazz) || CountriesTable.class.isAssignableFrom(clazz) || CitiesTable.class.isAssignableFrom(clazz) || ChannelsTable.class.isAssignableFrom(clazz);
    }

    /**
     * Every known model answers false. An unknown class throws rather than returning false, and
     * there is no checkClass call first.
     */
    @Override
    public <E extends RealmModel> boolean hasPrimaryKey(Class<E> clazz) {
        if (clazz.equals(PurposeTable.class)) {
            return false;
        } else if (clazz.equals(ProtocolTable.class)) {
            return false;
        } else if (clazz.equals(MixpanelTable.class)) {
            return false;
        } else if (clazz.equals(FailoversTable.class)) {
            return false;
        } else if (clazz.equals(DatacentersTable.class)) {
            return false;
        } else if (clazz.equals(CountriesTable.class)) {
            return false;
        } else if (clazz.equals(CitiesTable.class)) {
            return false;
        } else if (clazz.equals(ChannelsTable.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the short name that getClassForSimpleName accepts; for example, ChannelsTable.class
     * gives "ChannelsTable". checkClass runs first.
     */
    @Override
    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(PurposeTable.class)) {
            return "PurposeTable";
        } else if (clazz.equals(ProtocolTable.class)) {
            return "ProtocolTable";
        } else if (clazz.equals(MixpanelTable.class)) {
            return "MixpanelTable";
        } else if (clazz.equals(FailoversTable.class)) {
            return "FailoversTable";
        } else if (clazz.equals(DatacentersTable.class)) {
            return "DatacentersTable";
        } else if (clazz.equals(CountriesTable.class)) {
            return "CountriesTable";
        } else if (clazz.equals(CitiesTable.class)) {
            return "CitiesTable";
        } else if (clazz.equals(ChannelsTable.class)) {
            return "ChannelsTable";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new HashMap on each call, with one entry per model keyed by the model class and
     * valued by the matching proxy's static g(). Unlike getModelClasses, callers get their own
     * mutable map.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        map.put(PurposeTable.class, com_valvanex_db_dbModels_purpose_PurposeTableRealmProxy.g());
        map.put(ProtocolTable.class, com_valvanex_db_dbModels_protocol_ProtocolTableRealmProxy.g());
        map.put(MixpanelTable.class, com_valvanex_db_dbModels_mixpanel_MixpanelTableRealmProxy.g());
        map.put(FailoversTable.class, com_valvanex_db_dbModels_failovers_FailoversTableRealmProxy.g());
        map.put(DatacentersTable.class, com_valvanex_db_dbModels_datacenters_DatacentersTableRealmProxy.g());
        map.put(CountriesTable.class, com_valvanex_db_dbModels_countries_CountriesTableRealmProxy.g());
        map.put(CitiesTable.class, com_valvanex_db_dbModels_cities_CitiesTableRealmProxy.g());
        map.put(ChannelsTable.class, com_valvanex_db_dbModels_channels_ChannelsTableRealmProxy.g());
        return map;
    }

    /**
     * A constant true; it does not depend on the models listed.
     */
    @Override
    public boolean isEmbeddedSupported() {
        return true;
    }

    /**
     * Every path throws. Each known model gets getEmbeddedObjectException with its fully qualified
     * class name, and any other class gets getMissingProxyClassException, so nothing is inserted
     * through this method.
     */
    @Override
    public <E extends RealmModel> void insertOrUpdate(Realm realm, E obj, E newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Unlike copyOrUpdate, this always takes the superclass of newObject. A proxy instance
        // therefore maps to its model, while an instance of a model class itself maps to that
        // model's parent and reaches the last branch.
        Class clazz = newObject.getClass().getSuperclass();

        if (clazz.equals(PurposeTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.purpose.PurposeTable");
        } else if (clazz.equals(ProtocolTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.protocol.ProtocolTable");
        } else if (clazz.equals(MixpanelTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.mixpanel.MixpanelTable");
        } else if (clazz.equals(FailoversTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.failovers.FailoversTable");
        } else if (clazz.equals(DatacentersTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.datacenters.DatacentersTable");
        } else if (clazz.equals(CountriesTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.countries.CountriesTable");
        } else if (clazz.equals(CitiesTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.cities.CitiesTable");
        } else if (clazz.equals(ChannelsTable.class)) {
            throw getEmbeddedObjectException("com.valvanex.db.dbModels.channels.ChannelsTable");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
}
