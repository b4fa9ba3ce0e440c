package com.zaltarix.libraries.ui.navigation.interfaces.tabbar;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabItem;

import java.util.List;

/**
 * getTabItem and setSelectedTab take int positions, and getSelectedTab returns one, while
 * getSelectedTabItem returns the TabItem itself. Tabs are added one at a time or as a list.
 * removeTab returns a boolean, unlike the void addTab. getVisibleFragment returns an
 * AbstractFragment rather than a TabItem.
 */
public interface ITabBarFragmentController {

    /**
     * Returns the visible abstract fragment.
     *
     * @return an AbstractFragment instance.
     */
    AbstractFragment getVisibleFragment();

    /**
     * Returns the tab item at a position.
     *
     * @param position the position of the tab.
     * @return a tab item.
     */
    TabItem getTabItem(int position);

    /**
     * Returns the selected tab.
     *
     * @return the selected tab.
     */
    int getSelectedTab();

    /**
     * Returns the selected tab item.
     *
     * @return the selected tab item.
     */
    TabItem getSelectedTabItem();

    /**
     * Adds a tab item.
     *
     * @param tabItem the new tab item to add.
     */
    void addTab(TabItem tabItem);

    /**
     * Remove a tab item.
     *
     * @param tabItem the tab item to remove.
     */
    boolean removeTab(TabItem tabItem);

    /**
     * Sets the selected tab item at a position.
     *
     * @param position the position of the tab item to select.
     */
    void setSelectedTab(int position);

    /**
     * Sets listener.
     *
     * @param tabBarFragmentControllerListener a listener.
     */
    void setListener(ITabBarFragmentControllerListener tabBarFragmentControllerListener);

    /**
     * Adds a list of tab items.
     *
     * @param tabItems a list of tab items.
     */
    void addTabs(List<TabItem> tabItems);
}
