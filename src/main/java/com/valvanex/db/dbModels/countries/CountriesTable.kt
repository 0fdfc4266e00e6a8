/*
 * Defines a Realm-persisted country record keyed by id, holding scalar attributes plus to-many
 * lists of related city, protocol, purpose, datacenter, channel, feature and failover records. It
 * is declared open because Realm subclasses model classes at runtime. The init block gives every
 * list an empty RealmList, so the lists on a new object are never null. getConnectionTypes() turns
 * the comma-separated tags string into a list of uppercase entries.
 */
package com.valvanex.db.dbModels.countries

import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable
import com.valvanex.db.dbModels.channels.ChannelsTable
import com.valvanex.db.dbModels.cities.CitiesTable
import com.valvanex.db.dbModels.datacenters.DatacentersTable
import com.valvanex.db.dbModels.failovers.FailoversTable
import com.valvanex.db.dbModels.protocol.ProtocolTable
import com.valvanex.db.dbModels.purpose.PurposeTable
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Locale

open class CountriesTable : RealmObject() {

    /**
     * Used as the primary key, so two stored countries cannot share an id.
     */
    @PrimaryKey
    @JvmField
    var id: String? = null

    @JvmField
    var name: String? = null

    @JvmField
    var slug: String? = null

    @JvmField
    var latitude: String? = null

    @JvmField
    var longitude: String? = null

    @JvmField
    var iso_code: String? = null

    @JvmField
    var order: Int? = null

    @JvmField
    var status: String? = null

    @JvmField
    var tags: String? = null

    @JvmField
    var is_free: Int = 0

    @JvmField
    var is_virtual: String? = null

    @JvmField
    var cities: RealmList<CitiesTable>

    @JvmField
    var protocols: RealmList<ProtocolTable>

    @JvmField
    var purposes: RealmList<PurposeTable>

    @JvmField
    var datacenters: RealmList<DatacentersTable>

    @JvmField
    var channels: RealmList<ChannelsTable>

    @JvmField
    var advanceFeatures: RealmList<AdvanceFeatureTable>

    @JvmField
    var failovers: RealmList<FailoversTable>

    init {
        cities = RealmList()
        protocols = RealmList()
        purposes = RealmList()
        datacenters = RealmList()
        channels = RealmList()
        advanceFeatures = RealmList()
        failovers = RealmList()
    }

    /**
     * A null or empty tags value yields an empty list. Entries are not trimmed, so "udp, tcp"
     * gives ["UDP", " TCP"].
     */
    fun getConnectionTypes(): List<String> {
        return if (this.tags?.isEmpty() == true) {
            emptyList()
        } else {
            // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
            this.tags?.split(",")?.map { it.uppercase(Locale.ROOT) } ?: emptyList()
        }
    }
}
