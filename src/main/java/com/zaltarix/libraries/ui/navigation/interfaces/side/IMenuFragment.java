/*
 * Callbacks a menu fragment implements for menu open and close events.
 */
package com.zaltarix.libraries.ui.navigation.interfaces.side;

public interface IMenuFragment {

    void onMenuOpen();
    void onMenuClose();
}
