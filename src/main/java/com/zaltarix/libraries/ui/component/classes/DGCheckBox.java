/*
 * Check box that applies a custom typeface and builds state selectors for its text color, its four
 * compound drawables and its background. Outside edit mode, init reads a font id, three auto-press
 * flags and the pressed and selected resource ids from the DGCheckBox styleable, then applies the
 * font and calls refresh. refresh runs manageTextColor, manageCompoundDrawables and
 * manageBackground. Each of these combines a recorded base value with the loaded resources through
 * ComponentUtils, or builds an automatic pressed selector when only its flag is set. The
 * setTextColor and setBackgroundDrawable overrides record the base values, and generatedDrawables
 * lets the compound-drawable step tell its own selectors apart from drawables set elsewhere.
 */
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
import android.widget.CheckBox;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.zaltarix.libraries.ui.component.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Custom Checkbox, support font and multi checked states
 */
public class DGCheckBox extends CheckBox {

    /**
     * Flags read from the adjust...WhenPressed attributes. Each is consulted only where the
     * pressed or selected branch of the matching manage method is not taken, and then an automatic
     * pressed selector is built from the base value.
     */
    private boolean adjustBackgroundWhenPressed;
    private boolean adjustDrawablesWhenPressed;
    private boolean adjustTextColorWhenPressed;

    /**
     * Default text color, kept by both setTextColor overrides; generateTextColor uses it as the
     * color for the normal state.
     */
    private int baseTextColor;
    /**
     * Normal-state drawable for generateBackground and for the automatic pressed selector, set by
     * the setBackgroundDrawable override; for a selector it holds only the default-state drawable.
     */
    private Drawable baseBackground;
    /**
     * Compound drawables, left, top, right and bottom, that manageCompoundDrawables builds on, and
     * the ones it set last. A side still showing its generated drawable is rebuilt from its base.
     */
    private Drawable[] baseDrawables = new Drawable[4];
    private Drawable[] generatedDrawables = new Drawable[4];
    /**
     * Pressed and selected resource ids for the background, each drawable side and the text color,
     * read in init with 0 as the default; no resource is loaded for an id of 0. The drawable
     * setters can rebuild the compound drawables at once, while the others wait for refresh.
     */
    private int pressedBackground;
    private int pressedDrawableLeft;
    private int pressedDrawableTop;
    private int pressedDrawableRight;
    private int pressedDrawableBottom;
    private int selectedBackground;
    private int selectedDrawableLeft;
    private int selectedDrawableTop;
    private int selectedDrawableRight;
    private int selectedDrawableBottom;
    private int pressedTextColor;
    private int selectedTextColor;

    public DGCheckBox(Context context) {
        super(context);
        this.init(context, null);
    }

    public DGCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public DGCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is read or applied, so the font and selectors only appear
        // at run time.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DGCheckBox, 0, 0);

            int fontId = a.getResourceId(R.styleable.DGCheckBox_font, 0);
            this.adjustBackgroundWhenPressed = a.getBoolean(R.styleable.DGCheckBox_adjustBackgroundWhenPressed, false);
            this.adjustDrawablesWhenPressed = a.getBoolean(R.styleable.DGCheckBox_adjustDrawablesWhenPressed, false);
            this.adjustTextColorWhenPressed = a.getBoolean(R.styleable.DGCheckBox_adjustTextColorWhenPressed, false);
            this.pressedBackground = a.getResourceId(R.styleable.DGCheckBox_pressedBackground, 0);
            this.selectedBackground = a.getResourceId(R.styleable.DGCheckBox_selectedBackground, 0);
            this.pressedDrawableLeft = a.getResourceId(R.styleable.DGCheckBox_pressedDrawableLeft, 0);
            this.selectedDrawableLeft = a.getResourceId(R.styleable.DGCheckBox_selectedDrawableLeft, 0);
            this.pressedDrawableTop = a.getResourceId(R.styleable.DGCheckBox_pressedDrawableTop, 0);
            this.selectedDrawableTop = a.getResourceId(R.styleable.DGCheckBox_selectedDrawableTop, 0);
            this.pressedDrawableRight = a.getResourceId(R.styleable.DGCheckBox_pressedDrawableRight, 0);
            this.selectedDrawableRight = a.getResourceId(R.styleable.DGCheckBox_selectedDrawableRight, 0);
            this.pressedDrawableBottom = a.getResourceId(R.styleable.DGCheckBox_pressedDrawableBottom, 0);
            this.selectedDrawableBottom = a.getResourceId(R.styleable.DGCheckBox_selectedDrawableBottom, 0);
            this.pressedTextColor = a.getResourceId(R.styleable.DGCheckBox_pressedTextColor, 0);
            this.selectedTextColor = a.getResourceId(R.styleable.DGCheckBox_selectedTextColor, 0);
            // refresh runs only after every id and flag above is read, so the first pass already
            // uses the XML values.
            this.setFont(fontId);

