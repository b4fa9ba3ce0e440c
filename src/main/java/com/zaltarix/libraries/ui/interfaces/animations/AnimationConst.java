/*
 * Shared animation durations, read once from a resource integer.
 */
package com.zaltarix.libraries.ui.interfaces.animations;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.ui.R;

public interface AnimationConst {

    int DURATION = SharedApplicationContext.getSharedApplicationContext().getResources().getInteger(R.integer.animation_duration);
    /**
     * Integer division truncates, so a duration of 301 gives 150.
     */
    int HALF_DURATION = DURATION/2;
    int DOUBLE_DURATION = DURATION*2;

}
