package com.obsavex.common.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import android.view.Menu;

import javax.inject.Inject;

/**
 * Base for fragments that take part in the options menu.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * This is static, so one value is shared by every fragment.
     */
    public static boolean menuEnabled = false;

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    public ViewModelProvider.Factory getViewModelFactory() {
        // The host screen's injected factory is handed on to its pages.
        if (viewModelFactory == null && getActivity() instanceof com.obsavex.ui.base.BaseActivity) {
            viewModelFactory = ((com.obsavex.ui.base.BaseActivity) getActivity()).getViewModelFactory();
        }
        return viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pages that read the field itself get the host's factory too.
        getViewModelFactory();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Make sure we have our own menu callbacks
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
