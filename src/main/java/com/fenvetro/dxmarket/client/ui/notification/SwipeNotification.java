/*
 * Shows notifications in a container view that animates in, can be swiped away and is shown or
 * hidden through a main-thread handler. onFilterApplied, showMessage and showClickable all end in
 * the private showMessage. That method installs swipe dismissal, sets the text and posts message
 * 0. Message 0 animates the container in and, once that completes, posts message 1 after 2750 ms;
 * message 1 calls animateVisibility with the boolean it carries. onRefresh clears both pending
 * codes and posts message 1 with false, and a swipe dismissal routes into onRefresh.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.misc.StyledText;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.util.animation.Callback;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * The notification with swipe functionality.
 */
public class SwipeNotification extends BaseNotificationView {

    private View container;
    /**
     * Built in a field initializer, which runs after the superclass constructor, so it reads the
     * context field only after that constructor has run. Codes 0 and 1 are handled here; any other
     * code returns false.
     */
    private Handler handler = new Handler(context.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    animateInAndScheduleHide();
                    return true;
                }
                case 1: {
                    // msg.obj must be a Boolean; both senders in this class pass one.
                    animateVisibility((boolean) msg.obj);
                    return true;
                }
            }
            return false;
        }
    });


    public SwipeNotification(View layout) {
        super(layout);
        // Expects a child with id notification_container; every show and hide acts on it.
        this.container = layout.findViewById(R.id.notification_container);
    }

    /**
     * Once the show animation completes, posts what 1 with true after 2750 ms. onRefresh() drops
     * that message if it runs first.
     */
    private void animateInAndScheduleHide() {
        ViewAnimationsKt.setVisibleOrGone(this.container, true, true, null, new Callback() {
            @Override
            public void onComplete() {
                handler.sendMessageDelayed(handler.obtainMessage(1, true), 2750);
            }
        });
    }

    /**
     * Sets up swipe-to-dismiss, sets the text and starts showing the container.
     */
    private void showMessage(CharSequence text) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Swipe dismissal needs CoordinatorLayout params, and without them the message still shows
        // but cannot be swiped away.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
            SwipeBehavior behavior = new SwipeBehavior();
            // Fading starts after a drag of 10% of the view width and reaches full transparency at
            // 60%.
            behavior.setStartAlphaSwipeDistance(0.1f);
            behavior.setEndAlphaSwipeDistance(0.6f);
            behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
            behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    // Routes through onRefresh() so that pending show or hide messages are cleared.
                    onRefresh();
                }

                @Override
                public void onDragStateChanged(int state) {
                }
            });
            params.setBehavior(behavior);
        }
        TextView textView = container.findViewById(R.id.notification_text);
        textView.setText(text);
        // Posted rather than called, so the show animation runs on the main looper.
        handler.obtainMessage(0).sendToTarget();
    }

    private void animateVisibility(boolean visible) {
        // The base listener runs after the animation finishes in either direction, shown or
        // hidden.
        ViewAnimationsKt.setVisibleOrGone(container, false, visible, null, new Callback() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.run();
                }
            }
        });
    }

    @Override
    public void onFilterApplied(SnackbarMessage messageToShow) {
        CharSequence message = messageToShow.getText();
        // A plain message has no action text and shows its text alone.
        CharSequence actionText = messageToShow.getActionText() != null ? messageToShow.getActionText() : "";
        // The texts are joined with no separator: "Order filled" and "Undo" give
        // "Order filledUndo", with "Undo" given the action color.
        StyledText styledText = StyledText.create(message.toString() + actionText.toString(), context.getResources().getConfiguration().locale);
        styledText = styledText.setForegroundColor(actionText, ContextCompat.getColor(context, R.color.action_text_color));
        showMessage(styledText.getText());
    }

    @Override
    protected void showMessage(CharSequence text, int iconRes, View.OnClickListener clickListener) {
        // iconRes is ignored, so icon messages look the same as plain clickable ones here.
        showClickable(text, clickListener);
    }

    @Override
    protected void showClickable(CharSequence text, View.OnClickListener clickListener) {
        // A null listener keeps whatever click listener an earlier call installed on the
        // container.
        if (clickListener != null) {
            container.setOnClickListener(clickListener);
        }
        showMessage(text);
    }

    @Override
    public void onRefresh() {
        // Clearing both codes first stops a queued show, or the delayed message 1, from running
        // after this.
        handler.removeMessages(0);
        handler.removeMessages(1);
        // Sent rather than run inline, so the hide lands after any messages already in the queue.
        handler.obtainMessage(1, false).sendToTarget();
    }


    /**
     * Adds nothing to SwipeDismissBehavior; showMessage creates a fresh instance on every call.
     */
    private final class SwipeBehavior extends SwipeDismissBehavior<CoordinatorLayout> {
    }
}
