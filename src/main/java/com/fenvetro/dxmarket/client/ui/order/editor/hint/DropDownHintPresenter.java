/*
 * Shows a hint value in a popup above any edit-text field holder and marks the field activated
 * while a hint is present. update builds the popup lazily on the first non-empty value and caches
 * it in the edit text's tag. Focus changes, text edits and application visibility callbacks then
 * show, dismiss or reposition it. Three protected hooks let subclasses change input-method
 * handling, the popup layout and a horizontal offset applied to both the popup and its arrow.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.hint;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.form.holder.FieldHolder;
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher;
import com.fenvetro.dxmarket.resources.R;

public class DropDownHintPresenter implements DropDownView<EditText> {

    /**
     * Pairs the popup with its label so later updates can change the hint text directly.
     */
    private static class PopupHolder {
        private PopupWindow popup;
        private TextView label;

        public PopupHolder(PopupWindow popup, TextView label) {
            this.popup = popup;
            this.label = label;
        }

        public PopupWindow getPopup() {
            return popup;
        }

        public TextView getLabel() {
            return label;
        }
    }

    private PopupHolder createPopup(final FieldHolder<? extends EditText> fieldHolder) {
        final Context context = fieldHolder.getView().getContext();
        final View anchor = fieldHolder.getView();

        final View dropDownView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        final View arrow = dropDownView.findViewById(R.id.popupArrow);
        final TextView label = (TextView)dropDownView.findViewById(R.id.popupLabel);

        final PopupWindow popup = new PopupWindow(dropDownView);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // With the default true, INPUT_METHOD_NEEDED makes the popup work alongside the soft
        // keyboard. false falls back to deciding by focusability.
        if (!isInputMethodEnabled()) {
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        } else {
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popupBackground));

        final EditText editText = fieldHolder.getView();
        // setOnFocusChangeListener replaces whatever focus listener the edit text already had, so
        // this presenter becomes the only focus handler for the field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && label.getText().length() > 0) {
                    popup.showAsDropDown(anchor);
                } else {
                    popup.dismiss();
                }
            }
        });

        // After each edit while focused with a hint present, the popup is shown again. A popup
        // dismissed by an outside touch therefore returns on the next edit.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(editText.isFocused() && label.getText().length() > 0) {
                    popup.showAsDropDown(anchor);
                }
            }
        });

        // The boolean here is the application's visibility flag, not the field's focus. With input
        // method handling enabled, false dismisses the popup and true reshows it if a hint exists.
        // Repositioning runs 150 ms later either way.
        DXMarketApplication.VisibilityListener visibilityListener = new DXMarketApplication.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean hasFocus, int softInputMode) {
                final EditText edit = (EditText)fieldHolder.getView();
                if(edit.hasFocus()) {
                    if(isInputMethodEnabled()) {
                        if(!hasFocus) {
                            popup.dismiss();
                        } else {
                            if(label.getText().length() > 0) {
                                popup.showAsDropDown(anchor);
                            }
                        }
                    }
                    edit.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alignPopup(anchor, arrow);
                            // The x offset from getHorizontalOffset moves the popup, and
                            // alignPopup subtracts the same amount, so the arrow stays over the
                            // field's center. The y offset places the popup directly above the
                            // anchor, and -1 keeps the current size.
                            popup.update(anchor, getHorizontalOffset(), -popup.getContentView().getHeight() - anchor.getHeight(), -1, -1);
                        }
                    }, 150);
                }
            }
        };
        ((DXMarketApplication)context.getApplicationContext()).addVisibilityListener(visibilityListener);
        popup.getContentView().setTag(visibilityListener);
        popup.getContentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                alignPopup(anchor, arrow);
                popup.update(anchor, getHorizontalOffset(), -popup.getContentView().getHeight() - anchor.getHeight(), -1, -1);
            }
        });

        PopupHolder popupHolder = new PopupHolder(popup, label);
        editText.setTag(popupHolder);
        return popupHolder;
    }

    private void alignPopup(View anchor, View arrow) {
        int[] aLocation = new int[2];
        anchor.getLocationOnScreen(aLocation);

        int[] sLocation = new int[2];
        arrow.getLocationOnScreen(sLocation);

        // Same centering as the colored presenter, minus the popup's horizontal offset. Example:
        // anchor center at 200 and offset 30 mean the popup shifts right 30. The arrow's target
        // within it is 30 smaller, so its screen center stays at 200.
        int delta = aLocation[0] - sLocation[0] + anchor.getWidth() / 2 - arrow.getWidth() / 2 - getHorizontalOffset();
        // Skips an arrow not yet on screen (x of 0), and stops the requestLayout and
        // layout-listener cycle once delta reaches 0.
        if(sLocation[0] != 0 && delta != 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)arrow.getLayoutParams();
            // The margin is shifted by delta.
            layoutParams.leftMargin += delta;
            arrow.requestLayout();
        }
    }

    @Override
    public void update(FieldHolder<? extends EditText> fieldHolder, CharSequence value) {
        EditText editText = fieldHolder.getView();
        View anchor = fieldHolder.getView();
        // The cached holder in the tag decides whether a popup must be built. An empty value with
        // no popup changes nothing.
        PopupHolder popupHolder = (PopupHolder)editText.getTag();

        if(value != null && value.length() > 0) {
            if(popupHolder == null) {
                popupHolder = createPopup(fieldHolder);
            }
            popupHolder.getLabel().setText(value);
            anchor.setActivated(true);
            for(View auxView : fieldHolder.getExtraViews()) {
                auxView.setActivated(true);
            }
            editText.setActivated(true);
            if(editText.isFocused()) {
                popupHolder.getPopup().showAsDropDown(anchor);
            }
        } else {
            if(popupHolder != null) {
                popupHolder.getLabel().setText("");
                anchor.setActivated(false);
                for(View auxView : fieldHolder.getExtraViews()) {
                    auxView.setActivated(false);
                }
                editText.setActivated(false);
                popupHolder.getPopup().dismiss();
            }
        }
    }

    /**
     * Nothing to release; each popup lives in its field's tag.
     */
    @Override
    public void clear() {

    }

    /**
     * Returning false switches the popup to focusable-based input handling and stops visibility
     * callbacks from showing or dismissing it; only repositioning remains.
     */
    protected boolean isInputMethodEnabled() {
        return true;
    }

    /**
     * Layout inflated for the popup; it must contain popupArrow and popupLabel views.
     */
    protected int getLayoutId() {
        return R.layout.popupLayout;
    }

    /**
     * Pixels added to the popup's x position and subtracted from the arrow shift.
     */
    protected int getHorizontalOffset() {
        return 0;
    }
}
