/*
 * Shows the details of one purpose, chosen by the "purpose_action", "purpose_id" and
 * "purpose_name" intent extras, as either a country list or a city list with a search box and a
 * torrenting switch. onCreate inflates the binding, injects dataManager and picasso, builds the
 * presenter, copies the extras into the static fields, and, for action "0" only, installs a
 * PurposeListAdapter in PurposeListManager.listAdapter. It then asks the presenter to load the
 * purpose, registers the listeners and runs updateActionButton. Search text goes to one of the
 * static registry adapters or to the country adapter, depending on torrentingEnabled,
 * purposeAction and the connecting profile's smart torrenting flag.
 */
package com.obsavex.ui.purposeDetails;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.activities.BaseActionBarActivity;
import com.obsavex.ui.ConnectionProfile;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

import unnamed.DataBindingUtil;
import unnamed.DataManager;
import unnamed.FilterableAdapter;
import unnamed.PurposeAdapterRegistry;
import unnamed.PurposeDetailsBinding;
import unnamed.PurposeDetailsPresenter;
import unnamed.PurposeDetailsPresenterImpl;
import unnamed.PurposeDetailsView;
import unnamed.PurposeListAdapter;
import unnamed.PurposeListManager;

public class PurposeDetailsActivity extends BaseActionBarActivity implements PurposeDetailsView {

	/**
	 * These static fields are shared by every instance and overwritten by each onCreate and
	 * onResume, so the listeners below read the values of the screen in front.
	 */
	public static PurposeDetailsBinding binding;
	public static String purposeAction;
	public static String purposeId;
	public static String purposeName;
	public PurposeDetailsPresenter presenter;
	/**
	 * True sends search text to the PurposeAdapterRegistry adapters behind the city list; false
	 * sends it to PurposeListManager.listAdapter behind the country list.
	 */
	public boolean torrentingEnabled;
	private PurposeDetailsBinding ownBinding;
	private PurposeListAdapter ownListAdapter;

	@Inject
    public DataManager dataManager;

    @Inject
    public Picasso picasso;
	
