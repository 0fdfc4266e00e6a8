/*
 * Shows the servers suited to one purpose, chosen by the purpose_action, purpose_id and
 * purpose_name extras, with search and a sort option. onCreate injects dependencies, syncs the
 * freemium flag and builds a PurposePresenterImpl. For action "0" it fills lvChannels from a
 * ServerListLoader-backed ChannelListAdapter; for other actions it shows lvServers. It then asks
 * the presenter to load the purpose and the list for the action. isLoading, set by
 * handlePurposeAction, showProgress and hideProgress, decides which adapter the search box
 * filters. The binding, the purpose fields and the adapters held in ServerListLoader and
 * PurposeAdapterRegistry are static, so they outlive this activity and are shared with any other
 * instance.
 */
package com.obsavex.ui.purpose_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.valvanex.firebase.IFirebaseRemoteManager;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import unnamed.ActivityPurposeDetailsBinding;
import unnamed.Analytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import unnamed.ChannelListAdapter;
import androidx.core.content.ContextCompat;
import unnamed.LiveDataHelper;
import androidx.lifecycle.Observer;
import unnamed.PurposeAdapterRegistry;
import unnamed.PurposePresenter;
import unnamed.PurposePresenterImpl;
import unnamed.PurposeView;
import unnamed.ServerListAdapter;
import unnamed.ServerListLoader;

public class PurposeDetailsActivity extends BaseActionBarActivity implements PurposeView {

    public PurposePresenter presenter;

    /**
     * Because it is static, each new instance overwrites it, and it keeps referring to the last
     * created activity's views after that activity is gone.
     */
    public static ActivityPurposeDetailsBinding binding;

    /**
     * These are copied from the launching intent in onCreate and, being static, hold the values of
     * the most recently created instance.
     */
    public static String purposeAction;
    public static String purposeId;
    public static String purposeName;

    @Inject public ApiRequestManager dataManager;
    @Inject public Picasso picasso4;
    @Inject public IFirebaseRemoteManager firebaseRemoteManager;

    public SearchView searchView;

