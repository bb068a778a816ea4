/*
 * Exposes an editor's values as a fixed-order array of longs. Each getter checks the editor's
 * class and returns 0 when the editor has no such value, so every slot is always filled. The array
 * carries no names, so each value is identified only by its position.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.rules.parameter.ValueArray;
import com.fenvetro.dxmarket.rules.parameter.ValueProvider;
import com.fenvetro.dxmarket.client.format.AmountDefaults;
import com.fenvetro.dxmarket.client.numeric.listener.EditorContext;
import com.fenvetro.dxmarket.client.numeric.listener.Renderer;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class OrderSnapshotBuilder implements EditorContext {

    protected final AbstractNumericField editor;

    public OrderSnapshotBuilder(AbstractNumericField editor) {
        this.editor = editor;
    }

    protected long computeBasePrice() {
        // OrderStateBase is checked before CompositeOrderEditor.
        if (editor instanceof OrderStateBase) {
            return ((OrderStateBase) editor).getPrimaryField().getTime();
        } else if (editor instanceof CompositeOrderEditor) {
            // For a composite, the result is the largest child primary value by
            // CompressedDecimal.compare, starting from this fixed value; with no children, the
            // start value itself is returned.
            long price = -2147483631L;
            CompositeOrderEditor hook = (CompositeOrderEditor) editor;
            for (int i = 0; i < hook.getChildCount(); i++) {
                long childPrice = hook.getChild(i).getPrimaryField().getTime();
                if (CompressedDecimal.compare(price, childPrice) < 0) {
                    price = childPrice;
                }
            }
            return price;
        } else {
            return 0;
        }
    }

    @Override
    public ValueProvider snapshotAt(long time) {
        // Slot order: time, trigger, secondary, base price, primary, quantity, side, extra,
        // commission.
        return ValueArray.fromLongs(new long[] { time, getTriggerValue(), getSecondaryValue(), computeBasePrice(), getPrimaryValue(), getQuantityValue(), getSideValue(), getExtraValue(), getCommission() });
    }

    protected long getTriggerValue() {
        // An editor that is both a DualInputField and a TrailingOrderState takes the first branch.
        if (editor instanceof DualInputField) {
            return ((DualInputField) editor).getTriggerTime();
        } else if (editor instanceof TrailingOrderState) {
            TrailingOrderState state = (TrailingOrderState) editor;
            // The trailing value counts only when the state is trailing, otherwise 0.
            return state.isTrailing() ? state.getTrailingValue() : 0L;
        } else {
            return 0L;
        }
    }

    protected long getSecondaryValue() {
        if (editor instanceof DualInputField) {
            return ((DualInputField) editor).getQuantityTime();
        } else {
            return 0L;
        }
    }

    protected long getPrimaryValue() {
        if (editor instanceof DualInputField) {
            return ((DualInputField) editor).getLastTime();
        } else {
            return 0L;
        }
    }

    protected long getQuantityValue() {
        return editor.currentTime();
    }

    protected long getSideValue() {
        // An encoded +1.0 for an editable editor, -1.0 otherwise.
        return CompressedDecimal.encode(editor.isEditable() ? 1.0 : -1.0);
    }

    protected long getExtraValue() {
        if (editor instanceof OrderStateBase) {
            return ((OrderStateBase) editor).getTertiaryField().getTime();
        } else {
            return 0L;
        }
    }

    @Override
    public Renderer renderer() {
        return editor;
    }

    public long getCommission() {
        // Needs the order, status, details and instrument all to be present; the scale and an
        // encoded 1.0 are passed to AmountDefaults.orDefault.
        return AmountDefaults.orDefault(editor.getOrder().getStatus().getDetails().getInstrument().getScale(), CompressedDecimal.encode(1.0));
    }

}
