package com.valvanex.db.dbModels.failovers;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.o;

import unnamed.dr3;
import unnamed.nr3;

/**
 * Follows the same pattern as the datacenter repository: a fresh o per call, an optional callback,
 * and exceptions swallowed with no callback on failure.
 */
public class FailoversRepository implements IFailoversRepository {
    @Override
    public void addFailover(FailoversTable failover, GeneralCallback<FailoversTable> callback) {
        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            // Creates or fetches the managed object for this primary key
            FailoversTable failoverTable = realm.x0(FailoversTable.class, failover.getId());

            // Only failover_id and failover are copied. id is the key passed to x0, and any link
            // lists on the input object are ignored.
            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            realm.h();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void addFailoverByAdvanceFeatureId(FailoversTable failover, String
            advanceFetureId, GeneralCallback<FailoversTable> callback) {
        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.x0(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // advanceFetureId must match an existing feature; otherwise feature is null, the next
            // line throws and the callback is skipped. The list is not checked first, so repeated
            // calls append the failover again.
            AdvanceFeatureTable feature = realm.Q0(AdvanceFeatureTable.class).f("id", advanceFetureId).i();

            feature.getFailovers().add(failoverTable);

            realm.h();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void addFailoverByCityId(FailoversTable failover, String cityId, GeneralCallback<FailoversTable> callback) {
        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.x0(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // Same rule as the feature variant: a cityId with no match throws on the next line.
            CitiesTable city = realm.Q0(CitiesTable.class).f("id", cityId).i();

            city.getFailovers().add(failoverTable);

            realm.h();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void addFailoverByCountryId(FailoversTable failover, String countryId, GeneralCallback<FailoversTable> callback) {

        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.x0(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // Unlike addDatacenterByCountryId, there is no null check here, so an unknown
            // countryId throws.
            CountriesTable country = realm.Q0(CountriesTable.class).f("id", countryId).i();

            country.realmGet$failovers().add(failoverTable);

            realm.h();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }


    @Override
    public void addFailoverByProtocolId(FailoversTable failover, String protocolId, GeneralCallback<FailoversTable> callback) {

        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.x0(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // An unknown protocolId throws on the next line and the failover's field writes never
            // reach h().
            ProtocolTable protocolTable = realm.Q0(ProtocolTable.class).f(
                    "id", protocolId).i();

            protocolTable.getFailovers().add(failoverTable);

            realm.h();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void addFailoverByPurposeId(FailoversTable failover, String purposeId, GeneralCallback<FailoversTable> callback) {

        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            FailoversTable failoverTable = realm.x0(FailoversTable.class, failover.getId());

            failoverTable.setFailover_id(failover.getFailover_id());
            failoverTable.setFailover(failover.getFailover());

            // Same as the other parent variants: an unmatched purposeId throws, and a repeat call
            // adds a second entry.
            PurposeTable purpose = realm.Q0(PurposeTable.class).f("id", purposeId).i();

            purpose.getFailovers().add(failoverTable);

            realm.h();

            if (callback != null)
                callback.onSuccess(failoverTable);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void deleteFailoverById(String failoverId, GeneralCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            FailoversTable result = realm.Q0(FailoversTable.class).f("id", failoverId).i();

            // A missing id throws here. Otherwise the callback receives an object already removed
            // by deleteFromRealm.
            result.deleteFromRealm();

            realm.h();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void deleteFailoverByPosition(int position, RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            nr3<FailoversTable> result = realm.Q0(FailoversTable.class).h();

            // position indexes the full, unfiltered failover list. An out-of-range value throws
            // and skips the callback.
            result.remove(position);

            realm.h();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailovers(RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            nr3<FailoversTable> result = realm.Q0(FailoversTable.class).h();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByAdvanceFeatureId(String advanceFeatureId, CollectionCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            AdvanceFeatureTable feature = realm.Q0(AdvanceFeatureTable.class).f("id", advanceFeatureId).i();

            dr3<FailoversTable> result = feature.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByAdvanceFeaturePurposeCountryProtocol(
            String purposeId, String countryId, String advanceFetureId, String protocolId,
            RealmResultCallback<FailoversTable> callback) {
        // The field paths are plain strings naming link fields on FailoversTable, so the compiler
        // does not check them. Renaming a link field requires updating these strings.
        o realm = null;
        try {
            realm = o.J0(o.H0());

            // purposeId is not part of the query
            nr3<FailoversTable> results = realm.Q0(FailoversTable.class).
                    f("countries.id", countryId).
                    f("advanceFeatures.id", advanceFetureId).
                    f("protocols.id", protocolId).h();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByCityAndProtocol(String cityId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            nr3<FailoversTable> results = realm.Q0(FailoversTable.class).
                    f("cities.id", cityId).
                    f("protocols.id", protocolId).h();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByCityId(String cityId, CollectionCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            CitiesTable city = realm.Q0(CitiesTable.class).f("id", cityId).i();

            dr3<FailoversTable> result = city.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByCountryId(String countryId, CollectionCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            CountriesTable country = realm.Q0(CountriesTable.class).f("id", countryId).i();

            dr3<FailoversTable> result = country.realmGet$failovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByCountryIdAndProtocol(String countryId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            nr3<FailoversTable> results = realm.Q0(FailoversTable.class).
                    f("countries.id", countryId).
                    f("protocols.id", protocolId).h();

            // Unlike most sibling queries, a null results also skips the callback.
            if (callback != null && results != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByProtocolId(String protocolId, CollectionCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            ProtocolTable protocol = realm.Q0(ProtocolTable.class).f("id", protocolId).i();

            dr3<FailoversTable> result = protocol.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByProxyChannelIdAndProtocol(String proxyChannelId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {

            realm = o.J0(o.H0());

            // Filters on the proxyChannelsTable link rather than a plural list name. The path must
            // match that field on FailoversTable exactly.
            nr3<FailoversTable> results = realm.Q0(FailoversTable.class).
                    f("proxyChannelsTable.id", proxyChannelId).
                    f("protocols.id", protocolId).h();

            if (callback != null && results != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    /**
     * Despite the name, no purpose is filtered. countryId is matched against countries.id, so this
     * yields the same rows as getAllFailoversByCountryIdAndProtocol, except that the callback also
     * runs when results is null.
     */
    @Override
    public void getAllFailoversByPurposeAndProtocol(String countryId, String protocolId, RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            nr3<FailoversTable> results = realm.Q0(FailoversTable.class).
                    f("countries.id", countryId).
                    f("protocols.id", protocolId).h();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByPurposeCountryProtocol(String purposeId, String countryId,
                                                        String protocolId,
                                                        RealmResultCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            // This is the variant that does filter on purposes.id, alongside country and protocol.
            nr3<FailoversTable> results = realm.Q0(FailoversTable.class).
                    f("purposes.id", purposeId).
                    f("countries.id", countryId).
                    f("protocols.id", protocolId).h();

            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllFailoversByPurposeId(String purposeId, CollectionCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            PurposeTable purpose = realm.Q0(PurposeTable.class).f("id", purposeId).i();

            dr3<FailoversTable> result = purpose.getFailovers();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getFailoverById(String failoverId, GeneralCallback<FailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            // An unknown id is passed to the callback as the lookup returns it. Unlike the list
            // getters, nothing here is dereferenced, so it does not throw.
            FailoversTable result = realm.Q0(FailoversTable.class).f("id", failoverId).i();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }
}
