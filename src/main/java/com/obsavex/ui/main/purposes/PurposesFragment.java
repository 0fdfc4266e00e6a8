/*
 * Fragment that lists purposes. It inflates its layout with data binding and injects dependencies.
 * A presenter then loads the purposes using the injected Picasso. Tapping a list item passes that
 * purpose's fields to the presenter as strings.
 */
package com.obsavex.ui.main.purposes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvanex.models.Purpose;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.common.fragments.BaseFragment;
import com.squareup.picasso.Picasso;
import androidx.databinding.DataBindingUtil;

import javax.inject.Inject;

import unnamed.ApiRequestManager;
import unnamed.FragmentPurposesBinding;
import unnamed.PurposesContract;
import unnamed.PurposesPresenter;

public class PurposesFragment extends BaseFragment implements PurposesContract.PurposesView {

   private PurposesContract.Presenter presenter;
    @Inject
    public Picasso picasso;
    @Inject
    public ApiRequestManager dataManager;
    
    private Tracker tracker;

    FragmentPurposesBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_purposes, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before loadPurposes, because the injected picasso is passed to it on
        // the next lines.
        AppController.Companion.getAppControllerFromActivity(getActivity()).getAppComponent().inject(this);
        presenter = new PurposesPresenter(this, getActivity(), binding);
        presenter.loadPurposes(picasso);
        tracker = ((AppController) getActivity().getApplication()).getDefaultTracker();
        setupPurposeClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName(getClass().getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setupPurposeClickListener() {
        binding.purposesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The cast relies on the list's adapter returning Purpose objects.
                Purpose purpose = (Purpose) binding.purposesList.getItemAtPosition(position);
        // The empty-string concatenation turns the template, id and protocol into strings, so a
        // null value arrives as the text "null". The title is passed unchanged.
        presenter.onPurposeSelected(""+purpose.getScreen_template(),""+purpose.getId(),purpose.getTitle(),""+  purpose.getRecommend_protocol());

            }
        });
    }
}
