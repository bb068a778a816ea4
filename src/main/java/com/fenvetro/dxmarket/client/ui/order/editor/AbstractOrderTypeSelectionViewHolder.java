/*
 * Backs an order-type picker: a spinner whose entries are OrderMessage items, each wrapping an
 * order. Picking an entry dispatches a ModelItem carrying that entry's order to the holder's
 * listeners. The nested adapter draws two kinds of row. The collapsed spinner face is a bare
 * TextView built from a style attribute. The drop-down rows are inflated from a layout whose check
 * mark shows only on the spinner's current selection. The spinner starts hidden with an empty
 * list.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter;
import com.fenvetro.dxmarket.client.ui.order.editor.event.ModelItem;
import com.fenvetro.dxmarket.client.ui.order.editor.status.OrderMessage;

import java.util.Collections;

public abstract class AbstractOrderTypeSelectionViewHolder<T> extends BaseViewHolder<T> {

    private final AppCompatSpinner spinner;
    private final OrderTypeAdapter adapter;

    public AbstractOrderTypeSelectionViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);

        spinner = view.findViewById(R.id.order_type_spinner);

        // The listener reads the adapter field only when a selection happens. By then the
        // constructor has assigned it below, so setting the listener first does no harm.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OrderMessage order = adapter.getItem(position);
                getListeners().dispatch(new ModelItem(AbstractOrderTypeSelectionViewHolder.this, order.getOrder()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        adapter = new OrderTypeAdapter(context, spinner);
        spinner.setAdapter(adapter);
        // INVISIBLE rather than GONE, so the spinner keeps its space in the layout while it is
        // hidden.
        spinner.setVisibility(View.INVISIBLE);
    }

    public static class OrderTypeAdapter extends ItemSpinnerAdapter<OrderMessage> {

        /**
         * The adapter keeps the spinner so each drop-down row can compare its position with the
         * current selection.
         */
        private Spinner spinner;

        public OrderTypeAdapter(Context context, Spinner spinner) {
            super(context, Collections.<OrderMessage> emptyList());
            this.spinner = spinner;
        }

        /**
         * Reads orderTypeDropDownItemHeight from the context theme as pixels, falling back to
         * WRAP_CONTENT (-2) when the attribute is absent. Despite the method name, the result is
         * used as a row height. The TypedArray is recycled before returning, as the platform
         * requires.
         */
        static int getDropDownPadding(Context context) {
            TypedArray a = context.obtainStyledAttributes(new int [] { R.attr.orderTypeDropDownItemHeight });
            int padding = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            a.recycle();

            return padding;
        }

        @Override
        protected int getLayoutResId() {
            return R.attr.orderTypeSpinnerStyle;
        }

        @Override
        protected String getItemTitle(OrderMessage item) {
            return item.getText();
        }

        @Override
        protected int getItemLayoutId() {
            return R.attr.orderTypeDropDownTextAppearance;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The check is set for every position on every call, because a recycled row still
            // carries the visibility of the row it last showed.
            View view = buildDropDownView(position, convertView, getItemLayoutId(), getDropDownPadding(getContext()));

            ImageView check = (ImageView) view.findViewById(R.id.order_type_check);
            check.setVisibility(spinner.getSelectedItemPosition() == position ? View.VISIBLE : View.GONE);

            return (view);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return (buildSelectedView(position, convertView, getLayoutResId(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Item ids are the order type ordinals, so two entries of the same type share an id.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).getOrder().getType().getOrdinal();
        }

        /**
         * Reuses convertView when given, otherwise inflates the drop-down row with no parent. The
         * inner order_type_item view gets full width and the given height, and that inner view is
         * what is returned.
         */
        private View buildDropDownView(int position, View convertView, int itemLayoutResId, int spinnerPadding) {
            View rowView = convertView ;
            if (rowView == null) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.order_type_dropdown_item,null);
            }

            View itemLayoutView = rowView.findViewById(R.id.order_type_item);

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerPadding) ;

            itemLayoutView.setLayoutParams(lp);

            TextView tv = (TextView)rowView.findViewById(R.id.order_type_text);

            final OrderMessage item = getItem(position);
            tv.setText(item.getText());

            tv.setTextAppearance(getContext(), itemLayoutResId);

            return itemLayoutView;
        }

        /**
         * A recycled view is reused only for its text. Size and style are set once, when a new
         * TextView is made with layoutResId as its default style attribute. The drawable padding
         * of 16 is in pixels and is reapplied each time, then onStyleItemView from the base
         * adapter has the last say.
         */
        private View buildSelectedView(int position, View convertView, int layoutResId, int spinnerPadding) {
            TextView tv = (TextView) convertView ;
            if (tv == null) {

                tv = new TextView(getContext(), null, layoutResId);

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerPadding) ;

                tv.setLayoutParams(lp);
            }

            tv.setText(getItem(position).getText());
            tv.setCompoundDrawablePadding(16);

            onStyleItemView(tv);

            return tv ;
        }
    }

}
