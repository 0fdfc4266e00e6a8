/*
 * Writes a downloaded data snapshot into the local Realm database: countries, cities, protocols,
 * purposes, advance features, event names, failovers, channels, and the links between them. Each
 * list item carries is_updated and is_deleted flags that pick one of three paths. Those paths are
 * an insert through a repository class, a delete by id through that repository, or an in-place
 * edit of the stored row inside executeTransaction. Link methods add and remove entries on both
 * rows of a pair. saveAllData saves the entity lists before the link lists, because every link
 * method looks up rows by id and skips items whose rows are not stored yet.
 */
package com.valvanex.db.dataLayer;

import android.content.Context;

import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureRepository;
import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.cities.CitiesRepository;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesRepository;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.datacenters.DatacentersRepository;
import com.valvanex.db.dbModels.datacenters.DatacentersTable;
import com.valvanex.db.dbModels.failovers.FailoversRepository;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.mixpanel.MixpanelRepository;
import com.valvanex.db.dbModels.mixpanel.MixpanelTable;
import com.valvanex.db.dbModels.protocol.ProtocolRepository;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsRepository;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;
import com.valvanex.db.dbModels.purpose.PurposeRepository;
import com.valvanex.db.dbModels.purpose.PurposeTable;
import com.valvanex.models.AdvanceFeature;
import com.valvanex.models.AllJsonModel;
import com.valvanex.models.City;
import com.valvanex.models.CityProtocol;
import com.valvanex.models.Country;
import com.valvanex.models.CountryAdvanceFeature;
import com.valvanex.models.CountryProtocol;
import com.valvanex.models.CountryPurpose;
import com.valvanex.models.DataCenter;
import com.valvanex.models.Protocol;
import com.valvanex.models.Purpose;
import com.valvanex.models.channels.Channels;
import com.valvanex.models.channels.ChannelsProtocol;
import com.valvanex.models.failovers.AvfFailover;
import com.valvanex.models.failovers.CityFailover;
import com.valvanex.models.failovers.CountryFailover;
import com.valvanex.models.failovers.Failover;
import com.valvanex.models.failovers.ProtocolsFailover;
import com.valvanex.models.failovers.PurposeFailover;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

/**
 * Each method turns one list of server models into table rows or link-list edits. Entity rows are
 * keyed by a string id, and link items refer to those rows by the same ids.
 */
public class LocalDataSource implements DataLayerParsingInterface {
    private final Context context;
    /**
     * Opened once in the constructor and used by most save methods. A Realm instance may only be
     * used on the thread that opened it, so those methods must run on the thread that built this
     * object.
     */
    Realm realm;

    public LocalDataSource(Context context) {
        this.context = context;
        try {
            // Realm.getInstance throws when Realm.init has not yet run in the process, and that
            // exception leads into the catch branch.
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
        } catch (Exception e) {
            // Realm not initialised yet: initialise it with a default configuration and retry
            Realm.init(context);
            // With deleteRealmIfMigrationNeeded, Realm deletes the stored file and starts empty
            // when the model schema no longer matches it, instead of requiring a migration. This
            // default is only installed on the catch path.
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            // The retry is not wrapped, so a second failure propagates out of the constructor and
            // no object is built.
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
        }

    }

    @Override
    public void saveAdvanceFeatureFailovers(List<AvfFailover> avfFailovers) {
        // A null or empty list writes nothing. The whole list is handled inside a single
        // executeTransaction block, rather than one block per item.
        if (avfFailovers != null && avfFailovers.size() > 0) {
            // If any item throws inside this block, executeTransaction cancels the transaction and
            // rethrows, so none of this list's link changes are kept. saveAllFailovers then
            // discards that exception.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < avfFailovers.size(); i++) {
                        // Branch choice per item works as follows. Both flags 0 means insert.
                        // is_deleted 1 means delete, even when is_updated is also 1. Otherwise
                        // is_updated 1 means update. Any other combination, such as is_updated 2
                        // with is_deleted 0, matches no branch, and the item is skipped.
                        if (avfFailovers.get(i).getIs_updated() == 0 && avfFailovers.get(i).getIs_deleted() == 0) {
                            AvfFailover avfFailover = avfFailovers.get(i);

                            // Ids are stored as strings, so each lookup prefixes the id with "" to
                            // get its string form before comparing it with the id field. A row
                            // saved with id 42 is found only under "42".
                            FailoversTable failoverTable = realm.where(FailoversTable.class).equalTo("id", "" + avfFailover.getFailover_id()).findFirst();
                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + avfFailover.getAdvance_feature_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + avfFailover.getProtocol_id()).findFirst();
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + avfFailover.getCountry_id()).findFirst();

                            // An insert needs all four rows, and if any one is missing the item is
                            // skipped without error. The protocol is linked only on the failover
                            // side. The feature row gets the failover and the country.
                            if (advanceFeatureTable != null && failoverTable != null && protocolTable != null && countriesTable != null) {
                                failoverTable.getAdvanceFeatures().add(advanceFeatureTable);
                                failoverTable.getProtocols().add(protocolTable);
                                failoverTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(failoverTable);

                                advanceFeatureTable.getFailovers().add(failoverTable);
                                advanceFeatureTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(advanceFeatureTable);

                            }
                        } else if (avfFailovers.get(i).getIs_deleted() == 1) {
                            // Only the failover and feature rows are read here. The country id is
                            // used only to match list entries, so no country row needs to exist
                            // for its entries to be removed.
                            AvfFailover avfFailover = avfFailovers.get(i);

                            FailoversTable failoverTable = realm.where(FailoversTable.class).equalTo("id", "" + avfFailover.getFailover_id()).findFirst();
                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + avfFailover.getAdvance_feature_id()).findFirst();

                            if (failoverTable != null && advanceFeatureTable != null) {

                                // The k-- after a removal makes the loop look again at the index
                                // where the next entry has just shifted, so every matching entry
                                // goes, not only the first. For failover ids [5, 7, 5] and target
                                // 5: k=0 matches and the list becomes [7, 5]. k returns to 0,
                                // where 7 is kept. k=1 matches and the list becomes [7]. The loop
                                // then ends.
                                for (int k = 0; k < advanceFeatureTable.getFailovers().size(); k++) {
                                    if (advanceFeatureTable.getFailovers().get(k).getId().equals("" + avfFailover.getFailover_id())) {
                                        advanceFeatureTable.getFailovers().remove(advanceFeatureTable.getFailovers().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(advanceFeatureTable);
                                    }
                                }

                                // The feature's country list is also filled by
                                // saveCountriesAdvanceFeature, so this loop removes every entry
                                // with that country id, including ones added there.
                                for (int k = 0; k < advanceFeatureTable.getCountries().size(); k++) {
                                    if (advanceFeatureTable.getCountries().get(k).id.equals("" + avfFailover.getCountry_id())) {
                                        advanceFeatureTable.getCountries().remove(advanceFeatureTable.getCountries().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(advanceFeatureTable);
                                    }
                                }

                                // This clears the reverse side of the same link, taking the
                                // feature out of the failover's feature list and repeating any
                                // duplicates.
                                for (int k = 0; k < failoverTable.getAdvanceFeatures().size(); k++) {
                                    if (failoverTable.getAdvanceFeatures().get(k).getId().equals("" + avfFailover.getAdvance_feature_id())) {
                                        failoverTable.getAdvanceFeatures().remove(failoverTable.getAdvanceFeatures().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoverTable);
                                    }
                                }

                                // The failover's country list is also filled by
                                // saveCountryFailovers, so country entries added there with the
                                // same id are removed too. The failover's protocol list is not
                                // edited in this branch.
                                for (int k = 0; k < failoverTable.getCountries().size(); k++) {
                                    if (failoverTable.getCountries().get(k).id.equals("" + avfFailover.getCountry_id())) {
                                        failoverTable.getCountries().remove(failoverTable.getCountries().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoverTable);
                                    }
                                }

                            }

                        } else if (avfFailovers.get(i).getIs_updated() == 1) {
                            // The links are the same as in the insert branch, except that no
                            // protocol row is read or linked, so a missing protocol row does not
                            // block an update. Existing entries are not removed first, so the
                            // lists are only extended.
                            AvfFailover avfFailover = avfFailovers.get(i);

                            FailoversTable failoverTable = realm.where(FailoversTable.class).equalTo("id", "" + avfFailover.getFailover_id()).findFirst();
                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + avfFailover.getAdvance_feature_id()).findFirst();
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + avfFailover.getCountry_id()).findFirst();

