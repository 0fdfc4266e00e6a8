/*
 * loadPurposes asks PurposeRepository for every stored purpose, copies each into a plain Purpose
 * and sets a BaseAdapter on purposesList that reads that same list. onPurposeSelected starts
 * PurposeDetailsActivity with the purpose's action, id and name as extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.obsavex.R;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.squareup.picasso.Picasso;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.purpose.PurposeRepository;
import com.valvanex.db.dbModels.purpose.PurposeTable;
import com.valvanex.models.Purpose;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

/**
 * Reads the purposes saved with the inventory into the purposes list (rows item_purposes) and opens
 * a purpose's details screen when one is picked.
 */
public class PurposesPresenter implements PurposesContract.Presenter {

    private final PurposesContract.PurposesView view;
    private final Activity activity;
    private final FragmentPurposesBinding binding;

    public PurposesPresenter(PurposesContract.PurposesView view, Activity activity, FragmentPurposesBinding binding) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void loadPurposes(final Picasso picasso) {
        // The callback fills this one list and the adapter reads it; the adapter keeps no copy.
        final List<Purpose> purposes = new ArrayList<>();
        new PurposeRepository().getAllPurposes(new RealmResultCallback<PurposeTable>() {
            @Override
            public void onSuccess(RealmResults<PurposeTable> results) {
                // Each Realm row is copied into a plain Purpose, so the adapter never reads Realm
                // objects.
                for (PurposeTable table : results) {
                    Purpose purpose = new Purpose();
                    // Unlike the two numbers below, the id goes through Integer.valueOf unguarded,
                    // so a non-numeric id throws out of onSuccess.
                    purpose.setId(Integer.valueOf(table.getId()));
                    purpose.setTitle(table.getTitle());
                    purpose.setDescription(table.getDescription());
                    purpose.setIcon_url(table.getIcon_url());
                    // Screen template and protocol become null when their text isn't a whole
                    // number.
                    purpose.setScreen_template(toInteger(table.getScreen_template()));
                    purpose.setRecommend_protocol(toInteger(table.getRecommend_protocol()));
                    purposes.add(purpose);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
        binding.purposesList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return purposes.size();
            }

            @Override
            public Purpose getItem(int position) {
                return purposes.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row's position serves as its id, so ids only hold for the current list
                // order.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row gets back the binding that inflate made for it; a new row is
                // inflated without attaching to parent, since the list attaches it.
                ItemPurposesBinding row = convertView == null
                        ? ItemPurposesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                        : (ItemPurposesBinding) DataBindingUtil.getBinding(convertView);
                Purpose purpose = purposes.get(position);
                row.titleText.setText(purpose.getTitle());
                row.descriptionText.setText(purpose.getDescription());
                // The icon is requested only with a Picasso and a non-empty URL; the placeholder
                // shows while it loads.
                if (picasso != null && !TextUtils.isEmpty(purpose.getIcon_url())) {
                    picasso.load(purpose.getIcon_url()).placeholder(R.drawable.channel_icon_placeholder).into(row.iconView);
                }
                return row.getRoot();
            }
        });
    }

    @Override
    public void onPurposeSelected(String screenTemplate, String purposeId, String title, String recommendProtocol) {
        Intent intent = new Intent(activity, PurposeDetailsActivity.class);
        // The details screen gets these values only under these exact keys.
        intent.putExtra("purpose_action", screenTemplate);
        intent.putExtra("purpose_id", purposeId);
        intent.putExtra("purpose_name", title);
        activity.startActivity(intent);
        // This follows startActivity straight away so the enter and exit animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /** The stored text of a number ("null" when none was given). */
    private static Integer toInteger(String value) {
        // Integer.valueOf throws NumberFormatException for null as well as for bad text, so "7"
        // gives 7 while null, "" and "7.5" all give null.
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