	public Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_purpose_details);
		ownBinding = binding;
		// Injection runs before the presenter is built, so dataManager and picasso are already set
		// when they are passed in.
		AppController.get(this).getAppComponent().inject(this);

		AppController application = (AppController) getApplication();
		tracker = application.getDefaultTracker();

		presenter = new PurposeDetailsPresenterImpl(this, this, binding, dataManager, picasso);
		purposeAction = getIntent().getExtras().getString("purpose_action");
		purposeId = getIntent().getExtras().getString("purpose_id");
		purposeName = getIntent().getExtras().getString("purpose_name");

		// Only action "0" gets the country list and its adapter; every other action starts on the
		// city list, and ownListAdapter stays null.
		if (getIntent().getExtras().getString("purpose_action").equals("0")) {
			binding.countriesList.setVisibility(View.VISIBLE);
			binding.citiesList.setVisibility(View.GONE);

			binding.countriesList.setEmptyView(binding.emptyView);

			PurposeListManager listManager = new PurposeListManager(this);
			PurposeListManager.listAdapter = new PurposeListAdapter(this, listManager.getItems(), listManager.getRegistry(), picasso);
			binding.countriesList.setAdapter(PurposeListManager.listAdapter);
			ownListAdapter = PurposeListManager.listAdapter;
			
			// This sets torrentingEnabled to false, but updateActionButton runs last in onCreate,
			// so its per-action value is the one that holds.
			showCountriesTab();
		} else {
			binding.countriesList.setVisibility(View.GONE);
			binding.citiesList.setVisibility(View.VISIBLE);
		}
		// Reads the extras again instead of using the static copies, so the load uses this
		// intent's id and action.
		presenter.loadPurpose(getIntent().getExtras().getString("purpose_id"), getIntent().getExtras().getString("purpose_action"));
		setupListeners();
		updateActionButton();
	}
	
	@Override
	public void showCitiesTab(){
		
		// Switching tabs also changes which adapter the search box filters.
		torrentingEnabled = true;
		
		binding.countriesTabIcon.setImageResource(R.drawable.img_tabcountriesinactive);
		binding.countriesTabLabel.setTextColor(Color.parseColor("#0b6684"));
		binding.countriesList.setVisibility(View.GONE);
		
		binding.citiesTabIcon.setImageResource(R.drawable.img_tabcitiesactive);
		binding.citiesTabLabel.setTextColor(Color.parseColor("#ffffff"));
		binding.citiesList.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showCountriesTab(){
		
		torrentingEnabled = false;
		
		binding.countriesTabIcon.setImageResource(R.drawable.img_tabcountriesactive);
		binding.countriesTabLabel.setTextColor(Color.parseColor("#ffffff"));
		binding.countriesList.setVisibility(View.VISIBLE);
		
		binding.citiesTabIcon.setImageResource(R.drawable.img_tabcitiesinactive);
		binding.citiesTabLabel.setTextColor(Color.parseColor("#0b6684"));
		binding.citiesList.setVisibility(View.GONE);
	}
	

	@Override
	public void onBackPressed() {

		finish();
		// Called right after finish so the slide animations apply to this screen's exit.
		overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {

			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another instance's onCreate may have replaced the static binding, so this instance puts
		// its own back before its listeners run again.
		binding = ownBinding;
		purposeAction = getIntent().getExtras().getString("purpose_action");
		purposeId = getIntent().getExtras().getString("purpose_id");
		purposeName = getIntent().getExtras().getString("purpose_name");
		// Only an instance that built a country adapter restores it; others leave whatever adapter
		// is already in PurposeListManager.listAdapter.
		if (ownListAdapter != null) {
			PurposeListManager.listAdapter = ownListAdapter;
		}

		if (tracker != null) {
			tracker.setScreenName(PurposeDetailsActivity.class.getName());
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void updateActionButton() {
		
		// A missing action extra makes the String switch throw NullPointerException; it is
		// printed, and the toolbar and presenter call are skipped.
		try {
			// purpose actions: "0" stream online, "1" download torrent, "2" unblocking
			switch (getIntent().getExtras().getString("purpose_action")) {
				case "0":

					setupToolbar(binding.toolbar, getResources().getString(R.string.stream_online));
					presenter.streamOnline();
					// Action "0" shows countries, so search filters the country adapter; actions
					// "1" and "2" set true and filter the registry adapters.
					torrentingEnabled = false;
					break;

				case "1":

					setupToolbar(binding.toolbar, getResources().getString(R.string.download_torrent));
					presenter.downloadTorrent();
					torrentingEnabled = true;
					break;

				case "2":

					setupToolbar(binding.toolbar, getResources().getString(R.string.unblocking));
					presenter.unblock();
					torrentingEnabled = true;
					break;

				default:
					break;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setupListeners() {

		binding.primaryActionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				presenter.onPrimaryAction();
			}
		});

		binding.secondaryActionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				presenter.onSecondaryAction();
			}
		});

		// Both branches clear the advance feature JSON and id on the connecting profile and empty
		// the search box before rebuilding the city list adapter.
		binding.torrentingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {

					binding.torrentingLabel.setText(getResources().getString(R.string.turn_off_torrenting));
					ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(true);
					ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
					ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");
					// Clearing the text fires afterTextChanged, which filters with "" whichever
					// registry adapter is stored before the new one is built below.
					binding.searchInput.setText("");
					if(PurposeAdapterRegistry.torrentItems != null) {
						// Each toggle builds a fresh adapter from the stored items and state, so
						// an earlier filter is dropped; when the items are null, the list keeps
						// its current adapter.
						PurposeAdapterRegistry.torrentAdapter = new FilterableAdapter(PurposeDetailsActivity.this, "-1",
								PurposeAdapterRegistry.torrentItems, PurposeAdapterRegistry.torrentState);
						binding.citiesList.setAdapter(PurposeAdapterRegistry.torrentAdapter);
					}
				} else {

					binding.torrentingLabel.setText(getResources().getString(R.string.turn_on_torrenting));
					ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
					ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
					ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");
					binding.searchInput.setText("");
					if(PurposeAdapterRegistry.defaultItems != null) {
						PurposeAdapterRegistry.defaultAdapter = new FilterableAdapter(PurposeDetailsActivity.this, purposeAction,
								PurposeAdapterRegistry.defaultItems, PurposeAdapterRegistry.defaultState);
						binding.citiesList.setAdapter(PurposeAdapterRegistry.defaultAdapter);
					}
				}
			}
		});

		binding.searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Text is lowercased with the default locale, so every adapter receives lowercase
				// filter text.
				final String filterText = binding.searchInput.getText().toString().toLowerCase(Locale.getDefault());

				if(isTorrentingEnabled(PurposeDetailsActivity.this)){

					try {
						// Reads the static purposeAction, which holds the extras of the screen
						// that last ran onCreate or onResume.
						switch (purposeAction) {
							case "0":
								if (PurposeAdapterRegistry.streamAdapter != null) {
									PurposeAdapterRegistry.streamAdapter.filter(filterText);
								}
								break;

							case "1":
								// For action "1", the flag that the torrenting switch sets on the
								// profile picks the torrent adapter or the default adapter.
								if(!ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled()){
									if (PurposeAdapterRegistry.defaultAdapter != null) {
										PurposeAdapterRegistry.defaultAdapter.filter(filterText);
									}
								}
								else {
									if (PurposeAdapterRegistry.torrentAdapter != null) {
										PurposeAdapterRegistry.torrentAdapter.filter(filterText);
									}
								}
								break;

							case "2":
								if (PurposeAdapterRegistry.blockAdapter != null) {
									PurposeAdapterRegistry.blockAdapter.filter(filterText);
								}
								break;

							default:
								break;
						}
					} catch (Exception e){}

				} else {
					if (PurposeListManager.listAdapter != null) {
						PurposeListManager.listAdapter.filter(filterText);
					}
				}
			}
		});

		binding.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				// The keyboard is hidden when the search box loses focus.
				if (!hasFocus) {
					InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (mgr != null) {
						mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
			}
		});
	}

	/**
	 * Static accessor for the presenter of the given instance.
	 */
	public static PurposeDetailsPresenter getPresenter(PurposeDetailsActivity activity) {
		return activity.presenter;
	}

	/**
	 * Lets the anonymous search listener read the flag of the enclosing activity.
	 */
	public static boolean isTorrentingEnabled(PurposeDetailsActivity activity){
		return activity.torrentingEnabled;
	}

}
