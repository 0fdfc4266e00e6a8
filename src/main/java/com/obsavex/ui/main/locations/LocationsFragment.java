/*
 * Fragment that shows locations under a countries tab and a cities tab, with a search field. It
 * inflates its layout into a static binding, injects dependencies, and builds a presenter around
 * that binding. The presenter loads the locations and handles tab clicks, and it calls back into
 * showCountriesTab or showCitiesTab. Those methods restyle both tabs and set countriesSelected.
 * That flag decides which static adapter in LocationFilter receives the search text.
 */
package com.obsavex.ui.main.locations;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.fragments.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

import unnamed.AppComponent;
import unnamed.BindingInflater;
import unnamed.FragmentLocationsBinding;
import unnamed.LocationFilter;
import unnamed.LocationsContract;
import unnamed.LocationsPresenter;

public class LocationsFragment extends BaseFragment implements LocationsContract.LocationsView {

    public LocationsContract.Presenter presenter;

    /**
     * Static flag read in onResume. When it is true, the locations are loaded again. It is not
     * reset in this file, so every later resume reloads until other code clears it.
     */
    public static boolean shouldRefresh;

   @Inject
    public Picasso picasso;

    @Inject
    public AppComponent dataManager;
    private boolean countriesSelected;
    
    private Tracker tracker;
    
    /**
     * Static, and replaced by each onCreateView. The presenter and every listener here work on
     * whichever binding was inflated most recently.
     */
    public static FragmentLocationsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BindingInflater.inflate(inflater, R.layout.fragment_locations, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppController.from(getActivity()).getComponent().inject(this);
        // The presenter must exist before setupListeners runs, because each tab click handler
        // calls it. It also must exist before onResume, which may call loadLocations.
        presenter = new LocationsPresenter(this, getActivity(), binding);
        presenter.loadLocations();
        tracker = ((AppController) getActivity().getApplication()).getDefaultTracker();
        setupListeners();
        // Countries is taken as the starting tab, so search text goes to the countries adapter
        // until the presenter switches tabs.
        countriesSelected = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            presenter.loadLocations();
        }
        if (tracker != null) {
            tracker.setScreenName(getClass().getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    
    public void setupListeners() {
        binding.countriesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCountriesTabClicked();
            }
        });
        binding.citiesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCitiesTabClicked();
            }
        });

        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the default locale before filtering. For example,
                // typing "Ger" sends "ger". An emptied field sends "".
                String text = binding.searchField.getText().toString().toLowerCase(Locale.getDefault());
                if (countriesSelected) {
                    // Filtering is skipped while the static adapter for the selected tab is null.
                    if (LocationFilter.countriesAdapter != null)
                        LocationFilter.countriesAdapter.filter(text);
                } else {
                    if (LocationFilter.citiesAdapter != null)
                        LocationFilter.citiesAdapter.filter(text);
                }
            }
        });
        binding.searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search field loses focus, the soft keyboard is hidden from that field's
                // window.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

    }

    @Override
    public void showCountriesTab() {
        // The active tab gets its active icon, white label and a visible indicator. The other tab
        // gets its inactive icon, a #0b6684 label and a GONE indicator. showCitiesTab mirrors
        // this.
        countriesSelected = true;
        binding.countriesTabIcon.setImageResource(R.drawable.img_tabcountriesactive);
        binding.countriesTabLabel.setTextColor(Color.parseColor("#ffffff"));
        binding.countriesTabIndicator.setVisibility(View.VISIBLE);
        binding.citiesTabIcon.setImageResource(R.drawable.img_tabcitiesinactive);
        binding.citiesTabLabel.setTextColor(Color.parseColor("#0b6684"));
        binding.citiesTabIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showCitiesTab() {
        countriesSelected = false;
        binding.countriesTabIcon.setImageResource(R.drawable.img_tabcountriesinactive);
        binding.countriesTabLabel.setTextColor(Color.parseColor("#0b6684"));
        binding.countriesTabIndicator.setVisibility(View.GONE);
        binding.citiesTabIcon.setImageResource(R.drawable.img_tabcitiesactive);
        binding.citiesTabLabel.setTextColor(Color.parseColor("#ffffff"));
        binding.citiesTabIndicator.setVisibility(View.VISIBLE);
    }
}
