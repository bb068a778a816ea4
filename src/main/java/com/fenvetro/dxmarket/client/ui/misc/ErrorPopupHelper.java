/*
 * Shows a validation error for a text view in a popup window tied to that view, and recolors the
 * view's text and hint to match the error state. Each view's popup, the popup's text view and the
 * current message live in an ErrorTag stored as the view's tag, which the first showError call
 * creates. At creation a focus listener is installed, so the popup appears only while the view has
 * focus and has a non-empty message, and is dismissed when focus leaves. Calling showError with
 * null or an empty string clears the error state and restores the normal colors.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.client.util.SingleShotLayoutListener;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.res.R;

public class ErrorPopupHelper {
    private final Context context;

    public ErrorPopupHelper(Context context) {
        this.context = context;
    }

    /**
     * Inflates the popup layout and installs a focus listener on the anchor, replacing any focus
     * listener the anchor already had.
     */
    private static ErrorTag createPopup(Context context, View anchor) {
        View root = LayoutInflater.from(context).inflate(R.layout.error_popup, null);
        TextView textView = (TextView) root.findViewById(R.id.error_popup_text);

        final PopupWindow popup = new PopupWindow(root);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);

        Drawable background = ContextCompat.getDrawable(context, R.drawable.error_popup_background);
        popup.setBackgroundDrawable(background);

        final ErrorTag tag = new ErrorTag(popup, textView);

        // The listener reads tag.text at focus time, so a message set later by showError is shown
        // on the next focus gain.
        anchor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && tag.hasText()) {
                    tag.showBelow(anchor);
                } else {
                    tag.dismiss();
                }
            }
        });
        return tag;
    }

    public <T extends TextView> void showError(T view, String error) {
        ErrorTag tag = (ErrorTag) view.getTag();
        if (tag == null) {
            tag = createPopup(context, view);
            view.setTag(tag);
        }
        // The message is stored in the tag as well as in the popup's text view because hasText
        // checks the stored copy.
        tag.textView.setText(error);
        tag.text = error;
        int color;
        if (tag.hasText()) {
            // An unfocused view gets only the colors; its popup is shown later by the focus
            // listener.
            if (view.isFocused()) {
                tag.showBelow(view);
            }
            color = ThemeResources.getColorAttr(tag.textView.getContext(), R.attr.errorTextColor);
            view.setTextColor(color);
        } else {
            tag.popup.dismiss();
            view.setTextColor(ThemeResources.getColorAttr(tag.textView.getContext(), R.attr.normalTextColor));
            color = ThemeResources.getColorAttr(tag.textView.getContext(), R.attr.normalHintTextColor);
        }
        // In the error branch the hint takes the error color; otherwise it takes the normal hint
        // color.
        view.setHintTextColor(color);
    }

    private static class ErrorTag {
        private final PopupWindow popup;
        private final TextView textView;
        private String text;

        public ErrorTag(PopupWindow popup, TextView textView) {
            this.popup = popup;
            this.textView = textView;
        }

        /**
         * The first placement comes from showAsDropDown; once the content has been laid out and
         * its size is known, the popup is moved relative to the anchor's bottom-left corner.
         */
        private void showBelow(View anchor) {
            popup.showAsDropDown(anchor);
            final View popupView = popup.getContentView();
            popupView.addOnLayoutChangeListener(new SingleShotLayoutListener() {
                @Override
                protected void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int popupWidth = popup.getContentView().getWidth();
                    int popupHeight = popup.getContentView().getHeight();
                    // Centers the popup on the anchor and lifts it by its own height plus the
                    // anchor's height, so it sits directly above the anchor. Example: a 200x40
                    // anchor and a 120x30 popup give x = 100 - 60 = 40 and y = -30 - 40 = -70.
                    int x = anchor.getWidth() / 2 - popupWidth / 2;
                    int y = -popupHeight - anchor.getHeight();

                    // Passing -1 for width and height keeps the popup's current size.
                    popup.update(anchor, x, y, -1, -1);
                }
            });
        }

        private void dismiss() {
            popup.dismiss();
        }

        /**
         * False for both null and the empty string.
         */
        public boolean hasText() {
            return !TextUtils.isEmpty(text);
        }
    }
}
