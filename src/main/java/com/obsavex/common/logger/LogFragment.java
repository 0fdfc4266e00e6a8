/*
 * Shows log text in a monospaced view inside a full-size scroll view, built in code with no layout
 * file. onCreateView builds the views first and then adds a text watcher that scrolls to the
 * bottom after every change, so the newest lines stay in view.
 */
package com.obsavex.common.logger;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Simple fragment which contains a LogView inside a ScrollView.
 */
public class LogFragment extends Fragment{
    private LogView logView;
    private ScrollView scrollView;

    public LogFragment() {
    }

    /**
     * Fills both fields; onCreateView relies on this having run before it uses logView.
     */
    public View createContentView(){
        scrollView = new ScrollView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        logView = new LogView(getActivity());
        // Copies the scroll view's params so that changing the height does not alter the scroll
        // view's own params.
        layoutParams = new ViewGroup.LayoutParams(layoutParams);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        logView.setLayoutParams(layoutParams);
        logView.setClickable(true);
        logView.setFocusable(true);
        logView.setTypeface(Typeface.MONOSPACE);
        // Converts 16 dp to pixels, rounding to the nearest one: at density 2.0, 16 × 2.0 + 0.5 =
        // 32.5, which is cast down to 32.
        final int padding = (int) (16 * (double) getResources().getDisplayMetrics().density + 0.5);
        logView.setPadding(padding, padding, padding, padding);
        logView.setCompoundDrawablePadding(padding);
        logView.setGravity(Gravity.BOTTOM);
        logView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Holo_Medium);
        scrollView.addView(logView);
        return scrollView;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result =  createContentView();
        logView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each change to the text.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        return result;
    }
}
