/*
 * A two-sided toggle view group. An adapter from createAdapter builds a left view, a right view
 * and a thumb view; the side views sit next to each other and the thumb slides between offset zero
 * and about half the width. The state stays unset (-1) until setInitialState or the initialState
 * XML attribute supplies one, and until then clicks and setChecked do nothing. onMeasure turns the
 * state into a thumb offset once an exact width is known. setChecked animates that offset frame by
 * frame through requestLayout and notifies the listener when the animation ends.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.app.R;

public abstract class LRSwitcher<T extends View> extends ViewGroup {

    public interface CheckedStateListener {

        void onCheckedStateChanged(boolean state);
    }

    /**
     * Stands in for a null listener so stateListener can be called without a null check;
     * setOnCheckedStateListener maps null back to it.
     */
    private static final CheckedStateListener NO_OP_LISTENER = new CheckedStateListener() {
        @Override
        public void onCheckedStateChanged(boolean state) {
        }
    };

    /**
     * Supplies the child views and their look for each state, while LRSwitcher itself only moves
     * the thumb's offset.
     */
    public static abstract class SwitcherAdapter<T> {

        protected SwitcherAdapter() {
        }

        public int getDuration() {
            // Milliseconds for the slide; a subclass returning 0 makes both animation callbacks
            // pass init as true.
            return 300;
        }

        public abstract T createThumbView(Context context);
        /**
         * Called when a state is first applied and when a slide starts; applyState is called when
         * the slide ends.
         */
        public abstract void animateState(T thumb, boolean checked, boolean init);
        public abstract void applyState(T thumb, boolean checked, boolean init);
        public abstract T createSideView(Context context, boolean right);
    }

    private SwitcherAdapter<T> adapter;
    /**
     * -1 means unset, 0 means left and 1 means right; while it is -1, setChecked returns early and
     * onLayout and onMeasure leave the thumb alone.
     */
    private int initialState = -1;
    /**
     * Thumb offset in pixels from the left padding; a negative value means onMeasure has not
     * placed it yet.
     */
    private int thumbPosition = -1;
    private T thumbView;
    private boolean checked;
    private T leftView;
    private T rightView;
    private CheckedStateListener stateListener;
    /**
     * True from animation start to end, so clicks during a slide are dropped.
     */
    private boolean animating = false;
    /**
     * Width at which thumbPosition was last computed; a different width forces onMeasure to
     * recompute it.
     */
    private int lastMeasuredWidth;

    protected abstract SwitcherAdapter<T> createAdapter();

    public LRSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // createAdapter runs inside this constructor, before any subclass constructor body or
        // field initializer, so it must not depend on subclass state.
        adapter = createAdapter();
        thumbView = adapter.createThumbView(context);
        leftView = adapter.createSideView(context, false);
        rightView = adapter.createSideView(context, true);

        thumbView.setLayoutParams(new LayoutParams(0, 0));
        addView(leftView);
        addView(rightView);
        // Added last, so the thumb draws above both side views.
        addView(thumbView);

        stateListener = NO_OP_LISTENER;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LRSwitcher, 0, 0);
        try {
            if (attributes.hasValue(R.styleable.LRSwitcher_initialState)) {
                // A missing attribute or a value of -1 leaves the state unset.
                setInitialStateInternal(attributes.getInteger(
                        attributes.getIndex(R.styleable.LRSwitcher_initialState), -1));
            }

        } finally {
            attributes.recycle();

        }
        // Goes to super because this class's own setOnClickListener throws.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring clicks mid-slide keeps a second animator from starting at an
                // intermediate thumbPosition.
                if (!animating) {
                    setChecked(!checked);
                }
            }
        });

    }

    private boolean isPositionUnset() {
        return thumbPosition < 0;
    }

    private int getThumbCenterPosition() {
        // For example, a width of 200 with left padding 10 gives 95.
        return (getMeasuredWidth() - getPaddingLeft()) / 2;
    }

    private void setInitialStateInternal(int state) {
        // Only the first state after construction or reset takes effect: setInitialState(1)
        // followed by setInitialState(0) leaves the switch on the right.
        if (initialState == -1 && state != -1) {
            initialState = state;
            checked = state == 1;
            adapter.animateState(thumbView, checked, true);
            // onMeasure computes the thumb position for the new state
            requestLayout();
        }
    }

    public void setChecked(boolean b) {
        if (initialState == -1) {
            return;
        }
        // Before the thumb has a position there is nothing to slide, so the state is recorded,
        // shown at once, and placement is left to onMeasure; the listener is not notified.
        if (isPositionUnset()) {
            initialState = b ? 1 : 0;
            adapter.animateState(thumbView, b, true);
            checked = b;
        } else if (checked != b) {
            checked = b;
            initialState = b ? 1 : 0;
            final int duration = adapter.getDuration();
            // Slides toward 0 if the thumb is right of zero, otherwise toward the center; with
            // width 200 and no padding it runs from 0 to 100 or from 100 to 0.
            final ValueAnimator animator = ValueAnimator.ofInt(thumbPosition,
                    thumbPosition > 0 ? 0 : getThumbCenterPosition());
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // onLayout reads this offset, and onMeasure keeps it because the width is
                    // unchanged.
                    thumbPosition = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener hears only about animated changes, and only after the slide
                    // finishes.
                    stateListener.onCheckedStateChanged(checked);
                    adapter.applyState(thumbView, checked, duration == 0);
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    adapter.animateState(thumbView, checked, duration == 0);
                }
            });
            animator.start();
        }
    }

    /**
     * The initial state and the thumb position are cleared. setChecked is ignored until
     * setInitialState is called again.
     */
    public void reset() {
        initialState = -1;
        thumbPosition = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The left view starts at the padding and the right view starts where the left view ends.
        leftView.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + leftView.getMeasuredWidth(),
                getPaddingTop() + leftView.getMeasuredHeight());
        rightView.layout(getPaddingLeft() + leftView.getMeasuredWidth(), getPaddingTop(),
                getPaddingLeft() + leftView.getMeasuredWidth() + rightView.getMeasuredWidth(),
                getPaddingTop() + rightView.getMeasuredHeight());
        if (initialState != -1) {
            int thumbLeft = getPaddingLeft() + thumbPosition;
            // The thumb's right edge subtracts the right padding from its measured width.
            thumbView.layout(thumbLeft, getPaddingTop(),
                    thumbLeft + thumbView.getMeasuredWidth() - getPaddingRight(),
                    getPaddingTop() + thumbView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int fullHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop();
        // Each child gets half the width minus the right padding: a width of 200 with right
        // padding 10 gives 95 each.
        int sideWidth = (getMeasuredWidth() - getPaddingRight()) / 2;
        int heightSpec = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.EXACTLY);
        thumbView.measure(widthSpec, heightSpec);
        leftView.measure(widthSpec, heightSpec);
        rightView.measure(widthSpec, heightSpec);

        if (initialState != -1) {
            // Returns early during animation frames, so the requestLayout calls from the animator
            // do not snap the thumb back.
            if ((thumbPosition >= 0) && (lastMeasuredWidth == getMeasuredWidth())) {
                return;
            }
            // Only an exact width places the thumb; under other modes thumbPosition keeps its
            // previous value, possibly still -1.
            if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)) {
                lastMeasuredWidth = getMeasuredWidth();
                // Left state puts the thumb at offset 0, right state at one side width.
                thumbPosition = (initialState == 0) ? 0 : sideWidth;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        thumbView.setEnabled(enabled);
    }

    public void setInitialState(int state) {
        setInitialStateInternal(state);
    }

    public final void setOnCheckedStateListener(CheckedStateListener listener) {
        stateListener = listener != null ? listener : NO_OP_LISTENER;
    }

    @Override
    public final void setOnClickListener(OnClickListener l) {
        // Always throws, because clicks are reserved for toggling the state.
        throw new RuntimeException("Passing OnClickListener into " +
                getClass().getSimpleName() + " is not allowed");
    }
}
