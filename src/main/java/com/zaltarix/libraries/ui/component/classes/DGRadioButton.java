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
import android.widget.RadioButton;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.zaltarix.libraries.ui.component.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The DGRadioButton class is a RadioButton supporting the FontManager.
 * The DGRadioButton also can have specific resources for pressed and selected states.
 */
public class DGRadioButton extends RadioButton {

    /**
     * Every resource id field below uses 0 for "not set". The adjust flags apply only when no
     * explicit resource is given for that part.
     */
    private boolean adjustBackgroundWhenPressed;
    private boolean adjustDrawablesWhenPressed;
    private boolean adjustTextColorWhenPressed;
    private int pressedBackground;
    private int selectedBackground;
    private int pressedDrawableLeft;
    private int selectedDrawableLeft;
    private int pressedDrawableTop;
    private int selectedDrawableTop;
    private int pressedDrawableRight;
    private int selectedDrawableRight;
    private int pressedDrawableBottom;
    private int selectedDrawableBottom;
    private int pressedTextColor;
    private int selectedTextColor;
    /**
     * The default-state background used as the base of generated selectors. It is held separately
     * so a selector is built from the plain drawable rather than from an earlier selector.
     */
    private Drawable baseBackground;
    /**
     * The default-state text color, kept in sync by both setTextColor overrides.
     */
    private int baseTextColor;

    /**
     * Instantiates a new DGRadioButton.
     *
     * @param context the context
     */
    public DGRadioButton(Context context) {
        super(context);
        this.init(context, null);
    }

    /**
     * Instantiates a new DGRadioButton.
     *
     * @param context the context
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public DGRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Instantiates a new DGRadioButton.
     *
     * @param context      the context
     * @param attrs        the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public DGRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    /**
     * Initializes the DGRadioButton.
     *
     * @param context the context
     * @param attrs   the attributes
     */
    protected void init(Context context, AttributeSet attrs) {
        // In the layout editor no attribute is read and refresh is skipped, so the button renders
        // as a plain RadioButton.
        if (!this.isInEditMode()) {
            // Reads with no default style, so the defStyleAttr given to the three-argument
            // constructor is not used for these attributes. With null attrs, every value keeps its
            // default of 0 or false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DGRadioButton, 0, 0);
            int fontId = typedArray.getResourceId(R.styleable.DGRadioButton_font, 0);
            this.adjustBackgroundWhenPressed = typedArray.getBoolean(R.styleable.DGRadioButton_adjustBackgroundWhenPressed, false);
            this.adjustDrawablesWhenPressed = typedArray.getBoolean(R.styleable.DGRadioButton_adjustDrawablesWhenPressed, false);
            this.adjustTextColorWhenPressed = typedArray.getBoolean(R.styleable.DGRadioButton_adjustTextColorWhenPressed, false);

            this.pressedBackground = typedArray.getResourceId(R.styleable.DGRadioButton_pressedBackground, 0);
            this.selectedBackground = typedArray.getResourceId(R.styleable.DGRadioButton_selectedBackground, 0);
            this.pressedDrawableLeft = typedArray.getResourceId(R.styleable.DGRadioButton_pressedDrawableLeft, 0);
            this.selectedDrawableLeft = typedArray.getResourceId(R.styleable.DGRadioButton_selectedDrawableLeft, 0);
            this.pressedDrawableTop = typedArray.getResourceId(R.styleable.DGRadioButton_pressedDrawableTop, 0);
            this.selectedDrawableTop = typedArray.getResourceId(R.styleable.DGRadioButton_selectedDrawableTop, 0);
            this.pressedDrawableRight = typedArray.getResourceId(R.styleable.DGRadioButton_pressedDrawableRight, 0);
            this.selectedDrawableRight = typedArray.getResourceId(R.styleable.DGRadioButton_selectedDrawableRight, 0);
            this.pressedDrawableBottom = typedArray.getResourceId(R.styleable.DGRadioButton_pressedDrawableBottom, 0);
            this.selectedDrawableBottom = typedArray.getResourceId(R.styleable.DGRadioButton_selectedDrawableBottom, 0);
            this.pressedTextColor = typedArray.getResourceId(R.styleable.DGRadioButton_pressedTextColor, 0);
            this.selectedTextColor = typedArray.getResourceId(R.styleable.DGRadioButton_selectedTextColor, 0);

            // A failed lookup leaves the current typeface in place.
            this.setFont(fontId);
            typedArray.recycle();
            // Must run after all fields are read, since each selector is built from them.
            this.refresh();
        }
    }

