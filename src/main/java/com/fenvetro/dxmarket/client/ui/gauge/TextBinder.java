/*
 * Base for writing an OrderInfoSource into a text view. bindRow fills a negative index with the
 * fixed string resource, and otherwise applies the source's text color and then the subclass's
 * bind. asTextView casts directly, so each view passed in must be a TextView.
 */
package com.fenvetro.dxmarket.client.ui.gauge;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;

public abstract class TextBinder {

    protected final int textResId;

    TextBinder(@StringRes int textResId) {
        this.textResId = textResId;
    }

    @StringRes
    public int getTextResId() {
        return textResId;
    }

    protected abstract void bind(@NonNull OrderInfoSource source, @NonNull View view);

    // can be overridden if more binding operations is needed
    public void bindRow(@NonNull OrderInfoSource source, @NonNull View view, int index) {
        // A negative index marks the default-text row, which skips color and subclass binding.
        if (index < 0) {
            bindDefaultText(source, view);
        }
        else {
            // A color of 0 leaves the view's current text color in place.
            if (source.getTextColor() != 0) {
                asTextView(view).setTextColor(source.getTextColor());
            }
            bind(source, view);
        }
    }

    // binder can override this if default text can change
    protected void bindDefaultText(@NonNull OrderInfoSource source, @NonNull View view) {
        // Resolves textResId through the source's context, so the text follows that context's
        // resources.
        Resources resources = source.getContext().getResources();
        String defaultText = resources.getString(textResId);
        TextView textView = asTextView(view);
        textView.setText(defaultText);
    }

    @NonNull
    protected static TextView asTextView(@NonNull View view) {
        return (TextView) view;
    }
}
