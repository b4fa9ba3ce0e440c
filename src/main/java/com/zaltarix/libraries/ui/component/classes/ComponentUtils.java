/*
 * Builds state-dependent drawables and color lists for Android views, either from explicitly given
 * pressed and selected variants or as "auto press" variants that darken a base color, shape or
 * bitmap. Darkening divides each RGB channel by AUTO_PRESS_EFFECT_RATIO and keeps alpha unchanged.
 * In every generator the hovered state reuses the pressed entry on API 14 and above. The
 * empty-state default entry is added last because selectors pick the first matching entry and an
 * empty state set matches anything. Colors hidden in framework drawables are read through private
 * fields by reflection, and any failure there leaves the color at 0.
 */
package com.zaltarix.libraries.ui.component.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ComponentUtils {

    /**
     * AUTO PRESS COLOR EFFECT FACTOR
     */
    public static final float AUTO_PRESS_EFFECT_RATIO = 1.89f;

    /**
     * Uses the single pressed drawable for the pressed, hovered, checked and selected states, with
     * normal as the fallback.
     */
    @SuppressLint("InlinedApi")
    public static StateListDrawable generateDrawableSelector(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        if (ApiUtils.hasApi(14)) {
            states.addState(new int[] {android.R.attr.state_hovered}, pressed);
        }
        states.addState(new int[] {android.R.attr.state_checked}, pressed);
        states.addState(new int[] {android.R.attr.state_selected}, pressed);
        // Must stay last: an empty state set matches every state, so adding it earlier would hide
        // the entries after it.
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * A null pressed or selected drawable just leaves out its entries, so only normal is always
     * present.
     */
    @SuppressLint("InlinedApi")
    public static StateListDrawable generateDrawableSelector(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            if (ApiUtils.hasApi(14)) {
                states.addState(new int[]{android.R.attr.state_hovered}, pressed);
            }
        }
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_checked}, selected);
            states.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        states.addState(new int[] {}, normal);
        return states;
    }

    /**
     * A color of 0 is treated as "not given", so fully transparent black cannot be used as a
     * pressed or selected color. With both given on API 14+, count is 1 + 1 + 1 + 2 = 5.
     */
    public static ColorStateList generateColorSelector(int color, int pressedColor, int selectedColor) {
        int count = 1;
        if (pressedColor != 0) {
            count++;
        }
        // This condition must match the one in the filling pass below; otherwise the arrays would
        // be sized wrongly and the writes would overflow or leave null slots.
        if (pressedColor != 0 && ApiUtils.hasApi(14)) {
            count++;
        }
        if (selectedColor != 0) {
            count += 2;
        }
        int[][] states = new int[count][];
        int[] colors = new int[count];
        int i = 0;
        if (pressedColor != 0) {
            states[i] = new int[] {android.R.attr.state_pressed};
            colors[i] = pressedColor;
            i++;
        }
        if (pressedColor != 0 && ApiUtils.hasApi(14)) {
            states[i] = new int[] {android.R.attr.state_hovered};
            colors[i] = pressedColor;
            i++;
        }
        if (selectedColor != 0) {
            states[i] = new int[] {android.R.attr.state_checked};
            colors[i] = selectedColor;
            i++;
            states[i] = new int[] {android.R.attr.state_selected};
            colors[i] = selectedColor;
            i++;
        }
        // i now equals count - 1, so the default color takes the final slot.
        states[i] = new int[] {};
        colors[i] = color;
        return new ColorStateList(states, colors);
    }

    /**
     * Only ColorDrawable, GradientDrawable and BitmapDrawable are handled; any other type, or
     * null, yields a selector with no entries.
     */
    @SuppressLint("NewApi")
    public static StateListDrawable generateAutoPressDrawableSelector(Context context, Drawable drawable) {
        StateListDrawable states = new StateListDrawable();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) drawable;
            int c = 0;
            // Below API 11 the color is read from the drawable's private state field. If that
            // lookup fails, c stays 0 and the pressed color is fully transparent.
            if (ApiUtils.hasApi(11)) {
                c = cd.getColor();
            }
            else {
                try {
                    Field field = cd.getClass().getDeclaredField("mState");
                    field.setAccessible(true);
                    Object object = field.get(cd);
                    field = object.getClass().getDeclaredField("mUseColor");
                    field.setAccessible(true);
                    c = field.getInt(object);
                } catch (Exception e) {}
            }
            // Example: red 0xCC (204) / 1.89 = 107.9, stored as 107.
            int red = (int) (Color.red(c) / AUTO_PRESS_EFFECT_RATIO);
            int green = (int) (Color.green(c) / AUTO_PRESS_EFFECT_RATIO);
            int blue = (int) (Color.blue(c) / AUTO_PRESS_EFFECT_RATIO);
            int alpha = Color.alpha(c);
            ColorDrawable cd_pressed = new ColorDrawable(Color.argb(alpha, red, green, blue));
            states.addState(new int[]{android.R.attr.state_pressed}, cd_pressed);
            if (ApiUtils.hasApi(14)) {
                states.addState(new int[]{android.R.attr.state_hovered}, cd_pressed);
            }
            // The original drawable instance becomes the default entry; it is not copied.
            states.addState(new int[]{}, cd);
        }
        else if (drawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) drawable;

            int c = 0;
            int sc = 0;
            int sw = 0;

            // Starts empty, then takes gd's own state object by reflection, so it inherits gd's
            // shape, corners and stroke.
            GradientDrawable gd_pressed = new GradientDrawable();
            try {
                Field field = gd.getClass().getDeclaredField("mGradientState");
                field.setAccessible(true);
                Object state = field.get(gd);
                field.set(gd_pressed, state);
                // The private field layout differs by API level: 23+ keeps solid and stroke colors
                // as ColorStateLists, 21–22 keeps one ColorStateList, and older versions keep a
                // plain int. The stroke is read only on 23+.
                if (ApiUtils.hasApi(21)) {
                    if (ApiUtils.hasApi(23)) {
                        field = state.getClass().getDeclaredField("mSolidColors");
                    } else {
                        field = state.getClass().getDeclaredField("mColorStateList");
                    }
                    field.setAccessible(true);
                    Object colorStateList = field.get(state);
                    field = colorStateList.getClass().getDeclaredField("mDefaultColor");
                    field.setAccessible(true);
                    c = field.getInt(colorStateList);
                    if (ApiUtils.hasApi(23)) {
                        field = state.getClass().getDeclaredField("mStrokeColors");
                        field.setAccessible(true);
                        colorStateList = field.get(state);
                        field = colorStateList.getClass().getDeclaredField("mDefaultColor");
                        field.setAccessible(true);
                        sc = field.getInt(colorStateList);
                        field = state.getClass().getDeclaredField("mStrokeWidth");
                        field.setAccessible(true);
                        sw = field.getInt(state);
                    }
                } else {
                    field = state.getClass().getDeclaredField("mSolidColor");
                    field.setAccessible(true);
                    c = field.getInt(state);
                }
            } catch (Exception e) {
            }

            int red = (int) (Color.red(c) / AUTO_PRESS_EFFECT_RATIO);
            int green = (int) (Color.green(c) / AUTO_PRESS_EFFECT_RATIO);
            int blue = (int) (Color.blue(c) / AUTO_PRESS_EFFECT_RATIO);
            int alpha = Color.alpha(c);

            // Must come before setColor. mutate() gives gd_pressed its own copy of the shared
            // state, so the darker color does not also change gd.
            gd_pressed.mutate();
            gd_pressed.setColor(Color.argb(alpha, red, green, blue));

            // If the stroke was not read or its color is 0, the pressed drawable keeps the stroke
            // from the copied state.
            if (ApiUtils.hasApi(23) && sc != 0) {
                int strokeRed = (int) (Color.red(sc) / AUTO_PRESS_EFFECT_RATIO);
                int strokeGreen = (int) (Color.green(sc) / AUTO_PRESS_EFFECT_RATIO);
                int strokeBlue = (int) (Color.blue(sc) / AUTO_PRESS_EFFECT_RATIO);
                int strokeAlpha = Color.alpha(sc);
                gd_pressed.setStroke(sw, Color.argb(strokeAlpha, strokeRed, strokeGreen, strokeBlue));
            }

            states.addState(new int[]{android.R.attr.state_pressed}, gd_pressed);
            if (ApiUtils.hasApi(14)) {
                states.addState(new int[]{android.R.attr.state_hovered}, gd_pressed);
            }
            states.addState(new int[]{}, gd);
        }
        else if (drawable instanceof BitmapDrawable) {
            // Copies the bitmap pixel by pixel into a new ARGB_8888 bitmap of the same size,
            // darkening each pixel and keeping its alpha. This costs one int per pixel.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap b = bd.getBitmap();
            int width = b.getWidth();
            int height = b.getHeight();
            Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width*height];
            b.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i]= Color.argb(Color.alpha(pixels[i]),
                        (int)(Color.red(pixels[i]) / AUTO_PRESS_EFFECT_RATIO),
                        (int)(Color.green(pixels[i]) / AUTO_PRESS_EFFECT_RATIO),
                        (int)(Color.blue(pixels[i]) / AUTO_PRESS_EFFECT_RATIO)
                );
            }
            dest.setPixels(pixels, 0, width, 0, 0, width, height);
            // Passing the context's resources makes the new drawable use the display density.
            BitmapDrawable bd_pressed = new BitmapDrawable(context.getResources(), dest);
            states.addState(new int[] {android.R.attr.state_pressed}, bd_pressed);
            if (ApiUtils.hasApi(14)) {
                states.addState(new int[] {android.R.attr.state_hovered}, bd_pressed);
            }
            states.addState(new int[] {}, bd);
        }
        return states;
    }

    /**
     * Example: 0xFF3366CC gives channels 51/1.89 → 26, 102 → 53, 204 → 107, so the pressed color
     * is ARGB(255, 26, 53, 107). Passing 0 as the selected color adds no checked or selected
     * entries.
     */
    public static ColorStateList generateAutoPressColorSelector(int color) {
        int red = (int) (Color.red(color) / AUTO_PRESS_EFFECT_RATIO);
        int green = (int) (Color.green(color) / AUTO_PRESS_EFFECT_RATIO);
        int blue = (int) (Color.blue(color) / AUTO_PRESS_EFFECT_RATIO);
        int alpha = Color.alpha(color);
        int c = Color.argb(alpha, red, green, blue);
        return generateColorSelector(color, c, 0);
    }

    /**
     * Returns the empty-state entry of a selector, or the drawable itself otherwise.
     */
    public static Drawable getBaseDrawable(Drawable drawable) {
        // Asks the selector, through reflection, for the entry that matches an empty state set;
        // for selectors built here that is the default entry added last.
        if (drawable instanceof StateListDrawable) {
            try {
                Method getStateDrawableIndex = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
                Method getStateDrawable = StateListDrawable.class.getMethod("getStateDrawable", int.class);
                int index = (Integer) getStateDrawableIndex.invoke(drawable, new Object[] { new int[] {} });
                Drawable base = (Drawable) getStateDrawable.invoke(drawable, index);
                if (base != null) {
                    return base;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }
}
