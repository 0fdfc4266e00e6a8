/*
 * The constructor fills the shared InstalledApps.apps list at once, so the binding's list view
 * must already exist. Each row's checkmark mirrors whether its package is in
 * MainActivity.Companion.getPackageSet(). onAppSelected flips that membership, updates the
 * matching entries and the tapped checkbox, and writes the set's text to preferences on every tap.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.main.MainActivity;

import java.util.Set;

/**
 * Lists the installed apps and keeps the chosen ones in MainActivity's package set, which the
 * connect path hands to the SDK and which is saved as "packageSet". The set means the apps that
 * use the VPN in allow mode, and the apps kept out of it otherwise.
 */
public class SplitTunnelingPresenterImpl implements SplitTunnelingPresenter {
    public final Context context;
    public final SplitTunnelingView view;
    public final ActivitySplitTunnelingBinding binding;
    /**
     * The last value passed to setAllowMode.
     */
    public boolean allowMode;

    public SplitTunnelingPresenterImpl(Context context, SplitTunnelingView view, ActivitySplitTunnelingBinding binding) {
        this.context = context;
        this.view = view;
        this.binding = binding;
        loadApps();
    }

    public void loadApps() {
        PackageManager pm = context.getPackageManager();
        // InstalledApps.apps is static, so a reload replaces whatever an earlier presenter put
        // there.
        InstalledApps.apps.clear();
        // With flag 0 no extra metadata is loaded; on newer Android versions only packages visible
        // to this app are returned. The app itself is skipped.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.equals(context.getPackageName())) continue;
            AppEntry entry = new AppEntry();
            entry.setAppInfo(info);
            entry.setSelected(MainActivity.Companion.getPackageSet().contains(info.packageName));
            InstalledApps.apps.add(entry);
        }
        binding.appListView.setAdapter(new AppsAdapter());
    }

    @Override
    public void setAllowMode(boolean allow) {
        this.allowMode = allow;
        // The package set is the same in both modes, so every entry is resynced from it and the
        // list redrawn.
        for (AppEntry entry : InstalledApps.apps) {
            entry.setSelected(MainActivity.Companion.getPackageSet().contains(entry.getAppInfo().packageName));
        }
        ((BaseAdapter) binding.appListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onAppSelected(CheckBox checkBox, TextView appName, String packageName) {
        Set<String> packageSet = MainActivity.Companion.getPackageSet();
        // A tap inverts the current membership: with the set {a}, tapping a removes it, and
        // tapping b instead gives {a, b}.
        boolean selected = !packageSet.contains(packageName);
        if (selected) {
            packageSet.add(packageName);
        } else {
            packageSet.remove(packageName);
        }
        // Every entry with that package name is updated, not just the first.
        for (AppEntry entry : InstalledApps.apps) {
            if (entry.getAppInfo().packageName.equals(packageName)) entry.setSelected(selected);
        }
        // A null checkbox is allowed; then only the entries and the saved set change.
        if (checkBox != null) checkBox.setChecked(selected);
        // Saved as the set's toString, which for the standard java.util sets reads like "[a, b]";
        // the whole set is rewritten each time.
        Utilities.putStringPref(context, "packageSet", packageSet.toString());
    }

    /**
     * One row per installed app: its label and whether it is chosen.
     */
    public class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return InstalledApps.apps.size();
        }

        @Override
        public AppEntry getItem(int position) {
            return InstalledApps.apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Recycled rows are reused as they are, so the label and checkmark are set again on
            // every call.
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.item_split_tunneling, parent, false);
            }
            AppEntry entry = getItem(position);
            ((TextView) row.findViewById(R.id.app_name)).setText(entry.getAppInfo().loadLabel(context.getPackageManager()));
            ((CheckBox) row.findViewById(R.id.app_selected)).setChecked(entry.isSelected());
            return row;
        }
    }
}
