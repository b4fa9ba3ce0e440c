/*
 * Constants for cascade navigation: a shadow width in dp, two view id masks, and three distinct
 * temporary ids near Integer.MAX_VALUE.
 */
package com.zaltarix.libraries.ui.navigation.interfaces.cascade;

public interface CascadeNavigationFragmentConst {

    int SHADOW_DP_WIDTH = 10;
    int LEFT_SHADOW_VIEW_ID_MASK = 100000;
    int RIGHT_SHADOW_VIEW_ID_MASK = 200000;
    int TMP_LEFT_SHADOW_VIEW_ID = Integer.MAX_VALUE - 2;
    int TMP_RIGHT_SHADOW_VIEW_ID = Integer.MAX_VALUE;

    int TMP_LAYOUT_ID = Integer.MAX_VALUE - 1;
}
