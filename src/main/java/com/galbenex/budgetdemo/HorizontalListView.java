/*
 * Lays out every adapter view in one horizontal row and aligns them on a shared bottom edge. It
 * scrolls the row with drags and flings, clamped to the content width. A data change sets
 * mDataChanged, and the next onLayout rebuilds all children from the adapter with no recycling.
 * onLayout also works out mMaxX, which clamp, the fling bounds and computeScroll all rely on.
 * Touch goes through one GestureDetector: onInterceptTouchEvent takes the gesture once a drag
 * turns out to be mostly sideways, and until then taps reach the items.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Lays the adapter's views out left to right, bottom-aligned like bars, and scrolls them
 * sideways. Every item is built when the data changes; the charts hold a few dozen at most.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first layout builds the children.
	 */
	private boolean mDataChanged = true;
	/**
	 * Furthest scrollX allowed, i.e. how much the row is wider than the view; 0 when everything
	 * fits.
	 */
	private int mMaxX;
	private OverScroller mScroller;
	private GestureDetector mGesture;
	/**
	 * True once a sideways drag has been claimed; reset on every ACTION_DOWN.
	 */
	private boolean mDragging;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any fling that is still running.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A first move that is more vertical than horizontal is left to the parent, e.g. a
				// vertical scroll view.
				if (!mDragging && Math.abs(distanceX) < Math.abs(distanceY))
					return false;
				if (!mDragging) {
					mDragging = true;
					// From here on the parent can no longer take the gesture back.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the last position minus the new one, so moving the finger left
				// gives a positive value and scrolls toward later items.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because the content moves against the finger; the fling
				// range is 0 to mMaxX.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		mDataChanged = true;
		// A new adapter starts scrolled to its first item.
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported: getSelectedView always returns null and setSelection does
		// nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			// Every child is created fresh, so the adapter gets null for convertView.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}

		// Children may be as tall as the view minus its vertical padding, but are never given a
		// negative height.
		int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unconstrained, so each child takes its natural width and the row can grow
			// past the view.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(Math.max(innerHeight, 0), MeasureSpec.AT_MOST));
			// Every child shares this bottom edge, so shorter children line up along the bottom.
			int childBottom = bottom - top - getPaddingBottom();
			child.layout(x, childBottom - child.getMeasuredHeight(), x + child.getMeasuredWidth(), childBottom);
			x += child.getMeasuredWidth();
		}
		// e.g. three 100 px children, no padding and a 250 px view give x = 300 and mMaxX = 50.
		mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
		// Re-clamps the current scroll in case the content has shrunk since the last layout.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int clamp(int scrollX) {
		return Math.max(0, Math.min(scrollX, mMaxX));
	}

	@Override
	public void computeScroll() {
		// Moves the fling forward one frame and asks for another frame until the scroller is done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	/**
	 * Taps still reach the items; a sideways drag is taken over once it passes the touch slop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDragging = false;
		mGesture.onTouchEvent(ev);
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true after onDown, so the view keeps getting the rest of a gesture it has taken.
		return mGesture.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
