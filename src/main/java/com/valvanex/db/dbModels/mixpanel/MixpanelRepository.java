package com.valvanex.db.dbModels.mixpanel;

import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

import io.realm.o;

import unnamed.nr3;

/**
 * Every method gets its own o instance and none rethrows: when any step fails the listener is
 * skipped and the caller gets no signal.
 */
public class MixpanelRepository implements IMixpanelRepository {

    @Override
    public void addMixpanel(final MixpanelTable table, final GeneralCallback<MixpanelTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            db.beginTransaction();
            // A new row is created under the caller's id and only name is copied across; the
            // passed object is not stored, and the listener gets the new row.
            MixpanelTable mixpanel = db.x0(MixpanelTable.class, table.getId());
            mixpanel.setName(table.getName());
            db.h();
            if (listener != null) {
                listener.onSuccess(mixpanel);
            }
        } catch (Exception e) {
            // Cleanup runs only if db was obtained before the failure.
            if (db != null) {
                if (db.K()) {
                    db.a();
                }
            }
        }
    }

    @Override
    public void deleteMixpanelById(String id, GeneralCallback<MixpanelTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            db.beginTransaction();
            // The query names the field as the string "id"; renaming MixpanelTable's id field
            // means changing it here too.
            MixpanelTable mixpanel = db.Q0(MixpanelTable.class)
                    .f("id", id)
                    .i();
            // If the lookup gives null, this call throws and the catch path runs, so the listener
            // is not called.
            mixpanel.deleteFromRealm();
            db.h();
            if (listener != null) {
                listener.onSuccess(mixpanel);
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
    public void deleteMixpanelByPosition(int position, RealmResultCallback<MixpanelTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            db.beginTransaction();
            nr3<MixpanelTable> mixpanels = db.Q0(MixpanelTable.class).h();
            // position counts across all stored rows, with no filter or sort applied here.
            mixpanels.remove(position);
            db.h();
            if (listener != null) {
                listener.onSuccess(mixpanels);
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
    public void getAllMixpanels(RealmResultCallback<MixpanelTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            // Reads open no transaction, unlike the add and delete methods.
            nr3<MixpanelTable> mixpanels = db.Q0(MixpanelTable.class).h();
            if (listener != null) {
                listener.onSuccess(mixpanels);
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
    public void getMixpanelById(String id, GeneralCallback<MixpanelTable> listener) {
        o db = null;
        try {
            db = o.J0(o.H0());
            MixpanelTable mixpanel = db.Q0(MixpanelTable.class)
                    .f("id", id)
                    .i();
            if (listener != null) {
                listener.onSuccess(mixpanel);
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
