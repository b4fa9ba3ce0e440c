package com.zaltarix.libraries.ui.component.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.zaltarix.libraries.ui.component.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A component used as a button.
 */
public class DGButton extends Button {

    /**
     * Each auto-press flag is used only when no explicit pressed or selected resource is set for
     * the same part.
     */
    private boolean adjustBackgroundWhenPressed;
    private boolean adjustDrawablesWhenPressed;
    private boolean adjustTextColorWhenPressed;

    /**
     * Resource identifiers read from attributes or setters; 0 means none.
     */
    private int pressedBackground;
    private int pressedDrawableLeft;
    private int pressedDrawableTop;
    private int pressedDrawableRight;
    private int pressedDrawableBottom;
    private int pressedTextColor;
    private int selectedBackground;
    private int selectedDrawableLeft;
    private int selectedDrawableTop;
    private int selectedDrawableRight;
    private int selectedDrawableBottom;
    private int selectedTextColor;

    /**
     * These hold the plain, unpressed text color and background that the selectors are rebuilt
     * from. The superclass constructor applies the XML text color and background through the
     * overrides below, before this class's field initializers would run. These two fields must
     * therefore stay without initializers, or those values would be overwritten.
     */
    private int baseTextColor;
    private Drawable baseBackground;

    /**
     * Constructor of DGButton
     *
     * @param context The context of the current component
     */
    public DGButton(Context context) {
        super(context);
        this.init(context, null);
    }

