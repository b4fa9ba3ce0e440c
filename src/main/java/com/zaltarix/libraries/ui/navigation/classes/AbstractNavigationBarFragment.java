package com.zaltarix.libraries.ui.navigation.classes;

import android.os.Bundle;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;

/**
 * <p>@link{AbstractNavigationBarFragment} helps you to implements your own navigation bar.</p>
 */
public abstract class AbstractNavigationBarFragment extends AbstractFragment {

    private NavigationBarItem navigationBarItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, so an item set before that point is drawn even if the
        // earlier redraw returned early.
        redrawNavigationBar();
    }

    /**
     * Getter on {@link #navigationBarItem} attribute.
     *
     * @return the {@link NavigationBarItem} associated with. Null if you didn't define one.
     */
    public NavigationBarItem getNavigationBarItem() {
        return navigationBarItem;
    }

    /**
     * Setter on the {@link #navigationBarItem} attribute.
     *
     * @param navigationBarItem the {@link NavigationBarItem} you associate to this fragment.
     */
    public void setNavigationBarItem(NavigationBarItem navigationBarItem) {
        this.navigationBarItem = navigationBarItem;
        // Every assignment redraws, including null, so implementations must handle a missing item
        // and a missing view.
        redrawNavigationBar();
    }

    /**
     * This method is called when the navigation bar need to be refreshed.
     */
    protected abstract void redrawNavigationBar();
}
