/*
 * Fills in default styling for a navigation bar item before passing it to the base
 * NavigationBarFragment. Any background color, title color, title font or title size that is zero
 * or below is replaced with the app default: a purple background, white title, the app's default
 * font id and size 18. Values the caller already set are kept.
 */
package com.norbetec.pictawine.application.topbar;

import android.annotation.SuppressLint;

import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationBarFragment;
import com.norbetec.pictawine.R;

@SuppressWarnings("unused")
public class PWNavigationBarFragment extends NavigationBarFragment {

    @SuppressLint("ResourceAsColor")
    @Override
    public void setNavigationBarItem(NavigationBarItem item) {
        if (item != null) {
            // A value of zero or below counts as unset. A null item skips all the defaults but is
            // still passed to the superclass.
            if (item.getBackgroundColor() <= 0) {
                item.setBackgroundColor(R.color.pw_purple_background);
            }
            if (item.getTitleColor() <= 0) {
                item.setTitleColor(R.color.white);
            }
            if (item.getTitleFont() <= 0) {
                item.setTitleFont(R.id.font_roboto_light);
            }
            if (item.getTitleSize() <= 0) {
                item.setTitleSize(18f);
            }
        }
        super.setNavigationBarItem(item);
    }

}
