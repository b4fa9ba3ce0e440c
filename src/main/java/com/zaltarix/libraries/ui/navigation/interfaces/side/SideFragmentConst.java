/*
 * Side position codes for none, center, left and right, numbered zero to three.
 */
package com.zaltarix.libraries.ui.navigation.interfaces.side;

public interface SideFragmentConst {
    int NONE_POSITION = 0;
    int CENTER_POSITION = 1;
    int LEFT_POSITION = 2;
    int RIGHT_POSITION = 3;
}
