/*
 * Horizontal carousel that cycles endlessly through its adapter's items using three page
 * containers laid side by side, holding the previous, current and next item, with the middle one
 * in view. Dragging scrolls the strip directly. On release, a posted snap or a fling animates to
 * the nearest or an outer page. Landing on an outer page shifts position by one with wraparound,
 * rebinds all three pages around it and jumps back to the centre. Item changes arrive from
 * SliderAdapter.setItems through onDataSetChanged.
 */
package com.fenvetro.dxmarket.client.ui.misc.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.common.R;

import java.util.ArrayList;
import java.util.List;

public abstract class InfiniteSlider<T> extends ViewGroup implements
        GestureDetector.OnGestureListener, EventListener {

    /**
     * Turns the events given to onTouchEvent into the onDown, onScroll and onFling callbacks
     * below.
     */
    private final GestureDetector gestureDetector;

    private final LayoutInflater inflater;

    private final SliderAdapter<T> adapter;

    /**
     * Kept for the view's lifetime so that each reinflation can hand the same attributes to the
     * new holders.
     */
    private TypedArray styleAttributes;

    /**
     * Most recent page animation; a new touch cancels it while it runs.
     */
    private ValueAnimator animator;

    /**
     * No-op listener used whenever null is set, so positionListener is never null.
     */
    private PositionListener<T> defaultListener;
    private PositionListener<T> positionListener;

    private View rightArrow;
    private View leftArrow;

    /**
     * Carries every event that reaches onEvent on to listeners registered through getPerformer.
     */
    private EventRegistry performer;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean attached;

    /**
     * Index of the item on the middle page; every move goes through wrapPosition, which keeps it
     * between 0 and the item count minus one.
     */
    private int position;

    /**
     * Bit 1 is set while a fling animation is running.
     */
    private int scrollState = 0;

    private Runnable snapRunnable;

    /**
     * Item from a setToItem(T) call that ran while getAdapter returned null; onAttachedToWindow
     * retries it.
     */
    private T pendingItem;

    public InfiniteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.defaultListener = new PositionListener<T>() {
            @Override
            public void onPositionChanged(InfiniteSlider<T> slider, int currentPosition) {
                // do nothing
            }

        };
        this.performer = new EventDispatcher();
        this.positionListener = defaultListener;
        this.position = 0;

        this.snapRunnable = new Runnable() {
            @Override
            public void run() {
                // A fling has already started its own animation, so the snap stands down.
                if ((scrollState & 1) == 0) {
                    int index = 0;
                    int d = Integer.MAX_VALUE;
                    int scrollX = getScrollX();
                    // Picks the page whose left edge is nearest to scrollX, with ties going to the
                    // lower index. With width 1000 and scrollX 1400, the distances are 1400, 400
                    // and 600, so it returns to page 1. At 1600 they are 1600, 600 and 400, so it
                    // moves on to page 2.
                    for (int i = 0; i < 3; i++) {
                        if (d > Math.abs(scrollX - i * getMeasuredWidth())) {
                            d = Math.abs(scrollX - i * getMeasuredWidth());
                            index = i;
                        }
                    }

                    animateToPage(index);
                }
            }
        };

        this.styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.InfiniteSlider);
        this.gestureDetector = new GestureDetector(context, this);
        this.inflater = LayoutInflater.from(context);
        // createAdapter runs inside this constructor, before any subclass field initialisers, so
        // implementations must not rely on subclass fields.
        this.adapter = createAdapter(this);

        // The layout editor preview gets no page containers.
        if (isInEditMode()) {
            return;
        }

        // three pages: previous, current and next; the middle one is shown
        for (int i = 0; i < 3; i++) {
            // reinflateItems casts every child to ViewGroup and inflates a page into it.
            addView(ViewUtils.LayoutParamsBuilder.create(context)
                    .setWidth(LayoutParams.MATCH_PARENT)
                    .setHeight(LayoutParams.MATCH_PARENT)
                    .build());
        }
    }


    private void scrollToCenter() {
        // Page 1 starts at one width, so this puts the centre page in view.
        scrollTo(getMeasuredWidth(), 0);
    }

    private void scheduleSnap() {
        // Posted, so it runs after the current event is handled; the next touch removes it if it
        // has not run yet.
        post(snapRunnable);
    }

    private void scrollByItems(int move) {
        // With no items, wrapPosition would divide by zero.
        if (adapter.getItemCount() == 0) return;
        scrollState = 0;
        // With 5 items, position 4 plus 1 becomes 0, and position 0 minus 1 becomes 4.
        position = wrapPosition(position + move);
        // A move of 0 means the strip settled back on the centre page with the same item, so
        // nothing is rebound.
        if (move != 0) {
            notifyPositionChanged();
        }
    }

    private void notifyPositionChanged() {
        // The centre page is rebound to the item the outer page was showing before scrollX jumps
        // back to the centre, so the shown content stays the same. The listener runs between those
        // two steps.
        post(new Runnable() {
            @Override
            public void run() {
                bindItems();
                positionListener.onPositionChanged(InfiniteSlider.this, position);
                scrollToCenter();
            }
        });
    }

    private void reinflateItems() {
        List<View> views = new ArrayList<View>(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup parent = (ViewGroup) getChildAt(i);
            parent.removeAllViews();
            // Inflating with a parent attaches the layout and returns that parent, so views holds
            // the containers themselves, in child order, and holder i belongs to child i.
            View layout = inflater.inflate(adapter.getLayoutResId(), parent);
            views.add(layout);
        }
        adapter.createHolders(getContext(), views, styleAttributes);
    }

    private void bindItems() {
        if (adapter.getItemCount() == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            try {
                // Child i shows item position + i - 1: with 5 items at position 0, the pages show
                // items 4, 0 and 1.
                adapter.bindHolder(i, wrapPosition(position + i - 1));
            } catch (Exception e) {
                // Any failure is rethrown unchecked, with the adapter and the original exception's
                // text in the message.
                throw new RuntimeException("Error [" + adapter + " ]" + e);
            }
        }
    }

    /**
     * Called to set up SliderAdapter implementation.
     */
    protected abstract SliderAdapter<T> createAdapter(InfiniteSlider<T> slider);

    /**
     * Jumps to the right page without animation; the posted rebind then recentres on the next
     * item.
     */
    public void moveToNext() {
        scrollTo(getMeasuredWidth() * 2, 0);
        scrollByItems(1);
    }

    /**
     * Called by SliderAdapter.setItems, after the item list has been replaced, with the index to
     * show.
     */
    protected void onDataSetChanged(int position) {
        this.position = position;
        // With fewer than two items there is nothing to slide to, so touches and both arrows are
        // turned off.
        setEnabled(this.getAdapter().getItems().size() > 1);
        // While detached only the position and enabled state are kept; onAttachedToWindow
        // reinflates and binds the current data.
        if (!attached) return;
        reinflateItems();
        bindItems();
        if (this.getAdapter().getItems().size() > 0) {
            // Besides the immediate bind, posts a second bind, a listener call and a recentre.
            notifyPositionChanged();
        }

        requestLayout();
    }

    @Override
    public boolean onEvent(Event event) {
        return performer.dispatchExcept(this, event);
    }

    public void moveToPrevious() {
        // Jumps to the left page and steps one item back.
        scrollTo(0, 0);
        scrollByItems(-1);
    }

    public void animateToPage(final int page) {
        // The page is 0, 1 or 2, and scrollX animates from its current value to page times width
        // over 120 ms. An animation that finishes without cancellation shifts position by page
        // minus 1: page 0 steps back, page 1 keeps the item and page 2 steps forward.
        animator = ValueAnimator.ofInt(getScrollX(), page * getMeasuredWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also follows onAnimationCancel, so this flag is what keeps a
            // cancelled animation from shifting the position.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollState = 0;
                if (!cancelled) {
                    scrollByItems(page - 1);
                }
                // Releases the same flag value that onAnimationStart passed to blockUi, including
                // after a cancel.
                DXMarketApplication.enableUiFlags(16384L);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                DXMarketApplication.blockUi(16384L);
            }
        });
        animator.setDuration(120);
        animator.start();
    }

    public int wrapPosition(int position) {
        // Java's remainder keeps the dividend's sign, so -1 % 5 is -1, which is corrected to 4. A
        // count of zero throws ArithmeticException, so callers check for it first.
        int result = position % adapter.getItemCount();
        if (result < 0) {
            result = result + adapter.getItemCount();
        }
        return result;
    }

    public SliderAdapter<T> getAdapter() {
        return adapter;
    }

    public EventRegistry getPerformer() {
        return performer;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Holders are recreated on every attach and bound only when there are items.
        reinflateItems();
        if (!adapter.getItems().isEmpty()) {
            bindItems();
        }
        if (pendingItem != null) {
            setToItem(pendingItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down makes GestureDetector keep reporting scroll and fling for this
        // gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocity is in pixels per second; positive means the finger moved right, so the strip
        // goes to page 0 and the previous item, and otherwise to page 2. The bit makes the snap
        // posted by the same release stand down, because that snap runs only after this returns.
        if (Math.abs(velocityX) > 600) {
            scrollState |= 1;
            animateToPage(velocityX > 0 ? 0 : 2);
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Places the containers at 0, one width and two widths, each the view's full size.
            getChildAt(i).layout(width, 0, width + getMeasuredWidth(), getMeasuredHeight());
            width += getMeasuredWidth();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each page gets the slider's own measure specs.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Every measure pass resets the strip to the centre page.
        scrollToCenter();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Keeps ancestors from taking over the gesture once horizontal scrolling starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        // distanceX is positive when the finger moves left, which scrolls toward the next page,
        // and the clamped scrollTo limits it.
        scrollBy((int) distanceX, getScrollY());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // 1 and 3 are ACTION_UP and ACTION_CANCEL, so the gesture has ended: the snap is queued
        // and the flag set on touch-down is released.
        if (1 == event.getAction() || 3 == event.getAction()) {
            scheduleSnap();
            DXMarketApplication.enableUiFlags(8192L);
        } else {
            // Any other action means a finger is on the view, so a queued snap or a running
            // animation would fight the drag.
            removeCallbacks(snapRunnable);

            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            scrollState = 0;
            DXMarketApplication.blockUi(8192L);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // With width 1000, -50 becomes 0 and 2300 becomes 2000, so the strip never scrolls past
        // its outer pages.
        super.scrollTo(Math.min(Math.max(x, 0), 2 * getMeasuredWidth()), y);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrows follow the enabled state, so they hide when there are fewer than two items.
        ViewUtils.setVisible(leftArrow, enabled);
        ViewUtils.setVisible(rightArrow, enabled);
    }

    public void setLeftArrow(View leftArrow) {
        this.leftArrow = leftArrow;
        this.leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToPrevious();
            }
        });
    }

    public void setOnPositionChangedListener(PositionListener<T> positionListener) {
        this.positionListener = (positionListener == null) ? defaultListener : positionListener;
    }

    protected void setPosition(int position) {
        // Stores the index only; nothing is rebound or reported.
        this.position = position;
    }

    public void setRightArrow(View rightArrow) {
        this.rightArrow = rightArrow;
        this.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNext();
            }
        });
    }

    public void setToItem(int position) {
        if (adapter.getItemCount() == 0) return;
        // Moves by the difference, so an index past the end wraps: with 5 items at position 2,
        // setToItem(7) moves by 5 and lands on 2 again.
        scrollByItems(position - this.position);
    }

    public void setToItem(final T item) {
        // Posted, so it runs after work already queued, such as setItems' rebind. indexOf matches
        // by equals, and an item not found changes nothing but still clears pendingItem.
        post(new Runnable() {
            @Override
            public void run() {
                if (getAdapter() != null) {
                    int position = getAdapter().getItems().indexOf(item);
                    if (position >= 0) {
                        setToItem(position);
                    }
                    pendingItem = null;
                } else {
                    pendingItem = item;
                }
            }
        });
    }

    public interface PositionListener<T> {
        void onPositionChanged(InfiniteSlider<T> slider, int currentPosition);
    }

    /**
     * Owns the item list and one holder per page container. Its constructor registers the slider
     * for events and calls the overridable createDiffer and createItems before subclass fields are
     * initialised.
     */
    public static abstract class SliderAdapter<T> implements EventListener {

        private final InfiniteSlider<T> slider;
        private final List<T> items;

        private List<BaseViewHolder<T>> holders;

        private EventRegistry performer;
        private ItemsDiffer<T> differ;

        public SliderAdapter(InfiniteSlider<T> slider) {
            this.slider = slider;
            this.holders = new ArrayList<BaseViewHolder<T>>();
            this.performer = new EventDispatcher();
            this.performer.addListener(slider);
            this.differ = createDiffer();
            this.items = createItems();
        }

        private void bindHolder(int viewPosition, int dataPosition) {
            // viewPosition is a page index from 0 to 2 and dataPosition an item index;
            // createHolders must have run first.
            holders.get(viewPosition).bindData(items.get(dataPosition));
        }

        private void createHolders(Context context, List<View> views, TypedArray styleAttributes) {
            holders = new ArrayList<BaseViewHolder<T>>(views.size());

            for (View convertView : views) {
                BaseViewHolder<T> holder = createHolder(context, convertView);
                if (holder instanceof DefaultInfiniteSliderItemViewHolder) {
                    ((DefaultInfiniteSliderItemViewHolder) holder).applyAttributes(styleAttributes);
                }
                holders.add(holder);
            }
        }

        private int getItemCount() {
            return items.size();
        }

        protected abstract BaseViewHolder<T> createHolder(Context context, View convertView);

        protected List<T> createItems() {
            return new ArrayList<T>();
        }

        @Override
        public boolean onEvent(Event event) {
            // Forwards through this adapter's dispatcher, on which the slider was registered in
            // the constructor.
            return performer.dispatchExcept(this, event);
        }

        public boolean setItems(List<T> items) {
            return setItems(items, null);
        }

        public boolean setItems(List<T> newItems, T itemInclude) {
            // With no change reported, nothing is copied and the slider is not told; passing
            // getItems back in does nothing.
            boolean result = differ.hasChanged(getItems(), newItems);
            if (result) {
                // The same list object is refilled, so lists obtained from getItems stay current;
                // edits made directly through them bypass onDataSetChanged.
                items.clear();
                items.addAll(newItems);
                int position = 0;
                if (itemInclude != null) {
                    position = items.indexOf(itemInclude);
                    // A missing itemInclude, like a null one, starts the slider at item 0.
                    if (position < 0) position = 0;
                }
                slider.onDataSetChanged(position);
            }
            return result;
        }

        protected abstract int getLayoutResId();

        protected ItemsDiffer<T> createDiffer() {
            return new ItemsDiffer.DefaultItemsDiffer<T>();
        }

        public List<T> getItems() {
            return items;
        }
    }
}
