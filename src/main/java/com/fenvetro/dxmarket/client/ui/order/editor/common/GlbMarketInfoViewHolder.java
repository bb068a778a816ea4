/*
 * Shows a quote's daily low and high as two labelled values side by side inside a KeyValueLayout
 * found in the item view. The constructor builds a fixed item tree whose two value items are keyed
 * by PriceLevel. bindData later looks those items up by key and sets their formatted values.
 * convertUpdate turns an incoming update into a MarketItem only when it is an order editor
 * response carrying validation details.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Orientation;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.SpacerItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;
import com.fenvetro.dxmobile.global.R;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class GlbMarketInfoViewHolder extends BaseViewHolder<MarketItem> {

    /**
     * Holds the ViewTree adapter set in the constructor, and updateValue reaches the value items
     * through it.
     */
    private final KeyValueLayout keyValueLayout;
    private final ValueFormatter formatter;

    public GlbMarketInfoViewHolder(Context context, View view, EventListener listener,
                                   ValueFormatter formatter) {
        super(context, view, listener);
        this.formatter = formatter;
        // The id must resolve to a KeyValueLayout: a missing view and a view of any other class
        // both end in a RuntimeException, so the holder cannot be built against a layout that
        // lacks it.
        View found = view.findViewById(R.id.key_values_market_info);
        if (found instanceof KeyValueLayout) {
            KeyValueLayout layout = (KeyValueLayout) found;
            layout.setAdapter(createAdapter());
            keyValueLayout = layout;
            return;
        }
        if (found == null) {
            throw new RuntimeException("View not found! "
                    + view.getContext().getResources().getResourceName(R.id.key_values_market_info));
        }
        throw new RuntimeException("Wrong id. Found: " + found.getClass().getCanonicalName());
    }

    /**
     * Builds a text item bound to the given key, with the localized title as its label and no
     * value yet; updateValue fills in the value later.
     */
    private KeyValueItem createValueItem(ViewKey key, @StringRes int titleId) {
        return new TextItem(key, R.layout.global_key_values_item, new ViewProperties.Builder()
                .put(TextItem.LABEL_TEXT_KEY, getString(titleId))
                .build());
    }

    /**
     * Wraps the items in a vertical group with weight 1.0 and the EXCLUDE_INCLUDE divider mode;
     * the group itself carries the INVALID key.
     */
    private KeyValueItem createVerticalGroup(List<? extends KeyValueItem> items) {
        return new LinearGroup(ViewKey.INVALID,
                R.layout.group_key_value_view_model_vertical_default,
                Orientation.VERTICAL, DividerMode.EXCLUDE_INCLUDE, new ViewProperties.Builder()
                .put(KeyValueItem.WEIGHT_KEY, 1.0F)
                .build(), items);
    }

    private KeyValueItem createHorizontalGroup(KeyValueItem... items) {
        return new LinearGroup(ViewKey.INVALID,
                R.layout.group_key_value_view_model_horizontal_default,
                Orientation.HORIZONTAL, DividerMode.NONE, ViewProperties.EMPTY, items);
    }

    /**
     * Keys that tie each value item to its slot, so bindData can find the high and low items in
     * the tree.
     */
    private enum PriceLevel implements ViewKey {
        HIGH,
        LOW
    }

    /**
     * Looks up the item by key and gives it a property set holding only the value text; if no item
     * has that key, the call does nothing.
     */
    private void updateValue(ViewKey viewKey, String value) {
        KeyValueItem item = keyValueLayout.getAdapter().find(viewKey);
        if (item != null) {
            item.setProperties(new ViewProperties.Builder().put(TextItem.VALUE_TEXT_KEY, value).build());
        }
    }

    private ViewTree createAdapter() {
        KeyValueItem lowValue = createVerticalGroup(Arrays.asList(
                createValueItem(PriceLevel.LOW, R.string.market_info_low)
        ));
        KeyValueItem highValue = createVerticalGroup(Arrays.asList(
                createValueItem(PriceLevel.HIGH, R.string.market_info_high)
        ));
        // The resulting row, left to right, is the low column, a spacer of 16, then the high
        // column, and both columns carry the same weight of 1.0.
        return new ViewTree(createHorizontalGroup(lowValue,
            new SpacerItem(ViewKey.INVALID, Orientation.HORIZONTAL,
                    new ViewProperties.Builder().put(SpacerItem.SPACING_KEY, 16).build()),
            highValue));
    }

    @Override
    public void bindData(@NotNull MarketItem item) {
        // The daily high and low go through the same long-decimal formatter before reaching their
        // items.
        Quote quote = item.getQuote();
        updateValue(PriceLevel.HIGH, formatter.formatLongDecimalValue(quote.getDailyHigh()));
        updateValue(PriceLevel.LOW, formatter.formatLongDecimalValue(quote.getDailyLow()));
    }

    @Override
    protected MarketItem convertUpdate(Object update) {
        // An ObjectRef carries the result out of the anonymous visitor, because a Java local
        // variable can't be reassigned from inside it.
        Ref.ObjectRef<MarketItem> ref = new Ref.ObjectRef<>();
        ref.element = null;
        // Only validation details yield an item; issue details and errors leave the reference
        // null, as does any update that is not an OrderEditorResponse.
        if (update instanceof OrderEditorResponse) {
            ((OrderEditorResponse) update).accept(new OrderEditorResponseVisitor() {
                @Override
                public void visitValidationDetails(@NotNull MarketItem item) {
                    ref.element = item;
                }

                @Override
                public void visitIssueDetails(@NotNull OrderIssueDetailsTO details) {
                    // do nothing
                }

                @Override
                public void visitError(@NotNull ErrorInfo error) {
                    // do nothing
                }
            });
        }
        return ref.element;
    }
}
