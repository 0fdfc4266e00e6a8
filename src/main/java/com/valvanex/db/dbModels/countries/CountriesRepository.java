/*
 * Stores and reads country rows in a Realm database; each method opens its own Realm instance from
 * the default configuration and closes it in finally. Writes run inside one transaction, which is
 * committed before the callback's onSuccess and cancelled on any exception. The link-adding
 * variants create the country and append it to a parent row's countries list in that same
 * transaction, so both are kept or neither is. Reads either query CountriesTable directly, some by
 * a link path with distinct on id and sort on order, or fetch one parent row by id and hand back
 * its countries list. Every method returns void and reports only through its callback, and the
 * class keeps no fields between calls.
 */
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
import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * perform CountriesTable table related operations
 */
public class CountriesRepository implements ICountriesRepository, BaseRepository {

    /**
     * Creates a managed country row from the fields of an unmanaged CountriesTable. createObject
     * with a primary key value throws if a row with that id already exists, so adding the same id
     * twice ends in onError with the transaction cancelled and the first row untouched.
     */
    @Override
    public void addCountry(CountriesTable countryTable, GeneralCallback<CountriesTable> callback) {
        // realm starts as null so that catch and finally can tell whether getInstance succeeded.
        // If it throws, there is no instance to cancel or close, and only the callback is told.
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // createObject and the field writes must follow beginTransaction, because Realm
            // rejects changes to managed objects outside a write transaction.
            realm.beginTransaction();
            // The id goes in through createObject and every other field is copied by its own
            // setter. A field added to CountriesTable is not stored here until a line for it is
            // added.
            CountriesTable entity = realm.createObject(CountriesTable.class, countryTable.id);
            entity.name = countryTable.name;
            entity.iso_code = countryTable.iso_code;
            entity.slug = countryTable.slug;
            entity.is_virtual = countryTable.is_virtual;
            entity.is_free = countryTable.is_free;
            entity.order = countryTable.order;
            entity.latitude = countryTable.latitude;
            entity.longitude = countryTable.longitude;
            entity.status = countryTable.status;
            entity.tags = countryTable.tags;
            // onSuccess runs only after commitTransaction and still inside the try. An exception
            // thrown by the callback itself is therefore caught below too.
            realm.commitTransaction();
            // A null callback is allowed: the row is still committed, but the caller is told
            // neither of success nor of failure.
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            // A failure is reported to the caller through onError.
            if (realm != null) {
                // cancelTransaction runs only while a transaction is still open. If commit already
                // ran and onSuccess then threw, the committed row stays stored and onError fires
                // after onSuccess has already been called.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                // The text passed on comes from getMessage and can be null for exceptions that
                // carry no message.
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                // close runs on both paths and only after the callback has returned, so onSuccess
                // still sees a live entity.
                realm.close();
            }
        }
    }

    /**
     * Creates the country and appends it to one advance feature's countries list in a single
     * transaction. Because the country row is created here, a country id that is already stored
     * cannot be linked through this method: createObject throws and nothing is linked.
     */
    @Override
    public void addCountryByAdvanceFeatureId(CountriesTable countryTable, String advanceFeatureId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            // Example: linking country "a" to one advance feature and then to another fails on the
            // second call at this line, and onError reports the duplicate key.
            CountriesTable entity = realm.createObject(CountriesTable.class, countryTable.id);
            entity.name = countryTable.name;
            entity.iso_code = countryTable.iso_code;
            entity.slug = countryTable.slug;
            entity.is_virtual = countryTable.is_virtual;
            entity.is_free = countryTable.is_free;
            entity.order = countryTable.order;
            entity.latitude = countryTable.latitude;
            entity.longitude = countryTable.longitude;
            // tags is not set in this method, unlike addCountry, so the stored row keeps whatever
            // value createObject gave that field.
            entity.status = countryTable.status;

            // The link is added after the country fields are set and before commitTransaction,
            // all after beginTransaction. An exception from the lookup or the add goes to the
            // catch, which also covers the field copy above.
            AdvanceFeatureTable parentEntity = realm.where(AdvanceFeatureTable.class).equalTo("id", advanceFeatureId).findFirst();
            // If no advance feature has the given id, findFirst returns null and getCountries
            // throws here. The cancel in the catch then also removes the country row created a few
            // lines above.
            parentEntity.getCountries().add(entity);

            // Commit comes after the append, so the new row and its link become visible to other
            // readers together.
            realm.commitTransaction();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Same create-and-link sequence as the advance feature variant, with the new country appended
     * to one channel's countries list; tags is not copied here either.
     */
    @Override
    public void addCountryByChannelId(CountriesTable countryTable, String channelId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CountriesTable entity = realm.createObject(CountriesTable.class, countryTable.id);
            entity.name = countryTable.name;
            entity.iso_code = countryTable.iso_code;
            entity.slug = countryTable.slug;
            entity.is_virtual = countryTable.is_virtual;
            entity.is_free = countryTable.is_free;
            entity.order = countryTable.order;
            entity.latitude = countryTable.latitude;
            entity.longitude = countryTable.longitude;
            entity.status = countryTable.status;

            // The channel is looked up by its "id" field inside the open transaction. A missing
            // channel leaves parentEntity null, and the following add throws and rolls back the
            // new country.
            ChannelsTable parentEntity = realm.where(ChannelsTable.class).equalTo("id", channelId).findFirst();
            parentEntity.getCountries().add(entity);

            realm.commitTransaction();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Creates the country and appends it to a failover's countries list in one transaction. A
     * duplicate country id or a missing failover both end in onError with nothing stored.
     */
    @Override
    public void addCountryByFailoverId(CountriesTable countryTable, String failoverId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CountriesTable entity = realm.createObject(CountriesTable.class, countryTable.id);
            entity.name = countryTable.name;
            entity.iso_code = countryTable.iso_code;
            entity.slug = countryTable.slug;
            entity.is_virtual = countryTable.is_virtual;
            entity.is_free = countryTable.is_free;
            entity.order = countryTable.order;
            entity.latitude = countryTable.latitude;
            entity.longitude = countryTable.longitude;
            entity.status = countryTable.status;

            // No match on failoverId gives null here; the NullPointerException from the next line
            // is what cancels the whole write.
            FailoversTable parentEntity = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst();
            parentEntity.getCountries().add(entity);

            realm.commitTransaction();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Creates the country and links it to one protocol row. The protocol-based reads further down
     * can only find the country once it is linked to a protocol like this.
     */
    @Override
    public void addCountryByProtocolId(CountriesTable countryTable, String protocolId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CountriesTable entity = realm.createObject(CountriesTable.class, countryTable.id);
            entity.name = countryTable.name;
            entity.iso_code = countryTable.iso_code;
            entity.slug = countryTable.slug;
            entity.is_virtual = countryTable.is_virtual;
            entity.is_free = countryTable.is_free;
            entity.order = countryTable.order;
            entity.latitude = countryTable.latitude;
            entity.longitude = countryTable.longitude;
            entity.status = countryTable.status;

            // A protocolId that matches no row gives null, and the add below then throws, so the
            // country is not stored.
            ProtocolTable parentEntity = realm.where(ProtocolTable.class).equalTo("id", protocolId).findFirst();
            parentEntity.getCountries().add(entity);


            realm.commitTransaction();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Creates the country and appends it to one purpose's countries list in a single transaction,
     * following the same rules as the other link-adding variants.
     */
    @Override
    public void addCountryByPurposeId(CountriesTable countryTable, String purposeId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CountriesTable entity = realm.createObject(CountriesTable.class, countryTable.id);
            entity.name = countryTable.name;
            entity.iso_code = countryTable.iso_code;
            entity.slug = countryTable.slug;
            entity.is_virtual = countryTable.is_virtual;
            entity.is_free = countryTable.is_free;
            entity.order = countryTable.order;
            entity.latitude = countryTable.latitude;
            entity.longitude = countryTable.longitude;
            entity.status = countryTable.status;

            // A missing purpose makes parentEntity null; the resulting exception cancels the
            // transaction before anything is committed.
            PurposeTable parentEntity = realm.where(PurposeTable.class).equalTo("id", purposeId).findFirst();
            parentEntity.getCountries().add(entity);

            realm.commitTransaction();
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Deletes the single row whose id matches. An id with no row makes findFirst return null,
     * deleteFromRealm then throws, and the caller gets onError with nothing deleted.
     */
    @Override
    public void deleteCountryById(String countriesTableId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CountriesTable results = realm.where(CountriesTable.class).equalTo("id", countriesTableId).findFirst();
            // After this call the object is no longer valid, so the instance later passed to
            // onSuccess serves only as a signal: reading its fields throws.
            results.deleteFromRealm();
            realm.commitTransaction();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * position indexes the full countries result exactly as findAll returns it, with no filter or
     * sort applied here. It lines up with getAllCountries, which builds its result the same way.
     */
    @Override
    public void deleteCountryByPosition(int position, RealmResultCallback<CountriesTable> callback) {
        // With three stored countries, only positions 0, 1 and 2 name a row; whichever country
        // findAll lists at that index is removed.
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            RealmResults<CountriesTable> results = realm.where(CountriesTable.class).findAll();
            // An index outside the result throws into the catch, which reports onError.
            results.deleteFromRealm(position);
            realm.commitTransaction();
            if (callback != null) {
                // The callback gets the same results object the row was deleted through, after
                // commit.
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Read-only: no beginTransaction is called. The result is unsorted, unlike the protocol and
     * purpose queries, which apply sort("order").
     */
    @Override
    public void getAllCountries(RealmResultCallback<CountriesTable> callback) {
        // If no country is stored, findAll returns empty results rather than null, so onSuccess is
        // still called.
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<CountriesTable> results = realm.where(CountriesTable.class).findAll();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Reads the advance feature's own countries list rather than querying CountriesTable. No
     * distinct("id") or sort("order") step is applied, so the list comes back as stored on the
     * parent.
     */
    @Override
    public void getAllCountryByAdvanceFeatureId(String advanceFeatureId, CollectionCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // This chain has two outcomes worth knowing. An unknown id makes findFirst return null
            // and getCountries throw, so the caller gets onError. A known feature with no
            // countries yields an empty list through onSuccess.
            RealmList<CountriesTable> results = realm.where(AdvanceFeatureTable.class).equalTo("id", advanceFeatureId).findFirst().getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getAllCountryByAdvanceFeaturePurposeIdProtocolId(String protocolId, String purposeId, RealmResultCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // These strings name model fields and link paths. If a field in CountriesTable or a
            // linked table is renamed, the query fails only at run time, in the catch below, and
            // the callback gets onError.
            RealmQuery<CountriesTable> results = realm.where(CountriesTable.class)
                    .equalTo("advanceFeatures.purposes.id", purposeId).equalTo("protocols.id", protocolId)
                    .distinct("id").sort("order");
            if (callback != null) {
                // The query runs only at findAll, inside the null check. With a null callback,
                // findAll is never called.
                callback.onSuccess(results.findAll());
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Reads the channel's own countries list; no distinct or sort step is applied.
     */
    @Override
    public void getAllCountryByChannelId(String channelId, CollectionCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // An unknown channelId makes findFirst return null, and the call to getCountries
            // throws into the catch.
            RealmList<CountriesTable> results = realm.where(ChannelsTable.class).equalTo("id", channelId).findFirst().getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Reads the failover's own countries list; no distinct or sort step is applied.
     */
    @Override
    public void getAllCountryByFailoverId(String failoverId, CollectionCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // An unknown failoverId throws here in the same way and reaches onError.
            RealmList<CountriesTable> results = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst().getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Matches purposes linked directly from the country. Only that path string differs from
     * getAllCountryByAdvanceFeaturePurposeIdProtocolId; both also filter on protocols.id and apply
     * distinct("id") and sort("order").
     */
    @Override
    public void getAllCountryByProtocolAndPurposeId(String protocolId, String purposeId, RealmResultCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // Example: a country whose own purposes list holds U1 and whose protocols list holds
            // P1 matches the pair P1 and U1, and each id appears only once in the result.
            RealmQuery<CountriesTable> results = realm.where(CountriesTable.class)
                    .equalTo("purposes.id", purposeId).equalTo("protocols.id", protocolId)
                    .distinct("id").sort("order");
            if (callback != null) {
                callback.onSuccess(results.findAll());
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getAllCountryByProtocolId(String protocolId, RealmResultCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // Only the protocol link is filtered here. Rows come back one per id, ordered by the
            // order field.
            RealmQuery<CountriesTable> results = realm.where(CountriesTable.class).equalTo("protocols.id", protocolId)
                    .distinct("id").sort("order");
            if (callback != null) {
                callback.onSuccess(results.findAll());
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Reads the purpose's own countries list; no distinct or sort step is applied.
     */
    @Override
    public void getAllCountryByPurposeId(String purposeId, CollectionCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // An unknown purposeId makes findFirst return null, and getCountries throws into the
            // catch.
            RealmList<CountriesTable> results = realm.where(PurposeTable.class).equalTo("id", purposeId).findFirst().getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * A missing id is not an error here: findFirst returns null and onSuccess receives null.
     * onError fires only when an exception is thrown, and then with the fixed text "No Result"
     * instead of the exception message.
     */
    @Override
    public void getCountryById(String countriesTableId, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            CountriesTable results = realm.where(CountriesTable.class).equalTo("id", countriesTableId).findFirst();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            // Unlike the other methods, this call is not wrapped in a null check on the callback.
            callback.onError("No Result");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * If several rows share a slug, findFirst yields just one of them, and an unmatched slug
     * passes null to onSuccess.
     */
    @Override
    public void getCountryBySlug(String slug, GeneralCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            CountriesTable results = realm.where(CountriesTable.class).equalTo("slug", slug).findFirst();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            // The exception's own message is dropped, and the caller only ever sees "No Result".
            callback.onError("No Result");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * This overload reads the protocol row's own countries list. The RealmResultCallback overload
     * instead queries CountriesTable by the protocols.id path with distinct and sort applied. Which
     * one runs is fixed by the static type of the callback argument.
     */
    @Override
    public void getAllCountryByProtocolId(String protocolId, CollectionCallback<CountriesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // An unknown protocolId makes findFirst return null, and getCountries throws into the
            // catch.
            RealmList<CountriesTable> results = realm.where(ProtocolTable.class).equalTo("id", protocolId).findFirst().getCountries();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
