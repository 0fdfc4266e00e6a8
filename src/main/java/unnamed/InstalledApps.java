/*
 * One static mutable list shared by the whole process, so every reader and writer sees the same
 * entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps the split tunnelling list shows, in list order.
 */
public class InstalledApps {
    public static List<AppEntry> apps = new ArrayList<>();
}