    @SuppressLint("NewApi")
    private void manageBackground() {
        Drawable backgroundSelector;
        if (this.getBackground() != null) {
            if (this.pressedBackground != 0 || this.selectedBackground != 0) {
                this.generateBackground();
            } else if (this.adjustBackgroundWhenPressed) {
                backgroundSelector = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), this.baseBackground);

                // setBackground exists only from API 16. It also routes through the
                // setBackgroundDrawable override, so baseBackground is read back from the new
                // selector's default entry.
                if (ApiUtils.hasApi(16)) {
                    this.setBackground(backgroundSelector);
                } else {
                    this.setBackgroundDrawable(backgroundSelector);
                }
            }
        }
    }

    /**
     * Explicit pressed or selected colors take precedence over the auto-press color. The
     * auto-press color is derived from the current default text color.
     */
    private void manageTextColor() {
        if (this.pressedTextColor > 0 || this.selectedTextColor > 0) {
            this.generateTextColor();
        } else if (this.adjustTextColorWhenPressed) {
            this.setTextColor(ComponentUtils.generateAutoPressColorSelector(this.getTextColors().getDefaultColor()));
        }
    }

    /**
     * Slots 0 to 3 are left, top, right and bottom, as returned by getCompoundDrawables. The
     * drawables are read back from the view, so after an earlier pass they are the selectors that
     * pass installed.
     */
    private void manageCompoundDrawables() {
        Drawable[] drawables = this.getCompoundDrawables();
        boolean shouldSet = false;
        Drawable[] newDrawables = new Drawable[4];
        // Parsed as (drawable present && pressed id set) || selected id set. A selected id alone
        // builds a selector even when that side has no drawable.
        if (drawables[0] != null && this.pressedDrawableLeft > 0 || this.selectedDrawableLeft > 0) {
            newDrawables[0] = this.generateDrawable(drawables[0], this.pressedDrawableLeft, this.selectedDrawableLeft);
            shouldSet = true;
        } else if (this.adjustDrawablesWhenPressed) {
            shouldSet = true;
            newDrawables[0] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[0]));
        } else {
            newDrawables[0] = drawables[0];
        }
        if (drawables[1] != null && this.pressedDrawableTop > 0 || this.selectedDrawableTop > 0) {
            newDrawables[1] = this.generateDrawable(drawables[1], this.pressedDrawableTop, this.selectedDrawableTop);
            shouldSet = true;
        } else if (this.adjustDrawablesWhenPressed) {
            shouldSet = true;
            newDrawables[1] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[1]));
        } else {
            newDrawables[1] = drawables[1];
        }
        if (drawables[2] != null && this.pressedDrawableRight > 0 || this.selectedDrawableRight > 0) {
            newDrawables[2] = this.generateDrawable(drawables[2], this.pressedDrawableRight, this.selectedDrawableRight);
            shouldSet = true;
        } else if (this.adjustDrawablesWhenPressed) {
            shouldSet = true;
            newDrawables[2] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[2]));
        } else {
            newDrawables[2] = drawables[2];
        }
        if (drawables[3] != null && this.pressedDrawableBottom > 0 || this.selectedDrawableBottom > 0) {
            newDrawables[3] = this.generateDrawable(drawables[3], this.pressedDrawableBottom, this.selectedDrawableBottom);
            shouldSet = true;
        } else if (this.adjustDrawablesWhenPressed) {
            shouldSet = true;
            newDrawables[3] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[3]));
        } else {
            newDrawables[3] = drawables[3];
        }
        // Drawables are reset only when some side changed. setCompoundDrawablesWithIntrinsicBounds
        // sizes each one to its intrinsic bounds.
        if (shouldSet) {
            this.setCompoundDrawablesWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]);
        }
    }

    /**
     * View's constructor applies the XML background through this method, so baseBackground is
     * already filled in before init runs. The field has no initializer that would reset it
     * afterwards.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (background instanceof StateListDrawable) {
            try {
                // The StateListDrawable methods are looked up by reflection. If they cannot be
                // found or invoked, the stack trace is printed and baseBackground keeps its
                // previous value.
                Method getStateDrawableIndex = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
                Method getStateDrawable = StateListDrawable.class.getMethod("getStateDrawable", int.class);
                // An empty state set selects the entry that requires no state, meaning the
                // background shown when neither pressed nor selected.
                int index = (Integer) getStateDrawableIndex.invoke(background, new int[]{});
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

    /**
     * Builds the background selector from baseBackground plus optional pressed and selected
     * drawables.
     */
    @SuppressLint("NewApi")
    private void generateBackground() {
        Drawable pressedBg = null;
        if (this.pressedBackground > 0) {
            pressedBg = ContextCompat.getDrawable(this.getContext(), this.pressedBackground);
        }

        Drawable selectedBg = null;
        if (this.selectedBackground > 0) {
            selectedBg = ContextCompat.getDrawable(this.getContext(), this.selectedBackground);
        }

        Drawable backgroundSelector = ComponentUtils.generateDrawableSelector(this.baseBackground, pressedBg, selectedBg);

        if (ApiUtils.hasApi(16)) {
            this.setBackground(backgroundSelector);
        } else {
            // On older versions this also goes through the override above, which refreshes
            // baseBackground.
            this.setBackgroundDrawable(backgroundSelector);
        }
    }

    /**
     * Wraps one side's drawable with optional pressed and selected variants. An id of 0 or less
     * leaves that state null.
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

        return ComponentUtils.generateDrawableSelector(ComponentUtils.getBaseDrawable(drawable), pressed, selected);
    }

    /**
     * States without their own resource are passed as 0, and the default state uses baseTextColor.
     */
    private void generateTextColor() {
        int pressedColor = 0;
        if (this.pressedTextColor > 0) {
            pressedColor = ContextCompat.getColor(this.getContext(), this.pressedTextColor);
        }
        int selectedColor = 0;
        if (this.selectedTextColor > 0) {
            selectedColor = ContextCompat.getColor(this.getContext(), this.selectedTextColor);
        }

        ColorStateList colorSelector = ComponentUtils.generateColorSelector(this.baseTextColor, pressedColor, selectedColor);
        // Goes through the overridden setTextColor(ColorStateList), which resets baseTextColor
        // from the new list.
        this.setTextColor(colorSelector);
    }

    /**
     * Sets the font to use
     *
     * @param fontId a custom font resource id
     * @return true if the font resource exists else false
     */
    public boolean setFont(int fontId) {
        // Returns false without a lookup for an id of 0 or less. It also returns false when
        // FontManager has no typeface for the id, which is logged with the resource name.
        if (fontId > 0) {
            FontManager fontManager = FontManager.getSharedInstance();
            Typeface tFace = fontManager.getFont(fontId);
            if (tFace != null) {
                this.setTypeface(tFace);
                return true;
            } else {
                LogManager.e("The current font %s is equal to null", this.getResources().getResourceName(fontId));
            }
        }
        return false;
    }

    /**
     * Gets the background color when button is selected.
     *
     * @return the selected background id
     */
    public int getSelectedBackground() {
        return this.selectedBackground;
    }

    /**
     * Sets background color when button is selected.
     *
     * @param selectedBackground the selected background id
     */
    public void setSelectedBackground(int selectedBackground) {
        // Background and text color setters only store the id; the change is applied by the next
        // refresh().
        this.selectedBackground = selectedBackground;
    }

    /**
     * Gets background color when button is pressed.
     *
     * @return the pressed background id
     */
    public int getPressedBackground() {
        return this.pressedBackground;
    }

    /**
     * Sets background color when button is pressed.
     *
     * @param pressedBackground the pressed background id
     */
    public void setPressedBackground(int pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    /**
     * Gets resource of the left drawable when button is pressed.
     *
     * @return the pressed drawable id
     */
    public int getPressedDrawableLeft() {
        return this.pressedDrawableLeft;
    }

    /**
     * Sets resource of the left drawable when button is pressed.
     *
     * @param pressedDrawableLeft the pressed drawable id
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft) {
        // Regenerates all four compound drawables immediately.
        this.setPressedDrawableLeft(pressedDrawableLeft, true);
    }

    /**
     * Sets resource of the left drawable when button is pressed.
     *
     * @param pressedDrawableLeft the pressed drawable id
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft, boolean regenerateCompoundDrawables) {
        // Passing false lets several sides be set before a single regeneration, either by a last
        // setter called with true or by refresh().
        this.pressedDrawableLeft = pressedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the left drawable when button is selected.
     *
     * @return the selected drawable id
     */
    public int getSelectedDrawableLeft() {
        return this.selectedDrawableLeft;
    }

    /**
     * Sets resource of the left drawable when button is selected.
     *
     * @param selectedDrawableLeft the selected drawable id
     */
    public void setSelectedDrawableLeft(int selectedDrawableLeft) {
        this.setSelectedDrawableLeft(selectedDrawableLeft, true);
    }

    /**
     * Sets resource of the left drawable when button is selected.
     *
     * @param selectedDrawableLeft the selected drawable id
     */
    public void setSelectedDrawableLeft(int selectedDrawableLeft, boolean regenerateCompoundDrawables) {
        this.selectedDrawableLeft = selectedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the top drawable when button is pressed.
     *
     * @return the pressed drawable id
     */
    public int getPressedDrawableTop() {
        return this.pressedDrawableTop;
    }

    /**
     * Sets resource of the top drawable when button is pressed.
     *
     * @param pressedDrawableTop the pressed drawable id
     */
    public void setPressedDrawableTop(int pressedDrawableTop) {
        this.setPressedDrawableTop(pressedDrawableTop, true);
    }

    /**
     * Sets resource of the top drawable when button is pressed.
     *
     * @param pressedDrawableTop the pressed drawable id
     * @param regenerateCompoundDrawables regenerate all the compound drawables
     */
    public void setPressedDrawableTop(int pressedDrawableTop, boolean regenerateCompoundDrawables) {
        this.pressedDrawableTop = pressedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the top drawable when button is selected.
     *
     * @return the selected drawable id
     */
    public int getSelectedDrawableTop() {
        return this.selectedDrawableTop;
    }

    /**
     * Sets resource of the top drawable when button is selected.
     *
     * @param selectedDrawableTop the selected drawable id
     */
    public void setSelectedDrawableTop(int selectedDrawableTop) {
        this.setSelectedDrawableTop(selectedDrawableTop, true);
    }

    /**
     * Sets resource of the top drawable when button is selected.
     *
     * @param selectedDrawableTop the selected drawable id
     * @param regenerateCompoundDrawables regenerate all the compound drawables
     */
    public void setSelectedDrawableTop(int selectedDrawableTop, boolean regenerateCompoundDrawables) {
        this.selectedDrawableTop = selectedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the right drawable when button is pressed.
     *
     * @return the pressed drawable id
     */
    public int getPressedDrawableRight() {
        return this.pressedDrawableRight;
    }

    /**
     * Sets resource of the right drawable when button is pressed.
     *
     * @param pressedDrawableRight the pressed drawable id
     */
    public void setPressedDrawableRight(int pressedDrawableRight) {
        this.setPressedDrawableRight(pressedDrawableRight, true);
    }

    /**
     * Sets resource of the right drawable when button is pressed.
     *
     * @param pressedDrawableRight the pressed drawable id
     * @param regenerateCompoundDrawables regenerate all the compound drawables
     */
    public void setPressedDrawableRight(int pressedDrawableRight, boolean regenerateCompoundDrawables) {
        this.pressedDrawableRight = pressedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the right drawable when button is selected.
     *
     * @return the selected drawable id
     */
    public int getSelectedDrawableRight() {
        return this.selectedDrawableRight;
    }

    /**
     * Sets resource of the right drawable when button is selected.
     *
     * @param selectedDrawableRight the selected drawable id
     */
    public void setSelectedDrawableRight(int selectedDrawableRight) {
        this.setSelectedDrawableRight(selectedDrawableRight, true);
    }

    /**
     * Sets resource of the right drawable when button is selected.
     *
     * @param selectedDrawableRight the selected drawable id
     * @param regenerateCompoundDrawables regenerate all the compound drawables
     */
    public void setSelectedDrawableRight(int selectedDrawableRight, boolean regenerateCompoundDrawables) {
        this.selectedDrawableRight = selectedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the bottom drawable when button is pressed.
     *
     * @return the pressed drawable id
     */
    public int getPressedDrawableBottom() {
        return this.pressedDrawableBottom;
    }

    /**
     * Sets resource of the bottom drawable when button is pressed.
     *
     * @param pressedDrawableBottom the pressed drawable id
     */
    public void setPressedDrawableBottom(int pressedDrawableBottom) {
        this.setPressedDrawableBottom(pressedDrawableBottom, true);
    }

    /**
     * Sets resource of the bottom drawable when button is pressed.
     *
     * @param pressedDrawableBottom the pressed drawable id
     * @param regenerateCompoundDrawables regenerate all the compound drawables
     */
    public void setPressedDrawableBottom(int pressedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.pressedDrawableBottom = pressedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets resource of the bottom drawable when button is selected.
     *
     * @return the selected drawable id
     */
    public int getSelectedDrawableBottom() {
        return this.selectedDrawableBottom;
    }

    /**
     * Sets resource of the bottom drawable when button is selected.
     *
     * @param selectedDrawableBottom the selected drawable id
     */
    public void setSelectedDrawableBottom(int selectedDrawableBottom) {
        this.setSelectedDrawableBottom(selectedDrawableBottom, true);
    }

    /**
     * Sets resource of the bottom drawable when button is selected.
     *
     * @param selectedDrawableBottom the selected drawable id
     * @param regenerateCompoundDrawables regenerate all the compound drawables
     */
    public void setSelectedDrawableBottom(int selectedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.selectedDrawableBottom = selectedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    /**
     * Gets text color when button is pressed.
     *
     * @return the pressed text color id
     */
    public int getPressedTextColor() {
        return this.pressedTextColor;
    }

    /**
     * Sets text color when button is pressed.
     *
     * @param pressedTextColor the pressed text color id
     */
    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    /**
     * Gets text color when button is selected.
     *
     * @return the selected text color id
     */
    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }

    /**
     * Sets the text color when button is selected.
     *
     * @param selectedTextColor the selected text color id
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        // Kept as the base so later selectors start from this color.
        this.baseTextColor = color;
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);

        // The base color is the list's color for no particular state, falling back to its default
        // color.
        this.baseTextColor = colors.getColorForState(null, colors.getDefaultColor());
    }

    /**
     * Gets whether to use auto color background change when pressed.
     *
     * @return the autoPressBackground state
     */
    public boolean isAdjustBackgroundWhenPressed() {
        return this.adjustBackgroundWhenPressed;
    }

    /**
     * Sets whether to use auto color background change when pressed.
     *
     * @param adjustBackgroundWhenPressed the autoPressBackground state
     */
    public void setAdjustBackgroundWhenPressed(boolean adjustBackgroundWhenPressed) {
        // Stored only; the flag applies at the next refresh().
        this.adjustBackgroundWhenPressed = adjustBackgroundWhenPressed;
    }

    /**
     * Gets whether to use auto color drawable change when pressed.
     *
     * @return the autoPressDrawable state
     */
    public boolean isAdjustDrawablesWhenPressed() {
        return this.adjustDrawablesWhenPressed;
    }

    /**
     * Sets whether to use auto color drawable change when pressed.
     *
     * @param adjustDrawablesWhenPressed the autoPressDrawable state
     */
    public void setAdjustDrawablesWhenPressed(boolean adjustDrawablesWhenPressed) {
        this.adjustDrawablesWhenPressed = adjustDrawablesWhenPressed;
    }

    /**
     * Gets whether to use auto color text change when pressed.
     *
     * @return the autoPressText state
     */
    public boolean isAdjustTextColorWhenPressed() {
        return this.adjustTextColorWhenPressed;
    }

    /**
     * Sets whether to use auto color text change when pressed.
     *
     * @param adjustTextColorWhenPressed the autoPressText state
     */
    public void setAdjustTextColorWhenPressed(boolean adjustTextColorWhenPressed) {
        this.adjustTextColorWhenPressed = adjustTextColorWhenPressed;
    }

    /**
     * Refresh drawable if {@link #setCompoundDrawablesWithIntrinsicBounds(Drawable, Drawable, Drawable, Drawable)}, {@link #setBackgroundDrawable(Drawable)} or {@link #setTextColor(int)} are updated
     */
    public void refresh() {
        // Text color, compound drawables and background are managed independently. Call this after
        // any setter that does not regenerate by itself.
        this.manageTextColor();
        this.manageCompoundDrawables();
        this.manageBackground();
    }
}
