/*
 * Adds long-press and two-finger pinch detection on top of a GestureDetector whose own long press
 * is turned off. ACTION_DOWN stores a copy of the event and schedules message 1. If the finger has
 * not moved past the touch slop when it fires, the callback gets onLongPress. A second pointer
 * more than 5 pixels from the first starts a pinch, and later moves report span ratios to onScale.
 * Once a pinch ends, later events are consumed until up or cancel resets the state; other
 * unconsumed events go to the GestureDetector.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that tracks long press and pinch gestures
 * and passes the remaining events to a {@link GestureDetector}.
 */
public class TouchGestureListener implements View.OnTouchListener {

    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();

    private final GestureCallback callback;

    private final GestureDetector gestureDetector;
    private final int touchSlop;

    /**
     * Copy of the current down event, owned here and recycled in reset; it is the origin for slop
     * checks and the event passed to onLongPress.
     */
    private MotionEvent downEvent;
    private boolean longPressFired;

    private boolean scaling = false;
    /**
     * Set when a pointer lifts during a pinch; until the next reset, moves and other actions are
     * consumed instead of reaching the GestureDetector.
     */
    private boolean scaleEnded = false;
    /**
     * Span at the last accepted scale step; every ratio is measured against it.
     */
    private float lastSpan = 0;

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so instances
     * need such a thread, normally the UI thread.
     */
    private final Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                longPressFired = true;
                callback.onLongPress(downEvent);
            }
        }
    };

    public TouchGestureListener(Context context, GestureCallback callback, GestureDetector gestureDetector) {
        this.callback = callback;
        this.gestureDetector = gestureDetector;
        // Turned off so long presses are reported only through the Handler timer below.
        gestureDetector.setIsLongpressEnabled(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50. With one
     * pointer it returns 0, so no pinch can start.
     */
    private float getSpan(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Clears per-gesture state and returns whether a pinch ended during this gesture, so up and
     * cancel consume the event instead of passing it on.
     */
    private boolean reset() {
        if (downEvent != null) {
            downEvent.recycle();
        }
        longPressFired = false;
        downEvent = null;
        longPressHandler.removeMessages(1);
        scaling = false;
        if (scaleEnded) {
            scaleEnded = false;
            return true;
        }
        return false;
    }

    /**
     * Midpoint x of the first two pointers, or the lone pointer's x.
     */
    private float getCenterX(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return e.getX();
        }
        return (e.getX(0) + e.getX(1)) / 2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask removes the pointer index bits, so pointer down and up match their constants
        // whichever finger moves.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean handled = false;
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP: {
                // Any extra pointer lifting ends the pinch, even if two fingers stay down.
                if (scaling) {
                    scaling = false;
                    scaleEnded = true;
                    handled = true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // reset recycles the previous copy before a new one replaces it.
                reset();
                longPressFired = false;
                downEvent = MotionEvent.obtain(event);
                longPressHandler.removeMessages(1);
                // Both the down time and this schedule use uptime, so the delay counts from the
                // touch itself, not from when this line runs.
                longPressHandler.sendEmptyMessageAtTime(1, event.getDownTime() + tapTimeout
                        + longPressTimeout);

                // keep the parent from intercepting the rest of the gesture
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // onGestureEnd comes after reset, so the state is already clear when the callback
                // runs.
                handled = reset();
                callback.onGestureEnd();
                break;
            }

            case MotionEvent.ACTION_UP: {
                handled = reset();
                callback.onGestureEnd();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // After a long press, extra pointers go to the GestureDetector and never start a
                // pinch.
                if (longPressFired) {
                    break;
                }
                lastSpan = getSpan(event);
                // Example: a second finger 4 pixels away gives span 4, so no pinch starts and the
                // event falls through to the move branch.
                if (lastSpan > 5) {
                    scaling = true;
                    scaleEnded = false;
                    handled = true;
                    break;
                }
                // a span too small to start scaling is handled like a move
            }

            case MotionEvent.ACTION_MOVE: {
                float deltaX = downEvent.getX() - event.getX();
                float deltaY = downEvent.getY() - event.getY();
                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // Moving farther than touchSlop from the down position cancels a pending long
                // press.
                if (distance > touchSlop) {
                    longPressHandler.removeMessages(1);
                }
                if (longPressFired) {
                    break;
                } else if (scaling) {
                    float span = getSpan(event);
                    // lastSpan was above 5 when the pinch started and is replaced only by spans
                    // above 5, so the division never divides by zero.
                    if (span > 5) {
                        // Example: lastSpan 100 and span 150 give ratio 1.5. If onScale returns
                        // false, lastSpan stays 100, so the next ratio is still taken from that
                        // base.
                        float ratio = span / lastSpan;
                        if (callback.onScale(ratio, getCenterX(event))) {
                            lastSpan = span;
                        }
                    }
                    handled = true;
                } else if (scaleEnded) {
                    handled = true;
                }
                break;
            }

            default: {
                // Other actions are consumed only while a finished pinch is waiting for reset.
                handled = scaleEnded;
            }
        }
        // Only events not consumed here reach the GestureDetector.
        return handled || gestureDetector.onTouchEvent(event);
    }

    public interface GestureCallback {
        /**
         * Called when a pinch gesture is performed.
         * @return true if the scale was applied, so the next ratio is taken from the current span
         */
        boolean onScale(float scale, float centerX);

        void onGestureEnd();

        void onLongPress(MotionEvent event);
    }

}
