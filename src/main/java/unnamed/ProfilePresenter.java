/*
 * Two actions: load the account's details, and go to the upgrade plans.
 */
package unnamed;

/**
 * What the account details screen asks of its presenter.
 */
public interface ProfilePresenter {
    void loadUserDetails();

    void onUpgradeClicked();
}