                            if (advanceFeatureTable != null && failoverTable != null && countriesTable != null) {
                                failoverTable.getAdvanceFeatures().add(advanceFeatureTable);
                                failoverTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(failoverTable);

                                advanceFeatureTable.getFailovers().add(failoverTable);
                                advanceFeatureTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(advanceFeatureTable);

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Inserts and deletes go through AdvanceFeatureRepository one item at a time, outside any
     * executeTransaction block. Each update item gets its own executeTransaction block on the
     * shared instance. Items are handled in list order.
     */
    @Override
    public void saveAdvanceFeatures(List<AdvanceFeature> advanceFeatures) {
        // A null or empty list returns without touching the database.
        if (advanceFeatures != null && advanceFeatures.size() > 0) {

            for (int i = 0; i < advanceFeatures.size(); i++) {
                if (advanceFeatures.get(i).getIs_updated() == 0 && advanceFeatures.get(i).getIs_deleted() == 0) {

                    AdvanceFeature advanceFeature = advanceFeatures.get(i);
                    // This builds an unmanaged row from the model. The id and status are stored as
                    // strings, and the name, slug and both timestamps are copied as they are.
                    AdvanceFeatureTable advanceFeatureTable = new AdvanceFeatureTable();
                    advanceFeatureTable.setId("" + advanceFeature.getId());
                    advanceFeatureTable.setName(advanceFeature.getName());
                    advanceFeatureTable.setSlug(advanceFeature.getSlug());
                    advanceFeatureTable.setCreated_at(advanceFeature.getCreated_at());
                    advanceFeatureTable.setUpdated_at(advanceFeature.getUpdated_at());
                    advanceFeatureTable.setStatus("" + advanceFeature.getStatus());
                    new AdvanceFeatureRepository().addAdvanceFeature(advanceFeatureTable, null);

                } else if (advanceFeatures.get(i).getIs_deleted() == 1) {
                    // The delete uses only the string id. The item's other fields are ignored.
                    new AdvanceFeatureRepository().deleteAdvanceFeatureById("" + advanceFeatures.get(i).getId(), null);
                } else if (advanceFeatures.get(i).getIs_updated() == 1) {
                    // finalI copies the loop index because the anonymous Transaction can only
                    // capture effectively final locals, and i changes on each pass.
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The row must already be stored. findFirst returns null for an
                            // unknown id, and the first setter then throws. That cancels this
                            // item's transaction and propagates, so the rest of the list is not
                            // processed.
                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + advanceFeatures.get(finalI).getId()).findFirst();

                            AdvanceFeature advanceFeature = advanceFeatures.get(finalI);
                            advanceFeatureTable.setName(advanceFeature.getName());
                            advanceFeatureTable.setSlug(advanceFeature.getSlug());
                            advanceFeatureTable.setCreated_at(advanceFeature.getCreated_at());
                            advanceFeatureTable.setUpdated_at(advanceFeature.getUpdated_at());
                            advanceFeatureTable.setStatus("" + advanceFeature.getStatus());
                            // The update writes every field the insert sets except the id, so the
                            // row keeps its key.
                            realm.copyToRealmOrUpdate(advanceFeatureTable);
                        }
                    });

                }
            }
        }
    }

    /**
     * Channels are saved before the channel-protocol links so that those links can find channel
     * rows by id. Each of these two steps sits in its own catch, so a null body or a failing list
     * does not stop the next step.
     */
    @Override
    public void saveAllChannels(AllJsonModel allInfo) {
        try {
            saveChannels(allInfo.getBody().getChannels());
        } catch (Exception e) {
        }
        try {
            saveProtocolChannels(allInfo.getBody().getChannels_protocol());
        } catch (Exception e) {
        }
        // This call is not wrapped, because saveAllFailovers already catches each of its own
        // steps.
        saveAllFailovers(allInfo);
    }

    /**
     * Runs every step for a full snapshot in a fixed order. The entity tables come first, then the
     * link tables, then channels and failovers. Link methods skip items whose rows are absent, so
     * saving countries after savePurposeCountries, for example, would silently drop those links.
     * Each step has its own catch that discards exceptions, so one failing list, or a null body
     * making every getter throw, only loses that step.
     */
    @Override
    public void saveAllData(AllJsonModel allInfoModel) {
        try {
            saveCountries(allInfoModel.getBody().getCountry());
        } catch (Exception e) {
        }
        try {
            // Cities come after countries because each inserted city is handed over with its
            // country id.
            saveCities(allInfoModel.getBody().getCity());
        } catch (Exception e) {
        }
        try {
            saveProtocol(allInfoModel.getBody().getProtocol());
        } catch (Exception e) {
        }
        try {
            savePurposes(allInfoModel.getBody().getPurpose());
        } catch (Exception e) {
        }
        try {
            // Advance features are stored before the three link steps that refer to them by
            // advance_feature_id.
            saveAdvanceFeatures(allInfoModel.getBody().getAdvance_feature());
        } catch (Exception e) {
        }
        try {
            // The event names replace whatever names were stored before. See saveMixpanels.
            saveMixpanels(allInfoModel.getBody().getMixpanel_event());
        } catch (Exception e) {
        }
        try {
            savePurposeCountries(allInfoModel.getBody().getCountry_purpose());
        } catch (Exception e) {
        }
        try {
            saveCountriesProtocol(allInfoModel.getBody().getCountry_protocol());
        } catch (Exception e) {
        }
        try {
            saveCitiesProtocol(allInfoModel.getBody().getCity_protocol());
        } catch (Exception e) {
        }
        try {
            saveCountriesAdvanceFeature(allInfoModel.getBody().getCountry_advance_feature());
        } catch (Exception e) {
        }
        try {
            // This reads the country_advance_feature list a second time and uses the purpose ids
            // of its items to link purposes with advance features.
            savePurposeAdvanceFeature(allInfoModel.getBody().getCountry_advance_feature());
        } catch (Exception e) {
        }

        // Channel and failover saving comes last, and it runs even if earlier steps failed, since
        // every earlier step catches its own exceptions.
        saveAllChannels(allInfoModel);

    }

    /**
     * saveFailovers runs first because saveAdvanceFeatureFailovers skips any link item whose
     * failover row is not stored. Each step's exception is discarded separately.
     */
    @Override
    public void saveAllFailovers(AllJsonModel allInfoModel) {
        try {
            saveFailovers(allInfoModel.getBody().getFailovers());
        } catch (Exception e) {
        }
        try {
            saveAdvanceFeatureFailovers(allInfoModel.getBody().getAvf_failovers());
        } catch (Exception e) {
        }
    }

    @Override
    public void saveChannels(List<Channels> channelsList) {

        // Opens its own instance from the default configuration. This local variable shadows the
        // field, so the update transactions below run on it and not on the constructor's instance.
        Realm realm = Realm.getInstance(Realm.getDefaultConfiguration());
        if (channelsList != null && channelsList.size() > 0) {

            for (int i = 0; i < channelsList.size(); i++) {

                // The same flag rules apply here as in the other save methods. Insert takes
                // priority only when both flags are 0, and delete wins over update.
                if (channelsList.get(i).getIs_updated() == 0 && channelsList.get(i).getIs_deleted() == 0) {
                    Channels channels = channelsList.get(i);
                    // The insert row takes every model field. The id and category_id become
                    // strings, and the name, URLs, order, package names, status and is_free are
                    // copied as they are.
                    ProxyChannelsTable proxyChannelsTables = new ProxyChannelsTable();
                    proxyChannelsTables.setId("" + channels.getId());
                    proxyChannelsTables.setName(channels.getName());
                    proxyChannelsTables.setCategory_id("" + channels.getCategory_id());
                    proxyChannelsTables.setCategory_name(channels.getCategory_name());
                    proxyChannelsTables.setChannel_url(channels.getChannel_url());
                    proxyChannelsTables.setOrder(channels.getOrder());
                    proxyChannelsTables.setIcon_url(channels.getIcon_url());
                    proxyChannelsTables.setPackage_name_android_tv(channels.getPackage_name_android_tv());
                    proxyChannelsTables.setPackage_name_android(channels.getPackage_name_android());
                    proxyChannelsTables.setPackage_name_amazon_fs(channels.getPackage_name_amazon_fs());
                    proxyChannelsTables.setStatus(channels.getStatus());
                    proxyChannelsTables.setIs_free(channels.getIs_free());
                    new ProxyChannelsRepository().addProxyChannel(proxyChannelsTables, null);

                } else if (channelsList.get(i).getIs_deleted() == 1) {
                    // The delete goes through the repository by the string channel id, outside any
                    // transaction.
                    new ProxyChannelsRepository().deleteProxyChannelById("" + channelsList.get(i).getId(), null);
                } else if (channelsList.get(i).getIs_updated() == 1) {

                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The channel must already be stored. A null from findFirst makes the
                            // first setter throw, which cancels this item's transaction and ends
                            // the loop with that exception.
                            ProxyChannelsTable proxyChannelsTables = realm.where(ProxyChannelsTable.class).equalTo("id", "" + channelsList.get(finalI).getId()).findFirst();
                            Channels channels = channelsList.get(finalI);
                            proxyChannelsTables.setName(channels.getName());
                            proxyChannelsTables.setCategory_id("" + channels.getCategory_id());
                            proxyChannelsTables.setCategory_name(channels.getCategory_name());
                            proxyChannelsTables.setChannel_url(channels.getChannel_url());
                            proxyChannelsTables.setOrder(channels.getOrder());
                            proxyChannelsTables.setIcon_url(channels.getIcon_url());
                            proxyChannelsTables.setPackage_name_android_tv(channels.getPackage_name_android_tv());
                            proxyChannelsTables.setPackage_name_android(channels.getPackage_name_android());
                            proxyChannelsTables.setPackage_name_amazon_fs(channels.getPackage_name_amazon_fs());
                            proxyChannelsTables.setStatus(channels.getStatus());
                            proxyChannelsTables.setIs_free(channels.getIs_free());

                            realm.copyToRealmOrUpdate(proxyChannelsTables);

                        }
                    });
                }
            }
        }

    }

    /**
     * Links ProxyFailoversTable and ProxyChannelsTable rows in both directions, with the whole list
     * in one executeTransaction block. The insert and update branches do the same thing: they add
     * the link when both rows exist and skip the item otherwise.
     */
    @Override
    public void saveChannelsFailovers(List<ChannelsProtocol> channelsProtocols) {
        // A separate instance is opened here too, and the transaction below runs on it, not on the
        // field.
        Realm realm = Realm.getInstance(Realm.getDefaultConfiguration());
        if (channelsProtocols != null && channelsProtocols.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < channelsProtocols.size(); i++) {
                        if (channelsProtocols.get(i).getIs_updated() == 0 && channelsProtocols.get(i).getIs_deleted() == 0) {
                            ChannelsProtocol channelsProtocol = channelsProtocols.get(i);

                            // Both rows are looked up by id inside the transaction. The failover
                            // comes from ProxyFailoversTable, not from FailoversTable.
                            ProxyFailoversTable failoversTab = realm.where(ProxyFailoversTable.class).equalTo("id", "" + channelsProtocol.getFailover_id()).findFirst();

                            ProxyChannelsTable channelsTab = realm.where(ProxyChannelsTable.class).equalTo("id", "" + channelsProtocol.getChannel_id()).findFirst();

                            if (channelsTab != null && failoversTab != null) {
                                failoversTab.getProxyChannelsTable().add(channelsTab);
                                realm.copyToRealmOrUpdate(failoversTab);
                                channelsTab.getProxyFailoversTables().add(failoversTab);
                                realm.copyToRealmOrUpdate(channelsTab);

                            }
                        } else if (channelsProtocols.get(i).getIs_deleted() == 1) {
                            // The delete needs both rows to exist. If either is missing, the item
                            // is skipped and neither side is edited.
                            ChannelsProtocol channelsProtocol = channelsProtocols.get(i);

                            ProxyFailoversTable failoversTab = realm.where(ProxyFailoversTable.class).equalTo("id", "" + channelsProtocol.getFailover_id()).findFirst();

                            ProxyChannelsTable channelsTab = realm.where(ProxyChannelsTable.class).equalTo("id", "" + channelsProtocol.getChannel_id()).findFirst();

                            if (failoversTab != null && channelsTab != null) {

                                // Removes every entry for this failover from the channel's list.
                                // The k-- keeps the loop on the index a shifted entry has just
                                // moved into, so adjacent duplicates are all removed.
                                for (int k = 0; k < channelsTab.getProxyFailoversTables().size(); k++) {
                                    if (channelsTab.getProxyFailoversTables().get(k).getId().equals("" + channelsProtocol.getFailover_id())) {
                                        channelsTab.getProxyFailoversTables().remove(channelsTab.getProxyFailoversTables().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(channelsTab);
                                    }
                                }

                                // This is the reverse side: every entry for the channel is removed
                                // from the failover's channel list, with the same k-- rescan.
                                for (int k = 0; k < failoversTab.getProxyChannelsTable().size(); k++) {
                                    if (failoversTab.getProxyChannelsTable().get(k).getId().equals("" + channelsProtocol.getChannel_id())) {
                                        failoversTab.getProxyChannelsTable().remove(failoversTab.getProxyChannelsTable().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoversTab);
                                    }
                                }

                            }
                        } else if (channelsProtocols.get(i).getIs_updated() == 1) {

                            // An update item only adds the link again. Nothing is removed first,
                            // so a link that was already present gains another entry in each list.
                            ChannelsProtocol channelsProtocol = channelsProtocols.get(i);

                            ProxyFailoversTable failoversTab = realm.where(ProxyFailoversTable.class).equalTo("id", "" + channelsProtocol.getFailover_id()).findFirst();

                            ProxyChannelsTable channelsTab = realm.where(ProxyChannelsTable.class).equalTo("id", "" + channelsProtocol.getChannel_id()).findFirst();

                            if (channelsTab != null && failoversTab != null) {

                                failoversTab.getProxyChannelsTable().add(channelsTab);
                                realm.copyToRealmOrUpdate(failoversTab);
                                channelsTab.getProxyFailoversTables().add(failoversTab);
                                realm.copyToRealmOrUpdate(channelsTab);

                            }

                        }
                    }
                }
            });
        }

    }

    @Override
    public void saveCities(List<City> cityList) {
        // A null or empty list returns without any write.
        if (cityList != null && cityList.size() > 0) {

            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getIs_updated() == 0 && cityList.get(i).getIs_deleted() == 0) {
                    City city = cityList.get(i);
                    // Only the id, name and is_free are set, and the name comes from getCity_name.
                    // The country id is passed to the repository as a string alongside the row.
                    CitiesTable cities = new CitiesTable();
                    cities.setId("" + city.getId());
                    cities.setName(city.getCity_name());
                    cities.setIs_free(city.getIs_free());
                    new CitiesRepository().addCityByCountryId(cities, "" + city.getCountry_id(), null);

                } else if (cityList.get(i).getIs_deleted() == 1) {
                    // The city is deleted by its string id through the repository, outside any
                    // transaction.
                    new CitiesRepository().deleteCityById("" + cityList.get(i).getId(), null);
                } else if (cityList.get(i).getIs_updated() == 1) {
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The city must already be stored. A null from findFirst makes setName
                            // throw, which cancels this item's transaction and stops the loop.
                            CitiesTable cities = realm.where(CitiesTable.class).equalTo("id", "" + cityList.get(finalI).getId()).findFirst();

                            City city = cityList.get(finalI);
                            // The update writes only the name and is_free, so the city's country
                            // is not changed on this path.
                            cities.setName(city.getCity_name());
                            cities.setIs_free(city.getIs_free());
                            realm.copyToRealmOrUpdate(cities);

                        }
                    });
                }
            }
        }
    }

    /**
     * Links cities and protocols in both directions, with the whole list in one executeTransaction
     * block. Items whose city or protocol row is missing are skipped.
     */
    @Override
    public void saveCitiesProtocol(List<CityProtocol> cityProtocols) {
        if (cityProtocols != null && cityProtocols.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < cityProtocols.size(); i++) {
                        // The flags pick the branch as elsewhere. An item with is_deleted 1 is
                        // treated as a delete even when is_updated is also 1.
                        if (cityProtocols.get(i).getIs_updated() == 0 && cityProtocols.get(i).getIs_deleted() == 0) {
                            CityProtocol cityProtocol = cityProtocols.get(i);
                            CitiesTable citiesTable = realm.where(CitiesTable.class).equalTo("id", "" + cityProtocol.getCity_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + cityProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && citiesTable != null) {

                                // Both sides change inside the one transaction, so the city's
                                // protocol list and the protocol's city list are stored together
                                // or, on a throw, not at all.
                                citiesTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(citiesTable);

                                protocolTable.getCities().add(citiesTable);
                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        } else if (cityProtocols.get(i).getIs_deleted() == 1) {
                            CityProtocol cityProtocol = cityProtocols.get(i);
                            CitiesTable citiesTable = realm.where(CitiesTable.class).equalTo("id", "" + cityProtocol.getCity_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + cityProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && citiesTable != null) {

                                // Removes the protocol from the city's list. After each removal,
                                // k-- steps back so the entry that slid into index k is checked
                                // too. For [3, 3, 8] and target 3, both leading entries go and [8]
                                // remains.
                                for (int k = 0; k < citiesTable.getProtocols().size(); k++) {

                                    if (citiesTable.getProtocols().get(k).getId().equals("" + cityProtocol.getProtocol_id())) {

                                        citiesTable.getProtocols().remove(citiesTable.getProtocols().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(citiesTable);

                                    }

                                }

                                // The mirror loop removes the city from the protocol's city list
                                // by comparing the string city id.
                                for (int k = 0; k < protocolTable.getCities().size(); k++) {

                                    if (protocolTable.getCities().get(k).getId().equals("" + cityProtocol.getCity_id())) {

                                        protocolTable.getCities().remove(protocolTable.getCities().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(protocolTable);

                                    }

                                }

                            }
                        } else if (cityProtocols.get(i).getIs_updated() == 1) {

                            // The update repeats the insert links without clearing the old ones
                            // first.
                            CityProtocol cityProtocol = cityProtocols.get(i);
                            CitiesTable citiesTable = realm.where(CitiesTable.class).equalTo("id", "" + cityProtocol.getCity_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + cityProtocol.getProtocol_id()).findFirst();

                            if (protocolTable != null && citiesTable != null) {

                                citiesTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(citiesTable);

                                protocolTable.getCities().add(citiesTable);
                                realm.copyToRealmOrUpdate(protocolTable);


                            }

                        }
                    }
                }
            });
        }
    }

    @Override
    public void saveCityFailovers(List<CityFailover> countryFailovers) {
        // The whole list is handled in one executeTransaction block. If any item throws, all of
        // this list's link changes are cancelled together.
        if (countryFailovers != null && countryFailovers.size() > 0) {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < countryFailovers.size(); i++) {

                        if (countryFailovers.get(i).getIs_updated() == 0 && countryFailovers.get(i).getIs_deleted() == 0) {

                            CityFailover cityFailover = countryFailovers.get(i);

                            FailoversTable failoversTab = realm.where(FailoversTable.class).equalTo("id", "" + cityFailover.getFailover_id()).findFirst();

                            CitiesTable citiesTab = realm.where(CitiesTable.class).equalTo("id", "" + cityFailover.getCity_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + cityFailover.getProtocol_id()).findFirst();

                            // An insert needs the failover, city and protocol rows, and an item
                            // with any one missing is skipped. The protocol is attached only on
                            // the failover side, and the city gets the failover.
                            if (citiesTab != null && failoversTab != null && protocolTable != null) {

                                failoversTab.getCities().add(citiesTab);
                                failoversTab.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(failoversTab);
                                citiesTab.getFailovers().add(failoversTab);
                                realm.copyToRealmOrUpdate(citiesTab);

                            }
                        } else if (countryFailovers.get(i).getIs_deleted() == 1) {
                            // The delete reads only the failover and city rows. The failover's
                            // protocol list is left as it is.
                            CityFailover cityFailover = countryFailovers.get(i);

                            FailoversTable failoversTab = realm.where(FailoversTable.class).equalTo("id", "" + cityFailover.getFailover_id()).findFirst();

                            CitiesTable citiesTab = realm.where(CitiesTable.class).equalTo("id", "" + cityFailover.getCity_id()).findFirst();

                            if (failoversTab != null && citiesTab != null) {

                                // Removes every entry for this failover from the city's failover
                                // list. The k-- makes the loop recheck the index after each
                                // removal, so repeated entries are all cleared.
                                for (int k = 0; k < citiesTab.getFailovers().size(); k++) {

                                    if (citiesTab.getFailovers().get(k).getId().equals("" + cityFailover.getFailover_id())) {

                                        citiesTab.getFailovers().remove(citiesTab.getFailovers().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(citiesTab);

                                    }

                                }


                                // Removes every entry for this city from the failover's city list,
                                // using the same rescan rule.
                                for (int k = 0; k < failoversTab.getCities().size(); k++) {

                                    if (failoversTab.getCities().get(k).getId().equals("" + cityFailover.getCity_id())) {

                                        failoversTab.getCities().remove(failoversTab.getCities().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoversTab);

                                    }

                                }

                            }

                        } else if (countryFailovers.get(i).getIs_updated() == 1) {

                            // An update links only the failover and city. No protocol row is read,
                            // so a missing protocol does not block it.
                            CityFailover cityFailover = countryFailovers.get(i);

                            FailoversTable failoversTab = realm.where(FailoversTable.class).equalTo("id", "" + cityFailover.getFailover_id()).findFirst();

                            CitiesTable citiesTab = realm.where(CitiesTable.class).equalTo("id", "" + cityFailover.getCity_id()).findFirst();
                            if (citiesTab != null && failoversTab != null) {
                                failoversTab.getCities().add(citiesTab);
                                realm.copyToRealmOrUpdate(failoversTab);
                                citiesTab.getFailovers().add(failoversTab);
                                realm.copyToRealmOrUpdate(citiesTab);

                            }
                        }

                    }
                }
            });
        }

    }


    @Override
    public void saveCountries(List<Country> countries) {
        if (countries != null && countries.size() > 0) {

            for (int i = 0; i < countries.size(); i++) {

                // The flags are read here through is_updated() and is_deleted() rather than the
                // getIs_ accessors the other models use. The branch rules are the same.
                if (countries.get(i).is_updated() == 0 && countries.get(i).is_deleted() == 0) {
                    Country country = countries.get(i);
                    // Fields are assigned directly on the table object. String.valueOf here and
                    // the "" + concatenation in the update branch give the same text, so both
                    // paths store equal strings for equal values.
                    CountriesTable countryTables = new CountriesTable();
                    countryTables.id = String.valueOf(country.getId());
                    countryTables.name = country.getName();
                    countryTables.iso_code = country.getIso_code();
                    countryTables.slug = country.getSlug();
                    countryTables.is_virtual = String.valueOf(country.is_virtual());
                    countryTables.latitude = String.valueOf(country.getLatitude());
                    countryTables.longitude = String.valueOf(country.getLongitude());
                    countryTables.status = String.valueOf(country.getStatus());
                    countryTables.is_free = country.is_free();
                    countryTables.order = country.getOrder();
                    // The tags are set only on insert.
                    countryTables.tags = country.getTags();
                    new CountriesRepository().addCountry(countryTables, null);

                } else if (countries.get(i).is_deleted() == 1) {
                    // The country is deleted through the repository by its string id, outside any
                    // transaction.
                    new CountriesRepository().deleteCountryById("" + countries.get(i).getId(), null);
                } else if (countries.get(i).is_updated() == 1) {
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The country must already be stored. A null from findFirst makes the
                            // first field assignment throw, which cancels this item's transaction
                            // and stops the loop.
                            CountriesTable countryTables = realm.where(CountriesTable.class).equalTo("id", "" + countries.get(finalI).getId()).findFirst();
                            Country country = countries.get(finalI);

                            countryTables.name = country.getName();
                            countryTables.iso_code = country.getIso_code();
                            countryTables.slug = country.getSlug();
                            countryTables.is_virtual = "" + country.is_virtual();
                            countryTables.latitude = "" + country.getLatitude();
                            countryTables.longitude = "" + country.getLongitude();
                            countryTables.status = "" + country.getStatus();
                            countryTables.is_free = country.is_free();
                            // The tags are not written here, so an update keeps whatever tags the
                            // row already had.
                            countryTables.order = country.getOrder();

                            realm.copyToRealmOrUpdate(countryTables);

                        }
                    });
                }
            }
        }
    }

    /**
     * Links countries and advance features in both directions, with the whole list in one
     * executeTransaction block. Items whose country or feature row is missing are skipped.
     */
    @Override
    public void saveCountriesAdvanceFeature(List<CountryAdvanceFeature> countryAdvanceFeatures) {
        if (countryAdvanceFeatures != null && countryAdvanceFeatures.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < countryAdvanceFeatures.size(); i++) {
                        // The usual flag rules apply, and the whole list is inside one
                        // transaction, so a throw in any item cancels every link change from this
                        // list.
                        if (countryAdvanceFeatures.get(i).getIs_updated() == 0 && countryAdvanceFeatures.get(i).getIs_deleted() == 0) {
                            CountryAdvanceFeature countryAdvanceFeature = countryAdvanceFeatures.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryAdvanceFeature.getCountry_id()).findFirst();

                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + countryAdvanceFeature.getAdvance_feature_id()).findFirst();
                            if (advanceFeatureTable != null && countriesTable != null) {

                                // The country row exposes its link lists as fields
                                // (advanceFeatures, protocols, purposes, failovers) rather than
                                // through getters.
                                countriesTable.advanceFeatures.add(advanceFeatureTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                                advanceFeatureTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(advanceFeatureTable);

                            }
                        } else if (countryAdvanceFeatures.get(i).getIs_deleted() == 1) {
                            CountryAdvanceFeature countryAdvanceFeature = countryAdvanceFeatures.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryAdvanceFeature.getCountry_id()).findFirst();

                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + countryAdvanceFeature.getAdvance_feature_id()).findFirst();
                            if (advanceFeatureTable != null && countriesTable != null) {

                                // Removes every entry for this country from the feature's country
                                // list. The k-- keeps the scan on the index that just received the
                                // next entry.
                                for (int k = 0; k < advanceFeatureTable.getCountries().size(); k++) {

                                    if (advanceFeatureTable.getCountries().get(k).id.equals("" + countryAdvanceFeature.getCountry_id())) {
                                        advanceFeatureTable.getCountries().remove(advanceFeatureTable.getCountries().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(advanceFeatureTable);
                                    }

                                }


                                // Removes every entry for this feature from the country's
                                // advanceFeatures list, with the same rescan after each removal.
                                for (int k = 0; k < countriesTable.advanceFeatures.size(); k++) {

                                    if (countriesTable.advanceFeatures.get(k).getId().equals("" + countryAdvanceFeature.getAdvance_feature_id())) {
                                        countriesTable.advanceFeatures.remove(countriesTable.advanceFeatures.get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(countriesTable);
                                    }

                                }


                            }

                        } else if (countryAdvanceFeatures.get(i).getIs_updated() == 1) {

                            // The update adds both links again without removing earlier entries.
                            CountryAdvanceFeature countryAdvanceFeature = countryAdvanceFeatures.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryAdvanceFeature.getCountry_id()).findFirst();

                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + countryAdvanceFeature.getAdvance_feature_id()).findFirst();

                            if (advanceFeatureTable != null && countriesTable != null) {

                                countriesTable.advanceFeatures.add(advanceFeatureTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                                advanceFeatureTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(advanceFeatureTable);

                            }


                        }
                    }
                }
            });
        }
    }

    /**
     * Links countries and protocols in both directions, with the whole list in one
     * executeTransaction block. Items whose country or protocol row is missing are skipped.
     */
    @Override
    public void saveCountriesProtocol(List<CountryProtocol> countryProtocols) {
        if (countryProtocols != null && countryProtocols.size() > 0) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < countryProtocols.size(); i++) {
                        // Same flag rules: insert when both flags are 0, delete when is_deleted is
                        // 1, and update when is_updated is 1. Other items are skipped.
                        if (countryProtocols.get(i).getIs_updated() == 0 && countryProtocols.get(i).getIs_deleted() == 0) {
                            CountryProtocol countryProtocol = countryProtocols.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryProtocol.getCountry_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && countriesTable != null) {

                                // The country's protocols field and the protocol's country list
                                // are edited in the same transaction, so they are kept in step.
                                countriesTable.protocols.add(protocolTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                                protocolTable.getCountries().add(countriesTable);

                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        } else if (countryProtocols.get(i).getIs_deleted() == 1) {
                            CountryProtocol countryProtocol = countryProtocols.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryProtocol.getCountry_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && countriesTable != null) {

                                // Removes every entry for this protocol from the country's
                                // protocols field. The k-- makes a run such as [4, 4] lose both
                                // entries instead of only the first.
                                for (int k = 0; k < countriesTable.protocols.size(); k++) {
                                    if (countriesTable.protocols.get(k).getId().equals("" + countryProtocol.getProtocol_id())) {
                                        countriesTable.protocols.remove(countriesTable.protocols.get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(countriesTable);
                                    }
                                }

                                // The mirror loop compares the country's id field with the string
                                // country id and removes each match.
                                for (int k = 0; k < protocolTable.getCountries().size(); k++) {
                                    if (protocolTable.getCountries().get(k).id.equals("" + countryProtocol.getCountry_id())) {
                                        protocolTable.getCountries().remove(protocolTable.getCountries().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(protocolTable);
                                    }
                                }

                            }

                        } else if (countryProtocols.get(i).getIs_updated() == 1) {

                            // The update appends both links again. Nothing is cleared beforehand.
                            CountryProtocol countryProtocol = countryProtocols.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryProtocol.getCountry_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && countriesTable != null) {

                                countriesTable.protocols.add(protocolTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                                protocolTable.getCountries().add(countriesTable);

                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        }
                    }
                }
            });


        }
    }

    @Override
    public void saveCountryFailovers(List<CountryFailover> countryFailovers) {
        // One executeTransaction block covers the whole list, so a throw in any item cancels all
        // of this list's link changes.
        if (countryFailovers != null && countryFailovers.size() > 0) {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < countryFailovers.size(); i++) {

                        if (countryFailovers.get(i).getIs_updated() == 0 && countryFailovers.get(i).getIs_deleted() == 0) {

                            CountryFailover countryFailover = countryFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryFailover.getCountry_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryFailover.getProtocol_id()).findFirst();

                            // An insert needs the failover, country and protocol rows. The
                            // protocol is linked only on the failover side, and the country's
                            // failovers field gets the failover.
                            if (countriesTable != null && failoversTable != null && protocolTable != null) {

                                failoversTable.getCountries().add(countriesTable);
                                failoversTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(failoversTable);

                                countriesTable.failovers.add(failoversTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                            }
                        } else if (countryFailovers.get(i).getIs_deleted() == 1) {
                            // The delete reads only the failover and country rows. The failover's
                            // protocol list is not edited.
                            CountryFailover countryFailover = countryFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryFailover.getCountry_id()).findFirst();

                            if (failoversTable != null && countriesTable != null) {

                                // Removes every entry for this failover from the country's
                                // failovers field. The k-- rescans the index after each removal so
                                // adjacent duplicates also go.
                                for (int k = 0; k < countriesTable.failovers.size(); k++) {

                                    if (countriesTable.failovers.get(k).getId().equals("" + countryFailover.getFailover_id())) {

                                        countriesTable.failovers.remove(countriesTable.failovers.get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(countriesTable);

                                    }

                                }


                                // This is the reverse side: every entry for this country id is
                                // removed from the failover's country list.
                                for (int k = 0; k < failoversTable.getCountries().size(); k++) {

                                    if (failoversTable.getCountries().get(k).id.equals("" + countryFailover.getCountry_id())) {

                                        failoversTable.getCountries().remove(failoversTable.getCountries().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoversTable);

                                    }

                                }

                            }

                        } else if (countryFailovers.get(i).getIs_updated() == 1) {

                            // An update links only the failover and country, without reading a
                            // protocol row.
                            CountryFailover countryFailover = countryFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryFailover.getCountry_id()).findFirst();

                            if (countriesTable != null && failoversTable != null) {

                                failoversTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(failoversTable);

                                countriesTable.failovers.add(failoversTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                            }
                        }

                    }
                }
            });
        }

    }

    /**
     * An inserted data center is attached to its country by the repository. It is then appended to
     * its city's datacenter list in a separate executeTransaction block. The city row is read by
     * city id and written to directly, so the city must already be stored.
     */
    @Override
    public void saveDatacenters(List<DataCenter> dataCenterList) {
        if (dataCenterList != null && dataCenterList.size() > 0) {

            for (int i = 0; i < dataCenterList.size(); i++) {
                if (dataCenterList.get(i).getIs_updated() == 0 && dataCenterList.get(i).getIs_deleted() == 0) {
                    DataCenter dataCenter = dataCenterList.get(i);
                    // This is declared final so the anonymous Transaction below can capture it
                    // after the repository call.
                    final DatacentersTable datacentersTable = new DatacentersTable();
                    datacentersTable.setId("" + dataCenter.getId());
                    datacentersTable.setName(dataCenter.getName());
                    datacentersTable.setHost_name(dataCenter.getHost_name());
                    datacentersTable.setStatus("" + dataCenter.getStatus());
                    datacentersTable.setPing_ip_address(dataCenter.getPing_ip_address());
                    // The repository call runs first, outside any transaction, and the city link
                    // is added afterwards in its own block.
                    new DatacentersRepository().addDatacenterByCountryId(datacentersTable, "" + dataCenter.getCountry_id(), null);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // If no city has this id, the add call throws. That cancels this
                            // transaction and propagates, so later items of the list are not
                            // processed.
                            CitiesTable cities = realm.where(CitiesTable.class).equalTo("id", "" + dataCenter.getCity_id()).findFirst();
                            cities.getDatacenters().add(datacentersTable);
                            realm.copyToRealmOrUpdate(cities);
                        }
                    });

                } else if (dataCenterList.get(i).getIs_deleted() == 1) {
                    // The data center is deleted by its string id through the repository. The
                    // links held in city lists are not edited here.
                    new DatacentersRepository().deleteDatacenterById("" + dataCenterList.get(i).getId(), null);
                } else if (dataCenterList.get(i).getIs_updated() == 1) {
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The data center must already be stored, or the first setter throws
                            // and the loop ends with that exception.
                            DatacentersTable datacentersTable = realm.where(DatacentersTable.class).equalTo("id", "" + dataCenterList.get(finalI).getId()).findFirst();
                            DataCenter dataCenter = dataCenterList.get(finalI);
                            datacentersTable.setName(dataCenter.getName());
                            datacentersTable.setHost_name(dataCenter.getHost_name());
                            datacentersTable.setStatus("" + dataCenter.getStatus());
                            datacentersTable.setPing_ip_address(dataCenter.getPing_ip_address());
                            realm.copyToRealmOrUpdate(datacentersTable);

                        }
                    });
                }
            }
        }

    }

    @Override
    public void saveFailovers(List<Failover> failovers) {
        // A null or empty list returns without any write.
        if (failovers != null && failovers.size() > 0) {
            for (int i = 0; i < failovers.size(); i++) {
                if (failovers.get(i).getIs_updated() == 0 && failovers.get(i).getIs_deleted() == 0) {

                    Failover failover1 = failovers.get(i);
                    // The id and failover_id both take the model's failover id, so the row key and
                    // the failover_id field hold the same string. A failover id of 9 stores "9" in
                    // both.
                    FailoversTable failoversTable = new FailoversTable();
                    failoversTable.setId("" + failover1.getFailover_id());
                    failoversTable.setFailover_id("" + failover1.getFailover_id());
                    failoversTable.setFailover(failover1.getFailover());
                    new FailoversRepository().addFailover(failoversTable, null);

                } else if (failovers.get(i).getIs_deleted() == 1) {
                    // The delete is keyed on the failover id, which is the same value the insert
                    // used as the row id.
                    new FailoversRepository().deleteFailoverById("" + failovers.get(i).getFailover_id(), null);
                } else if (failovers.get(i).getIs_updated() == 1) {
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The row is found by failover id and must already exist. A null from
                            // findFirst makes the first setter throw, which cancels this item's
                            // transaction and stops the loop.
                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + failovers.get(finalI).getFailover_id()).findFirst();

                            Failover failover1 = failovers.get(finalI);
                            failoversTable.setFailover_id("" + failover1.getFailover_id());
                            failoversTable.setFailover(failover1.getFailover());
                            realm.copyToRealmOrUpdate(failoversTable);

                        }
                    });
                }
            }
        }
    }

    /**
     * The executeTransaction block on MixpanelTable runs to completion before any name is stored.
     */
    @Override
    public void saveMixpanels(List<String> data) {
        // A null or empty list leaves the stored names untouched, since the clear below only runs
        // for a non-empty list.
        if (data != null && data.size() > 0) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Every stored row is deleted first, so names from earlier calls are not kept
                    // alongside the new ones.
                    realm.where(MixpanelTable.class).findAll().deleteAllFromRealm();
                }
            });
            for (int i = 0; i < data.size(); i++) {
                MixpanelTable mixpanelTables = new MixpanelTable();
                // Ids come from list position. Three names are stored under "0", "1" and "2", and
                // numbering restarts from "0" on each call, which works only because the table was
                // just emptied.
                mixpanelTables.setId("" + i);
                mixpanelTables.setName(data.get(i));
                // Each name is inserted through the repository one by one, outside the clearing
                // transaction.
                new MixpanelRepository().addMixpanel(mixpanelTables, null);
            }
        }

    }

    /**
     * Inserts and deletes go through ProtocolRepository one item at a time. Each update item gets
     * its own executeTransaction block.
     */
    @Override
    public void saveProtocol(List<Protocol> protocols) {
        if (protocols != null && protocols.size() > 0) {
            // The slug variable holds the suffix-stripped slug of the current insert item only.
            String slug;
            for (int i = 0; i < protocols.size(); i++) {

                if (protocols.get(i).getIs_updated() == 0 && protocols.get(i).getIs_deleted() == 0) {
                    Protocol protocol = protocols.get(i);
                    ProtocolTable protocolTable = new ProtocolTable();
                    protocolTable.setId("" + protocol.getId());
                    protocolTable.setName(protocol.getName());
                    // The insert stores the slug without the " (Beta)" suffix, so "Name (Beta)"
                    // becomes "Name". getSlug must not be null here, because contains is called on
                    // it.
                    if (protocol.getSlug().contains(" (Beta)")) {
                        slug = protocol.getSlug().replace(" (Beta)", "");
                        protocolTable.setSlug(slug);
                    } else {
                        protocolTable.setSlug(protocol.getSlug());
                    }
                    protocolTable.setDescription(protocol.getDescription());
                    // Security, speed, is_default and the protocol number are all stored as
                    // strings by concatenation with "".
                    protocolTable.setSecurity("" + protocol.getSecurity());
                    protocolTable.setSpeed("" + protocol.getSpeed());
                    protocolTable.setIs_default("" + protocol.getIs_default());
                    protocolTable.setProtocol_number("" + protocol.getNumber());
                    new ProtocolRepository().addProtocol(protocolTable, null);

                } else if (protocols.get(i).getIs_deleted() == 1) {
                    // The protocol is deleted by its string id through the repository. Links held
                    // in other rows' lists are not edited here.
                    new ProtocolRepository().deleteProtocolById("" + protocols.get(i).getId(), null);
                } else if (protocols.get(i).getIs_updated() == 1) {

                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The protocol must already be stored. If findFirst returns null,
                            // setName throws, which cancels this item's transaction and stops the
                            // loop.
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + protocols.get(finalI).getId()).findFirst();
                            Protocol protocol = protocols.get(finalI);

                            protocolTable.setName(protocol.getName());
                            // The update stores getSlug unchanged, so a " (Beta)" suffix that
                            // arrives on an update stays in the stored slug.
                            protocolTable.setSlug(protocol.getSlug());
                            protocolTable.setDescription(protocol.getDescription());
                            protocolTable.setSecurity("" + protocol.getSecurity());
                            protocolTable.setSpeed("" + protocol.getSpeed());
                            protocolTable.setIs_default("" + protocol.getIs_default());
                            protocolTable.setProtocol_number("" + protocol.getNumber());
                            realm.copyToRealmOrUpdate(protocolTable);

                        }
                    });
                }
            }
        }

    }

    /**
     * Opens its own instance, which shadows the field. Links channels and protocols in both
     * directions, with the whole list in one executeTransaction block. The insert and update
     * branches are identical.
     */
    @Override
    public void saveProtocolChannels(List<ChannelsProtocol> channelsProtocols) {
        Realm realm = Realm.getInstance(Realm.getDefaultConfiguration());
        if (channelsProtocols != null && channelsProtocols.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < channelsProtocols.size(); i++) {
                        // Branch choice follows the same flags. Here the local countryProtocol
                        // holds a channel id and a protocol id.
                        if (channelsProtocols.get(i).getIs_updated() == 0 && channelsProtocols.get(i).getIs_deleted() == 0) {
                            ChannelsProtocol countryProtocol = channelsProtocols.get(i);
                            ProxyChannelsTable proxyChannelsTable = realm.where(ProxyChannelsTable.class).equalTo("id", "" + countryProtocol.getChannel_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && proxyChannelsTable != null) {

                                // The channel's protocol list and the protocol's channel list
                                // change in the same transaction, so the two sides are stored
                                // together.
                                proxyChannelsTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(proxyChannelsTable);

                                protocolTable.getProxyChannelsTables().add(proxyChannelsTable);
                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        } else if (channelsProtocols.get(i).getIs_deleted() == 1) {

                            ChannelsProtocol countryProtocol = channelsProtocols.get(i);
                            ProxyChannelsTable proxyChannelsTable = realm.where(ProxyChannelsTable.class).equalTo("id", "" + countryProtocol.getChannel_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryProtocol.getProtocol_id()).findFirst();
                            if (proxyChannelsTable != null && protocolTable != null) {

                                // Removes every entry for this channel from the protocol's channel
                                // list. The k-- rechecks the index the next entry moves into after
                                // each removal.
                                for (int k = 0; k < protocolTable.getProxyChannelsTables().size(); k++) {
                                    if (protocolTable.getProxyChannelsTables().get(k).getId().equals("" + countryProtocol.getChannel_id())) {

                                        protocolTable.getProxyChannelsTables().remove(protocolTable.getProxyChannelsTables().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(protocolTable);

                                    }
                                }

                                // Removes every entry for this protocol from the channel's
                                // protocol list, using the same rescan rule.
                                for (int k = 0; k < proxyChannelsTable.getProtocols().size(); k++) {
                                    if (proxyChannelsTable.getProtocols().get(k).getId().equals("" + countryProtocol.getProtocol_id())) {

                                        proxyChannelsTable.getProtocols().remove(proxyChannelsTable.getProtocols().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(proxyChannelsTable);

                                    }
                                }
                            }
                        } else if (channelsProtocols.get(i).getIs_updated() == 1) {

                            // The update appends both links again without removing any existing
                            // entry.
                            ChannelsProtocol countryProtocol = channelsProtocols.get(i);
                            ProxyChannelsTable proxyChannelsTable = realm.where(ProxyChannelsTable.class).equalTo("id", "" + countryProtocol.getChannel_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryProtocol.getProtocol_id()).findFirst();
                            if (protocolTable != null && proxyChannelsTable != null) {

                                proxyChannelsTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(proxyChannelsTable);

                                protocolTable.getProxyChannelsTables().add(proxyChannelsTable);
                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        }
                    }
                }
            });


        }
    }

    /**
     * Links failovers and protocols in both directions, with the whole list in one
     * executeTransaction block. The insert and update branches are identical. Items whose failover
     * or protocol row is missing are skipped.
     */
    @Override
    public void saveProtocolFailovers(List<ProtocolsFailover> protocolsFailovers) {
        if (protocolsFailovers != null && protocolsFailovers.size() > 0) {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < protocolsFailovers.size(); i++) {

                        // The flags are handled as in the other link methods. The local
                        // countryFailover holds a failover id and a protocol id.
                        if (protocolsFailovers.get(i).getIs_updated() == 0 && protocolsFailovers.get(i).getIs_deleted() == 0) {

                            ProtocolsFailover countryFailover = protocolsFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryFailover.getProtocol_id()).findFirst();

                            if (protocolTable != null && failoversTable != null) {

                                // Both sides are edited in one transaction. A throw in any item of
                                // the list cancels all of this list's links.
                                failoversTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(failoversTable);

                                protocolTable.getFailovers().add(failoversTable);
                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        } else if (protocolsFailovers.get(i).getIs_deleted() == 1) {
                            ProtocolsFailover countryFailover = protocolsFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryFailover.getProtocol_id()).findFirst();

                            if (failoversTable != null && protocolTable != null) {

                                // Removes every entry for this failover from the protocol's
                                // failover list. The k-- keeps repeated entries from being
                                // skipped.
                                for (int k = 0; k < protocolTable.getFailovers().size(); k++) {

                                    if (protocolTable.getFailovers().get(k).getId().equals("" + countryFailover.getFailover_id())) {

                                        protocolTable.getFailovers().remove(protocolTable.getFailovers().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(protocolTable);

                                    }

                                }


                                // This also clears the reverse side, removing every entry for this
                                // protocol from the failover's protocol list. That list is also
                                // filled by the country, city and purpose failover methods.
                                for (int k = 0; k < failoversTable.getProtocols().size(); k++) {

                                    if (failoversTable.getProtocols().get(k).getId().equals("" + countryFailover.getProtocol_id())) {

                                        failoversTable.getProtocols().remove(failoversTable.getProtocols().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoversTable);

                                    }

                                }

                            }

                        } else if (protocolsFailovers.get(i).getIs_updated() == 1) {

                            // The update only adds the pair again. Earlier entries stay in place.
                            ProtocolsFailover countryFailover = protocolsFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryFailover.getProtocol_id()).findFirst();

                            if (protocolTable != null && failoversTable != null) {

                                failoversTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(failoversTable);

                                protocolTable.getFailovers().add(failoversTable);
                                realm.copyToRealmOrUpdate(protocolTable);

                            }
                        }

                    }
                }
            });
        }

    }

    /**
     * Links purposes with advance features in both directions, with the whole list in one
     * executeTransaction block. It uses the purpose_id and advance_feature_id of each
     * CountryAdvanceFeature item. An item whose purpose row or feature row is missing is skipped.
     */
    @Override
    public void savePurposeAdvanceFeature(List<CountryAdvanceFeature> purposesAdvanceFeatures) {
        if (purposesAdvanceFeatures != null && purposesAdvanceFeatures.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < purposesAdvanceFeatures.size(); i++) {
                        if (purposesAdvanceFeatures.get(i).getIs_updated() == 0 && purposesAdvanceFeatures.get(i).getIs_deleted() == 0) {
                            CountryAdvanceFeature countryAdvanceFeature = purposesAdvanceFeatures.get(i);
                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryAdvanceFeature.getPurpose_id()).findFirst();

                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + countryAdvanceFeature.getAdvance_feature_id()).findFirst();
                            if (advanceFeatureTable != null && purposeTable != null) {


                                // The purpose's feature list and the feature's purpose list are
                                // stored together within this transaction.
                                purposeTable.getAdvanceFeatures().add(advanceFeatureTable);
                                realm.copyToRealmOrUpdate(purposeTable);

                                advanceFeatureTable.getPurposes().add(purposeTable);
                                realm.copyToRealmOrUpdate(advanceFeatureTable);

                            }
                        } else if (purposesAdvanceFeatures.get(i).getIs_deleted() == 1) {
                            CountryAdvanceFeature countryAdvanceFeature = purposesAdvanceFeatures.get(i);
                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryAdvanceFeature.getPurpose_id()).findFirst();

                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + countryAdvanceFeature.getAdvance_feature_id()).findFirst();
                            if (advanceFeatureTable != null && purposeTable != null) {

                                // Removes every entry for this purpose from the feature's purpose
                                // list. The k-- makes the loop recheck the index that a shifted
                                // entry has just filled.
                                for (int k = 0; k < advanceFeatureTable.getPurposes().size(); k++) {

                                    if (advanceFeatureTable.getPurposes().get(k).getId().equals("" + countryAdvanceFeature.getPurpose_id())) {
                                        advanceFeatureTable.getPurposes().remove(advanceFeatureTable.getPurposes().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(advanceFeatureTable);
                                    }

                                }


                                // The reverse loop removes every entry for this feature from the
                                // purpose's feature list.
                                for (int k = 0; k < purposeTable.getAdvanceFeatures().size(); k++) {

                                    if (purposeTable.getAdvanceFeatures().get(k).getId().equals("" + countryAdvanceFeature.getAdvance_feature_id())) {
                                        purposeTable.getAdvanceFeatures().remove(purposeTable.getAdvanceFeatures().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(purposeTable);
                                    }

                                }


                            }

                        } else if (purposesAdvanceFeatures.get(i).getIs_updated() == 1) {

                            // The update links again without clearing earlier entries, so the
                            // lists are only extended.
                            CountryAdvanceFeature countryAdvanceFeature = purposesAdvanceFeatures.get(i);
                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryAdvanceFeature.getPurpose_id()).findFirst();

                            AdvanceFeatureTable advanceFeatureTable = realm.where(AdvanceFeatureTable.class).equalTo("id", "" + countryAdvanceFeature.getAdvance_feature_id()).findFirst();

                            if (advanceFeatureTable != null && purposeTable != null) {


                                purposeTable.getAdvanceFeatures().add(advanceFeatureTable);
                                realm.copyToRealmOrUpdate(purposeTable);

                                advanceFeatureTable.getPurposes().add(purposeTable);
                                realm.copyToRealmOrUpdate(advanceFeatureTable);


                            }


                        }
                    }
                }
            });
        }
    }

    /**
     * Links countries and purposes in both directions, with the whole list in one
     * executeTransaction block. The insert and update branches are identical. Items whose country
     * or purpose row is missing are skipped.
     */
    @Override
    public void savePurposeCountries(List<CountryPurpose> countryPurposes) {
        if (countryPurposes != null && countryPurposes.size() > 0) {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < countryPurposes.size(); i++) {
                        // Items are routed by the usual flags. The whole list shares one
                        // transaction, so any throw cancels every link change from it.
                        if (countryPurposes.get(i).getIs_updated() == 0 && countryPurposes.get(i).getIs_deleted() == 0) {
                            CountryPurpose countryPurposes1 = countryPurposes.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryPurposes1.getCountry_id()).findFirst();

                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryPurposes1.getPurpose_id()).findFirst();
                            if (purposeTable != null && countriesTable != null) {

                                // The country's purposes field and the purpose's country list are
                                // edited together.
                                countriesTable.purposes.add(purposeTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                                purposeTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(purposeTable);

                            }
                        } else if (countryPurposes.get(i).getIs_deleted() == 1) {
                            CountryPurpose countryPurposes1 = countryPurposes.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryPurposes1.getCountry_id()).findFirst();
                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryPurposes1.getPurpose_id()).findFirst();
                            if (purposeTable != null && countriesTable != null) {

                                // Removes every entry for this purpose from the country's purposes
                                // field. The k-- rescans after each removal, so [2, 2, 6] with
                                // target 2 leaves [6].
                                for (int k = 0; k < countriesTable.purposes.size(); k++) {
                                    if (countriesTable.purposes.get(k).getId().equals("" + countryPurposes1.getPurpose_id())) {

                                        countriesTable.purposes.remove(countriesTable.purposes.get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(countriesTable);

                                    }

                                }

                                // The mirror loop compares the country's id field with the string
                                // country id and removes each match.
                                for (int k = 0; k < purposeTable.getCountries().size(); k++) {
                                    if (purposeTable.getCountries().get(k).id.equals("" + countryPurposes1.getCountry_id())) {

                                        purposeTable.getCountries().remove(purposeTable.getCountries().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(purposeTable);

                                    }

                                }


                            }
                        } else if (countryPurposes.get(i).getIs_updated() == 1) {

                            CountryPurpose countryPurposes1 = countryPurposes.get(i);
                            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", "" + countryPurposes1.getCountry_id()).findFirst();

                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryPurposes1.getPurpose_id()).findFirst();
                            if (purposeTable != null && countriesTable != null) {

                                countriesTable.purposes.add(purposeTable);
                                realm.copyToRealmOrUpdate(countriesTable);

                                purposeTable.getCountries().add(countriesTable);
                                realm.copyToRealmOrUpdate(purposeTable);


                            }


                        }
                    }
                }
            });
        }
    }

    @Override
    public void savePurposeFailovers(List<PurposeFailover> purposeFailovers) {

        // A null or empty list returns without any write. Otherwise every item is handled inside
        // one transaction, so a throw in any of them cancels all of this list's links.
        if (purposeFailovers != null && purposeFailovers.size() > 0) {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < purposeFailovers.size(); i++) {

                        if (purposeFailovers.get(i).getIs_updated() == 0 && purposeFailovers.get(i).getIs_deleted() == 0) {

                            PurposeFailover countryFailover = purposeFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryFailover.getPurpose_id()).findFirst();
                            ProtocolTable protocolTable = realm.where(ProtocolTable.class).equalTo("id", "" + countryFailover.getProtocol_id()).findFirst();

                            // An insert needs the failover, purpose and protocol rows. The
                            // protocol is linked only on the failover side, and the purpose gets
                            // the failover.
                            if (purposeTable != null && failoversTable != null && protocolTable != null) {

                                failoversTable.getPurposes().add(purposeTable);
                                failoversTable.getProtocols().add(protocolTable);
                                realm.copyToRealmOrUpdate(failoversTable);

                                purposeTable.getFailovers().add(failoversTable);
                                realm.copyToRealmOrUpdate(purposeTable);

                            }
                        } else if (purposeFailovers.get(i).getIs_deleted() == 1) {
                            // The delete reads only the failover and purpose rows. The failover's
                            // protocol list is left as it is.
                            PurposeFailover countryFailover = purposeFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryFailover.getPurpose_id()).findFirst();

                            if (failoversTable != null && purposeTable != null) {

                                // Removes every entry for this failover from the purpose's
                                // failover list. The k-- re-examines the index after each removal
                                // so duplicates are also cleared.
                                for (int k = 0; k < purposeTable.getFailovers().size(); k++) {
                                    if (purposeTable.getFailovers().get(k).getId().equals("" + countryFailover.getFailover_id())) {

                                        purposeTable.getFailovers().remove(purposeTable.getFailovers().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(purposeTable);

                                    }
                                }

                                // Removes every entry for this purpose from the failover's purpose
                                // list, with the same rescan rule.
                                for (int k = 0; k < failoversTable.getPurposes().size(); k++) {
                                    if (failoversTable.getPurposes().get(k).getId().equals("" + countryFailover.getPurpose_id())) {

                                        failoversTable.getPurposes().remove(failoversTable.getPurposes().get(k));
                                        k--;
                                        realm.copyToRealmOrUpdate(failoversTable);

                                    }
                                }


                            }

                        } else if (purposeFailovers.get(i).getIs_updated() == 1) {

                            // An update links only the failover and purpose, without reading or
                            // linking a protocol row.
                            PurposeFailover countryFailover = purposeFailovers.get(i);

                            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", "" + countryFailover.getFailover_id()).findFirst();

                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + countryFailover.getPurpose_id()).findFirst();

                            if (purposeTable != null && failoversTable != null) {

                                failoversTable.getPurposes().add(purposeTable);
                                realm.copyToRealmOrUpdate(failoversTable);

                                purposeTable.getFailovers().add(failoversTable);
                                realm.copyToRealmOrUpdate(purposeTable);

                            }
                        }

                    }
                }
            });

        }
    }


    /**
     * Inserts and deletes go through PurposeRepository one item at a time. Each update item gets
     * its own executeTransaction block and writes the same fields as an insert, except the id.
     */
    @Override
    public void savePurposes(List<Purpose> purposes) {
        if (purposes != null && purposes.size() > 0) {
            for (int i = 0; i < purposes.size(); i++) {

                if (purposes.get(i).getIs_updated() == 0 && purposes.get(i).getIs_deleted() == 0) {
                    Purpose purpose = purposes.get(i);
                    // The id, status and screen_template are stored as strings, and both
                    // recommend_protocol values go through String.valueOf. The update branch
                    // converts them the same way.
                    PurposeTable purposeTable = new PurposeTable();
                    purposeTable.setId("" + purpose.getId());
                    purposeTable.setTitle(purpose.getTitle());
                    purposeTable.setCta(purpose.getCta());
                    purposeTable.setIcon_url(purpose.getIcon_url());
                    purposeTable.setRecommend_protocol(String.valueOf(purpose.getRecommend_protocol()));
                    purposeTable.setRecommend_protocol_number(String.valueOf(purpose.getRecommend_protocol_number()));
                    purposeTable.setRecommend_protocol_slug(purpose.getRecommend_protocol_slug());
                    purposeTable.setStatus("" + purpose.getStatus());
                    purposeTable.setDescription(purpose.getDescription());
                    purposeTable.setScreen_template("" + purpose.getScreen_template());
                    new PurposeRepository().addPurpose(purposeTable, null);

                } else if (purposes.get(i).getIs_deleted() == 1) {
                    // The purpose is deleted by its string id through the repository, outside any
                    // transaction.
                    new PurposeRepository().deletePurposeById("" + purposes.get(i).getId(), null);
                } else if (purposes.get(i).getIs_updated() == 1) {
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            // The purpose must already be stored. A null from findFirst makes
                            // setTitle throw, which cancels this item's transaction and stops the
                            // loop with that exception.
                            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id", "" + purposes.get(finalI).getId()).findFirst();
                            Purpose purpose = purposes.get(finalI);

                            purposeTable.setTitle(purpose.getTitle());
                            purposeTable.setCta(purpose.getCta());
                            purposeTable.setDescription(purpose.getDescription());
                            purposeTable.setIcon_url(purpose.getIcon_url());
                            purposeTable.setRecommend_protocol(String.valueOf(purpose.getRecommend_protocol()));
                            purposeTable.setRecommend_protocol_number(String.valueOf(purpose.getRecommend_protocol_number()));
                            purposeTable.setRecommend_protocol_slug(purpose.getRecommend_protocol_slug());
                            purposeTable.setStatus("" + purpose.getStatus());
                            purposeTable.setScreen_template("" + purpose.getScreen_template());
                            realm.copyToRealmOrUpdate(purposeTable);

                        }
                    });
                }
            }
        }
    }
}
