/*
 * Shows notifications as Material Snackbars anchored to the view held by the base class. Every
 * path goes through createSnackbar. It builds the bar, applies the theme text and background
 * colors and caps the text at ten lines. It also stores the bar in the shared snackbar field and
 * attaches a callback that runs the base listener on dismissal. onFilterApplied picks a plain or
 * liquidation layout from the message type, while showMessage and showClickable build long bars
 * with an optional icon and click handler. onRefresh dismisses the stored bar and detaches its
 * callback.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.google.android.material.snackbar.Snackbar;

/**
 * @brief Shows Material.io Snackbar notification
 */
public class SnackbarNotification extends BaseNotificationView {

    /**
     * The most recently created snackbar, because createSnackbar overwrites this field on every
     * call. onRefresh() acts only on this one.
     */
    private Snackbar snackbar;
    /**
     * Replaced together with the snackbar field on every createSnackbar call, so the two always
     * belong to the same bar.
     */
    private Snackbar.Callback snackbarCallback;

    public SnackbarNotification(View layout) {
        super(layout);
    }

    /**
     * Tapping the icon runs the listener; the liquidation layout passes one that dismisses its own
     * snackbar.
     */
    private ImageView createCloseButton(View.OnClickListener listener) {
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.close_icon);
        closeButton.setLayoutParams(createIconLayoutParams(context));
        closeButton.setOnClickListener(listener);
        return closeButton;
    }

    /**
     * Wrap-content icon params, centered vertically, with an 8 dp right margin converted to pixels
     * for the given context.
     */
    private static LinearLayout.LayoutParams createIconLayoutParams(Context context) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, ViewUtils.dpToPxNonZero(context, 8.0F), 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    private Snackbar createSnackbar(CharSequence text, int duration) {
        // The duration is one of the Snackbar LENGTH_ constants, chosen by the caller.
        snackbar = Snackbar.make(view, text, duration);
        TextView textView = snackbar.getView()
                .findViewById(R.id.snackbar_text);
        // Lets long texts wrap up to ten lines; the liquidation layout lowers this to two.
        textView.setMaxLines(10);
        textView.setTextColor(ThemeResources.getColorAttr(view.getContext(),
                R.attr.snackbar_text_color));

        snackbar.getView()
                .setBackgroundColor(ThemeResources.getColorAttr(view.getContext(),
                        R.attr.snackbar_background_color));
        // Kept in a field so onRefresh() can detach it from the snackbar it was added to.
        snackbarCallback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                if (listener != null) {
                    listener.run();
                }
            }
        };
        snackbar.addCallback(snackbarCallback);
        return snackbar;
    }

    private Snackbar createSnackbarFor(SnackbarMessage message) {
        // Any type other than LIQUIDATION_MESSAGE falls through to the plain message layout.
        switch (message.getType()) {
            case LIQUIDATION_MESSAGE:
                return createLiquidationSnackbar(message);
            case MESSAGE:
            default:
                return createMessageSnackbar(message);
        }
    }

    private Snackbar createMessageSnackbar(SnackbarMessage message) {
        // persistent only lengthens the display: true gives LENGTH_LONG and false gives
        // LENGTH_SHORT, so neither keeps the bar up indefinitely.
        final Snackbar snackbar = createSnackbar(message.getText(), message.isPersistent() ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        // TextUtils.isEmpty treats null and empty text alike, so a message without action text
        // gets neither an action button nor a dismiss listener.
        if (!TextUtils.isEmpty(message.getActionText())) {
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.action_text_color));
            snackbar.setAction(message.getActionText(), message.getActionListener());
            // Registered only in the action case, and it passes null to the message's dismiss
            // listener because no popup menu is involved.
            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    if (message.getDismissListener() != null) {
                        message.getDismissListener().onDismiss(null);
                    }
                }
            });
        }
        return snackbar;
    }

    /**
     * Uses LENGTH_INDEFINITE, so this snackbar stays until the close button or onRefresh() hides it.
     * The action is set even when the action text is empty.
     */
    private Snackbar createLiquidationSnackbar(final SnackbarMessage message) {
        final Snackbar snackbar = createSnackbar(message.getText(), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(message.getActionText(), message.getActionListener());
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (message.getDismissListener() != null) {
                    message.getDismissListener().onDismiss(null);
                }
            }
        });
        // The cast relies on getView() returning the Snackbar's own layout type.
        final Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = layout.findViewById(R.id.snackbar_text);
        // Overrides the ten-line cap set in createSnackbar.
        textView.setMaxLines(2);
        textView.setTextColor(ContextCompat.getColor(context, R.color.liquidation_text_color));
        final ImageView closeButton = createCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        // Replace the default snackbar content with the text and a close button
        layout.removeAllViews();
        ((ViewGroup) textView.getParent()).removeView(textView);
        layout.setBackgroundResource(R.color.liquidation_background);
        // textView was detached from its old wrapper just above; without that step this addView
        // would throw, since a view can have only one parent. The bar ends up with the text and
        // then the close button as its only children, in that order.
        layout.addView(textView);
        layout.addView(closeButton);
        return snackbar;
    }

    @Override
    public void onFilterApplied(SnackbarMessage message) {
        // Builds the layout that matches the message type and shows it at once.
        createSnackbarFor(message).show();
    }

    @Override
    protected void showMessage(CharSequence text, int iconRes, View.OnClickListener listener) {
        // Always LENGTH_LONG, whatever the content.
        snackbar = createSnackbar(text, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);

        // Puts the icon to the left of the text; iconRes 0 sets no drawable, so the bar then shows
        // text alone.
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.icon_padding));
        // With a null listener the bar is left as created, with no click handler.
        if (listener != null) {
            snackbar.getView().setOnClickListener(listener);
        }
        snackbar.show();
    }

    @Override
    protected void showClickable(CharSequence text, View.OnClickListener listener) {
        // Same as showMessage but without the icon.
        snackbar = createSnackbar(text, Snackbar.LENGTH_LONG);
        if (listener != null) {
            snackbar.getView().setOnClickListener(listener);
        }
        snackbar.show();
    }

    @Override
    public void onRefresh() {
        // Null until the first snackbar is created, so a refresh before then does nothing.
        if (snackbar != null) {
            snackbar.dismiss();
            // Removing the callback right after dismiss() keeps the base listener from running
            // when this dismissal completes.
            snackbar.removeCallback(snackbarCallback);
        }
    }

}
