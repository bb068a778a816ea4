/*
 * Swipe-to-reveal row container in which child 0 is the main content and the later children are
 * action views laid out square at the right edge. The main view slides left by the swipe offset to
 * uncover the action views, and the last action view stretches once the swipe passes the full
 * options width. While the row is closed, onInterceptTouchEvent routes touches to onTouchEvent,
 * and the GestureDetector turns them into onScroll and onSingleTapUp calls. Offset changes from
 * gestures and animations go through applyOffset, which reports states 0 (closed), 1 (fully open)
 * and 2 (stretch finished) to the ActionListener. Releasing the finger calls settle, which
 * animates to closed, open or fully swiped.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class WatchListActionViewGroup extends ViewGroup implements GestureDetector.OnGestureListener {

	/**
	 * Callbacks raised by the group; EMPTY ignores them all and is used before any listener is set
	 * and whenever null is passed to setListener, so calls never need a null check.
	 */
	interface ActionListener {

		ActionListener EMPTY = new ActionListener() {
			@Override public void onStateChanged(int value) {}
			@Override public void onSwipedFully() {}
			@Override public void onItemTapped() {}
		};

		void onStateChanged(int value);

		void onSwipedFully();

		void onItemTapped();
	}

	private final GestureDetector gestureDetector;
	/**
	 * Running width animation of the last view, or null; applyOffset only resizes the last view
	 * itself while this is null.
	 */
	private ValueAnimator animator;
	private ActionListener listener;

	/**
	 * Current swipe distance in pixels, never negative after applyOffset; the main view is
	 * translated left by this amount.
	 */
	private float offset = 0;
	/**
	 * Width forced onto the last view; a negative value means none yet, and onMeasure then
	 * replaces it with the row height so the view starts square.
	 */
	private int fixedWidth = -1;
	/**
	 * Width of one action slot, taken from the row height in onLayout.
	 */
	private int buttonWidth;
	/**
	 * Offset at which all action views are uncovered, (child count - 1) × row height; for example,
	 * 4 children in a 100 px row give 300.
	 */
	private int maxOffset;
	private boolean optionsEnabled;
	private boolean editing;

	public WatchListActionViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WatchListActionViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		gestureDetector = new GestureDetector(context, this);
		listener = ActionListener.EMPTY;
		// Needed for getChildDrawingOrder to take effect.
		setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * Only exact hits on 0 and maxOffset are reported, so a frame that jumps over maxOffset
	 * reports no state.
	 */
	private void applyOffset(float offset) {
		this.offset = Math.max(0, offset);

		if (this.offset == 0) {
			listener.onStateChanged(0);
		} else if (this.offset == maxOffset) {
			listener.onStateChanged(1);
		}

		final boolean isExpanded = this.offset > maxOffset;
		// The last view counts as at rest when it is square, meaning its width still equals its
		// height.
		final boolean isFullScreen = getLastView().getMeasuredWidth() == getLastView().getMeasuredHeight();

		// With no animation running, crossing past maxOffset while square animates the last view
		// out to the offset and reports state 2 at the end. Dropping back while stretched animates
		// it back to square without reporting anything (action -1).
		if (animator == null) {
			if (isExpanded && isFullScreen) {
				animateTo((int) this.offset, 2);
			} else if (!isExpanded && !isFullScreen) {
				animateTo(getLastView().getMeasuredHeight(), -1);
			}
		}

		getMainView().setTranslationX(-this.offset);

		// Past the full options width the last action view stretches to follow the swipe
		if (animator == null && this.offset > maxOffset) {
			setFixedWidth((int) this.offset);
		}
	}

	private void setFixedWidth(int width) {
		fixedWidth = width;
		requestLayout();
	}

	/**
	 * Animates the last view's width from its current measured width to value over 100 ms,
	 * relaying out each frame. Clearing animator on end lets applyOffset drive the width again,
	 * and a negative action suppresses the callback.
	 */
	private void animateTo(int value, final int action) {
		animator = ValueAnimator.ofInt(getLastView().getMeasuredWidth(), value);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override public void onAnimationUpdate(ValueAnimator animation) {
				setFixedWidth((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationEnd(Animator animation) {
				animator = null;
				if (action >= 0) {
					listener.onStateChanged(action);
				}
			}
		});
		animator.setDuration(100);
		animator.start();
	}

	/**
	 * Picks the end point from where the finger let go: past maxOffset it runs to the full row
	 * width and then reports onSwipedFully, past half of maxOffset (integer division) it snaps
	 * open, otherwise it closes. With maxOffset 300, a release at 160 opens and one at 140 closes.
	 */
	private void settle() {
		ValueAnimator animator;

		if (offset > maxOffset) {
			animator = ValueAnimator.ofFloat(offset, getMeasuredWidth());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationEnd(Animator animation) {
					listener.onSwipedFully();
				}
			});
		} else if (offset > maxOffset / 2) {
			animator = ValueAnimator.ofFloat(offset, maxOffset);
		} else {
			animator = ValueAnimator.ofFloat(offset, 0);
		}

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override public void onAnimationUpdate(ValueAnimator animator) {
				applyOffset((Float) animator.getAnimatedValue());
			}
		});
		animator.setDuration(150);
		animator.start();
	}

	private View getLastView() {
		return getChildAt(getChildCount() - 1);
	}

	private View getMainView() {
		return getChildAt(0);
	}

	/**
	 * Snaps back to closed and restores the last view's square width without animating or
	 * notifying the listener; the row holder's bind calls this.
	 */
	public void reset() {
		offset = 0;
		fixedWidth = -1;
		getMainView().setTranslationX(0);
		requestLayout();
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	/**
	 * Returns whether the row was open. The animation starts one pixel below the current offset,
	 * so closing from exactly maxOffset does not report state 1 again on the first frame.
	 */
	public boolean closeIfOpen() {
		if (offset != 0) {
			ValueAnimator animator = ValueAnimator.ofFloat(offset - 1, 0);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animator) {
					applyOffset((Float) animator.getAnimatedValue());
				}
			});
			animator.setDuration(150);
			animator.start();
			return true;
		}

		return false;
	}

	/**
	 * Opens while short of maxOffset; otherwise closes, including when stretched past it.
	 */
	public void toggle() {
		if (offset < maxOffset) {
			open();
		} else {
			closeIfOpen();
		}
	}

	public void open() {
		if (offset < maxOffset) {
			ValueAnimator animator = ValueAnimator.ofFloat(offset, maxOffset);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animator) {
					applyOffset((Float) animator.getAnimatedValue());
				}
			});
			animator.setDuration(150);
			animator.start();
		}
	}

	// The main view is drawn on top, the last action view just below it, the other action views underneath
	@Override protected int getChildDrawingOrder(int childCount, int i) {
		// With four children the draw sequence is 1, 2, 3, 0.
		if (i == childCount - 1) {
			return 0;
		} else if (i == childCount - 2) {
			return childCount - 1;
		} else {
			return i + 1;
		}
	}

	@Override public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Takes every event for the gesture detector while closed and not editing; once open or
	 * editing, touches go to the children first.
	 */
	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !editing && offset == 0;
	}

	/**
	 * The main view fills the row and the last view is pinned to the right edge at its measured
	 * width. The other action views are placed leftward starting one slot in from the right, from
	 * child count - 2 down to 1. buttonWidth and maxOffset are 0 until the first layout.
	 */
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		getMainView().layout(0, 0, right - left, bottom - top);

		View button = getLastView();

		button.layout(right - left - button.getMeasuredWidth(), 0, right - left, bottom - top);

		buttonWidth = bottom - top;
		maxOffset = (getChildCount() - 1) * buttonWidth;

		int offset = right - left - buttonWidth;

		for (int i = getChildCount() - 2; i >= 1; i--) {
			View child = getChildAt(i);
			offset -= child.getMeasuredWidth();
			child.layout(offset, 0, offset + child.getMeasuredWidth(), bottom - top);
		}
	}

	@Override public void onLongPress(MotionEvent e) {}

	/**
	 * Middle action views get the height spec for both dimensions, which makes them square; the
	 * last view gets exactly fixedWidth.
	 */
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (fixedWidth < 0) {
			fixedWidth = desiredHeight;
		}

		for (int i = 1; i < getChildCount() - 1; i++) {
			getChildAt(i).measure(heightMeasureSpec, heightMeasureSpec);
		}

		getLastView().measure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		getMainView().measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * distanceX is positive when the finger moves left, so a leftward drag grows the offset, and
	 * the parent is told not to intercept the drag. Returns true even with options disabled, so
	 * the drag is consumed without moving the row.
	 */
	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (optionsEnabled) {
			getParent().requestDisallowInterceptTouchEvent(true);
			applyOffset(offset + distanceX);
		}

		return true;
	}

	@Override public void onShowPress(MotionEvent e) {}

	/**
	 * While closed, a tap strictly inside the rightmost slot toggles the options open, for example
	 * x between 900 and 1000 in a 1000 px row with 100 px slots. Other taps go to onItemTapped,
	 * and while open any tap closes the row.
	 */
	@Override public boolean onSingleTapUp(MotionEvent e) {
		if (offset == 0) {
			if (optionsEnabled && (getMeasuredWidth() - buttonWidth < e.getX() && e.getX() < getMeasuredWidth())) {
				toggle();
			} else {
				listener.onItemTapped();
			}
		} else {
			closeIfOpen();
		}

		return true;
	}

	/**
	 * settle runs on UP or CANCEL before the detector sees the event, so the snap starts from the
	 * last scrolled offset; returning true keeps the rest of the gesture coming here.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {
		boolean isReleased = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		if (isReleased) {
			settle();
		}
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener == null ? ActionListener.EMPTY : listener;
	}

	public void setOptionsEnabled(boolean optionsEnabled) {
		this.optionsEnabled = optionsEnabled;
	}
}
