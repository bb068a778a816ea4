/*
 * Shows a value in a popup above a LabeledField's edit text and colors the field and its second
 * label by whether a value is present. The first non-empty value passed to update builds the popup
 * and caches it in the edit text's tag. Later update calls read that tag to change the popup text
 * or dismiss it. Once built, the popup is shown or hidden by focus changes that LabeledField
 * forwards. App visibility callbacks and the popup's own layout changes recenter its arrow and
 * place it above the field again.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.hint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.form.holder.FieldHolder;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.resources.R;

public class ColoredDropDownPresenter implements DropDownView<EditText> {

    /**
     * Pairs the popup with its label so update can replace the shown text without searching the
     * popup's views again.
     */
    private static class TagPopupHolder {
        private PopupWindow popup;
        private TextView label;

        public TagPopupHolder(PopupWindow popup, TextView label) {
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

    private TagPopupHolder createPopup(final LabeledField labeledField) {
        final Context context = labeledField.getView().getContext();
        final View anchor = labeledField.getView();

        final View dropDownView = LayoutInflater.from(context).inflate(R.layout.dropDownLayout, null);
        final View arrow = dropDownView.findViewById(R.id.popupArrow);
        final TextView label = (TextView)dropDownView.findViewById(R.id.popupLabel);

        final PopupWindow popup = new PopupWindow(dropDownView);
        // Wrap-content in both dimensions lets the popup size itself to the label text.
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);

        // Goes through LabeledField's listener list rather than setOnFocusChangeListener, because
        // LabeledField already owns the edit text's single focus listener and setting another
        // would replace it. The popup shows only while focused with a non-empty label.
        labeledField.addFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && label.getText().length() > 0) {
                    popup.showAsDropDown(anchor);
                } else {
                    popup.dismiss();
                }
            }
        });

        // Registered with the application once per popup, since createPopup runs only while the
        // tag is empty. It acts only while this field has focus and repositions 150 ms later on
        // the edit text's handler.
        DXMarketApplication.VisibilityListener visibilityListener = new DXMarketApplication.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean hasFocus, int softInputMode) {
                final EditText edit = (EditText)labeledField.getView();
                if(edit.hasFocus()) {
                    edit.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alignPopup(anchor, arrow);
                            // showAsDropDown places the popup below the anchor, so a y offset of
                            // minus popup height minus anchor height lifts it to sit directly
                            // above. Example: anchor 48 px and popup 60 px give -108. The -1 width
                            // and height keep the current size.
                            popup.update(anchor, 0, -popup.getContentView().getHeight() - anchor.getHeight(), -1, -1);
                        }
                    }, 150);
                }
            }
        };
        ((DXMarketApplication)context.getApplicationContext()).addVisibilityListener(visibilityListener);
        popup.getContentView().setTag(visibilityListener);
        // The popup's height is only known after layout, so each layout pass repeats the alignment
        // and repositioning with the measured size.
        popup.getContentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                alignPopup(anchor, arrow);
                popup.update(anchor, 0, -popup.getContentView().getHeight() - anchor.getHeight(), -1, -1);
            }
        });

        TagPopupHolder popupHolder = new TagPopupHolder(popup, label);
        // update reads this tag back to find the existing popup, so overwriting the edit text's
        // tag would make the next value build a second popup.
        labeledField.getView().setTag(popupHolder);
        return popupHolder;
    }

    /**
     * Moves the arrow horizontally until its center lines up with the anchor's center. Example:
     * anchor at x=100, width 200; arrow at x=50, width 20; delta = 100-50+100-10 = 140, so the
     * arrow ends with its center at 200.
     */
    private void alignPopup(View anchor, View arrow) {
        int[] aLocation = new int[2];
        anchor.getLocationOnScreen(aLocation);

        int[] sLocation = new int[2];
        arrow.getLocationOnScreen(sLocation);

        int delta = aLocation[0] - sLocation[0] + anchor.getWidth() / 2 - arrow.getWidth() / 2;
        // An x of 0 is taken as not yet placed on screen. Skipping when delta is 0 ends the cycle
        // in which requestLayout triggers the layout listener, which calls this method again.
        if(sLocation[0] != 0 && delta != 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)arrow.getLayoutParams();
            layoutParams.leftMargin += delta;
            arrow.requestLayout();
        }
    }

    @Override
    public void update(FieldHolder<? extends EditText> fieldHolder, CharSequence value) {
        // Only LabeledField holders work here, since the cast fails for any other FieldHolder.
        LabeledField labeledField = (LabeledField)fieldHolder;
        EditText editText = labeledField.getView();
        TextView label = labeledField.getLabel2();
        View anchor = labeledField.getView();
        TagPopupHolder popupHolder = (TagPopupHolder)editText.getTag();

        int textColor;

        if(value != null && value.length() > 0) {
            if(popupHolder == null) {
                popupHolder = createPopup(labeledField);
            }
            popupHolder.getLabel().setText(value);
            anchor.setActivated(true);
            for(View auxView : labeledField.getExtraViews()) {
                auxView.setActivated(true);
            }
            editText.setActivated(true);
            if(editText.isFocused()) {
                popupHolder.getPopup().showAsDropDown(anchor);
            }

            textColor = ThemeResources.getColorAttr(editText.getContext(), R.attr.activeTextColor);
            editText.setTextColor(textColor);
        } else {
            if(popupHolder != null) {
                popupHolder.getLabel().setText("");
                anchor.setActivated(false);
                for(View auxView : labeledField.getExtraViews()) {
                    auxView.setActivated(false);
                }
                editText.setActivated(false);
                popupHolder.getPopup().dismiss();
            }

            // With no value the edit text gets the inactive color, then textColor is reassigned so
            // the label below gets the hint color instead. With a value, both share the active
            // color. These colors apply even when no popup exists yet.
            textColor = ThemeResources.getColorAttr(editText.getContext(), R.attr.inactiveTextColor);
            editText.setTextColor(textColor);

            textColor = ThemeResources.getColorAttr(editText.getContext(), R.attr.hintTextColor);
        }
        label.setTextColor(textColor);
    }

    /**
     * Nothing to release; popups live in the field tags.
     */
    @Override
    public void clear() {

    }
}
