/*
 * Shows help HTML passed in the "htmlData" argument. onCreateView reads the argument and inflates
 * the binding, and onActivityCreated passes both to the host HelpActivity's presenter to load,
 * then gets the analytics tracker used in onResume.
 */
package com.obsavex.ui.help;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;

import unnamed.FragmentHelpBrowserBinding;
import androidx.databinding.DataBindingUtil;

public class HelpBrowserFragment extends Fragment{
    FragmentHelpBrowserBinding binding;
    HelpActivity helpActivity;
    String htmlData;
    private Tracker tracker;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment needs arguments to exist; with none set, this call throws.
        htmlData =getArguments().getString("htmlData");

        binding = (FragmentHelpBrowserBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_help_browser, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a HelpActivity, or this cast throws.
        helpActivity = (HelpActivity) getActivity();
        helpActivity.presenter.loadHtml(htmlData, binding);
        tracker = ((AppController) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view each time the fragment resumes, and skips it while no tracker is
        // set.
        if (tracker != null) {
            tracker.setScreenName(getClass().getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
