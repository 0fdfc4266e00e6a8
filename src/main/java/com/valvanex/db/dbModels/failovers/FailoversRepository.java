/*
 * Stores and queries failover rows in the default Realm and links them into the failover lists of
 * advance features, cities, countries, protocols and purposes. Every method opens its own Realm,
 * reports through the optional callback and closes the Realm in finally. Adds run in one
 * transaction that is rolled back on any exception, so a failed link also discards the new row.
 * Reads come in two shapes: walking one parent's list, returned as a RealmList through
 * CollectionCallback, or querying failovers across links with equalTo on a dotted path, returned
 * as RealmResults through RealmResultCallback.
 */
package com.valvanex.db.dbModels.failovers;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Follows the same pattern as the datacenter repository: a fresh Realm per call, an optional
 * callback, and a failure reported through onError.
 */
public class FailoversRepository implements IFailoversRepository {
    @Override
    public void addFailover(FailoversTable failover, GeneralCallback<FailoversTable> callback) {
        // Stays null until getInstance succeeds, which is what the null checks in catch and
        // finally rely on.
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            // createObject, the setters and, in the linked variants, the list append all need this
            // open transaction; committing it saves them together.
            realm.beginTransaction();

            // Creates or fetches the managed object for this primary key
            FailoversTable failoverTable = realm.createObject(FailoversTable.class, failover.getId());

            // Only failover_id and failover are copied. id is the key passed to createObject, and
            // any link lists on the input object are ignored.
            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            realm.commitTransaction();

            // onSuccess gets the managed object, which stays readable only while this Realm is
            // open; the finally block closes it once the callback returns.
            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            // Cancelling undoes the partly written row, so a failed call stores nothing.
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            // Closes the Realm on both the success and the failure path.
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Creates the failover and appends it to one feature's list inside a single transaction.
     */
    @Override
    public void addFailoverByAdvanceFeatureId(FailoversTable failover, String
            advanceFetureId, GeneralCallback<FailoversTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            // Each linked add creates the row first and links it second; if linking fails, the
            // rollback in catch removes the row as well.
            FailoversTable failoverTable = realm.createObject(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // advanceFetureId must match an existing feature; otherwise feature is null, the next
            // line throws and the callback gets onError. The list is not checked first, so repeated
            // calls append the failover again.
            AdvanceFeatureTable feature = realm.where(AdvanceFeatureTable.class).equalTo("id", advanceFetureId).findFirst();

            feature.getFailovers().add(failoverTable);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Same steps as the feature variant with a city as parent. An unknown cityId leaves city null,
     * the append throws, and the cancel in catch also discards the new failover.
     */
    @Override
    public void addFailoverByCityId(FailoversTable failover, String cityId, GeneralCallback<FailoversTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.createObject(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            CitiesTable city = realm.where(CitiesTable.class).equalTo("id", cityId).findFirst();

            city.getFailovers().add(failoverTable);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * There is no null check on the country here, so an unknown countryId fails the whole call
     * with onError and stores nothing.
     */
    @Override
    public void addFailoverByCountryId(FailoversTable failover, String countryId, GeneralCallback<FailoversTable> callback) {

        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.createObject(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            CountriesTable country = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();

            country.failovers.add(failoverTable);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }


    @Override
    public void addFailoverByProtocolId(FailoversTable failover, String protocolId, GeneralCallback<FailoversTable> callback) {

        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.createObject(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // An unknown protocolId throws on the next line and the failover's field writes never
            // reach commitTransaction().
            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo(
                    "id", protocolId).findFirst();

            protocolTable.getFailovers().add(failoverTable);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Links the failover under a purpose. A purposeId that matches no row ends in onError and
     * leaves nothing stored.
     */
    @Override
    public void addFailoverByPurposeId(FailoversTable failover, String purposeId, GeneralCallback<FailoversTable> callback) {

        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.createObject(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            PurposeTable purpose = realm.where(PurposeTable.class).equalTo("id", purposeId).findFirst();

            purpose.getFailovers().add(failoverTable);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Deletes by primary key. An unknown failoverId leaves result null, so deleteFromRealm throws
     * and onError runs. Deleting a row also drops it from any parent lists that held it.
     */
    @Override
    public void deleteFailoverById(String failoverId, GeneralCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            FailoversTable result = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst();

            result.deleteFromRealm();

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Example: with five failovers, position 4 deletes the fifth row in findAll()'s order.
     */
    @Override
    public void deleteFailoverByPosition(int position, RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            RealmResults<FailoversTable> result = realm.where(FailoversTable.class).findAll();

            // position indexes the full, unfiltered failover list. An out-of-range value throws
            // and the callback gets onError.
            result.deleteFromRealm(position);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Returns every failover row, whatever it is linked to; an empty table gives an empty result.
     */
    @Override
    public void getAllFailovers(RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<FailoversTable> result = realm.where(FailoversTable.class).findAll();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Returns the feature's own list in append order. An unknown id makes feature null, and the
     * next line throws and sends onError.
     */
    @Override
    public void getAllFailoversByAdvanceFeatureId(String advanceFeatureId, CollectionCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            AdvanceFeatureTable feature = realm.where(AdvanceFeatureTable.class).equalTo("id", advanceFeatureId).findFirst();

            RealmList<FailoversTable> result = feature.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Keeps only failovers whose countries, advanceFeatures and protocols links each contain a row
     * with the given id; all three conditions must hold. Example: a failover linked to country A
     * and protocol P but to no feature with id F is left out.
     */
    @Override
    public void getAllFailoversByAdvanceFeaturePurposeCountryProtocol(
            String purposeId, String countryId, String advanceFetureId, String protocolId,
            RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            // purposeId is not part of the query
            RealmResults<FailoversTable> results = realm.where(FailoversTable.class).
                    equalTo("countries.id", countryId).
                    equalTo("advanceFeatures.id", advanceFetureId).
                    equalTo("protocols.id", protocolId).findAll();

            // An empty match is passed to onSuccess as an empty result, not reported as an error.
            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * A failover is kept only if its cities link holds a row with cityId and its protocols link
     * holds a row with protocolId.
     */
    @Override
    public void getAllFailoversByCityAndProtocol(String cityId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<FailoversTable> results = realm.where(FailoversTable.class).
                    equalTo("cities.id", cityId).
                    equalTo("protocols.id", protocolId).findAll();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Reads the city's failover list directly; an unknown cityId throws on the next line and
     * onError is called.
     */
    @Override
    public void getAllFailoversByCityId(String cityId, CollectionCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            CitiesTable city = realm.where(CitiesTable.class).equalTo("id", cityId).findFirst();

            RealmList<FailoversTable> result = city.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Reads the country's failovers field directly; an unknown countryId makes country null and
     * ends in onError.
     */
    @Override
    public void getAllFailoversByCountryId(String countryId, CollectionCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            CountriesTable country = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();

            RealmList<FailoversTable> result = country.failovers;

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Same two conditions as the city-and-protocol query, but on the countries link instead of
     * cities.
     */
    @Override
    public void getAllFailoversByCountryIdAndProtocol(String countryId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<FailoversTable> results = realm.where(FailoversTable.class).
                    equalTo("countries.id", countryId).
                    equalTo("protocols.id", protocolId).findAll();

            if (callback != null && results != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Returns the protocol's own list; an unknown protocolId makes protocol null and the call
     * reports onError.
     */
    @Override
    public void getAllFailoversByProtocolId(String protocolId, CollectionCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            ProtocolTable protocol = realm.where(ProtocolTable.class).equalTo("id", protocolId).findFirst();

            RealmList<FailoversTable> result = protocol.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Filters on the link named proxyChannelsTable together with protocols, and both ids must
     * match for a failover to be kept.
     */
    @Override
    public void getAllFailoversByProxyChannelIdAndProtocol(String proxyChannelId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {

            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<FailoversTable> results = realm.where(FailoversTable.class).
                    equalTo("proxyChannelsTable.id", proxyChannelId).
                    equalTo("protocols.id", protocolId).findAll();

            if (callback != null && results != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * The query filters on countries.id and protocols.id, and the first parameter is the value
     * matched against the countries link.
     */
    @Override
    public void getAllFailoversByPurposeAndProtocol(String countryId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<FailoversTable> results = realm.where(FailoversTable.class).
                    equalTo("countries.id", countryId).
                    equalTo("protocols.id", protocolId).findAll();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * All three links must match: purposes, countries and protocols. Example: a failover linked to
     * purpose U, country C and protocol P is returned for (U, C, P) but not for (U, C, Q).
     */
    @Override
    public void getAllFailoversByPurposeCountryProtocol(String purposeId, String countryId,
                                                        String protocolId,
                                                        RealmResultCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<FailoversTable> results = realm.where(FailoversTable.class).
                    equalTo("purposes.id", purposeId).
                    equalTo("countries.id", countryId).
                    equalTo("protocols.id", protocolId).findAll();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Reads one purpose's list in append order; an unknown purposeId makes purpose null and sends
     * onError.
     */
    @Override
    public void getAllFailoversByPurposeId(String purposeId, CollectionCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            PurposeTable purpose = realm.where(PurposeTable.class).equalTo("id", purposeId).findFirst();

            RealmList<FailoversTable> result = purpose.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Passes null to onSuccess when no failover has this id. Only a failure to open the Realm or
     * run the query reaches onError.
     */
    @Override
    public void getFailoverById(String failoverId, GeneralCallback<FailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            FailoversTable result = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }
}
