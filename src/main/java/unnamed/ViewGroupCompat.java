package unnamed;

import android.view.ViewGroup;

/**
 * Helper for accessing features in {@link ViewGroup}.
 */
public final class ViewGroupCompat {


    /**
     * These methods call ViewGroup methods added in API 21 directly. Use them only on API 21 or
     * later.
     */
    public static class Api21Impl {

        public static boolean isTransitionGroup(ViewGroup viewGroup) {
            return viewGroup.isTransitionGroup();
        }

        public static void setTransitionGroup(ViewGroup viewGroup, boolean isTransitionGroup) {
            viewGroup.setTransitionGroup(isTransitionGroup);
        }

        public static int getNestedScrollAxes(ViewGroup view) {
            return view.getNestedScrollAxes();
        }
    }

    /**
     * @param group The ViewGroup to check
     * @return true if marked as a transition group, false otherwise
     */
    public static boolean isTransitionGroup(ViewGroup group) {
        // This delegates without a version check.
        return Api21Impl.isTransitionGroup(group);
    }
}
