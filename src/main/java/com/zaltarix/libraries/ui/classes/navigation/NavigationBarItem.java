/*
 * Plain mutable holder describing a navigation bar for one screen: a title given as an int, a
 * String or a custom View, view lists for the left and right ends, and background and title
 * styling. It draws nothing itself, and any value never set stays null or 0.
 */
package com.zaltarix.libraries.ui.classes.navigation;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationBarItem {

    /**
     * Holds 0 until setTitle is called.
     */
    private int title;
    private List<View> leftBarViews;
    private List<View> rightBarViews;
    private View titleView;
    private Drawable backgroundDrawable;
    /**
     * backgroundColor and titleColor default to 0 when never set.
     */
    private int backgroundColor;
    private int titleColor;
    private String titleString;
    private int titleFont;
    private float titleSize;

    /**
     * Copies the varargs into a new mutable list, and an empty call gives an empty list. A null
     * array keeps the previous list instead of clearing it.
     */
    public void setLeftBarViews(View... leftBarViews) {
        if (leftBarViews != null) {
            this.leftBarViews = new ArrayList<>(Arrays.asList(leftBarViews));
        }
    }

    public void setRightBarViews(View... rightBarViews) {
        if (rightBarViews != null) {
            this.rightBarViews = new ArrayList<>(Arrays.asList(rightBarViews));
        }
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getTitle() {
        return this.title;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getTitleView() {
        return this.titleView;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this item, and it is null if
     * never set.
     */
    public List<View> getRightBarViews() {
        return this.rightBarViews;
    }

    public List<View> getLeftBarViews() {
        return this.leftBarViews;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * Getter for backgroundDrawable
     *
     * @return the backgroundDrawable
     */
    public Drawable getBackgroundDrawable() {
        return this.backgroundDrawable;
    }

    public void setBackgroundColor(int aBackgroundColor) {
        this.backgroundColor = aBackgroundColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public int getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(int titleFont) {
        this.titleFont = titleFont;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }
}
