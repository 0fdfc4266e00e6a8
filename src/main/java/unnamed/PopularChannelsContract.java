/*
 * Groups the screen's view, which declares no methods, with the two presenter calls the screen
 * makes.
 */
package unnamed;

/**
 * The popular channels screen (PopularChannelsActivity) and its presenter.
 */
public interface PopularChannelsContract {

    interface PopularChannelsView {
    }

    interface Presenter {
        /** Lists the stored proxy channels in their default order. */
        void loadChannels();

        /** Leaves the screen. */
        void onCloseClicked();
    }
}
