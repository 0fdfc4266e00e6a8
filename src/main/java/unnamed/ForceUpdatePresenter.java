/*
 * The actions the update screen forwards: update now, or skip this time.
 */
package unnamed;

public interface ForceUpdatePresenter {

    void onUpdateNowClick();

    void onSkipClick();
}
