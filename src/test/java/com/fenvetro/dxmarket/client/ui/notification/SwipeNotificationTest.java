/*
 * Builds by hand the two views SwipeNotification looks up by id, a container holding a text view
 * inside a plain layout, and checks the text it writes for a message with and without an action.
 * The same notification takes both messages, so the second write replaces the first.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The top notification shows a message with its action text after it, and a plain message alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeNotificationTest {

    @Test
    public void showsPlainMessageAndMessageWithAction() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout layout = new FrameLayout(context);
        FrameLayout container = new FrameLayout(context);
        // The ids come from the app resources because the notification finds its views by them.
        container.setId(R.id.notification_container);
        TextView text = new TextView(context);
        text.setId(R.id.notification_text);
        container.addView(text);
        layout.addView(container);
        SwipeNotification notification = new SwipeNotification(layout);

        notification.onFilterApplied(SnackbarMessage.builder(this).text("Order filled").build());
        assertEquals("Order filled", text.getText().toString());

        notification.onFilterApplied(SnackbarMessage.builder(this).text("Order filled").action("Undo", null).build());
        // The action text is appended straight after the message with no separator, so "Order
        // filled" and "Undo" read "Order filledUndo"; a null action listener is accepted when
        // building.
        assertEquals("Order filledUndo", text.getText().toString());
    }
}
