/*
 * Fills the popular channels list and closes the screen. loadChannels gathers the repository's
 * channels into one local list and sorts it by each channel's order. It then gives the binding's
 * ListView a BaseAdapter that reads that same list, not a copy, whenever it needs a count, an item
 * or a row.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.obsavex.R;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsRepository;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.RealmResults;

/**
 * Reads the proxy channels saved with the inventory into the popular channels list (rows
 * item_popular_channels), in their default order.
 */
public class PopularChannelsPresenter implements PopularChannelsContract.Presenter {

    private final PopularChannelsContract.PopularChannelsView view;
    private final Activity activity;
    private final ApiRequestManager dataManager;
    private final ActivityPopularChannelsBinding binding;

    public PopularChannelsPresenter(PopularChannelsContract.PopularChannelsView view, Activity activity,
            ApiRequestManager dataManager, ActivityPopularChannelsBinding binding) {
        this.view = view;
        this.activity = activity;
        this.dataManager = dataManager;
        this.binding = binding;
    }

    @Override
    public void loadChannels() {
        // Declared final so both anonymous classes below can capture it and share this single
        // list.
        final List<ProxyChannelsTable> channels = new ArrayList<>();
        new ProxyChannelsRepository().getAllProxyChannels(new RealmResultCallback<ProxyChannelsTable>() {
            @Override
            public void onSuccess(RealmResults<ProxyChannelsTable> results) {
                channels.addAll(results);
            }

            // An error adds no channels to the list.
            @Override
            public void onError(String message) {
            }
        });
        // A null order counts as Integer.MAX_VALUE, which sends it last: orders 3, null, 1 sort to
        // 1, 3, null. Collections.sort is stable, so ties keep repository order, several nulls
        // included. Integer.compare avoids the overflow that a subtraction against MAX_VALUE could
        // cause.
        Collections.sort(channels, (a, b) -> Integer.compare(a.getOrder() == null ? Integer.MAX_VALUE : a.getOrder(),
                b.getOrder() == null ? Integer.MAX_VALUE : b.getOrder()));
        binding.channelsList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public ProxyChannelsTable getItem(int position) {
                return channels.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions double as ids, and BaseAdapter's hasStableIds stays false.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row already holds its binding, which DataBindingUtil.getBinding
                // returns instead of inflating again. New rows are inflated unattached because the
                // ListView adds the returned view itself.
                ItemPopularChannelsBinding row = convertView == null
                        ? ItemPopularChannelsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                        : (ItemPopularChannelsBinding) DataBindingUtil.getBinding(convertView);
                row.channelName.setText(channels.get(position).getName());
                return row.getRoot();
            }
        });
    }

    @Override
    public void onCloseClicked() {
        activity.finish();
        // Called right after finish() so the slide animations apply to this exit.
        activity.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