    /**
     * Mirrors the is_alphabetically preference for action "0" and the current choice in the sort
     * dialog.
     */
    public boolean isAlphabetical = false;
    /**
     * True makes the search box filter the purpose adapters in PurposeAdapterRegistry; false makes
     * it filter ServerListLoader.adapter.
     */
    public boolean isLoading;
    /**
     * Computed by syncFreemiumState and passed both to the presenter and to any ServerListAdapter
     * built in resetAdvanceFeatures.
     */
    public boolean isFreemium = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_purpose_details);

        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectPurposeDetailsActivity(this);
        // This call must follow injection because it reads firebaseRemoteManager. It must also
        // precede the presenter, whose constructor receives isFreemium as a plain boolean copied
        // at that moment.
        syncFreemiumState();

        presenter = new PurposePresenterImpl(this,this, binding, dataManager, picasso4, isFreemium);

        // When the connecting profile's first protocol number equals 14, the smart-torrenting and
        // advance-feature settings are cleared before any list is shown.
        if (ConnectionProfile.getConnectingProfile().getProtocolNumber1() == 14) {
            resetAdvanceFeatures();
        }

        Bundle extras = getIntent().getExtras();
        purposeAction = extras.getString("purpose_action");
        purposeId = extras.getString("purpose_id");
        purposeName = extras.getString("purpose_name");

        if (ConnectionProfile.getConnectingProfile().getProtocolNumber1() != 14) {
            binding.lvChannels.setVisibility(View.VISIBLE);
        } else {
            binding.lvChannels.setVisibility(View.INVISIBLE);
        }

        // Action "0" shows the locally loaded channel list at once. Other actions hide the sort
        // icon, show lvServers and leave filling it to the presenter.
        if (getIntent().getExtras().getString("purpose_action").equals("0")) {

            binding.lvChannels.setVisibility(View.VISIBLE);
            binding.lvServers.setVisibility(View.GONE);

            isAlphabetical = Utilities.getBooleanPref(this, "is_alphabetically");
            binding.lvChannels.setEmptyView(binding.emptyView);
            ServerListLoader serverListLoader = new ServerListLoader(this);
            // The adapter is kept in a static field so the search listener and the sort dialog can
            // reach it without a reference to this activity.
            ServerListLoader.adapter = new ChannelListAdapter(this, serverListLoader.getServers(), serverListLoader.getSecondaryItems(), picasso4);
            if (isAlphabetical) {
                ServerListLoader.adapter.sortItems(true);
            }
            binding.lvChannels.setAdapter(ServerListLoader.adapter);

            // hideProgress sets isLoading to false, so searches go to this channel adapter.
            hideProgress();
        } else {
            binding.ivSort.setVisibility(View.GONE);
            binding.lvChannels.setVisibility(View.GONE);
            binding.lvServers.setVisibility(View.VISIBLE);
        }


        // loadPurpose reads the raw extras again rather than the static copies. setupSortButton
        // and handlePurposeAction follow, and the latter starts the load for the action.
        presenter.loadPurpose(getIntent().getExtras().getString("purpose_id"), getIntent().getExtras().getString("purpose_action"));
        setupSortButton();

        handlePurposeAction();

        new LiveDataHelper(PurposeDetailsActivity.this).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.search_menu, menu);

        // Retrieve the SearchView
        final MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();

        // IME_ACTION_DONE gives the keyboard a Done key instead of a search key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // search_src_text is the SearchView's inner text field; its text and hint colours are set
        // from the app's colour resources.
        TextView searchAutoComplete = (TextView) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(ContextCompat.getColor(PurposeDetailsActivity.this, R.color.text_color));
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(PurposeDetailsActivity.this, R.color.on_boarding_text_color));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView carry out its default submit handling, since
                // filtering already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // With action "1" and smart torrenting on, typing "de" calls
                // smartTorrentingAdapter.filter("de"); with isLoading false, it calls
                // ServerListLoader.adapter.filter("de") instead. A null adapter is skipped.
                if (isLoading) {
                    // Any exception from the switch or a filter, including a NullPointerException
                    // from switching on a null purposeAction, is caught and dropped inside the
                    // listener.
                    try {
                        switch (purposeAction) {
                            case "0":
                                if (PurposeAdapterRegistry.streamingAdapter != null) {
                                    PurposeAdapterRegistry.streamingAdapter.filter(newText);
                                }
                                break;
                            case "1":
                                if (!ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled()) {
                                    if (PurposeAdapterRegistry.downloadAdapter != null) {
                                        PurposeAdapterRegistry.downloadAdapter.filter(newText);
                                    }
                                } else {
                                    if (PurposeAdapterRegistry.smartTorrentingAdapter != null) {
                                        PurposeAdapterRegistry.smartTorrentingAdapter.filter(newText);
                                    }
                                }
                                break;
                            case "2":
                                if (PurposeAdapterRegistry.unblockingAdapter != null) {
                                    PurposeAdapterRegistry.unblockingAdapter.filter(newText);
                                }
                                break;
                        }
                    } catch (Exception ex) {}
                } else {
                    if (ServerListLoader.adapter != null) {
                        ServerListLoader.adapter.filter(newText);
                    }
                }
                // Returning false leaves suggestion handling to SearchView.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPurposeAnalytics();
    }

    @Override
    public void showProgress() {
        // Both progress methods also swap which list is visible, so the search target and the
        // visible list change together.
        isLoading = true;
        binding.lvChannels.setVisibility(View.GONE);
        binding.lvServers.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        isLoading = false;
        binding.lvChannels.setVisibility(View.VISIBLE);
        binding.lvServers.setVisibility(View.GONE);
    }

    /**
     * Clears the connecting profile's smart-torrenting flag and its advance-feature JSON and id.
     * If the registry already holds servers, it builds a new download adapter from them and
     * attaches it to lvServers.
     */
    public final void resetAdvanceFeatures() {

        ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
        ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
        ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");

        if (PurposeAdapterRegistry.servers != null) {
            PurposeAdapterRegistry.downloadAdapter = new ServerListAdapter(PurposeDetailsActivity.this, purposeAction, PurposeAdapterRegistry.servers, PurposeAdapterRegistry.serverDetails, isFreemium);
            binding.lvServers.setAdapter(PurposeAdapterRegistry.downloadAdapter);
        }
    }

    public final void showSortDialog() {
        new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Theme_MyApp).setTitle(getString(R.string.title_sort));

        View sortDialogView = LayoutInflater.from(this).inflate(R.layout.sort_list, null);

        // The dialog is created before the radio buttons get listeners, so each listener can
        // dismiss it.
        final androidx.appcompat.app.AlertDialog dialog = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Theme_MyApp).setTitle(getString(R.string.title_sort)).setView(sortDialogView).create();
        RadioButton alphabeticallyRb = (RadioButton) sortDialogView.findViewById(R.id.alphabeticallyRb);
        RadioButton popularityRb = (RadioButton) sortDialogView.findViewById(R.id.popularityRb);

        // The current choice is checked before any listener is attached, so this preselection
        // neither re-sorts the list nor writes the preference.
        if (isAlphabetical) {
            alphabeticallyRb.setChecked(true);
        } else {
            popularityRb.setChecked(true);
        }

        alphabeticallyRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts; the one losing its check gets isChecked
                // false and does nothing. Choosing alphabetical sorts the shared adapter, stores
                // is_alphabetically for the next launch, closes the dialog and updates the field.
                if (isChecked) {
                    if (ServerListLoader.adapter != null) {
                        ServerListLoader.adapter.sortItems(true);
                    }
                    Utilities.putBooleanPref(PurposeDetailsActivity.this, "is_alphabetically", true);
                    dialog.dismiss();
                    isAlphabetical = true;
                }
            }
        });

        popularityRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (ServerListLoader.adapter != null) {
                        ServerListLoader.adapter.sortItems(false);
                    }
                    Utilities.putBooleanPref(PurposeDetailsActivity.this, "is_alphabetically", false);
                    dialog.dismiss();
                    isAlphabetical = false;
                }
            }
        });

        dialog.show();
    }

    public void handlePurposeAction() {
        // Sets the title and starts the matching presenter load. isLoading is assigned after the
        // load call, so it ends false for "0" and true for "1" and "2", even if the load changed
        // it. Any exception, including one from a null action, is swallowed and leaves the toolbar
        // untitled.
        try {
            // "0" streaming, "1" download, "2" unblocking
            switch (getIntent().getExtras().getString("purpose_action")) {
                case "0":
                    setupToolbar(binding.toolbar, "Streaming");
                    presenter.loadStreaming();
                    isLoading = false;
                    break;
                case "1":
                    setupToolbar(binding.toolbar, getResources().getString(R.string.download_torrent));
                    presenter.loadDownloads();
                    isLoading = true;
                    break;
                case "2":
                    setupToolbar(binding.toolbar, getResources().getString(R.string.unblocking));
                    presenter.loadUnblocking();
                    isLoading = true;
                    break;
            }
        } catch (Exception e) {
        }

    }

    /**
     * This runs from onResume, so each return to the screen logs the event again. Action "2" logs
     * "Purpose-Unblocking", and an unknown action logs an empty name.
     */
    public final void trackPurposeAnalytics() {
        String bindedAction = getIntent().getExtras().getString("purpose_action");
        String eventName = "";
        switch (bindedAction) {
            case "0":
                eventName = "Purpose-Streaming";
                break;
            case "1":
                eventName = "Purpose-Secure-Downloading";
                break;
            case "2":
                eventName = "Purpose-Unblocking";
                break;
            default:
                break;
        }
        Analytics.INSTANCE.logScreen(eventName, PurposeDetailsActivity.class.getSimpleName());
    }

    public void setupSortButton() {
        // ivSort is hidden for actions other than "0", so sorting only ever applies to the channel
        // list.
        binding.ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
    }

    public final void syncFreemiumState() {
        // Copies the remote enableFreemium value into FreemiumManager only when the two differ.
        if (firebaseRemoteManager.getEnableFreemium() != FreemiumManager.Companion.isEnabled()) {
            FreemiumManager.Companion.setEnabled(firebaseRemoteManager.getEnableFreemium());
        }

        // With restriction on and freemium disabled, the result is false; with restriction off, it
        // is true whatever the enabled flag says.
        this.isFreemium = !FreemiumManager.Companion.shouldRestrictFreemium() || FreemiumManager.Companion.isEnabled();

    }

}
