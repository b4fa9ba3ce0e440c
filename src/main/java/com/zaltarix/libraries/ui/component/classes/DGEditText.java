/*
 * Edit text that, outside the layout editor, reads a font id from the DGEditText styleable and
 * applies the matching typeface from the shared FontManager.
 */
package com.zaltarix.libraries.ui.component.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.zaltarix.libraries.ui.component.R;

/**
 * Custom EditText, support font
 */
public class DGEditText extends EditText {

    public DGEditText(Context context) {
        super(context);
        this.init(context, null);
    }

    public DGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public DGEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // In edit mode no attribute is read, so the preview keeps the default typeface.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DGEditText, 0, 0);

            int fontId = typedArray.getResourceId(R.styleable.DGEditText_font, 0);
            this.setFont(fontId);

            typedArray.recycle();
        }
    }

    /**
     * Returns true only when a typeface was found and set; ids of 0 or less return false at once,
     * and an unknown font logs an error before returning false.
     */
    public boolean setFont(int fontId) {
        if (fontId > 0) {
            FontManager fontManager = FontManager.getSharedInstance();
            Typeface tFace = fontManager.getFont(fontId);
            if(tFace != null) {
                this.setTypeface(tFace);
                return true;
            } else {
                LogManager.e("The current font is equal to null", tFace);
            }
        }
        return false;
    }
}
