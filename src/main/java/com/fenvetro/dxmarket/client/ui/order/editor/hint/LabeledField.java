/*
 * Wraps an edit text with a label and up/down step views. The label shows only while the edit text
 * is unfocused, and the step views only while it is focused. Clicks on the step views call the
 * StepListener with true for up and false for down. The class sets the edit text's only focus
 * listener in its constructor and passes each focus change on to listeners added through
 * addFocusListener, in the order added, after updating visibility. Instances come only from
 * Builder.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.hint;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LabeledField extends EditTextFieldHolder {

    /**
     * Receives true from the up view's click and false from the down view's.
     */
    public interface StepListener {
        void onStep(boolean up);
    }

    /**
     * Extra focus listeners, called after the label and step views have been switched. There is no
     * removal, so entries stay for the field's lifetime.
     */
    private final List<View.OnFocusChangeListener> focusListeners = new ArrayList<View.OnFocusChangeListener>();

    public static class Builder {
        private final Context context;
        private TextView labelView;
        private View upView;
        private View downView;
        private StepListener listener;
        private EditText editText;
        private String labelText;
        private View errorAnchor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpView(View upView) {
            this.upView = upView;
            return this;
        }

        public Builder setDownView(View downView) {
            this.downView = downView;
            return this;
        }

        public Builder setListener(StepListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        public Builder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        public Builder setErrorAnchor(View errorAnchor) {
            this.errorAnchor = errorAnchor;
            return this;
        }

        public Builder setLabelView(TextView labelView) {
            this.labelView = labelView;
            return this;
        }

        /**
         * Every part must be set before build. Each is passed to AppUtils.requireNonNull with a
         * message naming it, in the order context, label view, up view, down view, error anchor,
         * edit text, listener, label text.
         */
        public LabeledField build() {

            return new LabeledField(AppUtils.requireNonNull(context, "context cannot be null"),
                    AppUtils.requireNonNull(labelView, "labelView cannot be null"),
                    AppUtils.requireNonNull(upView, "upView cannot be null"),
                    AppUtils.requireNonNull(downView, "downView cannot be null"),
                    AppUtils.requireNonNull(errorAnchor, "errorAnchor cannot be null"),
                    AppUtils.requireNonNull(editText, "editTextView cannot be null"),
                    AppUtils.requireNonNull(listener, "listener cannot be null"),
                    AppUtils.requireNonNull(labelText, "labelText cannot be null"));
        }
    }

    private final Context context;
    private final TextView label;
    private final View upView;
    private final View downView;

    private LabeledField(Context context, TextView labelView, View upView, View downView, View errorAnchor,
                         EditText editTextView, final StepListener listener, String labelText) {
        super(editTextView, errorAnchor);
        this.context = context;
        this.label = labelView;
        this.upView = upView;
        this.downView = downView;
        // The label text is set once here; changing it later requires the label view from
        // getLabel2.
        label.setText(labelText);

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStep(true);
            }
        });
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStep(false);
            }
        });


        // This is the edit text's single focus listener. Code that calls setOnFocusChangeListener
        // on it later would stop the visibility switching and the fan-out, so further listeners
        // belong in addFocusListener.
        getView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: gaining focus hides the label and shows both step views; losing it
                // reverses this.
                ViewUtils.setVisible(label, !hasFocus);
                ViewUtils.setVisible(LabeledField.this.upView, hasFocus);
                ViewUtils.setVisible(LabeledField.this.downView, hasFocus);
                for(View.OnFocusChangeListener focusListener : focusListeners) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public TextView getLabel2() {
        return label;
    }

    /**
     * Returns the list's add result. The same listener added twice is called twice.
     */
    public boolean addFocusListener(View.OnFocusChangeListener listener) {
        return focusListeners.add(listener);
    }
}