            a.recycle();

            this.refresh();
        }
    }

    @SuppressLint("NewApi")
    private void manageBackground() {
        // Nothing is done when the view has no background, even if pressed or selected ids are
        // set.
        if (this.getBackground() != null) {
            if (this.pressedBackground != 0 || this.selectedBackground != 0) {
                this.generateBackground();
            } else if (this.adjustBackgroundWhenPressed) {
                Drawable states = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), this.baseBackground);
                // Below API 16 the deprecated setBackgroundDrawable is used, which goes through
                // this class's override, so baseBackground then becomes the selector's
                // default-state drawable.
                if (ApiUtils.hasApi(16)) {
                    this.setBackground(states);
                } else {
                    this.setBackgroundDrawable(states);
                }
            }
        }
    }

    private void manageTextColor() {
        // Pressed or selected color ids take precedence over the automatic selector; the automatic
        // one starts from the current default text color, and setting it updates baseTextColor
        // through the override.
        if (this.pressedTextColor > 0 || this.selectedTextColor > 0) {
            this.generateTextColor();
        } else if (this.adjustTextColorWhenPressed) {
            this.setTextColor(ComponentUtils.generateAutoPressColorSelector(this.getTextColors().getDefaultColor()));
        }
    }

    /**
     * Indices 0 to 3 are left, top, right and bottom, in getCompoundDrawables order. On each side,
     * a pressed resource is used only when that side already has a drawable. A selected resource
     * is used even without one, in which case generateDrawable receives a null base. Otherwise
     * adjustDrawablesWhenPressed wraps the side, null included; if neither applies, the side
     * keeps its base drawable.
     */
    private void manageCompoundDrawables() {
        // A side whose drawable differs from the one generated last time was set from outside and
        // becomes the new base; a side still showing the generated selector is swapped back to its
        // base, so repeated calls rebuild from the base instead of wrapping a selector in another.
        // Example: left icon A from XML is the base on the first call and is replaced by selector
        // S; on the next call the left side is S, equal to generatedDrawables[0], so A is used
        // again.
        Drawable[] drawables = this.getCompoundDrawables();
        for (int i = 0; i < 4; i++) {
            if (drawables[i] != this.generatedDrawables[i]) {
                this.baseDrawables[i] = drawables[i];
            }
            drawables[i] = this.baseDrawables[i];
        }
        // newDrawables holds every side, changed or not, because all four are set together below.
        Drawable[] newDrawables = new Drawable[4];
        boolean modified = false;
        // Left side; the top, right and bottom blocks below apply the same three cases with their
        // own ids.
        if ((drawables[0] != null && this.pressedDrawableLeft > 0) || this.selectedDrawableLeft > 0) {
            newDrawables[0] = this.generateDrawable(drawables[0], this.pressedDrawableLeft, this.selectedDrawableLeft);
            modified = true;
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[0] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), drawables[0]);
        } else {
            newDrawables[0] = drawables[0];
        }
        if ((drawables[1] != null && this.pressedDrawableTop > 0) || this.selectedDrawableTop > 0) {
            newDrawables[1] = this.generateDrawable(drawables[1], this.pressedDrawableTop, this.selectedDrawableTop);
            modified = true;
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[1] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), drawables[1]);
        } else {
            newDrawables[1] = drawables[1];
        }
        if ((drawables[2] != null && this.pressedDrawableRight > 0) || this.selectedDrawableRight > 0) {
            newDrawables[2] = this.generateDrawable(drawables[2], this.pressedDrawableRight, this.selectedDrawableRight);
            modified = true;
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[2] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), drawables[2]);
        } else {
            newDrawables[2] = drawables[2];
        }
        if ((drawables[3] != null && this.pressedDrawableBottom > 0) || this.selectedDrawableBottom > 0) {
            newDrawables[3] = this.generateDrawable(drawables[3], this.pressedDrawableBottom, this.selectedDrawableBottom);
            modified = true;
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[3] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), drawables[3]);
        } else {
            newDrawables[3] = drawables[3];
        }
        // The view is only touched when some side got a selector; generatedDrawables then records
        // all four sides, unchanged ones included, for the comparison at the start of the next
        // call.
        if (modified) {
            this.setCompoundDrawablesWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]);
            this.generatedDrawables = newDrawables;
        }
    }

    /**
     * Sets the background and records its base; the selectors only pick up a new base at the next
     * manageBackground.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        // For a selector, keep its default-state drawable as the base background (looked up by reflection)
        if (background instanceof StateListDrawable) {
            try {
                Method getStateDrawableIndex = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
                Method getStateDrawable = StateListDrawable.class.getMethod("getStateDrawable", int.class);

                // The empty state set picks the drawable shown when no state applies, and that
                // index is then read back as a drawable.
                int index = (Integer) getStateDrawableIndex.invoke(background, (Object) new int[0]);
                this.baseBackground = (Drawable) getStateDrawable.invoke(background, index);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            this.baseBackground = background;
        }
    }

    @SuppressLint("NewApi")
    private void generateBackground() {
        // Only ids greater than 0 are loaded; a missing pressed or selected drawable reaches
        // ComponentUtils.generateDrawableSelector as null, with baseBackground as the normal
        // state.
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
        } else {
            this.setBackgroundDrawable(states);
        }
    }

    /**
     * Builds one side's selector the same way as generateBackground, with the given drawable as
     * the normal state; that drawable is null when only a selected id is set for an empty side.
     */
    private Drawable generateDrawable(Drawable drawable, int pressedDrawable, int selectedDrawable) {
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

    private void generateTextColor() {
        // A color whose id is not greater than 0 is passed to ComponentUtils as 0.
        int pressedColor = 0;
        if (this.pressedTextColor > 0) {
            pressedColor = ContextCompat.getColor(this.getContext(), this.pressedTextColor);
        }
        int selectedColor = 0;
        if (this.selectedTextColor > 0) {
            selectedColor = ContextCompat.getColor(this.getContext(), this.selectedTextColor);
        }

        ColorStateList states = ComponentUtils.generateColorSelector(this.baseTextColor, pressedColor, selectedColor);
        this.setTextColor(states);
    }

    /**
     * Looks the id up in the shared FontManager and returns true only when a typeface was found
     * and applied; ids of 0 or less return false at once, and an unknown font logs its resource
     * name before returning false.
     */
    public boolean setFont(int fontId) {
        if (fontId > 0) {
            FontManager fontManager = FontManager.getSharedInstance();
            Typeface tFace = fontManager.getFont(fontId);
            if(tFace != null) {
                this.setTypeface(tFace);
                return true;
            } else {
                LogManager.e("The current font %s is equal to null", this.getResources().getResourceName(fontId));
            }
        }
        return false;
    }

    /**
     * getSelectedBackground
     * @return selected background resource
     */
    public int getSelectedBackground() {
        return this.selectedBackground;
    }

    /**
     * setSelectedBackground
     * @param selectedBackground
     */
    public void setSelectedBackground(int selectedBackground) {
        // Only stored; manageBackground uses it at the next refresh.
        this.selectedBackground = selectedBackground;
    }

    /**
     * getPressedBackground
     * @return pressed background resource
     */
    public int getPressedBackground() {
        return this.pressedBackground;
    }

    /**
     * setPressedBackground
     * @param pressedBackground
     */
    public void setPressedBackground(int pressedBackground) {
        // Only stored, like the selected background, until the next refresh.
        this.pressedBackground = pressedBackground;
    }

    /**
     * getPressedDrawableLeft
     * @return pressed drawable left id
     */
    public int getPressedDrawableLeft() {
        return this.pressedDrawableLeft;
    }

    /**
     * setPressedDrawableLeft
     * @param pressedDrawableLeft
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft) {
        // The one-argument drawable setters always rebuild the compound drawables; the
        // two-argument ones with false only store the id, so several sides can be changed before
        // one rebuild.
        this.setPressedDrawableLeft(pressedDrawableLeft, true);
    }

    /**
     * setPressedDrawableLeft
     * @param pressedDrawableLeft
     * @param regenerateCompoundDrawables
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft, boolean regenerateCompoundDrawables) {
        this.pressedDrawableLeft = pressedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getSelectedDrawableLeft
     * @return selected drawable left id
     */
    public int getSelectedDrawableLeft() {
        return this.selectedDrawableLeft;
    }

    /**
     * setSelectedDrawableLeft
     * @param selectedDrawableLeft
     */
    public void setSelectedDrawableLeft(int selectedDrawableLeft) {
        this.setSelectedDrawableLeft(selectedDrawableLeft, true);
    }

    /**
     * setSelectedDrawableLeft
     * @param selectedDrawableLeft
     * @param regenerateCompoundDrawables
     */
    public void setSelectedDrawableLeft(int selectedDrawableLeft, boolean regenerateCompoundDrawables) {
        this.selectedDrawableLeft = selectedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getPressedDrawableTop
     * @return pressed drawable top id
     */
    public int getPressedDrawableTop() {
        return this.pressedDrawableTop;
    }

    /**
     * setPressedDrawableTop
     * @param pressedDrawableTop
     */
    public void setPressedDrawableTop(int pressedDrawableTop) {
        this.setPressedDrawableTop(pressedDrawableTop, true);
    }

    /**
     * setPressedDrawableTop
     * @param pressedDrawableTop
     * @param regenerateCompoundDrawables
     */
    public void setPressedDrawableTop(int pressedDrawableTop, boolean regenerateCompoundDrawables) {
        this.pressedDrawableTop = pressedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getSelectedDrawableTop
     * @return selected drawable top id
     */
    public int getSelectedDrawableTop() {
        return this.selectedDrawableTop;
    }

    /**
     * setSelectedDrawableTop
     * @param selectedDrawableTop
     */
    public void setSelectedDrawableTop(int selectedDrawableTop) {
        this.setSelectedDrawableTop(selectedDrawableTop, true);
    }

    /**
     * setSelectedDrawableTop
     * @param selectedDrawableTop
     * @param regenerateCompoundDrawables
     */
    public void setSelectedDrawableTop(int selectedDrawableTop, boolean regenerateCompoundDrawables) {
        this.selectedDrawableTop = selectedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getPressedDrawableRight
     * @return pressed drawable right id
     */
    public int getPressedDrawableRight() {
        return this.pressedDrawableRight;
    }

    /**
     * setPressedDrawableRight
     * @param pressedDrawableRight
     */
    public void setPressedDrawableRight(int pressedDrawableRight) {
        this.setPressedDrawableRight(pressedDrawableRight, true);
    }

    /**
     * setPressedDrawableRight
     * @param pressedDrawableRight
     * @param regenerateCompoundDrawables
     */
    public void setPressedDrawableRight(int pressedDrawableRight, boolean regenerateCompoundDrawables) {
        this.pressedDrawableRight = pressedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getSelectedDrawableRight
     * @return selected drawable right id
     */
    public int getSelectedDrawableRight() {
        return this.selectedDrawableRight;
    }

    /**
     * setSelectedDrawableRight
     * @param selectedDrawableRight
     */
    public void setSelectedDrawableRight(int selectedDrawableRight) {
        this.setSelectedDrawableRight(selectedDrawableRight, true);
    }

    /**
     * setSelectedDrawableRight
     * @param selectedDrawableRight
     * @param regenerateCompoundDrawables
     */
    public void setSelectedDrawableRight(int selectedDrawableRight, boolean regenerateCompoundDrawables) {
        this.selectedDrawableRight = selectedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getPressedDrawableBottom
     * @return pressed drawable bottom id
     */
    public int getPressedDrawableBottom() {
        return this.pressedDrawableBottom;
    }

    /**
     * setPressedDrawableBottom
     * @param pressedDrawableBottom
     */
    public void setPressedDrawableBottom(int pressedDrawableBottom) {
        this.setPressedDrawableBottom(pressedDrawableBottom, true);
    }

    /**
     * setPressedDrawableBottom
     * @param pressedDrawableBottom
     * @param regenerateCompoundDrawables
     */
    public void setPressedDrawableBottom(int pressedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.pressedDrawableBottom = pressedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getSelectedDrawableBottom
     * @return selected drawable bottom id
     */
    public int getSelectedDrawableBottom() {
        return this.selectedDrawableBottom;
    }

    /**
     * setSelectedDrawableBottom
     * @param selectedDrawableBottom
     */
    public void setSelectedDrawableBottom(int selectedDrawableBottom) {
        this.setSelectedDrawableBottom(selectedDrawableBottom, true);
    }

    /**
     * setSelectedDrawableBottom
     * @param selectedDrawableBottom
     * @param regenerateCompoundDrawables
     */
    public void setSelectedDrawableBottom(int selectedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.selectedDrawableBottom = selectedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * getPressedTextColor
     * @return pressed text color id
     */
    public int getPressedTextColor() {
        return this.pressedTextColor;
    }

    /**
     * setPressedTextColor
     * @param pressedTextColor
     */
    public void setPressedTextColor(int pressedTextColor) {
        // Only stored; manageTextColor uses it at the next refresh.
        this.pressedTextColor = pressedTextColor;
    }

    /**
     * getSelectedTextColor
     * @return selected text color id
     */
    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }

    /**
     * setSelectedTextColor
     * @param selectedTextColor
     */
    public void setSelectedTextColor(int selectedTextColor) {
        // Only stored, like the pressed text color, until the next refresh.
        this.selectedTextColor = selectedTextColor;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        // A plain color becomes the normal-state color for generated text-color selectors.
        this.baseTextColor = color;
    }

    @Override
    public void setTextColor(ColorStateList color) {
        super.setTextColor(color);

        // color must not be null, since it is read here; its color for a null state set, falling
        // back to its default color, becomes the base.
        this.baseTextColor = color.getColorForState(null, color.getDefaultColor());
    }

    /**
     * isAdjustBackgroundWhenPressed
     * @return adjust the background when pressed
     */
    public boolean isAdjustBackgroundWhenPressed() {
        return this.adjustBackgroundWhenPressed;
    }

    /**
     * setAdjustBackgroundWhenPressed
     * @param adjustBackgroundWhenPressed
     */
    public void setAdjustBackgroundWhenPressed(boolean adjustBackgroundWhenPressed) {
        // The adjust flags only take effect at the next refresh.
        this.adjustBackgroundWhenPressed = adjustBackgroundWhenPressed;
    }

    /**
     * isAdjustDrawablesWhenPressed
     * @return adjust the drawables when pressed
     */
    public boolean isAdjustDrawablesWhenPressed() {
        return this.adjustDrawablesWhenPressed;
    }

    /**
     * setAdjustDrawablesWhenPressed
     * @param adjustDrawablesWhenPressed
     */
    public void setAdjustDrawablesWhenPressed(boolean adjustDrawablesWhenPressed) {
        this.adjustDrawablesWhenPressed = adjustDrawablesWhenPressed;
    }

    /**
     * isAdjustTextColorWhenPressed
     * @return adjust the text color when pressed
     */
    public boolean isAdjustTextColorWhenPressed() {
        return this.adjustTextColorWhenPressed;
    }

    /**
     * setAdjustTextColorWhenPressed
     * @param adjustTextColorWhenPressed
     */
    public void setAdjustTextColorWhenPressed(boolean adjustTextColorWhenPressed) {
        this.adjustTextColorWhenPressed = adjustTextColorWhenPressed;
    }

    /**
     * refresh
     * Refresh your properties
     */
    public void refresh() {
        // Call after changing ids or flags through setters that do not regenerate. Compound
        // drawables are rebuilt from their recorded bases, so repeated calls do not stack
        // selectors on the sides.
        this.manageTextColor();
        this.manageCompoundDrawables();
        this.manageBackground();
    }
}
