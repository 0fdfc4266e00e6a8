package com.valvanex.db.dbModels.proxyChannels;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;

import io.realm.RealmQuery;
import io.realm.o;

import unnamed.RealmList;
import unnamed.RealmResults;

/**
 * Each method opens its own instance with o.J0(o.H0()) and catches every exception. On failure the
 * callback is never called, so a caller hears nothing back.
 */
public class ProxyChannelsRepository implements IProxyChannelsRepository {


    @Override
    public void addProxyChannel(ProxyChannelsTable proxyChannelsTable, GeneralCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            // The row is keyed by the argument's id and then filled field by field. The argument's
            // protocols and proxyFailoversTables lists are not copied, so the stored channel gets
            // no links from here.
            ProxyChannelsTable channel = realm.x0(ProxyChannelsTable.class, proxyChannelsTable.getId());
            channel.setName(proxyChannelsTable.getName());
            channel.setCategory_id(proxyChannelsTable.getCategory_id());
            channel.setCategory_name(proxyChannelsTable.getCategory_name());
            channel.setChannel_url(proxyChannelsTable.getChannel_url());
            channel.setOrder(proxyChannelsTable.getOrder());
            channel.setIcon_url(proxyChannelsTable.getIcon_url());
            channel.setPackage_name_android_tv(proxyChannelsTable.getPackage_name_android_tv());
            channel.setPackage_name_android(proxyChannelsTable.getPackage_name_android());
            channel.setPackage_name_amazon_fs(proxyChannelsTable.getPackage_name_amazon_fs());
            channel.setStatus(proxyChannelsTable.getStatus());
            channel.setIs_free(proxyChannelsTable.getIs_free());
            realm.h();

            if (callback != null) {
                // The callback receives the stored channel, not the argument object that was
                // passed in.
                callback.onSuccess(channel);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void addProxyChannelsByProxyFailoverId(ProxyChannelsTable proxyChannelsTable, String id, GeneralCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();

            ProxyChannelsTable channel = realm.x0(ProxyChannelsTable.class, proxyChannelsTable.getId());
            channel.setName(proxyChannelsTable.getName());
            channel.setCategory_id(proxyChannelsTable.getCategory_id());
            channel.setCategory_name(proxyChannelsTable.getCategory_name());
            channel.setChannel_url(proxyChannelsTable.getChannel_url());
            channel.setOrder(proxyChannelsTable.getOrder());
            channel.setIcon_url(proxyChannelsTable.getIcon_url());
            channel.setPackage_name_android_tv(proxyChannelsTable.getPackage_name_android_tv());
            channel.setPackage_name_android(proxyChannelsTable.getPackage_name_android());
            channel.setPackage_name_amazon_fs(proxyChannelsTable.getPackage_name_amazon_fs());
            channel.setStatus(proxyChannelsTable.getStatus());
            channel.setIs_free(proxyChannelsTable.getIs_free());

            // This lookup runs inside the same transaction as the channel write, so an exception
            // here also skips the callback for the channel written above.
            ProxyFailoversTable proxyFailoversTable = realm.Q0(ProxyFailoversTable.class).f("id", id)
                    .i();
            // The link is added only on the failover side; the channel's own proxyFailoversTables
            // list is left as it was.
            proxyFailoversTable.getProxyChannelsTable().add(channel);
            realm.h();

            if (callback != null) {
                callback.onSuccess(channel);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void deleteProxyChannelById(String id, GeneralCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            ProxyChannelsTable proxyChannelsTable = realm.Q0(ProxyChannelsTable.class)
                    .f("id", id).i();
            proxyChannelsTable.deleteFromRealm();
            realm.h();

            if (callback != null) {
                callback.onSuccess(proxyChannelsTable);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void deleteProxyChannelByPosition(int order, RealmResultCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            // There is no sort or filter here, so a position points at whichever channel this
            // query returns there. After the removal the callback gets this same results object.
            RealmResults<ProxyChannelsTable> query = realm.Q0(ProxyChannelsTable.class).h();
            query.remove(order);
            realm.h();

            if (callback != null) {
                callback.onSuccess(query);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getAllProxyChannels(RealmResultCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            // Reads run without beginTransaction.
            RealmResults<ProxyChannelsTable> query = realm.Q0(ProxyChannelsTable.class).h();

            if (callback != null) {
                callback.onSuccess(query);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getAllProxyChannelsByProtocolId(String id, RealmResultCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            // Matches through the channel's protocols link list. The strings "protocols.id", "id"
            // and "order" must stay in step with the field names in ProtocolTable and
            // ProxyChannelsTable.
            RealmQuery<ProxyChannelsTable> query = realm.Q0(ProxyChannelsTable.class)
                    .f("protocols.id", id)
                    .d("id")
                    .m("order");

            if (callback != null) {
                // The query result is built only when a callback is present.
                callback.onSuccess(query.h());
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getAllProxyChannelsByProxyFailoverId(String id, CollectionCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            ProxyFailoversTable proxyFailoversTable = realm.Q0(ProxyFailoversTable.class).f("id", id).i();
            RealmList<ProxyChannelsTable> proxy = proxyFailoversTable.getProxyChannelsTable();

            if (callback != null) {
                callback.onSuccess(proxy);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getProxyChannelById(String id, GeneralCallback<ProxyChannelsTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            ProxyChannelsTable proxy = realm.Q0(ProxyChannelsTable.class).f("id", id).i();

            if (callback != null) {
                callback.onSuccess(proxy);
            }
        } catch (Exception ex) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

}
