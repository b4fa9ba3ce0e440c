package com.zaltarix.libraries.ui.component.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.ui.component.R;

/**
 * The DGImageView class is an ImageView that can draw its image as a circle or with rounded corners and a border.
 * The DGImageView also can have specific images for pressed and selected states.
 */
public class DGImageView extends ImageView {

    // Temporary RectF to use when drawing
    private RectF rect;
    private RectF rectBorder;

    // For caching
    private BitmapShader mBitmapShader;

    // Paint for draw custom shader
    private Paint mPaint;

    private int borderWidth;
    private int borderColor;
    private boolean circleImage;
    private int cornerRadius;
    private int innerCornerRadius;
    private int pressedSrc;
    private int selectedSrc;
    private boolean adjustSrcWhenPressed;
    private boolean forceSquareDimensions;

    /**
     * Instantiates a new DGImageView.
     *
     * @param context the context
     */
    public DGImageView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new DGImageView.
     *
     * @param context the context
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public DGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DGImageView, 0, 0);
        this.circleImage = typedArray.getBoolean(R.styleable.DGImageView_circleImage, false);
        this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.DGImageView_cornerRadius, 0);
        this.innerCornerRadius = typedArray.getDimensionPixelSize(R.styleable.DGImageView_innerCornerRadius, 0);
        this.borderWidth = typedArray.getDimensionPixelSize(R.styleable.DGImageView_borderWidth, 0);
        // Stored as a color resource id, not a color value.
        this.borderColor = typedArray.getResourceId(R.styleable.DGImageView_borderColor, 0);
        this.pressedSrc = typedArray.getResourceId(R.styleable.DGImageView_pressedSrc, 0);
        this.selectedSrc = typedArray.getResourceId(R.styleable.DGImageView_selectedSrc, 0);
        this.adjustSrcWhenPressed = typedArray.getBoolean(R.styleable.DGImageView_adjustSrcWhenPressed, false);
        this.forceSquareDimensions = typedArray.getBoolean(R.styleable.DGImageView_forceSquare, false);

        // The selector is not built in the layout editor, which shows the plain source drawable.
        if (!this.isInEditMode()) {
            this.generateSelector();
        }

        typedArray.recycle();
    }

    /**
     * Wraps the current drawable in a state selector. Explicit pressed or selected resources take
     * precedence over adjustSrcWhenPressed, and a resource id above 0 counts as set. Nothing
     * happens without a drawable.
     */
    private void generateSelector() {
        if (this.getDrawable() != null) {
            if (this.pressedSrc > 0 || this.selectedSrc > 0) {
                if (this.selectedSrc == 0) {
                    // Calls super.setImageDrawable on purpose. The overridden setImageDrawable
                    // calls generateSelector again, so going through it would recurse without end.
                    super.setImageDrawable(ComponentUtils.generateDrawableSelector(this.getDrawable(), this.getResources().getDrawable(this.pressedSrc)));
                } else if (this.pressedSrc == 0) {
                    super.setImageDrawable(ComponentUtils.generateDrawableSelector(this.getDrawable(), this.getResources().getDrawable(this.selectedSrc)));
                } else {
                    super.setImageDrawable(ComponentUtils.generateDrawableSelector(this.getDrawable(), this.getResources().getDrawable(this.pressedSrc), this.getResources().getDrawable(this.selectedSrc)));
                }
            } else if (this.adjustSrcWhenPressed) {
                super.setImageDrawable(ComponentUtils.generateAutoPressDrawableSelector(this.getContext(), this.getDrawable()));
            }
        }
    }

    @Override
    public void invalidate() {
        // Dropping the cached shader makes the next draw re-render the drawable, so changes to
        // size, matrix or image show up.
        this.mBitmapShader = null;
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable, or in the layout editor, this falls back to ordinary ImageView
        // drawing.
        if (this.isInEditMode() || this.getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        // Circle mode takes precedence over cornerRadius, and cornerRadius over a plain square
        // border.
        if (this.circleImage) {
            this.prepareShader();
            int previousColor = this.mPaint.getColor();
            // The circle is centred in the view with radius min(x, y). A 200x100 view gives centre
            // (100, 50) and radius 50, and a 4px border leaves an image circle of radius 46.
            int x = this.getWidth() / 2;
            int y = this.getHeight() / 2;

            if (this.borderWidth > 0) {
                // The border color is a color resource id resolved at draw time. A value of 0
                // (unset) falls back to opaque black.
                if (this.borderColor > 0) {
                    this.mPaint.setColor(this.getContext().getResources().getColor(this.borderColor));
                } else {
                    this.mPaint.setColor(Color.BLACK);
                }
                this.mPaint.setStyle(Paint.Style.FILL);
                // The border disk is drawn first and the smaller image disk over it, so only a
                // ring of border color stays visible.
                canvas.drawCircle(x, y, Math.min(x, y), this.mPaint);
                // Restoring the paint's original opaque color before drawing with the shader keeps
                // the border color's alpha off the image.
                this.mPaint.setColor(previousColor);
                this.mPaint.setShader(this.mBitmapShader);
                canvas.drawCircle(x, y, Math.min(x, y) - this.borderWidth, this.mPaint);
            } else {
                this.mPaint.setShader(this.mBitmapShader);
                canvas.drawCircle(x, y, Math.min(x, y), this.mPaint);
            }
        } else if (this.cornerRadius > 0) {
            this.prepareShader();
            int previousColor = this.mPaint.getColor();
            if (this.borderWidth > 0) {
                if (this.borderColor > 0) {
                    this.mPaint.setColor(this.getContext().getResources().getColor(this.borderColor));
                } else {
                    this.mPaint.setColor(Color.BLACK);
                }
                canvas.drawRoundRect(this.rectBorder, this.cornerRadius, this.cornerRadius, this.mPaint);
                this.mPaint.setColor(previousColor);
                this.mPaint.setShader(this.mBitmapShader);
                // With a border, the inner image uses innerCornerRadius, which is read separately
                // and not derived from cornerRadius.
                canvas.drawRoundRect(this.rect, this.innerCornerRadius, this.innerCornerRadius, this.mPaint);
            } else {
                this.mPaint.setShader(this.mBitmapShader);
                canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.mPaint);
            }
        } else if (this.borderWidth > 0) {
            this.prepareShader();
            int previousColor = this.mPaint.getColor();
            if (this.borderColor > 0) {
                this.mPaint.setColor(this.getContext().getResources().getColor(this.borderColor));
            } else {
                this.mPaint.setColor(Color.BLACK);
            }
            canvas.drawRect(this.rectBorder, this.mPaint);
            this.mPaint.setColor(previousColor);
            this.mPaint.setShader(this.mBitmapShader);
            canvas.drawRect(this.rect, this.mPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Gets pressed image resource.
     *
     * @return the pressed image resource id
     */
    public int getPressedImageResource() {
        return this.pressedSrc;
    }

    /**
     * Sets pressed image resource.
     *
     * @param pressedResource the pressed image resource id
     */
    public void setPressedImageResource(int pressedResource) {
        this.pressedSrc = pressedResource;
        this.generateSelector();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.generateSelector();
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
        this.generateSelector();
    }

    @SuppressLint("NewApi")
    protected void prepareShader() {
        if (this.mBitmapShader == null) {
            Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // getCropToPadding exists only from API 16, hence the version check; older versions
            // never clip here.
            if (ApiUtils.hasApi(16) && this.getCropToPadding()) {
                int scrollX = this.getScrollX();
                int scrollY = this.getScrollY();
                canvas.clipRect(scrollX + this.getPaddingLeft(), scrollY + this.getPaddingTop(),
                        scrollX + this.getRight() - this.getLeft() - this.getPaddingRight(),
                        scrollY + this.getBottom() - this.getTop() - this.getPaddingBottom());
            }
            canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
            if (this.getImageMatrix() != null) {
                canvas.concat(this.getImageMatrix());
            }
            this.getDrawable().draw(canvas);
            this.mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The border rect covers the whole view, and the image rect is inset by borderWidth on
            // each side. A 100x80 view with a 4px border gives (4, 4, 96, 76). Without a border,
            // both fields point to the same RectF.
            this.rectBorder = new RectF(0, 0, this.getWidth(), this.getHeight());
            if (this.borderWidth > 0) {
                this.rect = new RectF(this.borderWidth, this.borderWidth, this.getWidth() - this.borderWidth, this.getHeight() - this.borderWidth);
            } else {
                this.rect = rectBorder;
            }
        }
        // A fresh Paint on every draw carries no shader over from the previous frame, so the
        // border shapes are filled with the solid border color rather than the image.
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
    }

    /**
     * Gets the width of the border in pixel.
     *
     * @return the borderWidth width
     */
    public int getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * Sets the width of the border in pixel.
     *
     * @param borderWidth the border width
     */
    public void setBorderWidth(int borderWidth) {
        // The border rects are rebuilt only when the shader is recreated, so a new width shows
        // after the next invalidate().
        this.borderWidth = borderWidth;
    }

    /**
     * Gets the color resource of the border.
     *
     * @return the borderColor border color resource id
     */
    public int getBorderColor() {
        return this.borderColor;
    }

    /**
     * Sets the color resource of the border.
     *
     * @param borderColor the border color resource id
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Gets whether to render the image as a circle.
     *
     * @return the circleImage value
     */
    public boolean isCircleImage() {
        return this.circleImage;
    }

    /**
     * Sets whether to render the image as a circle.
     *
     * @param circleImage the circle image state
     */
    public void setCircleImage(boolean circleImage) {
        this.circleImage = circleImage;
    }

    /**
     * Gets value of the image's corner radius.
     *
     * @return the cornerRadius corner radius in pixel
     */
    public int getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Sets value of the image's corner radius.
     *
     * @param cornerRadius the corner radius in pixel
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured with the width's spec, so both dimensions follow the width
        // constraint.
        if (this.forceSquareDimensions) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getSelectedSrc() {
        return this.selectedSrc;
    }

    public void setSelectedSrc(int selectedSrc) {
        // Unlike setPressedImageResource, this does not rebuild the selector. The change applies
        // at the next image or pressed-resource change.
        this.selectedSrc = selectedSrc;
    }

}
