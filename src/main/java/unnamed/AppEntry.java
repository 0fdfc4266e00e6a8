/*
 * Pairs an installed app's ApplicationInfo with a selection flag, kept in public fields that also
 * have plain getters and setters.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

public class AppEntry {

    public ApplicationInfo appInfo;
    public boolean selected;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
