package com.zaltarix.libraries.ui.navigation.interfaces.tabbar;

import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabItem;

/**
 * onBeforeTabClicked returns a boolean while onAfterTabClicked returns nothing. Both get the
 * previous and current positions plus the selected TabItem, so an implementation can compare the
 * two positions directly.
 */
public interface ITabBarFragmentControllerListener {

    /**
     * Tells the listener tab bar fragment controller will notify after tab clicked with the previous
     * and the new current tab item.
     *
     * @param previousTabPosition the previous selected position.
     * @param currentTabPosition  the current selected position.
     * @param tabItem             the tab item who has been selected.
     */
    void onAfterTabClicked(int previousTabPosition, int currentTabPosition, TabItem tabItem);

    /**
     * Tells the listener tab bar fragment controller will notify before tab clicked with the previous and
     * the new current tab item.
     *
     * @param previousTabPosition the previous selected position.
     * @param currentTabPosition  the current selected position.
     * @param tabItem             the tab item who has been selected.
     */
    boolean onBeforeTabClicked(int previousTabPosition, int currentTabPosition, TabItem tabItem);
}
