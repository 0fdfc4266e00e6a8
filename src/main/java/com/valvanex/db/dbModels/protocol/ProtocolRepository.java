package com.valvanex.db.dbModels.protocol;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;

import io.realm.o;

import unnamed.dr3;
import unnamed.nr3;

/**
 * Each method gets its own o instance, begins a transaction only for add and delete, and reports
 * only through the listener; on any exception the listener is skipped and nothing reaches the
 * caller.
 */
public class ProtocolRepository implements IProtocolRepository {

    @Override
    public void addProtocol(ProtocolTable table, GeneralCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            db.beginTransaction();
            // The row is created under the caller's id, then the seven value fields are copied one
            // by one; a field added to ProtocolTable is left unset here unless it is copied too.
            ProtocolTable protocol = db.x0(ProtocolTable.class, table.getId());
            protocol.setName(table.getName());
            protocol.setSlug(table.getSlug());
            protocol.setDescription(table.getDescription());
            protocol.setSecurity(table.getSecurity());
            protocol.setSpeed(table.getSpeed());
            protocol.setIs_default(table.getIs_default());
            protocol.setProtocol_number(table.getProtocol_number());
            // The listener gets the newly created row, not the table object that was passed in.
            db.h();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void deleteProtocolById(String id, GeneralCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            db.beginTransaction();
            ProtocolTable protocol = db.Q0(ProtocolTable.class)
                    .f("id", id)
                    .i();
            // If no row has this id and the lookup gives null, this throws and the catch path
            // runs; the listener is not called.
            protocol.deleteFromRealm();
            db.h();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void deleteProtocolByPosition(int position, RealmResultCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            db.beginTransaction();
            // position indexes all stored protocols, unfiltered and unsorted here.
            nr3<ProtocolTable> protocols = db.Q0(ProtocolTable.class).h();
            protocols.remove(position);
            db.h();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void getProtocolById(String id, GeneralCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            ProtocolTable protocol = db.Q0(ProtocolTable.class)
                    .f("id", id)
                    .i();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void getProtocolByNumber(String number, GeneralCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            // Matches protocol_number exactly as a String; the field is named by a string literal,
            // so a rename must be made here too.
            ProtocolTable protocol = db.Q0(ProtocolTable.class)
                    .f("protocol_number", number)
                    .i();
            if (listener != null) {
                listener.onSuccess(protocol);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void getAllProtocols(RealmResultCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            nr3<ProtocolTable> protocols = db.Q0(ProtocolTable.class).h();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void addProtocolByCityId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByCityId(String id, CollectionCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            CitiesTable cities = db.Q0(CitiesTable.class)
                    .f("id", id)
                    .i();
            // The listener receives the list held by the matched city; if no city matches and the
            // lookup gives null, this throws and no callback runs.
            dr3<ProtocolTable> protocols = cities.getProtocols();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void addProtocolByCountryId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByCountryId(String id, CollectionCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            CountriesTable country = db.Q0(CountriesTable.class)
                    .f("id", id)
                    .i();
            // Reads the country's list through realmGet$protocols rather than a public getter.
            dr3<ProtocolTable> protocols = country.realmGet$protocols();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void addProtocolByFailoverId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByFailoverId(String id, CollectionCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            FailoversTable failover = db.Q0(FailoversTable.class)
                    .f("id", id)
                    .i();
            // As with cities, this hands over the failover's own protocol list, and no callback
            // runs when the lookup gives null.
            dr3<ProtocolTable> protocols = failover.getProtocols();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void addProtocolByProxyFailoverId(ProtocolTable table, String id, GeneralCallback<ProtocolTable> listener) {

    }

    @Override
    public void getAllProtocolsByProxyFailoverId(String id, CollectionCallback<ProtocolTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            // Looks in ProxyFailoversTable, not FailoversTable, even though the local is named
            // failover.
            ProxyFailoversTable failover = db.Q0(ProxyFailoversTable.class)
                    .f("id", id)
                    .i();
            dr3<ProtocolTable> protocols = failover.getProtocols();
            if (listener != null) {
                listener.onSuccess(protocols);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }
}
