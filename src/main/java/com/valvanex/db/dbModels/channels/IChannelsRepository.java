/*
 * Lists the channel operations that ChannelsRepository implements, grouped into saving, deleting
 * and reading. Every method returns void and reports through a callback: GeneralCallback for one
 * channel, RealmResultCallback for a query result and CollectionCallback for a linked list.
 */
package com.valvanex.db.dbModels.channels;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

interface IChannelsRepository {

    //save channels
    void addChannel(ChannelsTable channelsTable, GeneralCallback<ChannelsTable> callback);
    void addChannelByCountryId(ChannelsTable channelsTable, String countryId, GeneralCallback<ChannelsTable> callback);
    void addChannelByPurposeId(ChannelsTable channelsTable, String purposeId, GeneralCallback<ChannelsTable> callback);

    //delete channels
    void deleteChannelById(String channelId, GeneralCallback<ChannelsTable> callback);
    /**
     * position is an index into the query over the whole channel table, not into a purpose's or a
     * country's list.
     */
    void deleteChannelByPosition(int position, RealmResultCallback<ChannelsTable> callback);

    //get Channels
    void getAllChannels(RealmResultCallback<ChannelsTable> callback);
    void getAllChannelsByCountryId(String countryId, CollectionCallback<ChannelsTable> callback);
    void getAllChannelsByPurposeId(String purposeId, CollectionCallback<ChannelsTable> callback);
    void getChannelById(String channelId, GeneralCallback<ChannelsTable> callback);
}
