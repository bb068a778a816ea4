/*
 * Editor for OCO entries, built from a fixed number of ConfigurableOrderState children. The
 * factory creates it with two. Display building, market items, reset, editor refresh and
 * validation are fanned out to every child after the parent's own step. applyData hands each child
 * its own list of offered types and the matching data.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.details.CompositeOrderDetails;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.api.order.entry.CompositeEntryControl;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import java.util.List;

public class CompositeOrderEditor extends AbstractNumericField {

    /**
     * Child editors, one per slot; the constructor's count fixes how many there are.
     */
    private List<ConfigurableOrderState> children = new ObjectArrayList();
    /**
     * Per-child lists of offered entry types and the matching data, index-aligned with children;
     * applyData replaces both with the lists from the incoming details.
     */
    private List<List<OrderEntryTypeTO>> childOrderTypes = new ObjectArrayList();
    private List<List<OrderDataView>> childData = new ObjectArrayList();

    public CompositeOrderEditor(final Order order, OrderEntryTypeTO params, int children) {
        super(order, params);
        // Each child gets empty type and data lists, so all three lists start with the same size.
        for (int i = 0; i < children; i++) {
            this.children.add(new ConfigurableOrderState(order));
            this.childOrderTypes.add(new ObjectArrayList());
            this.childData.add(new ObjectArrayList());
        }
    }

    /**
     * Returns the index of the first entry with the given type, or 0 when none matches, so the
     * first offered type becomes the fallback.
     */
    private static int indexOfType(List list, OrderEntryTypeEnum type) {
        for (int i = 0; i < list.size(); i++) {
            if (type.equals(((OrderEntryTypeTO) list.get(i)).getType())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public OrderTemplate createDisplay(boolean isBuy) {
        CompositeEntryControl control = new CompositeEntryControl();
        ElementList children = new ElementList();
        // Child displays are added in child order, matching the positions used by getChild.
        for (ConfigurableOrderState child : this.children) {
            children.add(child.createDisplay(isBuy));
        }
        control.setChildren(children);
        // The quantity is set only when isBuy is false.
        if (!isBuy) {
            control.setQuantity(currentTime());
        }
        return control;
    }

    @Override
    protected OrderDetailsBase viewOf(OrderDetailsBase dto) {
        return (OrderDetailsBase) dto;
    }

    @Override
    public void copyFrom(OrderHandler state) {
        super.copyFrom(state);
        // Children take over the editable flag only when the source state is an OrderStateBase.
        if (state instanceof OrderStateBase) {
            for (OrderStateBase child : children) {
                child.applyStickyState(((OrderStateBase) state).isEditable());
            }
        }
    }

    @Override
    protected boolean acceptsType(OrderEntryTypeTO params) {
        return OrderEntryTypeEnum.OCO.equals(params.getType());
    }

    public OrderStateBase getChild(int pos) {
        return children.get(pos);
    }

    @Override
    protected void applyData(OrderDetailsBase orderDetailsBase) {

        CompositeOrderDetails data = (CompositeOrderDetails) orderDetailsBase;
        childOrderTypes = data.getChildOrderTypes();
        childData = data.getChildData();

        // Loops over the incoming data count, so the details must not carry more entries than
        // there are children.
        for (int child = 0; child < childData.size(); child++) {
            ConfigurableOrderState lifecycle = children.get(child);
            List<OrderEntryTypeTO> childTypes = childOrderTypes.get(child);
            // The child's current type is looked up in its new type list, and its data sits at the
            // same index.
            int typeIndex = childTypes.indexOf(lifecycle.getStatus());
            if (typeIndex < 0) {
                // the child's type is no longer offered: fall back to stop for the first child, limit for others
                int option = indexOfType(childTypes, child == 0 ? OrderEntryTypeEnum.STOP : OrderEntryTypeEnum.LIMIT);
                // For example, if child 1 has types [STOP, LIMIT] and its current type is gone,
                // LIMIT at index 1 is chosen and the data at index 1 is applied; if neither type
                // is present, index 0 is used.
                lifecycle.setType(childTypes.get(option));
                lifecycle.applyData(childData.get(child).get(option));
                // onOpen with the child index is reported only when the type was replaced.
                getOrder().start().onOpen(this, child);
            } else {
                lifecycle.applyData(childData.get(child).get(typeIndex));
            }
        }
    }

    @Override
    protected void applyMarketItem(MarketItem item) {
        // The parent is updated first, then each child gets the same item.
        super.applyMarketItem(item);
        for (OrderStateBase child : this.children) {
            child.applyMarketItem(item);
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (OrderStateBase child : this.children) {
            child.reset();
        }
    }

    @Override
    protected void refreshEditors() {
        super.refreshEditors();
        for (OrderStateBase child : this.children) {
            // Children refresh their editors after the parent.
            child.refreshEditors();
        }
    }

    @Override
    protected boolean isInputValid() {
        boolean valid = true;
        for (OrderStateBase child : this.children) {
            // The non-short-circuit &= evaluates every child; with no children the result is true.
            valid &= child.isInputValid();
        }
        return valid;
    }

    public int getChildCount() {
        return children.size();
    }
}
