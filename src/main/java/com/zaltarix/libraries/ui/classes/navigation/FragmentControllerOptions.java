/*
 * Holds the settings for one navigation step as a parcelable value: whether it is animated,
 * whether state loss is allowed, a width percentage and a non-negative delay before a
 * pushed-fragment notification. The setters clamp these numbers, and the constructors use the
 * setters, so every construction path gets the same ranges.
 */
package com.zaltarix.libraries.ui.classes.navigation;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

public class FragmentControllerOptions extends AbstractParcelable {

    /**
     * Public static CREATOR built by getCreator for this exact class, which Android's Parcelable
     * contract requires.
     */
    public static final Parcelable.Creator<FragmentControllerOptions> CREATOR = getCreator(FragmentControllerOptions.class);

    private boolean animated;
    private boolean allowStateLoss;
    /**
     * Stays within 0..100 when set through setFillWidthPercent, and is 0 until it is set.
     */
    private int fillWidthPercent;
    private int delayBeforeNotifyFragmentPushed;

    /**
     * Leaves both flags false and both numbers 0.
     */
    public FragmentControllerOptions() {
        super();
    }

    public FragmentControllerOptions(boolean anAnimated) {
        this.setAnimated(anAnimated);
    }

    public FragmentControllerOptions(boolean anAnimated, boolean anAllowStateLoss) {
        this.setAnimated(anAnimated);
        this.setAllowStateLoss(anAllowStateLoss);
    }

    public FragmentControllerOptions(boolean anAnimated, int aFillWidthPercent) {
        this.setAnimated(anAnimated);
        this.setFillWidthPercent(aFillWidthPercent);
    }

    public boolean isAnimated() {
        return this.animated;
    }

    public int getFillWidthPercent() {
        return this.fillWidthPercent;
    }

    public void setAnimated(boolean anAnimated) {
        this.animated = anAnimated;
    }

    /**
     * Clamps out-of-range input instead of rejecting it: -5 stores 0, 150 stores 100 and 40 stays
     * 40.
     */
    public void setFillWidthPercent(int aFillWidthPercent) {
        if (aFillWidthPercent < 0) {
            this.fillWidthPercent = 0;
        } else if (aFillWidthPercent > 100) {
            this.fillWidthPercent = 100;
        } else {
            this.fillWidthPercent = aFillWidthPercent;
        }

    }

    /**
     * Shows only animated and fillWidthPercent, so allowStateLoss and the delay do not appear.
     */
    @Override
    public String toString() {
        return String.format("FragmentControllerOptions [animated=%s, fillWidthPercent=%s]",
                animated, fillWidthPercent);
    }

    public int getDelayBeforeNotifyFragmentPushed() {
        return this.delayBeforeNotifyFragmentPushed;
    }

    /**
     * Negative delays become 0, so -200 stores 0, and there is no upper bound.
     */
    public void setDelayBeforeNotifyFragmentPushed(int aDelayBeforeNotifyFragmentPushed) {
        this.delayBeforeNotifyFragmentPushed = (aDelayBeforeNotifyFragmentPushed < 0 ? 0 : aDelayBeforeNotifyFragmentPushed);
    }

    public boolean isAllowStateLoss() {
        return this.allowStateLoss;
    }

    public void setAllowStateLoss(boolean anAllowStateLoss) {
        this.allowStateLoss = anAllowStateLoss;
    }
}
