package com.zaltarix.libraries.ui.navigation.classes.tabbar;

import android.os.Parcelable;
import android.view.View;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;

import java.lang.ref.WeakReference;

/**
 * TabItem is extends FragmentElement to provide element to tabbar navigation controller.
 * It's customizable.
 *
 */
public class TabItem extends FragmentElement {

    /**
     * Android rebuilds parcelled objects through a public static field that must be named exactly
     * CREATOR, so this field must keep its name and stay public and static.
     */
    public static final Parcelable.Creator<TabItem> CREATOR = getCreator(TabItem.class);

    /**
     * Every field stays at its Java default until its setter runs: 0 for the ints, 0f for
     * titleSize and null for titleString.
     */
    private int selectedDrawableRes;
    private int selectedBackgroundRes;
    private int selectedTitleColor;
    private int tabLayout;
    private int drawableRes;
    private int titleColor;
    private int backgroundRes;
    private int titleRes;
    private int titleFont;
    private float titleSize;
    private int badgeValue;
    private String titleString;

    /**
     * Kept out of Java serialization by transient. Held weakly so this item never keeps the tab's
     * view alive once nothing else references it.
     */
    private transient WeakReference<View> tabView;

    /**
     * Leaves every field at its default and calls the base no-argument constructor.
     */
    public TabItem() {

    }

    /**
     * Constructs a TabItem element with a tab layout and an abstract fragment.
     *
     * @param tabLayout the tab layout id.
     * @param rootFragment an AbstractFragment instance.
     */
    public TabItem(int tabLayout, AbstractFragment rootFragment) {
        super(rootFragment);
        // Goes through the overridable setter, so a subclass override of setTabLayout runs here,
        // before that subclass's own field initializers.
        this.setTabLayout(tabLayout);
    }

    /**
     * Constructs a TabItem element with a tab layout and an AbstractFragment class.
     *
     * @param tabLayout the tab layout id.
     * @param rootFragmentClass an AbstractFragment class.
     */
    public TabItem(int tabLayout, Class<? extends AbstractFragment> rootFragmentClass) {
        super(rootFragmentClass);
        this.setTabLayout(tabLayout);
    }

    /**
     * Constructs a TabItem element with an abstract fragment.
     *
     * @param rootFragment an AbstractFragment instance.
     */
    public TabItem(AbstractFragment rootFragment) {
        // tabLayout stays 0 with this constructor until setTabLayout is called.
        super(rootFragment);
    }

    /**
     * Constructs a TabItem element with an AbstractFragment class.
     *
     * @param rootFragmentClass an AbstractFragment class.
     */
    public TabItem(Class<? extends AbstractFragment> rootFragmentClass) {
        super(rootFragmentClass);
    }

    /**
     * Returns the layout of the tab item.
     *
     * @return the tab layout id.
     */
    public int getTabLayout() {
        return tabLayout;
    }

    /**
     * Sets the tab layout.
     *
     * @param tabLayout the tab layout id.
     */
    public void setTabLayout(int tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Returns the title id of the tab.
     *
     * @return the title id.
     */
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Sets the title id.
     *
     * @param titleRes the title id.
     */
    public void setTitleRes(int titleRes) {
        // Does not touch titleString. Both titles are stored independently and neither clears the
        // other.
        this.titleRes = titleRes;
    }

    /**
     * Returns the selected drawable icon id.
     *
     * @return the selected drawable icon id.
     */
    public int getSelectedDrawableRes() {
        return selectedDrawableRes;
    }

    /**
     * Sets the selected drawable icon id.
     *
     * @param selectedDrawableRes the selected drawable icon id.
     */
    public void setSelectedDrawableRes(int selectedDrawableRes) {
        this.selectedDrawableRes = selectedDrawableRes;
    }

    /**
     * Returns the selected background id.
     *
     * @return the selected background id.
     */
    public int getSelectedBackgroundRes() {
        return selectedBackgroundRes;
    }

    /**
     * Sets the selected background id.
     *
     * @param selectedBackgroundRes the selected background id.
     */
    public void setSelectedBackgroundRes(int selectedBackgroundRes) {
        this.selectedBackgroundRes = selectedBackgroundRes;
    }

    /**
     * Returns the drawable icon id.
     *
     * @return the drawable icon id.
     */
    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * Sets the drawable icon id.
     *
     * @param drawableRes the drawable icon id.
     */
    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    /**
     * Returns the title text color.
     *
     * @return the title text color.
     */
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Sets the title text color.
     *
     * @param titleColor the title text color.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Returns the background id of the tab.
     *
     * @return the background id.
     */
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Sets the background id.
     *
     * @param backgroundRes the background id.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Returns the selected text color.
     *
     * @return the selected text color.
     */
    public int getSelectedTitleColor() {
        return selectedTitleColor;
    }

    /**
     * Sets the selected text color.
     *
     * @param selectedTitleColor the selected text color.
     */
    public void setSelectedTitleColor(int selectedTitleColor) {
        this.selectedTitleColor = selectedTitleColor;
    }

    /**
     * Returns the font of the title.
     *
     * @return the title font.
     */
    public int getTitleFont() {
        return titleFont;
    }

    /**
     * Sets the title font.
     *
     * @param titleFont the font of the title.
     */
    public void setTitleFont(int titleFont) {
        this.titleFont = titleFont;
    }

    /**
     * Returns the size of the title font.
     *
     * @return the title size.
     */
    public float getTitleSize() {
        return titleSize;
    }

    /**
     * Sets the title size.
     *
     * @param titleSize the size of the title font.
     */
    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * Returns the tab view, or null if none is set or it has been collected.
     *
     * @return the tab view.
     */
    public View getTabView() {
        // Returns null before setTabView is first called, after setTabView(null), and once the
        // view has been garbage collected, so callers must check for null.
        return tabView != null ? tabView.get() : null;
    }

    /**
     * Sets the tab view.
     *
     * @param tabView the tab view.
     */
    public void setTabView(View tabView) {
        // Each call replaces the previous reference.
        this.tabView = new WeakReference<>(tabView);
    }

    /**
     * Stored exactly as given, with no range check, so negative values pass through unchanged.
     */
    public int getBadgeValue() {
        return badgeValue;
    }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
    }

    /**
     * Returns the title of the tab.
     *
     * @return the title of the tab.
     */
    public String getTitleString() {
        // Null until set. It is kept apart from titleRes.
        return titleString;
    }

    /**
     * Sets the title.
     *
     * @param titleString the title of the tab.
     */
    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }
}
