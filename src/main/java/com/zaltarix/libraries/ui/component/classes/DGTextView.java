/*
 * Extends a text view so that its background, its four compound drawables and its text colour can
 * change when pressed or selected, driven by XML attributes or setters. init reads resource ids
 * and flags, sets the font, then calls refresh, which rebuilds text colour, compound drawables and
 * background in that order. Each rebuild either combines explicit pressed/selected resources with
 * a stored base value through ComponentUtils selectors, or, when only the adjust flag is set,
 * derives an automatic pressed variant. The two setTextColor overrides and the
 * setBackgroundDrawable override keep the base values current, so refresh always starts from the
 * unwrapped colour and background.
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
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.zaltarix.libraries.ui.component.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DGTextView extends TextView {

    /**
     * Background without state wrapping; set by the setBackgroundDrawable override and used as the
     * default-state layer when a selector is built.
     */
    private Drawable baseBackground;

    /**
     * Plain text colour recorded by both setTextColor overrides; the default colour for
     * generateTextColor.
     */
    private int baseTextColor;

    private boolean adjustBackgroundWhenPressed;

    private boolean adjustDrawablesWhenPressed;

    private boolean adjustTextColorWhenPressed;

    /**
     * Resource id fields below use 0 to mean unset; the code tests them with > 0 before loading
     * anything.
     */
    private int selectedBackground;

    private int pressedBackground;

    private int selectedDrawableLeft;

    private int pressedDrawableLeft;

    private int selectedDrawableTop;

    private int pressedDrawableTop;

    private int selectedDrawableRight;

    private int pressedDrawableRight;

    private int selectedDrawableBottom;

    private int pressedDrawableBottom;

    private int selectedTextColor;

    private int pressedTextColor;

    public DGTextView(Context context) {
        super(context);
        this.init(context, null);
    }

    public DGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public DGTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    /**
     * Resources are read only outside the layout editor, so a preview shows the plain TextView.
     * Missing attributes fall back to 0 or false.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DGTextView, 0, 0);
        int fontId = typedArray.getResourceId(R.styleable.DGTextView_font, 0);
        this.adjustBackgroundWhenPressed = typedArray.getBoolean(R.styleable.DGTextView_adjustBackgroundWhenPressed, false);
        this.adjustDrawablesWhenPressed = typedArray.getBoolean(R.styleable.DGTextView_adjustDrawablesWhenPressed, false);
        this.adjustTextColorWhenPressed = typedArray.getBoolean(R.styleable.DGTextView_adjustTextColorWhenPressed, false);

        this.pressedBackground = typedArray.getResourceId(R.styleable.DGTextView_pressedBackground, 0);
        this.selectedBackground = typedArray.getResourceId(R.styleable.DGTextView_selectedBackground, 0);

        this.pressedDrawableLeft = typedArray.getResourceId(R.styleable.DGTextView_pressedDrawableLeft, 0);
        this.selectedDrawableLeft = typedArray.getResourceId(R.styleable.DGTextView_selectedDrawableLeft, 0);

        this.pressedDrawableTop = typedArray.getResourceId(R.styleable.DGTextView_pressedDrawableTop, 0);
        this.selectedDrawableTop = typedArray.getResourceId(R.styleable.DGTextView_selectedDrawableTop, 0);

        this.pressedDrawableRight = typedArray.getResourceId(R.styleable.DGTextView_pressedDrawableRight, 0);
        this.selectedDrawableRight = typedArray.getResourceId(R.styleable.DGTextView_selectedDrawableRight, 0);

        this.pressedDrawableBottom = typedArray.getResourceId(R.styleable.DGTextView_pressedDrawableBottom, 0);
        this.selectedDrawableBottom = typedArray.getResourceId(R.styleable.DGTextView_selectedDrawableBottom, 0);

        this.pressedTextColor = typedArray.getResourceId(R.styleable.DGTextView_pressedTextColor, 0);
        this.selectedTextColor = typedArray.getResourceId(R.styleable.DGTextView_selectedTextColor, 0);
        // The font is applied before recycle because fontId was already read out; refresh runs
        // last so it sees every field assigned above.
        this.setFont(fontId);
        typedArray.recycle();
        this.refresh();
    }

    @SuppressLint("NewApi")
    private void manageBackground() {
        // Nothing happens without a current background, even if pressed or selected background ids
        // are set.
        if (getBackground() != null) {
            // Explicit ids take precedence; the automatic pressed selector is built only when
            // neither id is set and the flag is on.
            if (this.pressedBackground == 0 && this.selectedBackground == 0) {
                if (this.adjustBackgroundWhenPressed) {
                    Drawable states = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), this.baseBackground);
                    // On API 16 and above setBackground is used; below it the override of
                    // setBackgroundDrawable runs directly and records the default state of the new
                    // selector.
                    if (ApiUtils.hasApi(16)) {
                        setBackground(states);
                    } else {
                        setBackgroundDrawable(states);
                    }
                }
            } else {
                this.generateBackground();
            }
        }
    }

    private void manageTextColor() {
        // Explicit pressed/selected colours win over the adjust flag; with neither, the text
        // colour is left untouched.
        if (this.pressedTextColor > 0 || this.selectedTextColor > 0) {
            this.generateTextColor();
        } else if (this.adjustTextColorWhenPressed) {
            // Automatic selector is built from the current default colour; passing it to
            // setTextColor(ColorStateList) also updates baseTextColor.
            this.setTextColor(ComponentUtils.generateAutoPressColorSelector(this.getTextColors().getDefaultColor()));
        }
    }

    private void manageCompoundDrawables() {
        // getCompoundDrawables returns left, top, right, bottom, and newDrawables keeps that order
        // for the final call.
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable newDrawables[] = new Drawable[4];
        boolean modified = false;
        // Because of grouping, a pressed id counts only when a left drawable exists, but a
        // selected id alone is enough: with no left drawable and selectedDrawableLeft set,
        // generateDrawable receives null as its base. The same rule repeats for top, right and
        // bottom below.
        if ((drawables[0] != null && this.pressedDrawableLeft > 0) || this.selectedDrawableLeft > 0) {
            modified = true;
            newDrawables[0] = this.generateDrawable(drawables[0], this.pressedDrawableLeft, this.selectedDrawableLeft);
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[0] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[0]));
        } else {
            newDrawables[0] = drawables[0];
        }

        if ((drawables[1] != null && this.pressedDrawableTop > 0) || this.selectedDrawableTop > 0) {
            modified = true;
            newDrawables[1] = this.generateDrawable(drawables[1], this.pressedDrawableTop, this.selectedDrawableTop);
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[1] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[1]));
        } else {
            newDrawables[1] = drawables[1];
        }

        if ((drawables[2] != null && this.pressedDrawableRight > 0) || this.selectedDrawableRight > 0) {
            modified = true;
            newDrawables[2] = this.generateDrawable(drawables[2], this.pressedDrawableRight, this.selectedDrawableRight);
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[2] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[2]));
        } else {
            newDrawables[2] = drawables[2];
        }

        if ((drawables[3] != null && this.pressedDrawableBottom > 0) || this.selectedDrawableBottom > 0) {
            modified = true;
            newDrawables[3] = this.generateDrawable(drawables[3], this.pressedDrawableBottom, this.selectedDrawableBottom);
        } else if (this.adjustDrawablesWhenPressed) {
            modified = true;
            newDrawables[3] = ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), ComponentUtils.getBaseDrawable(drawables[3]));
        } else {
            newDrawables[3] = drawables[3];
        }

        // Drawables are replaced only if some side changed, so an unconfigured view keeps its
        // original compound drawables and bounds.
        if (modified) {
            this.setCompoundDrawablesWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (background instanceof StateListDrawable) {
            // Keep the drawable of the default (empty) state as the base background
            try {
                Method getStateDrawableIndex = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
                Method getStateDrawable = StateListDrawable.class.getMethod("getStateDrawable", int.class);

                // The state array is wrapped in an Object array so invoke treats it as one
                // argument instead of as the argument list; the Integer result is unboxed.
                int index = (int) getStateDrawableIndex.invoke(background, new Object[] { new int[] {} });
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
        Drawable pressedBg = null;
        if (this.pressedBackground > 0) {
            pressedBg = ContextCompat.getDrawable(this.getContext(), this.pressedBackground);
        }

        Drawable selectedBg = null;
        if (this.selectedBackground > 0) {
            selectedBg = ContextCompat.getDrawable(this.getContext(), this.selectedBackground);
        }

        Drawable states = ComponentUtils.generateDrawableSelector(baseBackground, pressedBg, selectedBg);
        if (ApiUtils.hasApi(16)) {
            this.setBackground(states);
        } else {
            this.setBackgroundDrawable(states);
        }
    }

    /**
     * Same pattern for one compound side: drawable is the current side drawable, the two ints are
     * resource ids, and each unset id gives a null layer.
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

    /**
     * Unset colours are passed as 0, the same int as a fully transparent colour; the base comes
     * from baseTextColor.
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

        ColorStateList states = ComponentUtils.generateColorSelector(this.baseTextColor, pressedColor, selectedColor);
        this.setTextColor(states);
    }

    /**
     * Returns true only when a font was applied. Ids of 0 or below are ignored without logging; a
     * valid id whose shared FontManager lookup gives null is logged by resource name and returns
     * false.
     */
    public boolean setFont(int fontId) {
        if (fontId <= 0) {
            return false;
        }
        FontManager fontManager = FontManager.getSharedInstance();
        Typeface tFace = fontManager.getFont(fontId);
        if (tFace != null) {
            this.setTypeface(tFace);
            return true;
        }
        LogManager.e("The current font %s is equal to null", this.getResources().getResourceName(fontId));
        return false;
    }

    public int getSelectedBackground() {
        return selectedBackground;
    }

    /**
     * Stores the id only; the background is rebuilt on the next refresh. The same holds for
     * setPressedBackground and both text colour setters.
     */
    public void setSelectedBackground(int selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public int getPressedBackground() {
        return pressedBackground;
    }

    public void setPressedBackground(int pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    public int getPressedDrawableLeft() {
        return pressedDrawableLeft;
    }

    /**
     * One-argument drawable setters regenerate compound drawables at once; the two-argument form
     * with false lets several sides be set before one refresh.
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft) {
        this.setPressedDrawableLeft(pressedDrawableLeft, true);
    }

    /**
     * manageCompoundDrawables reads the drawables currently shown, so a side already replaced by a
     * selector becomes the base of the next one.
     */
    public void setPressedDrawableLeft(int pressedDrawableLeft, boolean regenerateCompoundDrawables) {
        this.pressedDrawableLeft = pressedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getSelectedDrawableLeft() {
        return selectedDrawableLeft;
    }

    public void setSelectedDrawableLeft(int selectedDrawableLeft) {
        this.setSelectedDrawableLeft(selectedDrawableLeft, true);
    }

    public void setSelectedDrawableLeft(int selectedDrawableLeft, boolean regenerateCompoundDrawables) {
        this.selectedDrawableLeft = selectedDrawableLeft;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getPressedDrawableTop() {
        return pressedDrawableTop;
    }

    public void setPressedDrawableTop(int pressedDrawableTop) {
        this.setPressedDrawableTop(pressedDrawableTop, true);
    }

    public void setPressedDrawableTop(int pressedDrawableTop, boolean regenerateCompoundDrawables) {
        this.pressedDrawableTop = pressedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getSelectedDrawableTop() {
        return selectedDrawableTop;
    }

    public void setSelectedDrawableTop(int selectedDrawableTop) {
        this.setSelectedDrawableTop(selectedDrawableTop, true);
    }

    public void setSelectedDrawableTop(int selectedDrawableTop, boolean regenerateCompoundDrawables) {
        this.selectedDrawableTop = selectedDrawableTop;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getPressedDrawableRight() {
        return pressedDrawableRight;
    }

    public void setPressedDrawableRight(int pressedDrawableRight) {
        this.setPressedDrawableRight(pressedDrawableRight, true);
    }

    public void setPressedDrawableRight(int pressedDrawableRight, boolean regenerateCompoundDrawables) {
        this.pressedDrawableRight = pressedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getSelectedDrawableRight() {
        return selectedDrawableRight;
    }

    public void setSelectedDrawableRight(int selectedDrawableRight) {
        this.setSelectedDrawableRight(selectedDrawableRight, true);
    }

    public void setSelectedDrawableRight(int selectedDrawableRight, boolean regenerateCompoundDrawables) {
        this.selectedDrawableRight = selectedDrawableRight;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getPressedDrawableBottom() {
        return pressedDrawableBottom;
    }

    public void setPressedDrawableBottom(int pressedDrawableBottom) {
        this.setPressedDrawableBottom(pressedDrawableBottom, true);
    }

    public void setPressedDrawableBottom(int pressedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.pressedDrawableBottom = pressedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getSelectedDrawableBottom() {
        return selectedDrawableBottom;
    }

    public void setSelectedDrawableBottom(int selectedDrawableBottom) {
        this.setSelectedDrawableBottom(selectedDrawableBottom, true);
    }

    public void setSelectedDrawableBottom(int selectedDrawableBottom, boolean regenerateCompoundDrawables) {
        this.selectedDrawableBottom = selectedDrawableBottom;
        if (regenerateCompoundDrawables) {
            this.manageCompoundDrawables();
        }
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    /**
     * Stored only; call refresh to rebuild the text colour.
     */
    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Records the colour so later selectors use it as the default state.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.baseTextColor = color;
    }

    @Override
    public void setTextColor(ColorStateList color) {
        super.setTextColor(color);
        // The base is the colour for a null state set, falling back to the list's default colour;
        // example: a list whose default state item is blue gives blue even if its pressed item is
        // red.
        this.baseTextColor = color.getColorForState(null, color.getDefaultColor());
    }

    public boolean isAdjustBackgroundWhenPressed() {
        return adjustBackgroundWhenPressed;
    }

    /**
     * Flag setters take effect only on the next refresh.
     */
    public void setAdjustBackgroundWhenPressed(boolean adjustBackgroundWhenPressed) {
        this.adjustBackgroundWhenPressed = adjustBackgroundWhenPressed;
    }

    public boolean isAdjustDrawablesWhenPressed() {
        return adjustDrawablesWhenPressed;
    }

    public void setAdjustDrawablesWhenPressed(boolean adjustDrawablesWhenPressed) {
        this.adjustDrawablesWhenPressed = adjustDrawablesWhenPressed;
    }

    public boolean isAdjustTextColorWhenPressed() {
        return adjustTextColorWhenPressed;
    }

    public void setAdjustTextColorWhenPressed(boolean adjustTextColorWhenPressed) {
        this.adjustTextColorWhenPressed = adjustTextColorWhenPressed;
    }

    /**
     * Text colour runs first and background last; each step reads the current view state, so
     * calling refresh after changing ids or flags applies them.
     */
    public void refresh() {
        this.manageTextColor();
        this.manageCompoundDrawables();
        this.manageBackground();
    }
}