    /**
     * Constructor of DGButton
     *
     * @param context The context of the current component
     * @param attrs A set of attributes
     */
    public DGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Constructor of DGButton
     *
     * @param context The context of the current component
     * @param attrs A set of attributes
     * @param defStyle The style of this component
     */
    public DGButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    /***
     * Button Initializer
     *
     * @param context The context of the current component
     * @param attrs A set of attributes
     */
    protected void init(Context context, AttributeSet attrs) {
        // In the layout editor, no attributes, font or selectors are applied.
        if (this.isInEditMode()) {
            return;
        }
        // The defaults are false and 0, so a missing attribute turns the matching behavior off.
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.DGButton, 0, 0);
        int fontId = a.getResourceId(R.styleable.DGButton_font, 0);
        this.adjustBackgroundWhenPressed = a.getBoolean(R.styleable.DGButton_adjustBackgroundWhenPressed, false);
        this.adjustDrawablesWhenPressed = a.getBoolean(R.styleable.DGButton_adjustDrawablesWhenPressed, false);
        this.adjustTextColorWhenPressed = a.getBoolean(R.styleable.DGButton_adjustTextColorWhenPressed, false);
        this.pressedBackground = a.getResourceId(R.styleable.DGButton_pressedBackground, 0);
        this.selectedBackground = a.getResourceId(R.styleable.DGButton_selectedBackground, 0);
        this.pressedDrawableLeft = a.getResourceId(R.styleable.DGButton_pressedDrawableLeft, 0);
        this.selectedDrawableLeft = a.getResourceId(R.styleable.DGButton_selectedDrawableLeft, 0);
        this.pressedDrawableTop = a.getResourceId(R.styleable.DGButton_pressedDrawableTop, 0);
        this.selectedDrawableTop = a.getResourceId(R.styleable.DGButton_selectedDrawableTop, 0);
        this.pressedDrawableRight = a.getResourceId(R.styleable.DGButton_pressedDrawableRight, 0);
        this.selectedDrawableRight = a.getResourceId(R.styleable.DGButton_selectedDrawableRight, 0);
        this.pressedDrawableBottom = a.getResourceId(R.styleable.DGButton_pressedDrawableBottom, 0);
        this.selectedDrawableBottom = a.getResourceId(R.styleable.DGButton_selectedDrawableBottom, 0);
        this.pressedTextColor = a.getResourceId(R.styleable.DGButton_pressedTextColor, 0);
        this.selectedTextColor = a.getResourceId(R.styleable.DGButton_selectedTextColor, 0);
        this.setFont(fontId);
        // Every read happens before recycle(); the array must not be used after it.
        a.recycle();
        // This runs last, once every field that refresh() reads has been loaded.
        this.refresh();
    }

    /**
     * Function use to manage the current background
     */
    @SuppressLint("NewApi")
    private void manageBackground() {
        // Without a background nothing is done. Explicit pressed or selected resources take
        // precedence over adjustBackgroundWhenPressed; with neither, the background is left as it
        // is.
        if (this.getBackground() == null) {
            return;
        }
        if (this.pressedBackground != 0 || this.selectedBackground != 0) {
            this.generateBackground();
        }
        else if (this.adjustBackgroundWhenPressed){
            // This is built from baseBackground rather than getBackground(), so a refresh starts
            // from the plain drawable instead of a selector set earlier. An unhandled drawable
            // type yields an empty selector.
            Drawable states = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), this.baseBackground);
            if (ApiUtils.hasApi(16)) {
                this.setBackground(states);
            } else {
                this.setBackgroundDrawable(states);
            }
        }
    }

    /**
     * Function use to manage the current text color of this component
     */
    private void manageTextColor() {
        // Explicit pressed or selected colors take precedence over the auto-press flag.
        if (this.pressedTextColor > 0 || this.selectedTextColor > 0) {
            this.generateTextColor();
        }
        else if (this.adjustTextColorWhenPressed) {
            // When the current colors are already a selector, getDefaultColor() returns its
            // no-state entry, so repeated refreshes darken the same plain color instead of
            // compounding.
            this.setTextColor(ComponentUtils.generateAutoPressColorSelector(getTextColors().getDefaultColor()));
        }
    }

    /**
     * Function use to manage the current drawables of this component.
     */
    private void manageCompoundDrawables() {
        // Sides are indexed 0 to 3 as left, top, right and bottom, matching
        // getCompoundDrawables(). An explicit pressed id counts only when that side already has a
        // drawable, but a selected id alone is enough, and the normal entry is then null.
        // Otherwise adjustDrawablesWhenPressed darkens the side, and a side without a drawable
        // gets an empty selector.
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable[] newDrawables = new Drawable[4];
        boolean modified = false;
        if (((drawables[0] != null && this.pressedDrawableLeft > 0) || this.selectedDrawableLeft > 0)) {
            newDrawables[0] = this.generateDrawable(drawables[0], this.pressedDrawableLeft, this.selectedDrawableLeft);
            modified = true;
        }
        else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[0] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[0]));
        }
        else {
            newDrawables[0] = drawables[0];
        }
        if (((drawables[1] != null && this.pressedDrawableTop > 0) || this.selectedDrawableTop > 0)) {
            newDrawables[1] = this.generateDrawable(drawables[1], this.pressedDrawableTop, this.selectedDrawableTop);
            modified = true;
        }
        else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[1] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[1]));
        }
        else {
            newDrawables[1] = drawables[1];
        }
        if (((drawables[2] != null && this.pressedDrawableRight > 0) || this.selectedDrawableRight > 0)) {
            newDrawables[2] = this.generateDrawable(drawables[2], this.pressedDrawableRight, this.selectedDrawableRight);
            modified = true;
        }
        else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[2] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[2]));
        }
        else {
            newDrawables[2] = drawables[2];
        }
        if (((drawables[3] != null && this.pressedDrawableBottom > 0) || this.selectedDrawableBottom > 0)) {
            newDrawables[3] = this.generateDrawable(drawables[3], this.pressedDrawableBottom, this.selectedDrawableBottom);
            modified = true;
        }
        else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[3] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[3]));
        }
        else {
            newDrawables[3] = drawables[3];
        }
        // Sides left alone keep their current drawable. When no side changed, the drawables are
        // not reset at all.
        if (modified) {
            this.setCompoundDrawablesWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]);
        }
    }

    /**
     * Set the background drawable.
     *
     * @param background The new background drawable
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A selector is unwrapped to its empty-state entry, so rebuilt selectors start from the
        // plain drawable instead of nesting. The two lookup methods are reached by reflection; if
        // that fails, baseBackground keeps its previous value.
        super.setBackgroundDrawable(background);
        if (background instanceof StateListDrawable) {
            try {
                Method getStateDrawableIndex = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
                Method getStateDrawable = StateListDrawable.class.getMethod("getStateDrawable", int.class);
                int index = (Integer) getStateDrawableIndex.invoke(background, new Object[] { new int[] {} });
                this.baseBackground = (Drawable) getStateDrawable.invoke(background, index);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        else {
            this.baseBackground = background;
        }
    }

    /**
     * Function use to generate the correct background drawables based on the pressed and selected states of this component.
     */

    @SuppressLint("NewApi")
    private void generateBackground() {
        // Identifiers of 0 or less are skipped, which leaves those states out of the selector.
        // Setting the result comes back through setBackgroundDrawable above, whose default entry
        // is baseBackground itself, so baseBackground does not change.
        Drawable pressedBg = null;
        if (this.pressedBackground > 0) {
            pressedBg = ContextCompat.getDrawable(this.getContext(), this.pressedBackground);
        }
        Drawable selectedBg = null;
        if (this.selectedBackground > 0) {
            selectedBg = ContextCompat.getDrawable(this.getContext(), this.selectedBackground);
        }
        Drawable states = ComponentUtils.generateDrawableSelector(this.baseBackground, pressedBg, selectedBg);
        if (ApiUtils.hasApi(16)) {
            this.setBackground(states);
        }
        else {
            this.setBackgroundDrawable(states);
        }
    }

    /**
     * Function use to generate a drawable for the drawable pressed and selected.
     *
     * @param drawable The drawable base
     * @param pressedDrawable The pressed drawable
     * @param selectedDrawable the selected drawable
     *
     * @return the generated drawable
     */
    private Drawable generateDrawable(Drawable drawable, int pressedDrawable, int selectedDrawable) {
        // The resources are loaded now; a later change to an id needs another
        // manageCompoundDrawables() call.
        Drawable pressed = null;
        if (pressedDrawable > 0) {
            pressed = ContextCompat.getDrawable(this.getContext(), pressedDrawable);
        }
        Drawable selected = null;
        if (selectedDrawable > 0) {
            selected = ContextCompat.getDrawable(this.getContext(), selectedDrawable);
        }
        return ComponentUtils.generateDrawableSelector(drawable, pressed, selected);
    }

    /**
     * Function use to generate the state list colors
     */
    private void generateTextColor() {
        // A color resource whose value is 0 is treated like no resource, because
        // generateColorSelector reads 0 as none.
        int pressedColor = 0;
        if (this.pressedTextColor > 0) {
            pressedColor = ContextCompat.getColor(this.getContext(), this.pressedTextColor);
        }
        int selectedColor = 0;
        if (this.selectedTextColor > 0) {
            selectedColor = ContextCompat.getColor(this.getContext(), this.selectedTextColor);
        }
        // setTextColor then resets baseTextColor to this selector's no-state color, which is
        // baseTextColor itself.
        ColorStateList states = ComponentUtils.generateColorSelector(this.baseTextColor, pressedColor, selectedColor);
        this.setTextColor(states);
    }


    /**
     * Function use in order to set a font for the current component.
     *
     * @param fontId The resource identifier of the font
     *
     * @return true if the font have been set
     */
    public boolean setFont(int fontId) {
        // Identifiers of 0 or less are ignored. A null typeface is logged under the resource name,
        // and the current typeface is kept.
        if(fontId > 0) {
            FontManager fontManager = FontManager.getSharedInstance();
            Typeface tFace = fontManager.getFont(fontId);
            if(tFace != null) {
                this.setTypeface(tFace);
                return true;
            }
            LogManager.e("The current font %s is equal to null", this.getResources().getResourceName(fontId));
        }
        return false;
    }


    /**
     * Getter of selected background
     *
     * @return The identifier of selected background
     */
    public int getSelectedBackground() {
        return selectedBackground;
    }

    /**
     * Setter of selected background
     *
     * @param selectedBackground The identifier of selected background
     */
    public void setSelectedBackground(int selectedBackground) {
        // This only stores the identifier; call refresh() to rebuild the background.
        this.selectedBackground = selectedBackground;
    }

    /**
     * Getter of pressed background
     *
     * @return The identifier of pressed background
     */
    public int getPressedBackground() {
        return pressedBackground;
    }

    /**
     * Setter of pressed background
     *
     * @param pressedBackground The identifier of pressed background
     */
    public void setPressedBackground(int pressedBackground) {
        // This only stores the identifier; call refresh() to rebuild the background.
        this.pressedBackground = pressedBackground;
    }



    /**
     * Getter of the identifier of the left pressed drawable
     *
     * @return The identifier of pressed drawable
     */
    public int getPressedDrawableLeft() {
        return this.pressedDrawableLeft;
    }


    /**
     * Setter of the left pressed drawable.
     *
     * @param pressedDrawableLeft The identifier of the left drawable of this component
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft) {
        setPressedDrawableLeft(pressedDrawableLeft, true);
    }

    /**
     * Setter of the left pressed drawable.
     *
     * @param pressedDrawableLeft The identifier of the left drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft, boolean regenerateCompoundDrawables) {
        // Passing false lets several sides be set before one later regeneration, for example
        // through refresh().
        this.pressedDrawableLeft = pressedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Getter of the identifier of the left selected drawable
     *
     * @return The identifier of selected drawable
     */
    public int getSelectedDrawableLeft() {
        return this.selectedDrawableLeft;
    }


    /**
     * Setter of the left selected drawable.
     *
     * @param selectedDrawableLeft The identifier of the left drawable of this component
     */
    public void setSelectedDrawableLeft(int selectedDrawableLeft) {
        this.setSelectedDrawableLeft(selectedDrawableLeft, true);
    }

    /**
     * Setter of the left selected drawable.
     *
     * @param selectedDrawableLeft The identifier of the left drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setSelectedDrawableLeft(int selectedDrawableLeft, boolean regenerateCompoundDrawables) {
        this.selectedDrawableLeft = selectedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Getter of the identifier of the top pressed drawable.
     *
     * @return The identifier of pressed drawable
     */
    public int getPressedDrawableTop() {
        return this.pressedDrawableTop;
    }


    /**
     * Setter of the top pressed drawable.
     *
     * @param pressedDrawableTop The identifier of the top drawable of this component
     */
    public void setPressedDrawableTop(int pressedDrawableTop) {
        this.setPressedDrawableTop(pressedDrawableTop, true);
    }

    /**
     * Setter of the top pressed drawable.
     *
     * @param pressedDrawableTop The identifier of the top drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setPressedDrawableTop(int pressedDrawableTop, boolean regenerateCompoundDrawables) {
        this.pressedDrawableTop = pressedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Getter of the identifier of the top selected drawable
     *
     * @return The identifier of top selected drawable
     */
    public int getSelectedDrawableTop() {
        return this.selectedDrawableTop;
    }


    /**
     * Setter of the top selected drawable.
     *
     * @param selectedDrawableTop The identifier of the top drawable of this component
     */
    public void setSelectedDrawableTop(int selectedDrawableTop) {
        this.setSelectedDrawableTop(selectedDrawableTop, true);
    }

    /**
     * Setter of the top selected drawable.
     *
     * @param selectedDrawableTop The identifier of the top drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setSelectedDrawableTop(int selectedDrawableTop, boolean regenerateCompoundDrawables) {
        this.selectedDrawableTop = selectedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }


    /**
     * Getter of the identifier of the right pressed drawable
     *
     * @return The identifier of pressed drawable
     */
    public int getPressedDrawableRight() {
        return this.pressedDrawableRight;
    }


    /**
     * Setter of the right pressed drawable.
     *
     * @param pressedDrawableRight The identifier of the right drawable of this component
     */
    public void setPressedDrawableRight(int pressedDrawableRight) {
        this.setPressedDrawableRight(pressedDrawableRight, true);
    }

    /**
     * Setter of the right pressed drawable.
     *
     * @param pressedDrawableRight The identifier of the right drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setPressedDrawableRight(int pressedDrawableRight, boolean regenerateCompoundDrawables) {
        this.pressedDrawableRight = pressedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Getter of the identifier of the right selected drawable.
     *
     * @return The identifier of selected drawable
     */
    public int getSelectedDrawableRight() {
        return this.selectedDrawableRight;
    }


    /**
     * Setter of the right selected drawable.
     *
     * @param selectedDrawableRight The identifier of the right drawable of this component
     */
    public void setSelectedDrawableRight(int selectedDrawableRight) {
        this.setSelectedDrawableRight(selectedDrawableRight, true);
    }

    /**
     * Setter of the right selected drawable.
     *
     * @param selectedDrawableRight The identifier of the right drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setSelectedDrawableRight(int selectedDrawableRight, boolean regenerateCompoundDrawables) {
        this.selectedDrawableRight = selectedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }


    /**
     * Getter of the identifier of the bottom pressed drawable.
     *
     * @return The identifier of pressed drawable
     */
    public int getPressedDrawableBottom() {
        return this.pressedDrawableBottom;
    }


    /**
     * Setter of the bottom pressed drawable.
     *
     * @param pressedDrawableBottom The identifier of the bottom drawable of this component
     */
    public void setPressedDrawableBottom(int pressedDrawableBottom) {
        this.setPressedDrawableBottom(pressedDrawableBottom, true);
    }

    /**
     * Setter of the bottom pressed drawable.
     *
     * @param pressedDrawableBottom The identifier of the bottom drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setPressedDrawableBottom(int pressedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.pressedDrawableBottom = pressedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Getter of the identifier of the bottom selected drawable.
     *
     * @return The identifier of selected drawable
     */
    public int getSelectedDrawableBottom() {
        return this.selectedDrawableBottom;
    }


    /**
     * Setter of the bottom selected drawable.
     *
     * @param selectedDrawableBottom The identifier of the bottom drawable of this component
     */
    public void setSelectedDrawableBottom(int selectedDrawableBottom) {
        this.setSelectedDrawableBottom(selectedDrawableBottom, true);
    }

    /**
     * Setter of the bottom selected drawable.
     *
     * @param selectedDrawableBottom The identifier of the bottom drawable of this component
     * @param regenerateCompoundDrawables Indicate if the compound drawables must be regenerated after the update
     */
    public void setSelectedDrawableBottom(int selectedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.selectedDrawableBottom = selectedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }


    /**
     * Getter of the identifier of the pressed text color
     *
     * @return The identifier of pressed text color
     */
    public int getPressedTextColor() {
        return pressedTextColor;
    }

    /**
     * Setter of the pressed text color
     *
     * @param pressedTextColor The identifier of pressed text color
     */
    public void setPressedTextColor(int pressedTextColor) {
        // This only stores the identifier; it takes effect on the next refresh().
        this.pressedTextColor = pressedTextColor;
    }

    /**
     * Getter of the identifier of the selected text color
     *
     * @return The identifier of selected text color
     */
    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * Setter of the selected text color
     *
     * @param selectedTextColor The identifier of selected text color
     */
    public void setSelectedTextColor(int selectedTextColor) {
        // This only stores the identifier; it takes effect on the next refresh().
        this.selectedTextColor = selectedTextColor;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // This keeps the plain color that generateTextColor() builds from.
        this.baseTextColor = color;
    }

    @Override
    public void setTextColor(ColorStateList color) {
        super.setTextColor(color);
        // With a null state set, only the entry with no states matches, so its color becomes the
        // base.
        this.baseTextColor = color.getColorForState(null, color.getDefaultColor());
    }

    public boolean isAdjustBackgroundWhenPressed() {
        return this.adjustBackgroundWhenPressed;
    }

    /**
     * This takes effect on the next refresh().
     */
    public void setAdjustBackgroundWhenPressed(boolean adjustBackgroundWhenPressed) {
        this.adjustBackgroundWhenPressed = adjustBackgroundWhenPressed;
    }

    public boolean isAdjustDrawablesWhenPressed() {
        return this.adjustDrawablesWhenPressed;
    }

    public void setAdjustDrawablesWhenPressed(boolean adjustDrawablesWhenPressed) {
        this.adjustDrawablesWhenPressed = adjustDrawablesWhenPressed;
    }

    public boolean isAdjustTextColorWhenPressed() {
        return this.adjustTextColorWhenPressed;
    }

    public void setAdjustTextColorWhenPressed(boolean adjustTextColorWhenPressed) {
        this.adjustTextColorWhenPressed = adjustTextColorWhenPressed;
    }

    /**
     * Function use to refresh the state of this component of running mode.
     */
    public void refresh() {
        // Text color comes first and the background last; a missing background skips only that
        // step. Setters that only store a value take effect here.
        this.manageTextColor();
        this.manageCompoundDrawables();
        this.manageBackground();
    }

}
