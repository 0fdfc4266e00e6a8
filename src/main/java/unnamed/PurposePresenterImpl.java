/*
 * loadPurpose has to run first: it stores the purpose's rows in PurposeAdapterRegistry.servers,
 * and each load method then builds a ServerListAdapter over those shared static lists with its own
 * list type, keeps it in the matching static field and sets it on lvServers.
 */
package unnamed;

import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the purpose's servers from the local database into PurposeAdapterRegistry and shows them
 * in the server list through the adapter of the purpose's action (streaming, downloads or smart
 * torrenting, unblocking). Locked rows show in freemium.
 */
public class PurposePresenterImpl implements PurposePresenter {

    private final PurposeView view;
    private final PurposeDetailsActivity activity;
    private final ActivityPurposeDetailsBinding binding;
    private final ApiRequestManager dataManager;
    private final Picasso picasso;
    private final boolean isFreemium;

    public PurposePresenterImpl(PurposeView view, PurposeDetailsActivity activity,
            ActivityPurposeDetailsBinding binding, ApiRequestManager dataManager, Picasso picasso,
            boolean isFreemium) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
        this.dataManager = dataManager;
        this.picasso = picasso;
        this.isFreemium = isFreemium;
    }

    @Override
    public void loadPurpose(String purposeId, String purposeAction) {
        List<ServerItem> servers = new PurposeAdapterRegistry(activity, purposeId, purposeAction).getServers();
        // A missing purpose gives an empty list, so adapters never receive null rows.
        PurposeAdapterRegistry.servers = servers != null ? servers : new ArrayList<>();
        // serverDetails is created once and then kept, so details from an earlier purpose stay
        // across calls.
        if (PurposeAdapterRegistry.serverDetails == null) {
            PurposeAdapterRegistry.serverDetails = new ArrayList<>();
        }
    }

    @Override
    public void loadStreaming() {
        // Streaming shows its channel list; the server list only takes the adapter.
        PurposeAdapterRegistry.streamingAdapter = newAdapter("0");
        // Unlike show, this leaves the progress state as it was.
        binding.lvServers.setAdapter(PurposeAdapterRegistry.streamingAdapter);
    }

    @Override
    public void loadDownloads() {
        // Both branches build list type "1"; only the static field written differs, and the field
        // not chosen keeps any earlier adapter.
        if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled()) {
            PurposeAdapterRegistry.smartTorrentingAdapter = newAdapter("1");
            show(PurposeAdapterRegistry.smartTorrentingAdapter);
        } else {
            PurposeAdapterRegistry.downloadAdapter = newAdapter("1");
            show(PurposeAdapterRegistry.downloadAdapter);
        }
    }

    @Override
    public void loadUnblocking() {
        PurposeAdapterRegistry.unblockingAdapter = newAdapter("2");
        show(PurposeAdapterRegistry.unblockingAdapter);
    }

    /**
     * List types in use are "0" for streaming, "1" for downloads and "2" for unblocking; every
     * adapter also gets isFreemium.
     */
    private ServerListAdapter newAdapter(String listType) {
        return new ServerListAdapter(activity, listType, PurposeAdapterRegistry.servers,
                PurposeAdapterRegistry.serverDetails, isFreemium);
    }

    /** The server list is the one the screen shows while it is loading ("progress"). */
    private void show(ServerListAdapter adapter) {
        binding.lvServers.setAdapter(adapter);
        view.showProgress();
    }
}
