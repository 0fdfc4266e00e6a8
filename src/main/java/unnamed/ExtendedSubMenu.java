/*
 * Combines the platform SubMenu contract with MenuWrapper and adds no members.
 */
package unnamed;

import android.view.SubMenu;

public interface ExtendedSubMenu extends MenuWrapper, SubMenu {
}
