/*
 * Pairs the purposes list's view with its presenter. The view declares no methods, so all the
 * screen's work goes through the presenter's two calls: listing purposes and opening one.
 */
package unnamed;

import com.squareup.picasso.Picasso;

/**
 * The purposes list (PurposesFragment) and its presenter.
 */
public interface PurposesContract {

    interface PurposesView {
    }

    interface Presenter {
        /** Lists the stored purposes, their icons loaded through the given Picasso. */
        void loadPurposes(Picasso picasso);

        /** Opens the purpose's servers and channels; the template is the purpose's action. */
        void onPurposeSelected(String screenTemplate, String purposeId, String title, String recommendProtocol);
    }
}
