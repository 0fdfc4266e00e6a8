/*
 * Declares a Realm module that groups the eight table classes listed below into one schema. A
 * Realm configuration built with this module can store only these classes, so a new table class
 * must be added to this list before it can be persisted.
 */
package com.valvanex.db.module;

import com.valvanex.db.dbModels.channels.ChannelsTable;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.datacenters.DatacentersTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.mixpanel.MixpanelTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.annotations.RealmModule;

@RealmModule(
        classes = {
                CitiesTable.class,
                CountriesTable.class,
                DatacentersTable.class,
                ChannelsTable.class,
                MixpanelTable.class,
                ProtocolTable.class,
                PurposeTable.class,
                FailoversTable.class
        }
)
public class DataRealmModule {

}
