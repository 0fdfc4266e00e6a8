/*
 * Shows the help list together with a header button and a footer button. Once the host
 * HelpActivity exists, its presenter fills the list and the click listeners are attached, and from
 * then on every click is handed back to that presenter.
 */
package com.obsavex.ui.help;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obsavex.R;

import org.json.JSONException;

import unnamed.FragmentHelpBinding;
import unnamed.ProfileStore;
import androidx.databinding.DataBindingUtil;

public class HelpFragment extends Fragment {
    FragmentHelpBinding binding;
    HelpActivity helpActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = (FragmentHelpBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_help, parent, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a HelpActivity, and the list is filled before the click handlers are
        // attached.
        helpActivity = (HelpActivity) getActivity();
        helpActivity.presenter.initHelpList(binding);
        bindClickListeners();
    }

    public void bindClickListeners() {

        binding.helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Each list item is cast to String and applied as a profile; a non-String item
                    // would throw here.
                    ProfileStore.applyProfile((String)binding.helpListView.getItemAtPosition(i));
                } catch (JSONException e) {
                    // A JSON error is only printed, and the presenter is still told about the
                    // click.
                    e.printStackTrace();
                }
                // The presenter gets the position, not the item.
                helpActivity.presenter.onHelpItemClick(i);
            }
        });

        binding.footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpActivity.presenter.onFooterClick();
            }
        });

        binding.headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpActivity.presenter.onHeaderClick();
            }
        });
    }
}
