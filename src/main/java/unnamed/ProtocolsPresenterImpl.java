/*
 * loadProtocols reads the stored ProtocolTable rows, converts them to Protocol models behind a
 * built-in automatic entry, and sets them on the list through a ProtocolAdapter. Choosing a
 * protocol copies its fields into the connecting profile and records the choice in preferences.
 * Choosing automatic only changes the preferences. Both end by notifying the adapter so its rows
 * are rebuilt.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.protocol.ProtocolRepository;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.models.Protocol;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

/**
 * Lists the protocols saved from the app's inventory, led by the automatic entry the list adapter
 * leaves out. A pick becomes the connecting profile's protocol, which the connect path looks up by
 * slug; automatic selection lets the SDK choose ("is_automatic_protocol_selected").
 */
public class ProtocolsPresenterImpl implements ProtocolsPresenter {
    public final Context context;
    public final ProtocolsView view;
    public final ActivityProtocolsBinding binding;

    public ProtocolsPresenterImpl(Context context, ProtocolsView view, ActivityProtocolsBinding binding) {
        this.context = context;
        this.view = view;
        this.binding = binding;
    }

    @Override
    public void loadProtocols() {
        new ProtocolRepository().getAllProtocols(new RealmResultCallback<ProtocolTable>() {
            @Override
            public void onSuccess(RealmResults<ProtocolTable> collection) {
                List<Protocol> protocols = new ArrayList<>();
                // The automatic entry gets id 0 and a name only; its slug and number stay unset.
                Protocol automatic = new Protocol();
                automatic.setId(0);
                automatic.setName(context.getString(R.string.automatic));
                protocols.add(automatic);
                for (ProtocolTable table : collection) {
                    Protocol protocol = new Protocol();
                    // Integer.parseInt throws NumberFormatException when an id is not a decimal
                    // integer, such as "7a". The exception then leaves onSuccess before the
                    // adapter is set.
                    protocol.setId(Integer.parseInt(table.getId()));
                    protocol.setName(table.getName());
                    protocol.setSlug(table.getSlug());
                    // protocol_number is parsed the same way and can fail the same way.
                    protocol.setNumber(Integer.parseInt(table.getProtocol_number()));
                    protocols.add(protocol);
                }
                // Each load sets a new adapter, replacing any earlier one.
                binding.protocolListView.setAdapter(new ProtocolAdapter(context, protocols));
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void selectProtocol(RadioButton radioButton, TextView protocolName, Protocol protocol, int position) {
        // A null protocol changes neither the profile nor the preferences.
        if (protocol == null) return;
        // The connecting profile object is updated in place.
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        profile.setProtocolId(protocol.getId());
        profile.setProtocolName(protocol.getName());
        profile.setProtocolSlug1(protocol.getSlug());
        profile.setProtocolNumber1(protocol.getNumber());
        // A pick turns automatic selection off and overwrites "protocol_name", the same key
        // automatic selection writes.
        Utilities.putBooleanPref(context, "is_automatic_protocol_selected", false);
        Utilities.putStringPref(context, "protocol_name", protocol.getName());
        // A null radioButton skips only this step; the adapter is still notified.
        if (radioButton != null) radioButton.setChecked(true);
        ((BaseAdapter) binding.protocolListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onAutomaticProtocolSelected(int position) {
        // The connecting profile's protocol fields are left as they were; only these two
        // preferences change.
        Utilities.putBooleanPref(context, "is_automatic_protocol_selected", true);
        Utilities.putStringPref(context, "protocol_name", context.getString(R.string.automatic));
        // Skips the refresh when no adapter has been set yet, for example before loadProtocols has
        // delivered results.
        if (binding.protocolListView.getAdapter() != null) {
            ((BaseAdapter) binding.protocolListView.getAdapter()).notifyDataSetChanged();
        }
    }
}
