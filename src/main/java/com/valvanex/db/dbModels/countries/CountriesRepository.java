package com.valvanex.db.dbModels.countries;

import com.valvanex.base.BaseRepository;
import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.channels.ChannelsTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.RealmQuery;
import io.realm.o;

import unnamed.dr3;
import unnamed.nr3;

/**
 * perform CountriesTable table related operations
 */
public class CountriesRepository implements ICountriesRepository, BaseRepository {

    @Override
    public void addCountry(CountriesTable countryTable, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            // The id goes in through x0 and every other field is copied by its own setter. A field
            // added to CountriesTable is not stored here until a line for it is added.
            CountriesTable entity = realm.x0(CountriesTable.class, countryTable.realmGet$id());
            entity.realmSet$name(countryTable.realmGet$name());
            entity.realmSet$iso_code(countryTable.realmGet$iso_code());
            entity.realmSet$slug(countryTable.realmGet$slug());
            entity.realmSet$is_virtual(countryTable.realmGet$is_virtual());
            entity.realmSet$is_free(countryTable.realmGet$is_free());
            entity.realmSet$order(countryTable.realmGet$order());
            entity.realmSet$latitude(countryTable.realmGet$latitude());
            entity.realmSet$longitude(countryTable.realmGet$longitude());
            entity.realmSet$status(countryTable.realmGet$status());
            entity.realmSet$tags(countryTable.realmGet$tags());
            // onSuccess runs only after h and still inside the try. An exception thrown by the
            // callback itself is therefore caught below too.
            realm.h();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            // No onError is sent from this method. A caller sees a failure only as onSuccess never
            // being called.
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Same field copy as addCountry except that tags is not copied. The country is then added to
     * the matching advance feature's countries list.
     */
    @Override
    public void addCountryByAdvanceFeatureId(CountriesTable countryTable, String advanceFeatureId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            CountriesTable entity = realm.x0(CountriesTable.class, countryTable.realmGet$id());
            entity.realmSet$name(countryTable.realmGet$name());
            entity.realmSet$iso_code(countryTable.realmGet$iso_code());
            entity.realmSet$slug(countryTable.realmGet$slug());
            entity.realmSet$is_virtual(countryTable.realmGet$is_virtual());
            entity.realmSet$is_free(countryTable.realmGet$is_free());
            entity.realmSet$order(countryTable.realmGet$order());
            entity.realmSet$latitude(countryTable.realmGet$latitude());
            entity.realmSet$longitude(countryTable.realmGet$longitude());
            entity.realmSet$status(countryTable.realmGet$status());

            // The link is added after the country fields are set and before h, all after
            // beginTransaction. An exception from the lookup, the cast or the add goes to the
            // catch, which also covers the field copy above.
            AdvanceFeatureTable parentEntity = (AdvanceFeatureTable) realm.Q0(AdvanceFeatureTable.class).f("id", advanceFeatureId).i();
            parentEntity.getCountries().add(entity);

            realm.h();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Same as addCountryByAdvanceFeatureId, but the country is added to a channel's countries
     * list; tags is not copied.
     */
    @Override
    public void addCountryByChannelId(CountriesTable countryTable, String channelId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            CountriesTable entity = realm.x0(CountriesTable.class, countryTable.realmGet$id());
            entity.realmSet$name(countryTable.realmGet$name());
            entity.realmSet$iso_code(countryTable.realmGet$iso_code());
            entity.realmSet$slug(countryTable.realmGet$slug());
            entity.realmSet$is_virtual(countryTable.realmGet$is_virtual());
            entity.realmSet$is_free(countryTable.realmGet$is_free());
            entity.realmSet$order(countryTable.realmGet$order());
            entity.realmSet$latitude(countryTable.realmGet$latitude());
            entity.realmSet$longitude(countryTable.realmGet$longitude());
            entity.realmSet$status(countryTable.realmGet$status());

            ChannelsTable parentEntity = (ChannelsTable) realm.Q0(ChannelsTable.class).f("id", channelId).i();
            parentEntity.getCountries().add(entity);

            realm.h();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Same as addCountryByAdvanceFeatureId, but the country is added to a failover's countries
     * list; tags is not copied.
     */
    @Override
    public void addCountryByFailoverId(CountriesTable countryTable, String failoverId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            CountriesTable entity = realm.x0(CountriesTable.class, countryTable.realmGet$id());
            entity.realmSet$name(countryTable.realmGet$name());
            entity.realmSet$iso_code(countryTable.realmGet$iso_code());
            entity.realmSet$slug(countryTable.realmGet$slug());
            entity.realmSet$is_virtual(countryTable.realmGet$is_virtual());
            entity.realmSet$is_free(countryTable.realmGet$is_free());
            entity.realmSet$order(countryTable.realmGet$order());
            entity.realmSet$latitude(countryTable.realmGet$latitude());
            entity.realmSet$longitude(countryTable.realmGet$longitude());
            entity.realmSet$status(countryTable.realmGet$status());

            FailoversTable parentEntity = (FailoversTable) realm.Q0(FailoversTable.class).f("id", failoverId).i();
            parentEntity.getCountries().add(entity);

            realm.h();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Same as addCountryByAdvanceFeatureId, but the country is added to a protocol's countries
     * list; tags is not copied.
     */
    @Override
    public void addCountryByProtocolId(CountriesTable countryTable, String protocolId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            CountriesTable entity = realm.x0(CountriesTable.class, countryTable.realmGet$id());
            entity.realmSet$name(countryTable.realmGet$name());
            entity.realmSet$iso_code(countryTable.realmGet$iso_code());
            entity.realmSet$slug(countryTable.realmGet$slug());
            entity.realmSet$is_virtual(countryTable.realmGet$is_virtual());
            entity.realmSet$is_free(countryTable.realmGet$is_free());
            entity.realmSet$order(countryTable.realmGet$order());
            entity.realmSet$latitude(countryTable.realmGet$latitude());
            entity.realmSet$longitude(countryTable.realmGet$longitude());
            entity.realmSet$status(countryTable.realmGet$status());

            ProtocolTable parentEntity = (ProtocolTable) realm.Q0(ProtocolTable.class).f("id", protocolId).i();
            parentEntity.getCountries().add(entity);


            realm.h();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Same as addCountryByAdvanceFeatureId, but the country is added to a purpose's countries
     * list; tags is not copied.
     */
    @Override
    public void addCountryByPurposeId(CountriesTable countryTable, String purposeId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            CountriesTable entity = realm.x0(CountriesTable.class, countryTable.realmGet$id());
            entity.realmSet$name(countryTable.realmGet$name());
            entity.realmSet$iso_code(countryTable.realmGet$iso_code());
            entity.realmSet$slug(countryTable.realmGet$slug());
            entity.realmSet$is_virtual(countryTable.realmGet$is_virtual());
            entity.realmSet$is_free(countryTable.realmGet$is_free());
            entity.realmSet$order(countryTable.realmGet$order());
            entity.realmSet$latitude(countryTable.realmGet$latitude());
            entity.realmSet$longitude(countryTable.realmGet$longitude());
            entity.realmSet$status(countryTable.realmGet$status());

            PurposeTable parentEntity = (PurposeTable) realm.Q0(PurposeTable.class).f("id", purposeId).i();
            parentEntity.getCountries().add(entity);

            realm.h();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    @Override
    public void deleteCountryById(String countriesTableId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            CountriesTable results = realm.Q0(CountriesTable.class).f("id", countriesTableId).i();
            results.deleteFromRealm();
            realm.h();
            if (callback != null) {
                // The object is handed over after deleteFromRealm. Realm objects are no longer
                // valid once deleted, so callers can use it only as a signal, not read its fields.
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * position indexes the full countries result exactly as h returns it, with no filter or sort
     * applied here. It lines up with getAllCountries, which builds its result the same way.
     */
    @Override
    public void deleteCountryByPosition(int position, RealmResultCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            nr3<CountriesTable> results = realm.Q0(CountriesTable.class).h();
            // An index outside the result throws into the catch, and then no callback is made.
            results.remove(position);
            realm.h();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Read-only: no beginTransaction is called. The result is unsorted, unlike the protocol and
     * purpose queries, which apply m("order").
     */
    @Override
    public void getAllCountries(RealmResultCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            nr3<CountriesTable> results = realm.Q0(CountriesTable.class).h();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Reads the advance feature's own countries list rather than querying CountriesTable. No
     * d("id") or m("order") step is applied, so the list comes back as stored on the parent.
     */
    @Override
    public void getAllCountryByAdvanceFeatureId(String advanceFeatureId, CollectionCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            dr3<CountriesTable> results = ((AdvanceFeatureTable) realm.Q0(AdvanceFeatureTable.class).f("id", advanceFeatureId).i()).getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Purposes are reached through the country's advanceFeatures link here, not a direct purposes
     * link. getAllCountryByProtocolAndPurposeId uses the direct form, so the two can return
     * different sets for the same ids.
     */
    @Override
    public void getAllCountryByAdvanceFeaturePurposeIdProtocolId(String protocolId, String purposeId, RealmResultCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            // These strings name model fields and link paths. If a field in CountriesTable or a
            // linked table is renamed, the query fails only at run time, in the catch below, and
            // no callback is made.
            RealmQuery<CountriesTable> results = realm.Q0(CountriesTable.class)
                    .f("advanceFeatures.purposes.id", purposeId).f("protocols.id", protocolId)
                    .d("id").m("order");
            if (callback != null) {
                callback.onSuccess(results.h());
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Reads the channel's own countries list; no d or m step is applied.
     */
    @Override
    public void getAllCountryByChannelId(String channelId, CollectionCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            dr3<CountriesTable> results = ((ChannelsTable) realm.Q0(ChannelsTable.class).f("id", channelId).i()).getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Reads the failover's own countries list; no d or m step is applied.
     */
    @Override
    public void getAllCountryByFailoverId(String failoverId, CollectionCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            dr3<CountriesTable> results = ((FailoversTable) realm.Q0(FailoversTable.class).f("id", failoverId).i()).getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Matches purposes linked directly from the country. Only that path string differs from
     * getAllCountryByAdvanceFeaturePurposeIdProtocolId; both also filter on protocols.id and apply
     * d("id") and m("order").
     */
    @Override
    public void getAllCountryByProtocolAndPurposeId(String protocolId, String purposeId, RealmResultCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            RealmQuery<CountriesTable> results = realm.Q0(CountriesTable.class)
                    .f("purposes.id", purposeId).f("protocols.id", protocolId)
                    .d("id").m("order");
            if (callback != null) {
                callback.onSuccess(results.h());
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    @Override
    public void getAllCountryByProtocolId(String protocolId, RealmResultCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            RealmQuery<CountriesTable> results = realm.Q0(CountriesTable.class).f("protocols.id", protocolId)
                    .d("id").m("order");
            if (callback != null) {
                callback.onSuccess(results.h());
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    /**
     * Reads the purpose's own countries list; no d or m step is applied.
     */
    @Override
    public void getAllCountryByPurposeId(String purposeId, CollectionCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            dr3<CountriesTable> results = ((PurposeTable) realm.Q0(PurposeTable.class).f("id", purposeId).i()).getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }

    @Override
    public void getCountryById(String countriesTableId, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            CountriesTable results = realm.Q0(CountriesTable.class).f("id", countriesTableId).i();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
            // Sent for any exception raised in the try block, with the same text whatever the
            // cause.
            callback.onError("No Result");
        }
    }

    @Override
    public void getCountryBySlug(String slug, GeneralCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            CountriesTable results = realm.Q0(CountriesTable.class).f("slug", slug).i();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
            // Sent for any exception raised in the try block, with the same text whatever the
            // cause.
            callback.onError("No Result");
        }
    }

    /**
     * This overload reads the protocol row's own countries list. The RealmResultCallback overload
     * instead queries CountriesTable by the protocols.id path with d and m applied. Which one runs
     * is fixed by the static type of the callback argument.
     */
    @Override
    public void getAllCountryByProtocolId(String protocolId, CollectionCallback<CountriesTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            dr3<CountriesTable> results = ((ProtocolTable) realm.Q0(ProtocolTable.class).f("id", protocolId).i()).getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.K()) {
                    realm.a();
                }
            }
        }
    }
}
