/*
 * Carries the category list from a source object to event processors; acceptProcessor uses double
 * dispatch, handing this event to the processor's visit overload and returning that call's boolean
 * result.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

import java.util.List;

public final class CategoriesUpdateEvent extends ProcessorEvent {
    private final List<CategoryItem> categories;

    public CategoriesUpdateEvent(Object source, List<CategoryItem> newCategories) {
        super(source);
        // The list reference is stored as passed, so the receiver sees the same item objects, with
        // their current checked flags.
        this.categories = newCategories;
    }

    public final List<CategoryItem> getCategories() {
        return this.categories;
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        return processor.visit(this);
    }
}
