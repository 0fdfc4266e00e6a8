/*
 * The presenter calls one method with the loaded user and the other when loading fails.
 */
package unnamed;

import com.obsavex.data.models.UserModel;

/**
 * The account details screen as its presenter sees it.
 */
public interface ProfileView {
    void showUserDetails(UserModel user);

    void showErrorDialog();
}
