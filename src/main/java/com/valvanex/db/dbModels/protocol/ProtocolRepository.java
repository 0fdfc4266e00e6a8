/*
 * Stores and reads ProtocolTable rows in the default Realm, and lists the protocols linked from a
 * city, country, failover or proxy-failover row. Each query or write method opens an instance,
 * reports through the listener and closes the instance in finally. The add method copies values
 * from a caller-built ProtocolTable into a managed row created with its id. The parent lookups
 * find the parent by its "id" field and return that parent's protocols list, instead of running a
 * query over ProtocolTable.
 */
package com.valvanex.db.dbModels.protocol;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;

import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each method gets its own Realm instance, begins a transaction only for add and delete, and
 * reports only through the listener; on any exception the listener gets onError.
 */
public class ProtocolRepository implements IProtocolRepository {

    @Override
    public void addProtocol(ProtocolTable table, GeneralCallback<ProtocolTable> listener) {
        // db starts as null so that catch and finally can skip the cancel and the close when
        // getInstance itself failed.
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            db.beginTransaction();
            // createObject must run inside the transaction and takes the primary key at creation.
            // An id that already exists makes it throw; the catch then cancels the transaction and
            // no row is added.
            ProtocolTable protocol = db.createObject(ProtocolTable.class, table.getId());
            // Only these seven values plus the id reach the new row. table itself is never stored,
            // and the listener receives the managed copy, not table.
            protocol.setName(table.getName());
            protocol.setSlug(table.getSlug());
            protocol.setDescription(table.getDescription());
            protocol.setSecurity(table.getSecurity());
            protocol.setSpeed(table.getSpeed());
            protocol.setIs_default(table.getIs_default());
            protocol.setProtocol_number(table.getProtocol_number());
            db.commitTransaction();
            // onSuccess sits inside try after the commit. An exception thrown by the listener
            // reaches the catch with no transaction open, and the listener then gets onError as
            // well.
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                // The check avoids cancelling when the failure came before beginTransaction or
                // after commitTransaction. The read methods never begin a transaction, so this
                // branch never cancels there.
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            // Closing in finally pairs every successful getInstance with one close, on success and
            // on failure alike.
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void deleteProtocolById(String id, GeneralCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            db.beginTransaction();
            // The lookup runs inside the transaction, so the row found is the one the delete acts
            // on.
            ProtocolTable protocol = db.where(ProtocolTable.class)
                    .equalTo("id", id)
                    .findFirst();
            // If no row has this id and the lookup gives null, this throws and the catch path
            // runs; the listener gets onError.
            protocol.deleteFromRealm();
            db.commitTransaction();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void deleteProtocolByPosition(int position, RealmResultCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            db.beginTransaction();
            RealmResults<ProtocolTable> protocols = db.where(ProtocolTable.class).findAll();
            // position is an index into the unsorted findAll results. With three protocols,
            // position 2 removes the last one and position 3 throws, which cancels the transaction
            // and reports onError.
            protocols.deleteFromRealm(position);
            db.commitTransaction();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void getProtocolById(String id, GeneralCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            // Reads need no transaction. If no row has this id, findFirst gives null and onSuccess
            // receives null; onError is not called.
            ProtocolTable protocol = db.where(ProtocolTable.class)
                    .equalTo("id", id)
                    .findFirst();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void getProtocolByNumber(String number, GeneralCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            // Matches the string number against protocol_number and keeps only the first match, so
            // when several rows share a number, findFirst decides which one comes back. No match
            // gives onSuccess(null).
            ProtocolTable protocol = db.where(ProtocolTable.class)
                    .equalTo("protocol_number", number)
                    .findFirst();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void getAllProtocols(RealmResultCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            // This is findAll over ProtocolTable with no filter. An empty table yields empty
            // results, which are still passed to onSuccess.
            RealmResults<ProtocolTable> protocols = db.where(ProtocolTable.class).findAll();
            if (listener != null) {
                // These results come from db, which finally closes once onSuccess returns.
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void addProtocolByCityId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByCityId(String id, CollectionCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            CitiesTable cities = db.where(CitiesTable.class)
                    .equalTo("id", id)
                    .findFirst();
            // The listener receives the list held by the matched city; if no city matches and the
            // lookup gives null, this throws and the listener gets onError.
            RealmList<ProtocolTable> protocols = cities.getProtocols();
            if (listener != null) {
                // The list handed over here belongs to the city row, and the instance it came from
                // closes right after this callback returns, so a listener should read it before
                // returning.
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void addProtocolByCountryId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByCountryId(String id, CollectionCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            CountriesTable country = db.where(CountriesTable.class)
                    .equalTo("id", id)
                    .findFirst();
            // If no country has this id, findFirst gives null and reading country.protocols
            // throws, so the listener gets onError instead of onSuccess.
            RealmList<ProtocolTable> protocols = country.protocols;
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void addProtocolByFailoverId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByFailoverId(String id, CollectionCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            // FailoversTable declares id as @PrimaryKey, so at most one row can match this lookup.
            FailoversTable failover = db.where(FailoversTable.class)
                    .equalTo("id", id)
                    .findFirst();
            // As with cities, this hands over the failover's own protocol list, and the listener
            // gets onError when the lookup gives null.
            RealmList<ProtocolTable> protocols = failover.getProtocols();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void addProtocolByProxyFailoverId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByProxyFailoverId(String id, CollectionCallback<ProtocolTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            // This is the same lookup as for failovers, but over ProxyFailoversTable. A missing id
            // leaves failover null, the getProtocols call throws, and the listener gets onError.
            ProxyFailoversTable failover = db.where(ProxyFailoversTable.class)
                    .equalTo("id", id)
                    .findFirst();
            RealmList<ProtocolTable> protocols = failover.getProtocols();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
