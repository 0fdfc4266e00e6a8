/*
 * Feeds a list view with protocols, one data-bound row each. getView binds the protocol and ticks
 * its checkbox only when the automatic-protocol preference is off and the protocol's id matches
 * the connecting profile's protocol id. It then calls refreshConnectionState, which uses
 * FreemiumManager to pick between the premium and free views and to enable or disable the row. The
 * binding field holds the row most recently bound in getView, and refreshConnectionState acts on
 * that row.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvanex.models.Protocol;
import com.obsavex.AppController;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;

import java.util.List;

public class ProtocolAdapter extends BaseAdapter {

    public final Context context;
    public ProtocolItemBinding binding;
    public final List<Protocol> protocols;

    public ProtocolAdapter(Context m_ctx, List<Protocol> protocols) {
        this.context = m_ctx;
        this.protocols = protocols;
        // Removes the first element from the caller's own list, since this.protocols is the same
        // object, so the caller sees the change. An empty list makes this throw
        // IndexOutOfBoundsException.
        protocols.remove(0);
    }

    @Override
    public int getCount() {
        return protocols.size();
    }

    @Override
    public Protocol getItem(int position) {
        return protocols.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions rather than protocols.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates a new row when there is no view to recycle; otherwise it reuses the binding
            // already attached to the recycled view.
            binding = ProtocolItemBinding.inflate((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
        } else {
            binding = (ProtocolItemBinding) DataBindingUtil.getBinding(view);
        }

        binding.setProtocol(protocols.get(position));
        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            binding.protocolCheckBox.setChecked(false);
        } else {
            binding.protocolCheckBox.setChecked(ConnectionProfile.getConnectingProfile().getProtocolId() == protocols.get(position).getId().intValue());
            if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            binding.protocolCheckBox.setChecked(false);
            }
        }
        // Runs after the checkbox is set, so it updates the row just bound.
        refreshConnectionState();
        return binding.getRoot();
    }

    public final void refreshConnectionState() {
        if (binding != null) {
            // When the feature is disabled, the premium view is hidden, the free view is shown, a
            // new FreemiumManager is bound and the row is disabled.
            if (!FreemiumManager.Companion.isEnabled()) {
                binding.premiumView.setVisibility(View.GONE);
                binding.freeView.setVisibility(View.VISIBLE);
                binding.setFreemium(new FreemiumManager());
                binding.getRoot().setEnabled(false);
            } else {
                binding.premiumView.setVisibility(View.VISIBLE);
                binding.freeView.setVisibility(View.GONE);
                binding.getRoot().setEnabled(true);
            }
        }
    }
}
