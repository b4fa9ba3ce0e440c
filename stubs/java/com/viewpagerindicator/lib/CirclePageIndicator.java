/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator, which is not served under this package
 * (PageIndicator and IconPagerAdapter beside it are in the tree). Written from the app's calls: a
 * view inflated from XML and bound to a ViewPager. It has no resources of its own.
 */
package com.viewpagerindicator.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot a page of the bound ViewPager, centred, the current page's dot filled and the others
 * outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * Colours and radius are fixed here; XML attributes are not read, unlike the library, which
	 * takes them from the layout style.
	 */
	private static final int FILL_COLOR = Color.WHITE;
	private static final int STROKE_COLOR = Color.WHITE;

	private final float radius;
	private final Paint paintFill;
	private final Paint paintStroke;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = context.getResources().getDisplayMetrics().density;
		this.radius = 3 * density;

		this.paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paintFill.setStyle(Paint.Style.FILL);
		this.paintFill.setColor(FILL_COLOR);

		this.paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paintStroke.setStyle(Paint.Style.STROKE);
		this.paintStroke.setColor(STROKE_COLOR);
		this.paintStroke.setStrokeWidth(density);
	}

	private int getPageCount() {
		if (this.viewPager == null || this.viewPager.getAdapter() == null) {
			return 0;
		}
		return this.viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = getPageCount();
		if (count == 0) {
			return;
		}

		float spacing = this.radius * 3;
		float width = (count - 1) * spacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			canvas.drawCircle(cx, cy, this.radius, i == this.currentPage ? this.paintFill : this.paintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * this.radius
				+ Math.max(0, count - 1) * this.radius + 2);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * this.radius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (this.viewPager == view) {
			return;
		}
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = view;
		// A pager without an adapter is accepted here, where the library throws
		// IllegalStateException.
		if (view != null) {
			view.addOnPageChangeListener(this);
			this.currentPage = view.getCurrentItem();
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// With no bound pager this stub only records the page, where the library throws
		// IllegalStateException.
		if (this.viewPager != null) {
			this.viewPager.setCurrentItem(item);
		}
		this.currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only forwarded here; the library also redraws so the filled dot follows the scroll.
		if (this.listener != null) {
			this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		this.currentPage = position;
		invalidate();

		if (this.listener != null) {
			this.listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (this.listener != null) {
			this.listener.onPageScrollStateChanged(state);
		}
	}
}
