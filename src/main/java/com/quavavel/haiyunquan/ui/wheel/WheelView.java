/*
 * Draws the adapter's items as centred text lines, with the current one in the middle in a larger
 * black paint; currentItem is the only selection state. A drag turns vertical distance into whole
 * item steps counted from the item under the finger at touch-down. A tap turns its distance from
 * the middle into an offset. Both go through setCurrentItem, which wraps or rejects the index and
 * notifies listeners. Item height and width come from the current paint's text size, so they scale
 * with screen density.
 */
package com.quavavel.haiyunquan.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: it shows visibleItems items of its adapter around the current one (drawn in
 * the middle, highlighted). Dragging moves the current item by one per item height; a tap on an
 * item above or below the middle selects that item. Every change of the current item is told to
 * the change listeners.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * Zero-based index into the adapter; setAdapter leaves it unchanged.
	 */
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	/**
	 * Drag steps are counted from this start item, not from the running position, so each move
	 * event sets an absolute target.
	 */
	private int downItem;
	/**
	 * Once set, it stays set for the rest of the gesture, so the release is not also taken as a
	 * tap.
	 */
	private boolean dragged;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// Sizes are dp times density: 18 dp for side items and 20 dp for the current one, which
		// itemHeight doubles.
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(20 * density);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the listeners when it changed. An index out of the
	 * adapter's range wraps round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Also wraps negative values: with count 12, index -1 gives ((-1 % 12) + 12) % 12 =
			// 11, and index 13 gives 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates a copy, so a listener can add listeners during the callback without a
			// ConcurrentModificationException.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// Each row is twice the 20 dp current text size, so at density 2 it is 80 px.
		return (int) (currentPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter != null ? adapter.getMaximumLength() : 0;
		// Allows one text size of width per character of the longest item, with a minimum of 4
		// characters.
		int width = (int) (Math.max(length, 4) * currentPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		// For example, 5 visible items at 80 px give 400 px plus padding.
		int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// With 5 visible items the offsets run from -2 to 2. An even count such as 4 also runs
		// from -2 to 2, so it draws 5 rows.
		for (int offset = -visibleItems / 2; offset <= visibleItems / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			// On a non-cyclic wheel, indexes past either end get null from the adapter and leave
			// blank rows.
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			Paint paint = offset == 0 ? currentPaint : itemPaint;
			// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
			// vertically on the row line.
			canvas.drawText(text, x, centerY + offset * h - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		int h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			dragged = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture, so vertical drags stay
				// with the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// An upward drag gives positive steps and moves to later items. With h at 80, a 170 px
			// upward drag gives 2, since the int cast truncates toward zero.
			int steps = (int) ((downY - event.getY()) / h);
			if (steps != 0) {
				dragged = true;
			}
			if (dragged) {
				// On a non-cyclic wheel, a target past either end is rejected, and the wheel stays
				// at its last accepted item.
				setCurrentItem(downItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				// The tap's offset is rounded to whole rows. With h at 80 and a height of 400, a
				// tap at y 290 gives round(90 / 80) = 1, the item below the middle.
				int offset = Math.round((event.getY() - getHeight() / 2f) / h);
				if (offset != 0) {
					setCurrentItem(currentItem + offset);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
